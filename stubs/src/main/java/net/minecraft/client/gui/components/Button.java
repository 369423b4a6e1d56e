// Stand-in for Minecraft's Button: label, bounds, active flag and a press.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class Button {
    public interface OnPress { void onPress(Button button); }

    public boolean active = true;
    public final int x, y, width, height;
    private final Component message;
    private final OnPress onPress;

    private Button(Component message, OnPress onPress, int x, int y, int width, int height) {
        this.message = message;
        this.onPress = onPress;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public static Builder builder(Component message, OnPress onPress) { return new Builder(message, onPress); }

    public Component getMessage() { return message; }

    public void onPress() { onPress.onPress(this); }

    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Draws only the centred label, with no background sprite or hover state, unlike
        // Minecraft's button.
        g.drawCenteredString(null, message.getString(), x + width / 2, y + (height - 8) / 2, active ? 0xFFFFFF : 0xA0A0A0);
    }

    public static class Builder {
        private final Component message;
        private final OnPress onPress;
        private int x, y, width = 150, height = 20;

        private Builder(Component message, OnPress onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public Builder bounds(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        /**
         * Drops the tooltip, which Minecraft's builder attaches to the built button.
         */
        public Builder tooltip(Tooltip tooltip) { return this; }

        public Button build() { return new Button(message, onPress, x, y, width, height); }
    }
}
