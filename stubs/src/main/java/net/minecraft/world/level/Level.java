// Stand-in for Minecraft's Level: blocks in a map (air where unset), entities, game time and the queries the mod calls.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

public abstract class Level {
    public enum ExplosionInteraction { NONE, BLOCK, MOB, TNT }

    public record Sound(BlockPos pos, SoundEvent sound, float volume, float pitch) {}

    public static final ResourceKey<Level> f_46428_ = ResourceKey.create(new ResourceLocation("minecraft", "overworld")); // OVERWORLD
    public static final ResourceKey<Level> NETHER = ResourceKey.create(new ResourceLocation("minecraft", "the_nether"));
    public static final int MIN_Y = -64, MAX_Y = 319;

    public final RandomSource f_46441_ = RandomSource.create(0);
    private final ResourceKey<Level> dimension;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    private final DamageSources damageSources = new DamageSources();
    private BlockPos spawn = BlockPos.ZERO;
    protected long gameTime;
    public final List<Sound> sounds = new ArrayList<>();
    public final List<Explosion> explosions = new ArrayList<>();
    public final List<BlockPos> grown = new ArrayList<>();

    protected Level(ResourceKey<Level> dimension) { this.dimension = dimension; }

    public boolean isClientSide() { return false; }

    public long m_46467_() { return gameTime; }
    public long getGameTime() { return m_46467_(); }
    public ResourceKey<Level> m_46472_() { return dimension; }

    /**
     * The height range is fixed for every dimension; Minecraft takes it from the dimension type,
     * so the nether differs.
     */
    public boolean m_46739_(BlockPos pos) {
        return pos.m_123342_() >= MIN_Y && pos.m_123342_() <= MAX_Y
                && Math.abs(pos.m_123341_()) < 30000000 && Math.abs(pos.m_123343_()) < 30000000;
    }

    public BlockState m_8055_(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.f_50016_.m_49966_()); }

    /**
     * Flags are ignored, so no neighbour updates, block-update packets or light changes happen.
     */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (!m_46739_(pos)) return false;
        if (state.m_60795_()) blocks.remove(pos);
        else blocks.put(pos, state);
        return true;
    }

    public Map<BlockPos, BlockState> blocks() { return blocks; }

    /** Adds the entity unless a listener cancels its EntityJoinLevelEvent. */
    public boolean m_7967_(Entity entity) {
        // No check for a duplicate UUID, which Minecraft's server level rejects.
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) return false;
        entity.setLevel(this);
        entities.add(entity);
        return true;
    }

    public void removeEntity(Entity entity) { entities.remove(entity); }

    public List<Entity> entities() { return entities; }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : new ArrayList<>(entities)) {
            if (type.isInstance(e) && e.m_20191_().intersects(box) && filter.test(type.cast(e))) out.add(type.cast(e));
        }
        return out;
    }

    public void m_5594_(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(new Sound(pos, sound, volume, pitch));
    }

    /**
     * Nothing breaks and no entity is hurt; Minecraft's explosion does both.
     */
    public Explosion m_254849_(Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
        Explosion e = new Explosion(new Vec3(x, y, z), radius, interaction);
        explosions.add(e);
        return e;
    }

    public DamageSources m_269111_() { return damageSources; }
    public DifficultyInstance m_6436_(BlockPos pos) { return new DifficultyInstance(); }

    public BlockPos m_220360_() { return spawn; }
    public void setDefaultSpawnPos(BlockPos pos, float angle) { spawn = pos; }

    /** The block above the highest non-air block of the column, or the bottom of the world. */
    public BlockPos m_5452_(Heightmap.Types type, BlockPos pos) {
        int top = MIN_Y;
        for (BlockPos p : blocks.keySet()) {
            if (p.m_123341_() == pos.m_123341_() && p.m_123343_() == pos.m_123343_()) top = Math.max(top, p.m_123342_() + 1);
        }
        return new BlockPos(pos.m_123341_(), top, pos.m_123343_());
    }

    /** The first non-air block the segment enters, or a miss at its end. */
    public BlockHitResult m_45547_(ClipContext ctx) {
        AABB span = new AABB(ctx.from, ctx.to).m_82400_(1);
        Vec3 best = null;
        for (BlockPos p : blocks.keySet()) {
            AABB cube = cube(p);
            if (!cube.intersects(span)) continue;
            Optional<Vec3> hit = cube.m_82371_(ctx.from, ctx.to);
            if (hit.isPresent() && (best == null || ctx.from.m_82557_(hit.get()) < ctx.from.m_82557_(best))) best = hit.get();
        }
        return best == null ? new BlockHitResult(ctx.to, true) : new BlockHitResult(best, false);
    }

    /** True when no non-air block overlaps the box. */
    public boolean m_45756_(Entity entity, AABB box) {
        for (BlockPos p : blocks.keySet()) {
            if (cube(p).intersects(box)) return false;
        }
        return true;
    }

    private static AABB cube(BlockPos p) {
        return new AABB(p.m_123341_(), p.m_123342_(), p.m_123343_(), p.m_123341_() + 1, p.m_123342_() + 1, p.m_123343_() + 1);
    }
}
