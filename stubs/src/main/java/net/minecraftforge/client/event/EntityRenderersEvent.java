// Stand-in for Forge's EntityRenderersEvent.AddLayers: the player renderers by skin name.
package net.minecraftforge.client.event;

import java.util.Map;
import java.util.Set;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraftforge.eventbus.api.Event;

public class EntityRenderersEvent extends Event {
    public static class AddLayers extends EntityRenderersEvent {
        private final Map<String, PlayerRenderer> skins;

        public AddLayers(Map<String, PlayerRenderer> skins) { this.skins = skins; }

        public Set<String> getSkins() { return skins.keySet(); }

        /**
         * Typed EntityRenderer<?> here; Forge's getSkin is generic, cast to the caller's type.
         */
        public EntityRenderer<?> getSkin(String name) { return skins.get(name); }
    }
}
