// Stand-in for Minecraft's Screen: size, font, widgets, init and render.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    public int width, height;
    protected Minecraft minecraft;
    protected Font font;
    private final List<Button> widgets = new ArrayList<>();

    /**
     * The title argument is dropped here, while Minecraft's Screen stores it and returns it from
     * getTitle.
     */
    protected Screen(Component title) {}

    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        rebuildWidgets();
    }

    protected void init() {}

    protected void rebuildWidgets() {
        widgets.clear();
        init();
    }

    protected <T extends Button> T addRenderableWidget(T widget) {
        widgets.add(widget);
        return widget;
    }

    public List<Button> children() { return widgets; }

    /**
     * A flat fill in the top colour only, while Minecraft draws a vertical gradient over a level
     * or a dirt background without one.
     */
    public void renderBackground(GuiGraphics g) { g.fill(0, 0, width, height, 0xC0101010); }

    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        for (Button b : widgets) b.render(g, mouseX, mouseY, partialTick);
    }

    public boolean isPauseScreen() { return true; }

    public void onClose() { minecraft.setScreen(null); }

    public void removed() {}
}
