/*
 * Shows a client menu with category tabs across the top and, below them, a grid of the chosen
 * category's abilities. Every button sends a SelectPacket of (mode, ability, action) to the
 * server. A tab sends its category as the mode with action 0. An ability button sends its ALL
 * index with action 1. The footer buttons send -1 for both mode and ability, with action 1 for a
 * random cast or 0 to turn the aura off. page and lastPick are static, so they outlive the screen,
 * and ClientEvents reads lastPick when the repeat key is pressed.
 */
package com.syvefen.mod;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class AbilityScreen extends Screen {
  /**
   * This remembers the last viewed tab between openings, unless the constructor replaces it with
   * the player's known mode.
   */
  private static int page = 0;
  public static int lastPick = -1;

  public AbilityScreen() {
    super(Component.literal("Imagination"));
    Minecraft mc = Minecraft.getInstance();
    if (mc.player != null) {
      Integer mode = ClientModes.MAP.get(mc.player.getUUID());
      // A negative or missing mode leaves page at whatever tab was shown last.
      if (mode != null && mode >= 0) page = mode; // open on your current mode
    }
  }

  private static void send(int mode, int ability, int action) {
    ImaginationMod.CHANNEL.sendToServer(new SelectPacket(mode, ability, action));
  }

  @Override
  protected void init() {
    int tabW = 62, tabGap = 3;
    int tabs = Abilities.CAT_NAMES.length;
    // This centres the tab row. Six tabs of width 62 plus five gaps of 3 make 387 pixels, so the
    // row starts at width/2 - 193.
    int tabX = width / 2 - (tabs * tabW + (tabs - 1) * tabGap) / 2;
    for (int c = 0; c < tabs; c++) {
      int ci = c;
      Button tab = Button.builder(Component.literal(Abilities.CAT_NAMES[c]), b -> {
        page = ci;
        send(ci, -1, 0); // switching tabs changes your mode
        rebuildWidgets();
      }).bounds(tabX + c * (tabW + tabGap), 20, tabW, 16).build();
      // The current tab is disabled so it reads as the selected one. Its action only fires from
      // the other tabs.
      tab.active = c != page;
      addRenderableWidget(tab);
    }

    int cols = 3, bw = 130, bh = 18, gap = 3;
    int startX = width / 2 - (cols * bw + (cols - 1) * gap) / 2;
    int startY = 54;
    int from = Abilities.CAT_START[page], to = Abilities.catEnd(page);
    for (int i = from; i < to; i++) {
      // idx is the global ALL index sent to the server, while n is the position inside the
      // category used for layout.
      int idx = i, n = i - from;
      int x = startX + (n % cols) * (bw + gap);
      // For example, n=4 lands in column 4%3=1 and row 4/3=1, giving x = startX+133 and y = 54+21
      // = 75.
      int y = startY + (n / cols) * (bh + gap);
      Abilities.Ability ab = Abilities.ALL[i];
      Button btn = Button.builder(Component.literal(ab.name()), b -> {
        lastPick = idx;
        send(-1, idx, 1); // cast this ability
        onClose();
      }).bounds(x, y, bw, bh)
          .tooltip(Tooltip.create(Component.literal(ab.desc()))).build();
      addRenderableWidget(btn);
    }

    // The footer sits below six grid rows because the largest category, Wonder, has 17 entries,
    // which fill rows 0 to 5.
    int fy = startY + 6 * (bh + gap) + 4;
    addRenderableWidget(Button.builder(Component.literal("Random cast"), b -> {
      // This resets the repeat target, so a later R press also sends -1 and asks the server for
      // another random cast.
      lastPick = -1;
      send(-1, -1, 1); // cast a random ability
      onClose();
    }).bounds(width / 2 - 135, fy, 90, 18).build());
    addRenderableWidget(Button.builder(Component.literal("Aura off"), b -> {
      send(-1, -1, 0); // turn the aura off
      onClose();
    }).bounds(width / 2 - 41, fy, 80, 18).build());
    addRenderableWidget(Button.builder(Component.literal("Close"), b -> onClose())
        .bounds(width / 2 + 43, fy, 92, 18).build());
  }

  @Override
  public void render(GuiGraphics g, int mx, int my, float pt) {
    this.renderBackground(g);
    g.drawCenteredString(font, "§d§oImagination", width / 2, 6, 0xFFFFFF);
    g.drawCenteredString(font,
        "§7Tabs switch your mode (glow). Click an ability to cast it. R repeats your last pick.",
        width / 2, 40, 0xAAAAAA);
    super.render(g, mx, my, pt);
  }

  @Override
  public boolean isPauseScreen() {
    return false;
  }
}
