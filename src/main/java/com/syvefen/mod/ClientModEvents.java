/*
 * Hooks into the mod event bus on the client only. It declares three key mappings: G and B both
 * open the menu and R casts. It also attaches ModeLayer to every player renderer. ClientEvents
 * polls these same KeyMapping objects each tick, and they only receive presses once registered
 * here.
 */
package com.syvefen.mod;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import org.lwjgl.glfw.GLFW;

@Mod.EventBusSubscriber(modid = ImaginationMod.MOD_ID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientModEvents {

  public static final KeyMapping OPEN_MENU = new KeyMapping(
      "key.imaginationmod.menu", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_G, "key.categories.imaginationmod");
  public static final KeyMapping OPEN_MENU_B = new KeyMapping(
      "key.imaginationmod.menu_b", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_B, "key.categories.imaginationmod");
  public static final KeyMapping CAST = new KeyMapping(
      "key.imaginationmod.cast", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_R, "key.categories.imaginationmod");

  @SubscribeEvent
  public static void onRegisterKeys(RegisterKeyMappingsEvent event) {
    event.register(OPEN_MENU);
    event.register(OPEN_MENU_B);
    event.register(CAST);
  }

  @SubscribeEvent
  public static void onAddLayers(EntityRenderersEvent.AddLayers event) {
    // Each player model variant has its own PlayerRenderer, so the layer is added to each of them.
    // Entries that are not PlayerRenderer instances are skipped.
    for (String skin : event.getSkins()) {
      if (event.getSkin(skin) instanceof PlayerRenderer playerRenderer) {
        playerRenderer.addLayer(new ModeLayer(playerRenderer));
      }
    }
  }
}
