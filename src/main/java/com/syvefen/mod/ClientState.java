/*
 * Stores a screen flash and a camera shake. receive writes them, tick fades them once per client
 * tick, and ClientEvents reads them while rendering.
 */
package com.syvefen.mod;

import java.util.Random;

/** Client-side screen flash + camera shake. */
public class ClientState {
  public static float flash = 0f;
  public static int flashColor = 0xFFF07A;
  public static float shakeAmp = 0f;
  public static int shakeTicks = 0;
  public static int shakeMax = 1;

  public static final Random RNG = new Random();

  public static void receive(float intensity, float shake, int duration, int color) {
    if (intensity > flash) {
      flash = intensity;
      flashColor = color;
    }
    // A new shake replaces the running one only if it is at least as strong as what remains of the
    // old one now.
    float current = shakeTicks > 0 ? shakeAmp * shakeTicks / shakeMax : 0f;
    if (shake >= current) {
      shakeAmp = shake;
      shakeMax = Math.max(1, duration);
      shakeTicks = shakeMax;
    }
  }

  public static void tick() {
    if (flash > 0f) flash = Math.max(0f, flash - 0.035f);
    if (shakeTicks > 0) shakeTicks--;
  }
}
