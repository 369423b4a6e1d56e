// Stand-in for Minecraft's GuiGraphics: logs what is filled and written.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

public class GuiGraphics {
    public record Fill(int x1, int y1, int x2, int y2, int argb) {}
    public record Text(String text, int x, int y, int color) {}

    public final List<Fill> fills = new ArrayList<>();
    public final List<Text> texts = new ArrayList<>();

    /**
     * Records the rectangle instead of drawing it, unlike Minecraft's GuiGraphics.
     */
    public void fill(int x1, int y1, int x2, int y2, int argb) { fills.add(new Fill(x1, y1, x2, y2, argb)); }

    public void drawCenteredString(Font font, String text, int x, int y, int color) { texts.add(new Text(text, x, y, color)); }
}
