// Stand-in for Minecraft's ItemStack: a stack of one item.
package net.minecraft.world.item;

public class ItemStack {
    private final Item item;

    public ItemStack(Item item) { this(item, 1); }

    public ItemStack(Item item, int count) { this.item = item; }

    public Item getItem() { return item; }
}
