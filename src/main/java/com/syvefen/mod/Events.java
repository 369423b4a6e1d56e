/*
 * Applies server-side protection rules on the game event bus. Attacks on players are cancelled
 * while the player is in Imagination.SHIELDED, or when the attacker is tagged Util.ALLY.
 * Ally-tagged entities are refused entry to a server level unless Util.LIVE holds a not-yet-passed
 * expiry for them.
 */
package com.syvefen.mod;

import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = ImaginationMod.MOD_ID)
public class Events {

  /** Shielded players ignore damage that doesn't bypass invulnerability; summoned allies can't hurt players. */
  @SubscribeEvent
  public static void onAttack(LivingAttackEvent event) {
    if (!(event.getEntity() instanceof Player player)) return;
    DamageSource src = event.getSource();
    // Damage tagged as bypassing invulnerability, such as falling out of the world, still reaches
    // shielded players.
    if (Imagination.SHIELDED.contains(player.getUUID())
        && !src.is(DamageTypeTags.BYPASSES_INVULNERABILITY)) {
      event.setCanceled(true);
      return;
    }
    Entity attacker = src.getEntity();
    Entity direct = src.getDirectEntity();
    // Both the responsible entity and the direct entity are checked, so a projectile is blocked if
    // either it or its shooter carries the ally tag.
    if ((attacker != null && attacker.getTags().contains(Util.ALLY))
        || (direct != null && direct.getTags().contains(Util.ALLY))) {
      event.setCanceled(true);
    }
  }

  /** Temporary summons joining a level are dropped if their timer is unknown or has already run out. */
  @SubscribeEvent
  public static void onJoin(EntityJoinLevelEvent event) {
    if (event.getLevel().isClientSide()) return;
    Entity entity = event.getEntity();
    if (!entity.getTags().contains(Util.ALLY)) return;
    Long expiry = Util.LIVE.get(entity.getUUID());
    // Expiry is compared with game time and is inclusive, so an entity joining exactly at its
    // expiry tick is still allowed in.
    if (expiry == null || event.getLevel().getGameTime() > expiry) {
      event.setCanceled(true);
    }
  }
}
