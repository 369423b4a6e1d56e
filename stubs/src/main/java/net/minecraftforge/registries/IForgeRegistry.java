// Stand-in for Forge's IForgeRegistry: iterable entries with their keys.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> extends Iterable<V> {
    ResourceLocation getKey(V value);
}
