// Stand-in for Minecraft's SoundEvents: the sounds the mod plays, by registry id.
package net.minecraft.sounds;

/**
 * Each sound is a bare id object entered in no registry, unlike Minecraft's registered sound
 * events.
 */
public final class SoundEvents {
    private SoundEvents() {}

    public static final SoundEvent f_11699_ = new SoundEvent("block.bell.use"); // BELL_BLOCK
    public static final SoundEvent f_11736_ = new SoundEvent("block.beacon.activate"); // BEACON_ACTIVATE
    public static final SoundEvent f_11737_ = new SoundEvent("block.beacon.ambient"); // BEACON_AMBIENT
    public static final SoundEvent f_11739_ = new SoundEvent("block.beacon.power_select"); // BEACON_POWER_SELECT
    public static final SoundEvent f_11768_ = new SoundEvent("block.conduit.ambient"); // CONDUIT_AMBIENT
    public static final SoundEvent f_11851_ = new SoundEvent("entity.enderman.stare"); // ENDERMAN_STARE
    public static final SoundEvent f_11852_ = new SoundEvent("entity.enderman.teleport"); // ENDERMAN_TELEPORT
    public static final SoundEvent f_11868_ = new SoundEvent("entity.evoker.prepare_summon"); // EVOKER_PREPARE_SUMMON
    public static final SoundEvent f_11880_ = new SoundEvent("entity.elder_guardian.curse"); // ELDER_GUARDIAN_CURSE
    public static final SoundEvent f_11887_ = new SoundEvent("block.enchantment_table.use"); // ENCHANTMENT_TABLE_USE
    public static final SoundEvent f_11913_ = new SoundEvent("entity.generic.explode"); // GENERIC_EXPLODE
    public static final SoundEvent f_11928_ = new SoundEvent("entity.firework_rocket.blast"); // FIREWORK_ROCKET_BLAST
    public static final SoundEvent f_11932_ = new SoundEvent("entity.firework_rocket.launch"); // FIREWORK_ROCKET_LAUNCH
    public static final SoundEvent f_11934_ = new SoundEvent("entity.firework_rocket.twinkle"); // FIREWORK_ROCKET_TWINKLE
    public static final SoundEvent f_11983_ = new SoundEvent("block.glass.break"); // GLASS_BREAK
    public static final SoundEvent f_12049_ = new SoundEvent("entity.illusioner.cast_spell"); // ILLUSIONER_CAST_SPELL
    public static final SoundEvent f_12052_ = new SoundEvent("entity.illusioner.mirror_move"); // ILLUSIONER_MIRROR_MOVE
    public static final SoundEvent f_12054_ = new SoundEvent("entity.illusioner.prepare_mirror"); // ILLUSIONER_PREPARE_MIRROR
    public static final SoundEvent f_12090_ = new SoundEvent("entity.lightning_bolt.thunder"); // LIGHTNING_BOLT_THUNDER
    public static final SoundEvent f_12230_ = new SoundEvent("entity.phantom.flap"); // PHANTOM_FLAP
    public static final SoundEvent f_12275_ = new SoundEvent("entity.player.levelup"); // PLAYER_LEVELUP
    public static final SoundEvent f_12286_ = new SoundEvent("block.portal.ambient"); // PORTAL_AMBIENT
    public static final SoundEvent f_144243_ = new SoundEvent("block.amethyst_block.chime"); // AMETHYST_BLOCK_CHIME
    public static final SoundEvent f_215762_ = new SoundEvent("entity.warden.heartbeat"); // WARDEN_HEARTBEAT
    public static final SoundEvent f_215771_ = new SoundEvent("entity.warden.sonic_boom"); // WARDEN_SONIC_BOOM
    public static final SoundEvent f_276532_ = new SoundEvent("block.amethyst_block.resonate"); // AMETHYST_BLOCK_RESONATE
}
