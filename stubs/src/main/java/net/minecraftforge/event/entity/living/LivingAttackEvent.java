// Stand-in for Forge's LivingAttackEvent: cancelling it means no damage.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Event;

/**
 * Ignores the amount argument, which Forge's event keeps for getAmount.
 */
public class LivingAttackEvent extends Event {
    private final LivingEntity entity;
    private final DamageSource source;

    public LivingAttackEvent(LivingEntity entity, DamageSource source, float amount) {
        this.entity = entity;
        this.source = source;
    }

    public LivingEntity getEntity() { return entity; }
    public DamageSource getSource() { return source; }
}
