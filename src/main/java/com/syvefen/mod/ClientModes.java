package com.syvefen.mod;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** Client-side map of each player's current mode. */
public final class ClientModes {
  private ClientModes() {}

  /**
   * Keyed by player UUID. AbilityScreen reads it to choose the opening tab.
   */
  public static final Map<UUID, Integer> MAP = new HashMap<>();

  public static void set(UUID id, int mode) {
    MAP.put(id, mode);
  }
}
