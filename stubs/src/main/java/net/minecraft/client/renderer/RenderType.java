// Stand-in for Minecraft's RenderType: one shared type per kind and texture.
package net.minecraft.client.renderer;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public final class RenderType {
    private static final Map<String, RenderType> TYPES = new HashMap<>();
    private final String name;

    private RenderType(String name) { this.name = name; }

    /**
     * A type here is only a name, while Minecraft's RenderType also carries shader, texture and
     * blend state.
     */
    private static RenderType of(String kind, ResourceLocation texture) {
        return TYPES.computeIfAbsent(kind + "[" + texture + "]", RenderType::new);
    }

    public static RenderType m_110458_(ResourceLocation texture) { return of("entity_cutout_no_cull", texture); }
    public static RenderType m_110488_(ResourceLocation texture) { return of("eyes", texture); }

    @Override
    public String toString() { return name; }
}
