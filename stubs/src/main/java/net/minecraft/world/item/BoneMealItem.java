// Stand-in for Minecraft's BoneMealItem: succeeds, using one bone meal, only on a growable block.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class BoneMealItem {
    public static boolean applyBonemeal(ItemStack stack, Level level, BlockPos pos, Player player) {
        if (!level.m_8055_(pos).getBlock().isGrowable()) return false;
        stack.shrink(1);
        level.grown.add(pos);
        return true;
    }
}
