// Stand-in for Minecraft's LivingEntity: health and effects; hurt posts LivingAttackEvent first.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;

public class LivingEntity extends Entity {
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private final float maxHealth;
    private float health;

    public LivingEntity(EntityType<?> type, Level level, float maxHealth) {
        super(type, level);
        this.maxHealth = maxHealth;
        this.health = maxHealth;
    }

    public float m_21223_() { return health; }
    public float m_21233_() { return maxHealth; }
    public void m_21153_(float value) { health = Math.max(0, Math.min(value, maxHealth)); }

    /**
     * No heal event is posted here, unlike Forge, which lets listeners change or cancel the amount
     * first.
     */
    public void m_5634_(float amount) {
        if (health > 0) m_21153_(health + amount);
    }

    @Override
    public boolean m_6084_() { return super.m_6084_() && health > 0; }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // The whole amount comes off health here; Minecraft also applies the hurt cooldown, armour
        // and absorption.
        if (!m_6084_() || MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        m_21153_(health - amount);
        return true;
    }

    @Override
    public void m_6074_() { m_21153_(0); }

    /** A new instance replaces an old one when it is stronger, or as strong and longer. */
    public boolean m_7292_(MobEffectInstance instance) {
        MobEffectInstance old = effects.get(instance.m_19544_());
        if (old != null && (old.getAmplifier() > instance.getAmplifier()
                || old.getAmplifier() == instance.getAmplifier() && old.getDuration() >= instance.getDuration())) {
            return false;
        }
        effects.put(instance.m_19544_(), instance);
        return true;
    }

    public boolean m_21195_(MobEffect effect) { return effects.remove(effect) != null; }
    public Collection<MobEffectInstance> m_21220_() { return effects.values(); }
    public MobEffectInstance getEffect(MobEffect effect) { return effects.get(effect); }
}
