// Stand-in for Minecraft's Mob: no-AI flag, target, navigation and persistence; no AI runs.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

public class Mob extends LivingEntity {
    private final PathNavigation navigation = new PathNavigation();
    private boolean noAi, persistent;
    private LivingEntity target;

    public Mob(EntityType<?> type, Level level, float maxHealth) { super(type, level, maxHealth); }

    public boolean m_21525_() { return noAi; }
    public void m_21557_(boolean noAi) { this.noAi = noAi; }
    public void m_21530_() { persistent = true; }
    public boolean isPersistenceRequired() { return persistent; }
    public PathNavigation m_21573_() { return navigation; }
    public void m_6710_(LivingEntity target) { this.target = target; }
    public LivingEntity getTarget() { return target; }

    /**
     * Returns data untouched; Minecraft's version also rolls handedness and a follow-range bonus.
     */
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason,
                                  SpawnGroupData data, CompoundTag tag) {
        return data;
    }
}
