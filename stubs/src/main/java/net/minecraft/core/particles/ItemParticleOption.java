// Stand-in for Minecraft's ItemParticleOption: item-shaped particles.
package net.minecraft.core.particles;

import net.minecraft.world.item.ItemStack;

public class ItemParticleOption implements ParticleOptions {
    public final ItemStack stack;

    /**
     * The type is not kept, unlike Minecraft, which stores it for getType.
     */
    public ItemParticleOption(ParticleType<ItemParticleOption> type, ItemStack stack) { this.stack = stack; }
}
