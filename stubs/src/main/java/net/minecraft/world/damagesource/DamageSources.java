// Stand-in for Minecraft's DamageSources: the sources the mod and the host deal damage with.
package net.minecraft.world.damagesource;

import java.util.Set;

import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.entity.Entity;

public class DamageSources {
    public DamageSource m_269104_(Entity direct, Entity causing) { return new DamageSource(Set.of(), direct, causing); }

    public DamageSource mobAttack(Entity attacker) { return new DamageSource(Set.of(), attacker, attacker); }

    public DamageSource fellOutOfWorld() { return new DamageSource(Set.of(DamageTypeTags.BYPASSES_INVULNERABILITY), null, null); }
}
