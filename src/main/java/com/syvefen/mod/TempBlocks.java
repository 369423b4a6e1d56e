package com.syvefen.mod;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** Rejestr bloków tymczasowych na serwerze — bezpieczna ich odbudowa. */
public final class TempBlocks {
    private TempBlocks() {}

    private record Entry(ServerLevel level, BlockPos pos, BlockState state) {}

    private static final List<Entry> ACTIVE = new ArrayList<>();

    /** Stawia bloki jako tymczasowe i planuje ich znikanie. Zwraca liczbę postawionych. */
    public static int placeAll(ServerLevel sw, Map<BlockPos, BlockState> blocks, int ticks) {
        List<Entry> placed = new ArrayList<>();
        for (Map.Entry<BlockPos, BlockState> me : blocks.entrySet()) {
            BlockPos pos = me.getKey().m_7949_();
            // Stawiaj tylko na poprawnej pozycji w świecie i tylko w miejscu powietrza.
            if (!sw.m_46739_(pos) || !sw.m_8055_(pos).m_60795_()) continue;
            if (sw.m_7731_(pos, me.getValue(), 3)) {
                placed.add(new Entry(sw, pos, me.getValue()));
            }
        }
        // Blocks go only into air, so an equal entry still listed is stale: its block is gone.
        ACTIVE.removeAll(placed);
        ACTIVE.addAll(placed);
        // The scheduled task keeps its own list of only this call's blocks. An empty batch
        // schedules nothing.
        if (!placed.isEmpty()) Scheduler.later(ticks, () -> restore(placed));
        return placed.size();
    }

    private static void restore(List<Entry> list) {
        for (Entry en : list) {
            // Removal from ACTIVE claims this very entry, not an equal newer one, so a block
            // restored early or placed again is skipped when this entry's scheduled restore runs.
            if (!ACTIVE.removeIf(e -> e == en)) continue;   // już przywrócony
            // Block states are shared instances, so identity works here. A block the player has
            // since changed is left alone.
            if (en.level().m_8055_(en.pos()) == en.state()) {
                en.level().m_7731_(en.pos(), Blocks.f_50016_.m_49966_(), 3); // powietrze
            }
        }
    }

    /** Od razu przywraca wszystkie aktywne bloki tymczasowe. */
    public static void restoreAll() {
        // This works on a copy because restore removes from ACTIVE while it iterates.
        restore(new ArrayList<>(ACTIVE));
    }
}
