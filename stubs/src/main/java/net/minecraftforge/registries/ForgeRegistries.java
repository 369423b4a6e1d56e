// Stand-in for Forge's ForgeRegistries: the item registry over every stand-in item.
package net.minecraftforge.registries;

import java.util.Iterator;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

/**
 * Every key uses the namespace minecraft, while Forge returns each item's registered name.
 */
public final class ForgeRegistries {
    private ForgeRegistries() {}

    public static final IForgeRegistry<Item> ITEMS = new IForgeRegistry<>() {
        @Override
        public Iterator<Item> iterator() {
            Object loaded = Items.AIR;
            return List.copyOf(Item.REGISTERED).iterator();
        }

        @Override
        public ResourceLocation getKey(Item item) { return new ResourceLocation("minecraft", item.id()); }
    };
}
