/*
 * Runs client-side hooks that drive the mod's input and screen effects. At the end of each client
 * tick it first decays ClientState. It then turns presses of either menu key into opening
 * AbilityScreen, and turns presses of the cast key into a SelectPacket that repeats
 * AbilityScreen.lastPick, or a random cast when that is -1. The camera and GUI hooks read
 * ClientState every frame to jitter the view and tint the screen.
 */
package com.syvefen.mod;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = ImaginationMod.MOD_ID, value = Dist.CLIENT)
public class ClientEvents {

  @SubscribeEvent
  public static void onClientTick(TickEvent.ClientTickEvent event) {
    if (event.phase != TickEvent.Phase.END) return;
    ClientState.tick();
    Minecraft mc = Minecraft.getInstance();
    // The non-short-circuit | calls consumeClick on both keys in every iteration. The loop drains
    // all queued presses, so presses made while a screen is open are discarded rather than opening
    // the menu later.
    while (ClientModEvents.OPEN_MENU.consumeClick() | ClientModEvents.OPEN_MENU_B.consumeClick()) {
      if (mc.player != null && mc.screen == null) mc.setScreen(new AbilityScreen());
    }
    while (ClientModEvents.CAST.consumeClick()) {
      if (mc.player != null && mc.screen == null) {
        ImaginationMod.CHANNEL.sendToServer(new SelectPacket(-1, AbilityScreen.lastPick, 1));
      }
    }
  }

  @SubscribeEvent
  public static void onCamera(ViewportEvent.ComputeCameraAngles event) {
    if (ClientState.shakeTicks > 0) {
      // Shake strength fades linearly with the ticks left. For example, amplitude 4 with 10 of 20
      // ticks remaining gives 2. Each axis then gets an offset in the range -2 to 2, because
      // (nextFloat-0.5)*2 spans -1 to 1.
      float amp = ClientState.shakeAmp * ClientState.shakeTicks / ClientState.shakeMax;
      event.setYaw(event.getYaw() + (ClientState.RNG.nextFloat() - 0.5f) * 2f * amp);
      event.setPitch(event.getPitch() + (ClientState.RNG.nextFloat() - 0.5f) * 2f * amp);
      event.setRoll(event.getRoll() + (ClientState.RNG.nextFloat() - 0.5f) * 2f * amp);
    }
  }

  @SubscribeEvent
  public static void onGui(RenderGuiEvent.Post event) {
    if (ClientState.flash <= 0.01f) return;
    // Flash values at or above 1 give the maximum alpha of 200, and 0.5 gives 100. The colour's
    // own top byte is masked off and replaced by this alpha.
    int alpha = (int) (Math.min(1f, ClientState.flash) * 200);
    int argb = (alpha << 24) | (ClientState.flashColor & 0xFFFFFF);
    event.getGuiGraphics().fill(0, 0, event.getWindow().getGuiScaledWidth(),
        event.getWindow().getGuiScaledHeight(), argb);
  }
}
