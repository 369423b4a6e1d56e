// Stand-in for Minecraft's client: the player, the open screen, registered keys and renderers, and one client tick.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public LocalPlayer player;
    public Screen screen;
    public final Font font = new Font();
    private final Window window = new Window(480, 270);
    public final List<KeyMapping> keyMappings = new ArrayList<>();
    public final Map<String, PlayerRenderer> playerRenderers = new LinkedHashMap<>();

    public static Minecraft getInstance() { return INSTANCE; }

    public Window getWindow() { return window; }

    public void setScreen(Screen next) {
        if (screen != null) screen.removed();
        screen = next;
        if (next != null) next.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
    }

    /** A key press reaches the registered mappings bound to that key. */
    public void pressKey(int key) {
        for (KeyMapping k : keyMappings) if (k.keyCode() == key) k.click();
    }

    /**
     * Posts only the start and end client tick events, with none of the screen, world or input
     * updates that Minecraft's tick runs between them.
     */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }
}
