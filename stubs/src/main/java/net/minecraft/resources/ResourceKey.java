// Stand-in for Minecraft's ResourceKey: one shared key per location, so keys compare by identity.
package net.minecraft.resources;

import java.util.HashMap;
import java.util.Map;

public final class ResourceKey<T> {
    private static final Map<ResourceLocation, ResourceKey<?>> KEYS = new HashMap<>();
    private final ResourceLocation location;

    private ResourceKey(ResourceLocation location) { this.location = location; }

    @SuppressWarnings("unchecked")
    public static <T> ResourceKey<T> create(ResourceLocation location) {
        return (ResourceKey<T>) KEYS.computeIfAbsent(location, ResourceKey::new);
    }

    public ResourceLocation location() { return location; }
}
