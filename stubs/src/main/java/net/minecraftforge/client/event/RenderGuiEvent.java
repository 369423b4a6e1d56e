// Stand-in for Forge's RenderGuiEvent.Post: drawn after the in-game GUI.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.eventbus.api.Event;

/**
 * Carries no partial tick, while Forge's event also provides getPartialTick.
 */
public class RenderGuiEvent extends Event {
    private final Window window;
    private final GuiGraphics graphics;

    public RenderGuiEvent(Window window, GuiGraphics graphics) {
        this.window = window;
        this.graphics = graphics;
    }

    public Window getWindow() { return window; }
    public GuiGraphics getGuiGraphics() { return graphics; }

    public static class Post extends RenderGuiEvent {
        public Post(Window window, GuiGraphics graphics) { super(window, graphics); }
    }
}
