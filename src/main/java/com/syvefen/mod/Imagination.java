/*
 * Keeps each player's selected mode and per-ability ready times in static maps keyed by UUID, and
 * dispatches casts to Abilities.ALL. onSelect sends a client choice to setMode or cast. cast
 * checks the cooldown against game time, sets it, switches mode silently, then runs the ability.
 * Mode changes are written to the player's persistent data and broadcast as ModePacket; login
 * restores the saved mode and sends every known mode to the newcomer. Every eighth tick each
 * player with a mode gets ambient particles. All maps are emptied when the server stops.
 */
package com.syvefen.mod;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

/**
 * Server-side cast dispatcher. Ability behavior is supplied by Abilities;
 * this class owns mode storage, per-ability cooldowns (keyed by UUID), and
 * mode sync to clients.
 */
@Mod.EventBusSubscriber(modid = ImaginationMod.MOD_ID)
public final class Imagination {
    private Imagination() { }

    /**
     * Cleared in onServerStopping along with the other per-player state.
     */
    public static final Set<UUID> SHIELDED = new HashSet<>();

    /**
     * -1 means no mode. A missing key reads as -1 through modeOf.
     */
    private static final Map<UUID, Integer> MODES = new HashMap<>();
    /**
     * One slot per ability index, each holding the game time at which that ability is ready again.
     * New arrays start at 0, so everything is ready at once.
     */
    private static final Map<UUID, long[]> COOLDOWNS = new HashMap<>();
    private static final String KEY = "imagination_mode";

    /** Category index for a global ability index. */
    public static int categoryOf(int ability) {
        // Takes the last category whose start is ≤ ability, assuming CAT_START ascends. With
        // starts {0, 5, 9}, ability 6 gives 1; an index below every start falls back to 0.
        int cat = 0;
        for (int c = 0; c < Abilities.CAT_START.length; c++) {
            if (ability >= Abilities.CAT_START[c]) cat = c;
        }
        return cat;
    }

    public static int modeOf(UUID id) {
        return MODES.getOrDefault(id, -1);
    }

    /** Mode change: persists to the player's tag and syncs to all clients. */
    public static void setMode(ServerPlayer p, int mode, boolean announce) {
        // Any index outside CAT_NAMES becomes -1, which turns the aura off.
        int m = (mode >= 0 && mode < Abilities.CAT_NAMES.length) ? mode : -1;
        // Re-selecting the current mode sends no packet and no message.
        if (modeOf(p.m_20148_()) == m) return;
        MODES.put(p.m_20148_(), m);
        // Saved under KEY so onLogin can restore it after a rejoin.
        p.getPersistentData().m_128405_(KEY, m);
        ImaginationMod.CHANNEL.send(PacketDistributor.ALL.noArg(),
                new ModePacket(p.m_20148_(), m));
        if (announce) {
            Util.msg(p, m < 0 ? "§7Aura off" : "§dMode: §f" + Abilities.CAT_NAMES[m]);
        }
    }

    public static void onSelect(ServerPlayer p, int mode, int ability, int action) {
        // Action 0 picks a mode and 1 casts; any other value does nothing.
        if (action == 0) {
            setMode(p, mode, true);
        } else if (action == 1) {
            cast(p, ability);
        }
    }

    /** Cast entry. Index outside 0..COUNT-1 means random. */
    public static void cast(ServerPlayer p, int index) {
        ServerLevel level = p.m_284548_();
        int ability = index;
        if (ability < 0 || ability >= Abilities.COUNT) {
            ability = level.f_46441_.m_188503_(Abilities.COUNT);
        }
        Abilities.Ability a = Abilities.ALL[ability];
        long now = level.m_46467_();
        // The array is created on a player's first cast.
        long[] ready = COOLDOWNS.computeIfAbsent(p.m_20148_(), k -> new long[Abilities.COUNT]);
        if (now < ready[ability]) {
            // Remaining ticks are rounded up to whole seconds at 20 ticks per second: 21 ticks →
            // (21 + 19) / 20 = 2 s.
            long secs = (ready[ability] - now + 19) / 20;
            Util.msg(p, "§c" + a.name() + " is recovering (" + secs + "s)");
            return;
        }
        // The cooldown is stored before the ability runs, so a cast that throws still costs its
        // cooldown.
        ready[ability] = now + a.cooldown();
        // Casting silently switches the player's aura to the ability's category.
        setMode(p, categoryOf(ability), false);
        Util.msg(p, "§d§o" + a.name());
        // The catch keeps an exception in an ability from reaching the caller; the player gets a
        // message instead.
        try {
            a.run().cast(level, p);
        } catch (Exception e) {
            e.printStackTrace();
            Util.msg(p, "§cThe dream slipped away...");
        }
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;
        // A mode already in memory takes priority over the stored tag. The tag is read only when
        // this server session has no entry yet.
        if (!MODES.containsKey(sp.m_20148_())
                && sp.getPersistentData().m_128441_(KEY)) {
            MODES.put(sp.m_20148_(), sp.getPersistentData().m_128451_(KEY));
        }
        // The joining player learns every tracked player's mode, so their client can draw
        // everyone's aura.
        for (Map.Entry<UUID, Integer> en : MODES.entrySet()) {
            ImaginationMod.CHANNEL.send(PacketDistributor.PLAYER.with(() -> sp),
                    new ModePacket(en.getKey(), en.getValue()));
        }
        Integer mine = MODES.get(sp.m_20148_());
        if (mine != null) {
            // Everyone else learns the joining player's mode.
            ImaginationMod.CHANNEL.send(PacketDistributor.ALL.noArg(),
                    new ModePacket(sp.m_20148_(), mine));
        }
    }

    /** In single player the next world runs in this JVM; clearing here makes it start as a fresh server does. */
    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        SHIELDED.clear();
        MODES.clear();
        COOLDOWNS.clear();
        Util.LIVE.clear();
    }

    // ---- ambient per-mode effects --------------------------------------------

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase is used, so the effects run once per tick instead of twice.
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer p)) return;
        // Runs on every eighth tick of the player's age; spectators get no effects.
        if (p.f_19797_ % 8 != 0 || p.m_5833_()) return;
        int mode = modeOf(p.m_20148_());
        if (mode < 0) return;
        ServerLevel level = p.m_284548_();
        double x = p.m_20185_(), y = p.m_20186_() + 1.0, z = p.m_20189_();
        switch (mode) {
            case Modes.DREAM -> {
                Fx.burst(level, ParticleTypes.f_123810_, x, y, z, 1, 0.6, 0.8, 0.6, 0.01);
                Fx.burst(level, Pal.DREAM, x, y, z, 2, 0.6, 0.8, 0.6, 0);
            }
            case Modes.LIMINAL -> {
                Fx.burst(level, ParticleTypes.f_123790_, x, y, z, 3, 0.9, 0.8, 0.9, 0);
                Fx.burst(level, Pal.HAZE, x, y, z, 1, 0.6, 0.8, 0.6, 0);
            }
            case Modes.CREATION -> {
                Fx.burst(level, Pal.MINT, x, y, z, 2, 0.6, 0.8, 0.6, 0);
                Fx.burst(level, ParticleTypes.f_123748_, x, y, z, 1, 0.6, 0.8, 0.6, 0);
            }
            case Modes.REALITY -> {
                Fx.burst(level, ParticleTypes.f_123789_, x, y, z, 2, 0.5, 0.8, 0.5, 0.05);
                Fx.burst(level, Pal.LAVENDER, x, y, z, 1, 0.6, 0.8, 0.6, 0);
            }
            case Modes.NIGHTMARE -> {
                Fx.burst(level, ParticleTypes.f_235898_, x, y - 0.5, z, 1, 0.5, 0.5, 0.5, 0.02);
                Fx.burst(level, ParticleTypes.f_123783_, x, y, z, 3, 0.8, 0.8, 0.8, 0);
                Fx.burst(level, Pal.DREAD, x, y, z, 1, 0.5, 0.8, 0.5, 0);
            }
            // Any mode value without a named case gets a rainbow color picked with the level's
            // random float.
            default -> {
                Fx.burst(level, Pal.rainbow(level.f_46441_.m_188501_()), x, y, z, 2, 0.6, 0.8, 0.6, 0);
                Fx.burst(level, ParticleTypes.f_123810_, x, y, z, 1, 0.6, 0.8, 0.6, 0.01);
            }
        }
    }
}
