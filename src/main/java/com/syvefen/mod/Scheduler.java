package com.syvefen.mod;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Server-side delayed tasks, counted in server ticks. */
@Mod.EventBusSubscriber(modid = ImaginationMod.MOD_ID)
public final class Scheduler {
    private Scheduler() { }

    private record Task(long due, Runnable run) { }

    private static final List<Task> PENDING = new ArrayList<>();
    private static long tick = 0;

    /** Runs the task on the n-th server tick from now: later(1, ...) runs on the next tick. */
    public static void later(int ticks, Runnable task) {
        PENDING.add(new Task(tick + ticks, task));
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // END phase only, like the other tick handlers.
        if (event.phase != TickEvent.Phase.END) return;
        tick++;
        // Due tasks are taken out first, so a task scheduled while they run waits for its own tick.
        List<Task> due = new ArrayList<>();
        for (Task t : PENDING) if (t.due() <= tick) due.add(t);
        PENDING.removeAll(due);
        for (Task t : due) t.run().run();
    }

    /** Puts back every temporary block and drops the tasks still pending, so none runs against a stopped world. */
    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        TempBlocks.restoreAll();
        PENDING.clear();
    }
}
