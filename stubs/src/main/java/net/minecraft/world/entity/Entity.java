// Stand-in for Minecraft's Entity: identity, position, motion, box, tags and level; no physics.
package net.minecraft.world.entity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Entity {
    public float f_19789_;
    public int f_19797_;
    public boolean f_19864_;

    private final EntityType<?> type;
    private UUID uuid = UUID.randomUUID();
    protected Level level;
    private Vec3 position = Vec3.ZERO;
    private Vec3 delta = Vec3.ZERO;
    private float yRot, xRot;
    private final Set<String> tags = new HashSet<>();
    private final CompoundTag persistentData = new CompoundTag();
    private boolean removed, invisible, onFire;
    private Component customName;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public UUID m_20148_() { return uuid; }
    public UUID getUUID() { return m_20148_(); }
    public void setUUID(UUID id) { uuid = id; }

    public Level m_9236_() { return level; }
    public void setLevel(Level level) { this.level = level; }

    public Vec3 m_20182_() { return position; }
    public BlockPos m_20183_() { return BlockPos.m_274561_(position.f_82479_, position.f_82480_, position.f_82481_); }
    public double m_20185_() { return position.f_82479_; }
    public double m_20186_() { return position.f_82480_; }
    public double m_20189_() { return position.f_82481_; }

    public void setPos(double x, double y, double z) { position = new Vec3(x, y, z); }
    public void m_6027_(double x, double y, double z) { setPos(x, y, z); }

    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public void m_6021_(double x, double y, double z) { setPos(x, y, z); }

    public float m_146908_() { return yRot; }

    /** The unit vector of the look angles, as Minecraft computes it from yaw and pitch. */
    public Vec3 m_20154_() {
        double yaw = Math.toRadians(yRot), pitch = Math.toRadians(xRot);
        return new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public float getEyeHeight() { return type.height * 0.85F; }
    public Vec3 m_146892_() { return position.m_82520_(0, getEyeHeight(), 0); }

    public Vec3 m_20184_() { return delta; }
    public void m_20256_(Vec3 v) { delta = v; }
    public void m_20334_(double x, double y, double z) { delta = new Vec3(x, y, z); }

    public float m_20205_() { return type.width; }
    public float m_20206_() { return type.height; }

    public AABB m_20191_() {
        double w = type.width / 2.0;
        return new AABB(position.f_82479_ - w, position.f_82480_, position.f_82481_ - w,
                position.f_82479_ + w, position.f_82480_ + type.height, position.f_82481_ + w);
    }

    public double m_20238_(Vec3 v) { return position.m_82557_(v); }
    public double m_20275_(double x, double y, double z) { return m_20238_(new Vec3(x, y, z)); }
    public double m_20280_(Entity e) { return m_20238_(e.position); }

    public Set<String> m_19880_() { return tags; }
    public Set<String> getTags() { return m_19880_(); }
    /**
     * No cap here; Minecraft refuses a new tag once the entity already has 1024.
     */
    public boolean m_20049_(String tag) { return tags.add(tag); }

    public CompoundTag getPersistentData() { return persistentData; }

    /**
     * Only a flag is kept, so fire never burns out over ticks as in Minecraft, and zero or fewer
     * seconds puts it out here.
     */
    public void setSecondsOnFire(int seconds) { onFire = seconds > 0; }
    public boolean isOnFire() { return onFire; }
    public void m_20095_() { onFire = false; }

    public void setInvisible(boolean invisible) { this.invisible = invisible; }
    public boolean m_20145_() { return invisible; }

    public boolean m_5833_() { return false; }

    public void m_6593_(Component name) { customName = name; }
    public Component getCustomName() { return customName; }
    /**
     * Empty here; Minecraft's method stores the flag it is given.
     */
    public void m_20340_(boolean visible) {}

    public boolean m_6469_(DamageSource source, float amount) { return false; }

    public void m_6074_() { m_146870_(); }

    public void m_146870_() {
        removed = true;
        if (level != null) level.removeEntity(this);
    }

    public boolean m_213877_() { return removed; }
    public boolean m_6084_() { return !removed; }

    /** One server tick of this entity: only its age advances. */
    public void tick() { f_19797_++; }
}
