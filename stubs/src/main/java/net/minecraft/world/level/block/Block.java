// Stand-in for Minecraft's Block: an id, one shared default state, and whether bone meal grows it.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final String id;
    private final boolean growable;
    private final BlockState state = new BlockState(this);

    public Block(String id, boolean growable) {
        this.id = id;
        this.growable = growable;
    }

    public BlockState m_49966_() { return state; }

    public boolean isGrowable() { return growable; }

    @Override
    public String toString() { return id; }
}
