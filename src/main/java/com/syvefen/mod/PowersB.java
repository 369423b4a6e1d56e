/*
 * Holds a set of player powers, each a static method that takes the server level and the casting
 * player and acts right away. The powers place temporary blocks through TempBlocks, buff players
 * or mobs, hurt, push or pull mobs found through Util.foes, and draw particles and sounds through
 * Fx. Work that plays out over time is handed to Scheduler.later or to Util.loop callbacks, and
 * many of those callbacks stop early when Util.gone reports the caster. The bridge and staircase
 * powers share path, which builds one column of blocks per step. The intangible power shares state
 * with other code through the Imagination.SHIELDED collection.
 */
package com.syvefen.mod;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BoneMealItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

/** Structures, movement and space powers. */
public final class PowersB {

    /**
     * Every member is static, and the private constructor keeps the class from being instantiated.
     */
    private PowersB() {
    }

    /**
     * Chooses the block for one cell of a path from its step along the path and its sideways
     * offset, which runs from -width to width.
     */
    private interface PathState { BlockState at(int step, int offset); }

    private static void path(ServerLevel level, Player p, int length, int width, boolean slope,
                             int stepsPerTick, int life, PathState state) {
        // The flat look vector fixes the path direction once, when the power is cast, so the whole
        // path stays straight even if the player turns while it is being built.
        Vec3 look = Util.flatLook(p);
        // Swapping the two horizontal components and negating one gives a horizontal vector at
        // right angles to the look, which is used to spread each column sideways.
        Vec3 right = new Vec3(-look.f_82481_, 0, look.f_82479_);
        Vec3 origin = p.m_20182_();
        // Every column starts one block below the height taken from the player's Y, so the path
        // lies at foot level.
        int baseY = Mth.m_14107_(p.m_20186_()) - 1;
        for (int i = 1; i <= length; i++) {
            final int step = i;
            // Steps are spread over time as step / stepsPerTick + 1, so columns appear in order.
            // With stepsPerTick 2, steps 1 to 4 get delays 1, 2, 2 and 3, which places two columns
            // per delay after the first.
            Scheduler.later(step / stepsPerTick + 1, () -> {
                // With slope set, each column rises by step / 2 in integer division. Steps 1, 2, 3
                // and 4 sit 0, 1, 1 and 2 blocks up, which makes a climbable stair.
                int sy = baseY + (slope ? step / 2 : 0);
                // Insertion order keeps placement in order across the width, and if two offsets
                // round to the same block position, the later state replaces the earlier one.
                Map<BlockPos, BlockState> col = new LinkedHashMap<>();
                for (int w = -width; w <= width; w++) {
                    Vec3 t = origin.m_82549_(look.m_82490_(step)).m_82549_(right.m_82490_(w));
                    // Each cell is origin + look·step + right·w, rounded to a block position at
                    // the shared height sy. With width 1 that gives three cells per step.
                    col.put(BlockPos.m_274561_(t.f_82479_, sy, t.f_82481_), state.at(step, w));
                }
                TempBlocks.placeAll(level, col, life);
                // The head point is the centre of the column, and the particles mark where the
                // path has reached so far.
                Vec3 head = origin.m_82549_(look.m_82490_(step));
                Fx.burst(level, Pal.DREAM, head.f_82479_, sy + 1.2, head.f_82481_, 4, 1.0, 0.2, 1.0, 0.0);
                Fx.burst(level, ParticleTypes.f_123810_, head.f_82479_, sy + 1.0, head.f_82481_, 2, 0.8, 0.1, 0.8, 0.01);
            });
        }
    }

    /** A ring of blades that orbits you. */
    static void phantomBlades(ServerLevel level, Player p) {
        Fx.sound(level, p.m_20183_(), SoundEvents.f_12054_, 2.0f, 1.4f);
        // The position is read again on every pass, so the blades follow the caster instead of
        // staying where the power was cast.
        Util.loop(100, 1, t -> {
            if (Util.gone(level, p)) return;
            Vec3 c = p.m_20182_().m_82520_(0, 1.2, 0);
            for (int i = 0; i < 8; i++) {
                // Eight blades are spaced a quarter of π apart, which is 45°. The whole ring turns
                // 0.22 radians per t, and each blade sits 2.6 blocks from the centre.
                double a = t * 0.22 + i * (Math.PI / 4);
                double bx = c.f_82479_ + Math.cos(a) * 2.6, bz = c.f_82481_ + Math.sin(a) * 2.6;
                for (double dy = -0.7; dy <= 0.7; dy += 0.35)
                    Fx.burst(level, ParticleTypes.f_123810_, bx, c.f_82480_ + dy, bz, 1, 0, 0, 0, 0);
                Fx.burst(level, Pal.LAVENDER, bx, c.f_82480_ + 0.9, bz, 1, 0.05, 0.05, 0.05, 0);
            }
            // Damage lands only on every fifth t, within a radius of 3.6. That is a little wider
            // than the 2.6 orbit, so mobs brushing the blades are hit too.
            if (t % 5 == 0)
                for (Mob m : Util.foes(level, c, 3.6)) {
                    Util.hurt(level, p, m, 6.0f);
                    Fx.burst(level, ParticleTypes.f_175830_, m.m_20185_(), m.m_20186_() + 1, m.m_20189_(), 10, 0.3, 0.4, 0.3, 0.3);
                }
        });
    }

    /** Bridge forward. */
    static void imagineBridge(ServerLevel level, Player p) {
        Fx.sound(level, p.m_20183_(), SoundEvents.f_144243_, 2.0f, 1.0f);
        // Width 1 gives a bridge three blocks wide and 24 steps long, built one step per delay,
        // and every cell holds the same block.
        path(level, p, 24, 1, false, 1, 300, (s, w) -> Blocks.f_50203_.m_49966_());
    }

    /** Staircase you can walk up. */
    static void imagineStaircase(ServerLevel level, Player p) {
        Fx.sound(level, p.m_20183_(), SoundEvents.f_144243_, 2.0f, 1.4f);
        // Uses the same path as the bridge with slope turned on. Over 28 steps the stair climbs 28
        // / 2 = 14 blocks.
        path(level, p, 28, 1, true, 1, 300, (s, w) -> Blocks.f_50147_.m_49966_());
    }

    /** Wall directly ahead. */
    static void imagineWall(ServerLevel level, Player p) {
        Vec3 look = Util.flatLook(p);
        Vec3 right = new Vec3(-look.f_82481_, 0, look.f_82479_);
        // The wall is centred three blocks ahead along the flat look.
        Vec3 origin = p.m_20182_().m_82549_(look.m_82490_(3));
        int y0 = Mth.m_14107_(p.m_20186_());
        Map<BlockPos, BlockState> col = new LinkedHashMap<>();
        // Offsets -4 to 4 across and 0 to 4 up make a wall 9 wide and 5 high, 45 cells in all.
        for (int w = -4; w <= 4; w++) for (int h = 0; h < 5; h++) {
            Vec3 v = origin.m_82549_(right.m_82490_(w));
            col.put(BlockPos.m_274561_(v.f_82479_, y0 + h, v.f_82481_), Blocks.f_50206_.m_49966_());
        }
        TempBlocks.placeAll(level, col, 200);
        Fx.sound(level, p.m_20183_(), SoundEvents.f_11983_, 1.5f, 1.8f);
        // Particles climb half a block per t along each of the nine columns, tracing the wall as
        // it rises.
        Util.loop(10, 1, t -> {
            for (int w = -4; w <= 4; w++)
                Fx.burst(level, Pal.PINK, origin.m_82549_(right.m_82490_(w)).f_82479_, y0 + t * 0.5, origin.m_82549_(right.m_82490_(w)).f_82481_, 2, 0.2, 0.1, 0.2, 0);
        });
    }

    /** Tower under you; creep up it. */
    static void imagineTower(ServerLevel level, Player p) {
        // The base column and height are captured once. Each scheduled step builds on these fixed
        // values, not on wherever the player has moved.
        int x = p.m_20183_().m_123341_(), y0 = p.m_20183_().m_123342_(), z = p.m_20183_().m_123343_();
        p.m_7292_(new MobEffectInstance(MobEffects.f_19591_, 500, 0));
        Fx.sound(level, p.m_20183_(), SoundEvents.f_11739_, 2.0f, 1.5f);
        for (int i = 0; i < 12; i++) {
            final int step = i;
            // Step i runs at delay 1 + i and places one block at y0 - 1 + i. It then moves the
            // player to y0 + i, which puts them standing on the block just placed, so they climb
            // one block per step.
            Scheduler.later(1 + i, () -> {
                if (Util.gone(level, p)) return;
                Map<BlockPos, BlockState> col = new LinkedHashMap<>();
                col.put(new BlockPos(x, y0 - 1 + step, z), Blocks.f_50542_.m_49966_());
                TempBlocks.placeAll(level, col, 400);
                Util.tp(p, x + 0.5, y0 + step, z + 0.5);
                // The launch call with all-zero velocity follows the teleport on each step.
                Util.launch(p, 0, 0, 0);
                Fx.ring(level, ParticleTypes.f_123810_, x + 0.5, y0 + step, z + 0.5, 1.2, 14);
                Fx.burst(level, Pal.CREAM, x + 0.5, y0 + step, z + 0.5, 6, 0.5, 0.1, 0.5, 0);
            });
        }
    }

    /** Dome shell overhead. */
    static void imagineDome(ServerLevel level, Player p) {
        BlockPos c = p.m_20183_();
        Map<BlockPos, BlockState> shell = new LinkedHashMap<>();
        // Cells whose distance from the player's block falls between 4.4 and 5.4 form a shell
        // about one block thick. For example, (5,0,0) at distance 5 is kept, while (3,3,0) at
        // about 4.24 is not. Because y runs from -1 to 6, the shell reaches just below foot level
        // but not further down.
        for (int x = -6; x <= 6; x++) for (int y = -1; y <= 6; y++) for (int z = -6; z <= 6; z++) {
            double d = Math.sqrt(x * x + y * y + z * z);
            if (d >= 4.4 && d <= 5.4) shell.put(c.m_7918_(x, y, z), Blocks.f_50203_.m_49966_());
        }
        TempBlocks.placeAll(level, shell, 400);
        Fx.sound(level, p.m_20183_(), SoundEvents.f_11736_, 2.0f, 1.2f);
        // The particle sphere grows by 0.25 per t from a radius of 0.5.
        Util.loop(20, 1, t -> Fx.sphere(level, ParticleTypes.f_123810_, p.m_20182_().m_82520_(0, 1, 0), 0.5 + t * 0.25, 30, t * 0.2));
    }

    /** Light sources that last a while and glow. */
    static void imagineSun(ServerLevel level, Player p) {
        List<Vec3> lamps = new ArrayList<>();
        Map<BlockPos, BlockState> col = new LinkedHashMap<>();
        for (int i = 0; i < 6; i++) {
            // Six lamps are spaced 60° apart on a circle of radius 6. Each gets an extra height of
            // 3 plus a random draw bounded by 4.
            double a = 2 * Math.PI * i / 6;
            Vec3 at = p.m_20182_().m_82520_(Math.cos(a) * 6, 3 + level.f_46441_.m_188503_(4), Math.sin(a) * 6);
            BlockPos bp = BlockPos.m_274561_(at.f_82479_, at.f_82480_, at.f_82481_);
            col.put(bp, Blocks.f_152480_.m_49966_());
            // The particle anchor is the centre of the rounded block and not the raw random point,
            // so the glow sits on the lamp.
            lamps.add(new Vec3(bp.m_123341_() + 0.5, bp.m_123342_() + 0.5, bp.m_123343_() + 0.5));
        }
        TempBlocks.placeAll(level, col, 2400);
        Fx.sound(level, p.m_20183_(), SoundEvents.f_11736_, 2.0f, 1.8f);
        Util.loop(200, 4, t -> {
            for (Vec3 l : lamps) {
                Fx.burst(level, Pal.YELLOW, l.f_82479_, l.f_82480_, l.f_82481_, 3, 0.25, 0.25, 0.25, 0);
                Fx.burst(level, ParticleTypes.f_123810_, l.f_82479_, l.f_82480_, l.f_82481_, 1, 0.3, 0.3, 0.3, 0.01);
            }
        });
    }

    /** Garden bloom. */
    static void imagineGarden(ServerLevel level, Player p) {
        BlockPos c = p.m_20183_();
        for (int x = -7; x <= 7; x++) for (int z = -7; z <= 7; z++) for (int y = -2; y <= 2; y++) {
            // Only cells inside the circle where x² + z² ≤ 49 (radius 7) are tried. Of those, only
            // cells where the random draw of 3 returns 0 are kept, so bone meal lands on a
            // scattered subset.
            if (x * x + z * z > 49 || level.f_46441_.m_188503_(3) != 0) continue;
            BlockPos bp = c.m_7918_(x, y, z);
            // A fresh stack is made for each cell. Particles appear only where applyBonemeal
            // reports that it took effect.
            if (BoneMealItem.applyBonemeal(new ItemStack(Items.f_42499_, 8), level, bp, p)) {
                Fx.burst(level, ParticleTypes.f_123748_, bp.m_123341_() + 0.5, bp.m_123342_() + 1, bp.m_123343_() + 0.5, 3, 0.3, 0.3, 0.3, 0);
            }
        }
        Fx.sound(level, p.m_20183_(), SoundEvents.f_276532_, 2.0f, 1.5f);
        Util.loop(16, 1, t -> {
            Fx.ring(level, Pal.MINT, p.m_20185_(), p.m_20186_() + 0.2, p.m_20189_(), 1 + t * 0.5, 36);
            Fx.burst(level, ParticleTypes.f_175833_, p.m_20185_(), p.m_20186_() + 1, p.m_20189_(), 6, 5, 1.5, 5, 0);
        });
    }

    /** Food spawns around you and fills your hunger. */
    static void imagineFeast(ServerLevel level, Player p) {
        // Hunger is topped up straight away. The food particles that follow are only visual, and
        // no items are dropped.
        p.m_36324_().m_38707_(20, 1.0f);
        p.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 100, 1));
        Fx.sound(level, p.m_20183_(), SoundEvents.f_12275_, 1.5f, 1.6f);
        Item[] foods = {Items.f_42502_, Items.f_42436_, Items.f_42677_, Items.f_42572_, Items.f_42687_};
        Util.loop(30, 1, t -> {
            if (Util.gone(level, p)) return;
            for (int i = 0; i < 2; i++) {
                // Two random foods from the five-entry array are drawn on each pass and shown as
                // item-break particles. They sit within ±1.5 blocks sideways and rise by 0.07 per
                // t.
                Item f = foods[level.f_46441_.m_188503_(foods.length)];
                Fx.burst(level, new ItemParticleOption(ParticleTypes.f_123752_, new ItemStack(f)),
                        p.m_20185_() + (level.f_46441_.m_188500_() - 0.5) * 3, p.m_20186_() + 0.5 + t * 0.07,
                        p.m_20189_() + (level.f_46441_.m_188500_() - 0.5) * 3, 3, 0.2, 0.2, 0.2, 0.05);
            }
            Fx.burst(level, Pal.PINK, p.m_20185_(), p.m_20186_() + 1, p.m_20189_(), 2, 1, 1, 1, 0);
        });
    }

    // Item keys excluded from the random drop pool.
    private static final Set<String> BANNED_ITEMS = Set.of(
            "air", "barrier", "command_block", "chain_command_block", "repeating_command_block",
            "command_block_minecart", "structure_block", "structure_void", "jigsaw", "debug_stick",
            "light", "knowledge_book", "bedrock", "spawner", "end_portal_frame",
            "reinforced_deepslate");

    /** Random items rain down. */
    static void imagineAnything(ServerLevel level, Player p) {
        // Built from every item in the registry, so modded items are included too.
        List<Item> pool = new ArrayList<>();
        for (Item it : ForgeRegistries.ITEMS) {
            ResourceLocation key = ForgeRegistries.ITEMS.getKey(it);
            // Items with no registry key are skipped. The string taken from each remaining key is
            // checked against BANNED_ITEMS.
            if (key != null && !BANNED_ITEMS.contains(key.m_135815_())) pool.add(it);
        }
        // With an empty pool the power does nothing at all, not even the sound, and the random
        // index below is never asked to choose from zero items.
        if (pool.isEmpty()) return;
        Vec3 c = p.m_20182_();
        Fx.sound(level, p.m_20183_(), SoundEvents.f_144243_, 2.0f, 0.8f);
        for (int i = 0; i < 24; i++) {
            // The item and landing point of each drop are picked at cast time. The scheduled task
            // only spawns them, so the drops do not change if the player moves.
            final ItemStack stack = new ItemStack(pool.get(level.f_46441_.m_188503_(pool.size())));
            // Drops spawn 9 blocks above where the player stood, spread over a 10 by 10 square
            // around that spot.
            final Vec3 at = c.m_82520_((level.f_46441_.m_188500_() - 0.5) * 10, 9, (level.f_46441_.m_188500_() - 0.5) * 10);
            // Delays of 1 + 2i spread the 24 drops out, one every two ticks, from 1 to 47.
            Scheduler.later(1 + i * 2, () -> {
                Fx.burst(level, ParticleTypes.f_123810_, at.f_82479_, at.f_82480_, at.f_82481_, 12, 0.3, 0.3, 0.3, 0.08);
                Fx.burst(level, Pal.DREAM, at.f_82479_, at.f_82480_, at.f_82481_, 8, 0.4, 0.4, 0.4, 0);
                ItemEntity ie = new ItemEntity(level, at.f_82479_, at.f_82480_, at.f_82481_, stack);
                // A small downward starting speed makes each item fall straight instead of hanging
                // at the spawn point.
                ie.m_20334_(0, -0.1, 0);
                level.m_7967_(ie);
            });
        }
    }

    /** Protective buffs + spiralling bands. */
    static void imagineArmor(ServerLevel level, Player p) {
        p.m_7292_(new MobEffectInstance(MobEffects.f_19617_, 1200, 4));
        p.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 1200, 1));
        Fx.sound(level, p.m_20183_(), SoundEvents.f_11739_, 2.0f, 1.3f);
        Fx.screen(level, p.m_20182_(), 24, 0.4f, 0f, 1, 0xFFF0C8);
        Util.loop(30, 1, t -> {
            // The two spirals turn in opposite directions, at +0.4 and -0.4 per t, so the bands
            // cross as they wind.
            Fx.spiral(level, ParticleTypes.f_123810_, p.m_20182_(), 1.0, 2.2, 2, 24, t * 0.4);
            Fx.spiral(level, Pal.CREAM, p.m_20182_(), 1.2, 2.2, 2, 24, -t * 0.4);
        });
    }

    /** Allied wolf that lingers. */
    static void imaginaryFriend(ServerLevel level, Player p) {
        Vec3 spot = p.m_20182_().m_82549_(Util.flatLook(p).m_82490_(2));
        Mob w = Util.ally(level, p, EntityType.f_20499_, spot, 1200, "§dImaginary Friend");
        // Util.ally may return null. In that case neither the effect nor the sound is applied.
        if (w == null) return;
        w.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 1200, 1, false, false));
        Fx.sound(level, p.m_20183_(), SoundEvents.f_11868_, 2.0f, 1.5f);
    }

    /** Conjure a warband. */
    static void imaginaryArmy(ServerLevel level, Player p) {
        Fx.sound(level, p.m_20183_(), SoundEvents.f_11868_, 3.0f, 1.0f);
        Fx.screen(level, p.m_20182_(), 30, 0.5f, 2f, 6, 0xF0E8FF);
        for (int i = 0; i < 8; i++) {
            double a = 2 * Math.PI * i / 8;
            Vec3 spot = p.m_20182_().m_82520_(Math.cos(a) * 4.5, 0.2, Math.sin(a) * 4.5);
            // Even indices get one entity type and odd indices the other, so the eight allies
            // alternate around the ring of radius 4.5.
            EntityType<?> t = (i % 2 == 0) ? EntityType.f_20460_ : EntityType.f_20528_;
            Util.ally(level, p, t, spot, 1200, "§fImaginary Knight");
        }
        Util.loop(20, 1, tt -> Fx.ring(level, Pal.DREAM, p.m_20185_(), p.m_20186_() + 0.2 + tt * 0.1, p.m_20189_(), 4.5, 40));
    }

    /** Rainbow bridge colours. */
    private static final BlockState[] RAINBOW = {
            Blocks.f_50214_.m_49966_(), Blocks.f_50148_.m_49966_(),
            Blocks.f_50204_.m_49966_(), Blocks.f_50205_.m_49966_(),
            Blocks.f_50203_.m_49966_(), Blocks.f_50211_.m_49966_(),
            Blocks.f_50210_.m_49966_()};

    static void rainbowBridge(ServerLevel level, Player p) {
        Fx.sound(level, p.m_20183_(), SoundEvents.f_11934_, 2.0f, 1.0f);
        // Width 3 gives seven columns at offsets -3 to 3, so w + 3 indexes 0 to 6 and covers all
        // seven RAINBOW states. Widening the path beyond 3 would index past the end of the array.
        path(level, p, 32, 3, false, 2, 400, (s, w) -> RAINBOW[w + 3]);
    }

    /** Giant glowing moon above. */
    static void dreamMoon(ServerLevel level, Player p) {
        Fx.sound(level, p.m_20183_(), SoundEvents.f_11736_, 3.0f, 0.5f);
        // This one-time effect reaches players within 20 blocks. The healing effect later in the
        // loop uses a smaller radius of 14.
        for (ServerPlayer sp : Util.playersNear(level, p.m_20182_(), 20))
            sp.m_7292_(new MobEffectInstance(MobEffects.f_19611_, 400, 0, false, false));
        Util.loop(160, 1, t -> {
            if (Util.gone(level, p)) return;
            Vec3 moon = p.m_20182_().m_82520_(0, 26, 0);   // follows the caster
            Fx.sphere(level, Pal.CREAM, moon, 6.0, 40, t * 0.02);
            // A second sphere on every other t turns the opposite way and slightly outside the
            // first, at radius 6.3 against 6.0.
            if (t % 2 == 0) Fx.sphere(level, ParticleTypes.f_123810_, moon, 6.3, 16, -t * 0.03);
            Fx.burst(level, Pal.PINK, moon.f_82479_ - 2, moon.f_82480_ + 1, moon.f_82481_ + 3, 2, 0.5, 0.5, 0.5, 0);
            if (t % 3 == 0)     // beam from the moon down to the caster
                Fx.line(level, ParticleTypes.f_123810_, moon.m_82520_(0, -6, 0), p.m_20182_().m_82520_(0, 2, 0), 2.0);
            if (t % 20 == 0) for (ServerPlayer sp : Util.playersNear(level, p.m_20182_(), 14)) {   // everyone under the glow
                sp.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 100, 1));
                Fx.burst(level, ParticleTypes.f_123750_, sp.m_20185_(), sp.m_20186_() + 1.6, sp.m_20189_(), 3, 0.4, 0.4, 0.4, 0);
            }
        });
    }

    /** Flip all gravity in radius 12: launch up, slam down. */
    static void gravityFlip(ServerLevel level, Player p) {
        // The group is fixed at cast time. Later passes and the slam act only on these mobs, and
        // each time they check that a mob is still alive.
        List<Mob> group = Util.foes(level, p.m_20182_(), 12);
        Fx.sound(level, p.m_20183_(), SoundEvents.f_12049_, 2.0f, 0.5f);
        for (Mob m : group) {
            Util.launch(m, 0, 1.4, 0);
            m.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 60, 0, false, false));
        }
        // A rising, shrinking ring while the foes float.
        Util.loop(20, 1, t -> {
            // The ring rises 0.4 per t while its radius shrinks 0.4 per t, starting at 12 to match
            // the query radius.
            Fx.ring(level, ParticleTypes.f_123789_, p.m_20185_(), p.m_20186_() + 0.2 + t * 0.4, p.m_20189_(), 12 - t * 0.4, 40);
            for (Mob m : group) if (m.m_6084_())
                Fx.burst(level, Pal.LAVENDER, m.m_20185_(), m.m_20186_() + 1, m.m_20189_(), 3, 0.3, 0.5, 0.3, 0);
        });
        // Then slam them back down.
        Scheduler.later(18, () -> {
            for (Mob m : group) if (m.m_6084_()) {
                Util.launch(m, 0, -3.0, 0);
                Util.hurt(level, p, m, 10.0f);
            }
            Fx.sound(level, p.m_20183_(), SoundEvents.f_11913_, 1.5f, 0.6f);
            Fx.screen(level, p.m_20182_(), 30, 0.3f, 3f, 6, 0xE8E0FF);
        });
    }

    /** Nearby foes drawn inward to you. */
    static void warpPull(ServerLevel level, Player p) {
        Fx.sound(level, p.m_20183_(), SoundEvents.f_12286_, 3.0f, 0.4f);
        Util.loop(30, 1, t -> {
            if (Util.gone(level, p)) return;
            Vec3 c = p.m_20182_().m_82520_(0, 1, 0);
            // Foes are looked up again on each pass around the caster's current position, so mobs
            // that come within 18 blocks later are pulled as well.
            for (Mob m : Util.foes(level, c, 18)) Util.pull(m, c, 0.8);
            // The two rings shrink at different rates, 0.55 and 0.5 per t, from radii of 18 and
            // 16.
            Fx.ring(level, ParticleTypes.f_123789_, c.f_82479_, c.f_82480_, c.f_82481_, 18 - t * 0.55, 48);
            Fx.ring(level, Pal.VOID, c.f_82479_, c.f_82480_ + 0.5, c.f_82481_, 16 - t * 0.5, 36);
        });
    }

    /** Explosive radial blast. */
    static void realityShove(ServerLevel level, Player p) {
        Vec3 c = p.m_20182_();
        Fx.sound(level, p.m_20183_(), SoundEvents.f_215771_, 2.0f, 1.2f);
        // Screen flash for players near the blast.
        Fx.screen(level, c, 30, 0.4f, 3f, 6, 0xFFFFFF);
        // Damage and shove are applied once at cast time. The loop that follows only draws rings
        // that grow by 0.9 per t.
        for (Mob m : Util.foes(level, c, 10)) { Util.hurt(level, p, m, 10.0f); Util.shove(m, c, 2.0, 0.5); }
        Util.loop(12, 1, t -> {
            Fx.ring(level, Pal.WHITE, c.f_82479_, c.f_82480_ + 0.3, c.f_82481_, 1 + t * 0.9, 48);
            Fx.ring(level, ParticleTypes.f_235902_, c.f_82479_, c.f_82480_ + 1, c.f_82481_, 1 + t * 0.9, 8);
        });
    }

    /** Freeze the crowd, gray stillness. */
    static void stillness(ServerLevel level, Player p) {
        List<Mob> frozen = new ArrayList<>();
        // Only mobs whose flag is not already set are switched and recorded. The slow effect,
        // though, reaches every foe within 16.
        for (Mob m : Util.foes(level, p.m_20182_(), 16)) { if (!m.m_21525_()) { m.m_21557_(true); frozen.add(m); } m.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 100, 0, false, false)); }
        Fx.sound(level, p.m_20183_(), SoundEvents.f_276532_, 3.0f, 0.5f);
        Fx.screen(level, p.m_20182_(), 30, 0.5f, 0f, 1, 0xDDE8F0);
        Util.loop(100, 1, t -> {
            for (Mob m : frozen) if (m.m_6084_()) Fx.burst(level, ParticleTypes.f_175821_, m.m_20185_(), m.m_20186_() + 1, m.m_20189_(), 2, 0.4, 0.6, 0.4, 0);
            // Every fourth t, a ring is drawn with a radius of 3 + (t % 20) × 0.6. It grows from 3
            // to 14.4 and then starts again, so it pulses.
            if (t % 4 == 0) { Vec3 c = p.m_20182_(); Fx.ring(level, Pal.GRAY, c.f_82479_, c.f_82480_ + 0.2, c.f_82481_, 3 + (t % 20) * 0.6, 36); }
        });
        // The release at 101 clears the flag only on the mobs recorded in frozen, so mobs that had
        // the flag set before the cast keep it.
        Scheduler.later(101, () -> { for (Mob m : frozen) if (m.m_6084_()) { m.m_21557_(false); Fx.burst(level, ParticleTypes.f_123810_, m.m_20185_(), m.m_20186_() + 1, m.m_20189_(), 10, 0.4, 0.6, 0.4, 0.05); } });
    }

    /** Slow all near. */
    static void molassesHour(ServerLevel level, Player p) {
        p.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 200, 1));
        p.m_7292_(new MobEffectInstance(MobEffects.f_19598_, 200, 1));
        Fx.sound(level, p.m_20183_(), SoundEvents.f_12286_, 2.0f, 0.3f);
        Util.loop(100, 2, t -> {
            if (Util.gone(level, p)) return;
            Vec3 c = p.m_20182_();
            // One wide particle cloud around you that tracks your movement.
            Fx.burst(level, ParticleTypes.f_123780_, c.f_82479_, c.f_82480_ + 4, c.f_82481_, 12, 8, 1.5, 8, 0);
            Fx.burst(level, Pal.YELLOW, c.f_82479_, c.f_82480_ + 1, c.f_82481_, 4, 8, 1.5, 8, 0);
            // Every fifth t, foes within 20 blocks of the caster's current position get 40-tick
            // effects, which keeps them slowed for as long as the loop runs.
            if (t % 5 == 0)
                for (Mob m : Util.foes(level, c, 20)) {
                    m.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, 3, false, false));
                    m.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 40, 1, false, false));
                }
        });
    }

    /** Speed + speed trail behind. */
    static void fastForward(ServerLevel level, Player p) {
        // The buff is shared with every player in range; the trail is just the caster's.
        for (ServerPlayer sp : Util.playersNear(level, p.m_20182_(), 10)) {
            sp.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 200, 3));
            sp.m_7292_(new MobEffectInstance(MobEffects.f_19598_, 200, 3));
        }
        Fx.sound(level, p.m_20183_(), SoundEvents.f_11932_, 2.0f, 1.8f);
        Util.loop(100, 2, t -> {
            if (Util.gone(level, p)) return;
            // The flat look is reversed so the trail is drawn behind the player.
            Vec3 dir = Util.flatLook(p).m_82490_(-1);
            // Four trail points step 0.7 blocks back and 0.2 up each time, which makes a slanted
            // streak.
            for (int i = 0; i < 4; i++) Fx.burst(level, ParticleTypes.f_123810_, p.m_20185_() + dir.f_82479_ * i * 0.7, p.m_20186_() + 0.5 + i * 0.2, p.m_20189_() + dir.f_82481_ * i * 0.7, 1, 0.2, 0.3, 0.2, 0);
            Fx.burst(level, Pal.BLUE, p.m_20185_(), p.m_20186_() + 1, p.m_20189_(), 3, 0.5, 0.6, 0.5, 0);
        });
    }

    /** Dash to a random side, leaving an after-image. */
    static void mirrorStep(ServerLevel level, Player p) {
        Vec3 from = p.m_20182_();
        Vec3 look = Util.flatLook(p);
        Vec3 right = new Vec3(-look.f_82481_, 0, look.f_82479_);
        // A random boolean flips the perpendicular, so the dash goes right or left with no input
        // from the player.
        if (level.f_46441_.m_188499_()) right = right.m_82490_(-1);
        p.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 20, 4, false, false));
        Util.launch(p, right.f_82479_ * 1.6, 0.2, right.f_82481_ * 1.6);
        Fx.sound(level, p.m_20183_(), SoundEvents.f_12052_, 2.0f, 1.0f);
        Util.loop(20, 2, t -> {
            // The after-image is a column of points at the fixed starting position, from 0 to 1.8
            // high in steps of 0.3, and it stays behind as the player dashes away.
            for (double y = 0; y <= 1.8; y += 0.3) Fx.burst(level, Pal.LAVENDER, from.f_82479_, from.f_82480_ + y, from.f_82481_, 1, 0.15, 0, 0.15, 0);
            Fx.burst(level, ParticleTypes.f_123810_, from.f_82479_, from.f_82480_ + 0.9, from.f_82481_, 1, 0.2, 0.5, 0.2, 0.01);
        });
    }

    /** Rift + AoE damage + dying star ring. */
    static void shatterReality(ServerLevel level, Player p) {
        Vec3 c = p.m_20182_();
        Fx.sound(level, p.m_20183_(), SoundEvents.f_11983_, 4.0f, 0.6f);
        Fx.sound(level, p.m_20183_(), SoundEvents.f_12090_, 2.0f, 1.5f);
        // Bright whiteout for players in a wide range.
        Fx.screen(level, c, 64, 1.0f, 5f, 24, 0xFFFFFF);
        // Damage and knockback are applied once at cast time. The loop only draws the cracks
        // spreading outward.
        for (Mob m : Util.foes(level, c, 12)) { Util.hurt(level, p, m, 16.0f); Util.shove(m, c, 1.4, 0.5); }
        Util.loop(14, 1, t -> {
            // The crack front grows by one block per t.
            double rr = 1 + t;
            for (int i = 0; i < 10; i++) {
                // sin(i × 7) × 0.2 gives each of the ten spokes a fixed angular offset, so they
                // are unevenly spaced. jag then shifts them differently on every pass.
                double a = 2 * Math.PI * i / 10 + Math.sin(i * 7) * 0.2;
                double jag = Math.sin(t * 1.7 + i) * 0.4;
                double xx = c.f_82479_ + Math.cos(a) * rr + jag, zz = c.f_82481_ + Math.sin(a) * rr + jag;
                Fx.burst(level, ParticleTypes.f_175830_, xx, c.f_82480_ + 0.1, zz, 3, 0.1, 0.8, 0.1, 0.2);
                Fx.burst(level, Pal.WHITE, xx, c.f_82480_ + 0.2, zz, 1, 0, 0, 0, 0);
            }
            Fx.ring(level, Pal.CREAM, c.f_82479_, c.f_82480_ + 0.2, c.f_82481_, rr, 48);
        });
    }

    /** Dark rift tears open, holds, then collapses; close mobs are pulled in and damaged. */
    static void realityTear(ServerLevel level, Player p) {
        // The rift centre comes from Util.pick up to 40 blocks away. It is fixed for the whole
        // effect, including the final collapse.
        Vec3 c = Util.pick(level, p, 40).pos();
        Fx.sound(level, p.m_20183_(), SoundEvents.f_11851_, 3.0f, 0.5f);
        Util.loop(80, 1, t -> {
            double sway = Math.sin(t * 0.3) * 0.15;
            int n = 0;
            for (double y = -3; y <= 4; y += 0.35) {
                // Width peaks at y = 0.5, where r = 1, and falls to 0.125 at both ends, y = -3 and
                // y = 4, which shapes the spread of the black particles.
                double r = 1.0 - Math.abs(y - 0.5) / 4.0;   // swells at the middle
                Fx.burst(level, Pal.BLACK, c.f_82479_ + sway, c.f_82480_ + y, c.f_82481_, 1, 0.08 * r, 0, 0.08 * r, 0);
                // The counter n thins out the accent particles to every third sample along the
                // column.
                if (n++ % 3 == 0) {
                    Fx.burst(level, ParticleTypes.f_123789_, c.f_82479_ + sway, c.f_82480_ + y, c.f_82481_, 2, 0.4, 0, 0.4, 0.1);
                    Fx.burst(level, Pal.LAVENDER, c.f_82479_ + sway + 0.25, c.f_82480_ + y, c.f_82481_, 1, 0, 0, 0, 0);
                }
            }
            if (t % 8 == 0)             // the rift drags close foes in
                for (Mob m : Util.foes(level, c, 6)) {
                    Util.pull(m, c.m_82520_(0, 0.5, 0), 0.7);
                    // Every eighth t, foes within 6 are pulled. Only those that also pass the
                    // closer check against 4 take damage.
                    if (m.m_20238_(c) < 4) Util.hurt(level, p, m, 4.0f);
                }
        });
        // And then it collapses, slamming anything still caught in it.
        Scheduler.later(82, () -> {
            for (Mob m : Util.foes(level, c, 5)) Util.hurt(level, p, m, 15.0f);
            Fx.burst(level, ParticleTypes.f_123789_, c.f_82479_, c.f_82480_ + 1, c.f_82481_, 80, 1, 2, 1, 0.5);
            Fx.burst(level, ParticleTypes.f_123747_, c.f_82479_, c.f_82480_ + 1, c.f_82481_, 1, 0, 0, 0, 0);
            Fx.sound(level, BlockPos.m_274561_(c.f_82479_, c.f_82480_, c.f_82481_), SoundEvents.f_11913_, 1.5f, 1.6f);
        });
    }

    /** Vanish briefly with buffs. */
    static void phaseShift(ServerLevel level, Player p) {
        p.m_7292_(new MobEffectInstance(MobEffects.f_19609_, 100, 0, false, false));
        p.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 100, 2));
        p.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 100, 2));
        Fx.sound(level, p.m_20183_(), SoundEvents.f_11852_, 2.0f, 1.6f);
        Util.loop(50, 2, t -> {
            if (Util.gone(level, p)) return;
            Fx.burst(level, Pal.LAVENDER, p.m_20185_(), p.m_20186_() + 1, p.m_20189_(), 5, 0.3, 0.7, 0.3, 0);
            Fx.burst(level, ParticleTypes.f_123790_, p.m_20185_(), p.m_20186_() + 1, p.m_20189_(), 5, 0.3, 0.7, 0.3, 0);
        });
    }

    /** Marks you as shielded for a while and keeps you from burning. */
    static void intangible(ServerLevel level, Player p) {
        UUID id = p.m_20148_();
        // The caster's id is added to the shared SHIELDED collection. It is removed on either of
        // two paths, as soon as Util.gone reports the caster or in the task at 102, so the id is
        // not left behind.
        Imagination.SHIELDED.add(id);
        Fx.sound(level, p.m_20183_(), SoundEvents.f_12052_, 2.0f, 0.6f);
        Util.loop(100, 1, t -> {
            if (Util.gone(level, p)) { Imagination.SHIELDED.remove(id); return; }
            // This call on the player runs on every pass of the loop.
            p.m_20095_();
            Fx.sphere(level, Pal.WHITE, p.m_20182_().m_82520_(0, 1, 0), 1.3, 8, t * 0.2);
            if (t % 4 == 0) Fx.burst(level, ParticleTypes.f_123790_, p.m_20185_(), p.m_20186_() + 1, p.m_20189_(), 4, 0.5, 0.8, 0.5, 0);
        });
        // The fallback removal is scheduled just after the loop, so the id is cleared even if the
        // loop ends without taking the gone path.
        Scheduler.later(102, () -> Imagination.SHIELDED.remove(id));
    }

    /** Jump high, slam AoE down. */
    static void heavyDream(ServerLevel level, Player p) {
        p.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 120, 4, false, false));
        Util.launch(p, 0, 1.5, 0);
        // A one-element array holds the landed flag, because the lambda cannot reassign a local.
        // Once it is set, later passes return at once, so the slam happens only once.
        boolean[] down = {false};
        Fx.sound(level, p.m_20183_(), SoundEvents.f_11932_, 2.0f, 0.5f);
        Util.loop(60, 1, t -> {
            if (down[0] || Util.gone(level, p)) return;
            Fx.burst(level, Pal.LAVENDER, p.m_20185_(), p.m_20186_() + 0.5, p.m_20189_(), 4, 0.3, 0.3, 0.3, 0);
            Fx.burst(level, ParticleTypes.f_123796_, p.m_20185_(), p.m_20186_() + 0.5, p.m_20189_(), 2, 0.3, 0.3, 0.3, 0.02);
            // At t = 14 the player is driven down at -3.5, after an upward launch of 1.5.
            if (t == 14) Util.launch(p, 0, -3.5, 0);
            // From t = 17 onward, each pass tests a collision query on the player's box lowered by
            // 0.3. The slam fires on the first pass where that query returns false.
            if (t > 16 && !level.m_45756_(p, p.m_20191_().m_82386_(0, -0.3, 0))) {
                down[0] = true;
                // p.f_19789_ is reset to 0 as the slam lands.
                p.f_19789_ = 0;
                Vec3 c = p.m_20182_();
                for (Mob m : Util.foes(level, c, 8)) { Util.hurt(level, p, m, 18.0f); Util.shove(m, c, 1.5, 0.6); }
                Fx.sound(level, p.m_20183_(), SoundEvents.f_11913_, 2.0f, 0.5f);
                Fx.screen(level, c, 40, 0.4f, 6f, 10, 0xFFFFFF);
                // The shockwave centre c is captured at landing, so the rings stay there even as
                // the player moves.
                Util.loop(10, 1, tt -> Fx.ring(level, Pal.CREAM, c.f_82479_, c.f_82480_ + 0.2, c.f_82481_, 1 + tt * 0.8, 40));
            }
        });
    }

    /** Blink up to 64 blocks away, with a flash. */
    static void dreamPearl(ServerLevel level, Player p) {
        Fx.sound(level, p.m_20183_(), SoundEvents.f_11852_, 2.0f, 0.8f);
        Fx.sphere(level, ParticleTypes.f_123789_, p.m_20182_().m_82520_(0, 1, 0), 1.2, 30, 0);
        // If Util.blink fails, the player gets a message and the arrival flash is skipped. Only
        // the departure sphere has been drawn at that point.
        if (!Util.blink(level, p, 64)) { Util.msg(p, "§cNowhere to land..."); return; }
        // The flash and the second sphere read the player's position after the blink, so they
        // appear at the landing point.
        Fx.screen(level, p.m_20182_(), 30, 0.5f, 0f, 1, 0xE8E0FF);
        Fx.sphere(level, Pal.LAVENDER, p.m_20182_().m_82520_(0, 1, 0), 1.4, 30, 0);
    }

}
