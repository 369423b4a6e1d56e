// Stand-in for Minecraft's BoneMealItem: succeeds only on a growable block, and records where it grew.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class BoneMealItem {
    public static boolean applyBonemeal(ItemStack stack, Level level, BlockPos pos, Player player) {
        if (!level.m_8055_(pos).getBlock().isGrowable()) return false;
        level.grown.add(pos);
        return true;
    }
}
