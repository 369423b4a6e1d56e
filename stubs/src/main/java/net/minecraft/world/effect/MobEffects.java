// Stand-in for Minecraft's MobEffects: the effects the mod uses, by registry id and category.
package net.minecraft.world.effect;

/**
 * Only some of Minecraft's effects exist here, each a plain object made in this class; Minecraft
 * registers every effect in its mob effect registry, and these never enter one.
 */
public final class MobEffects {
    private MobEffects() {}

    public static final MobEffect f_19591_ = new MobEffect("slow_falling", MobEffectCategory.BENEFICIAL); // SLOW_FALLING
    public static final MobEffect f_19593_ = new MobEffect("dolphins_grace", MobEffectCategory.BENEFICIAL); // DOLPHINS_GRACE
    public static final MobEffect f_19596_ = new MobEffect("speed", MobEffectCategory.BENEFICIAL); // MOVEMENT_SPEED
    public static final MobEffect f_19597_ = new MobEffect("slowness", MobEffectCategory.HARMFUL); // MOVEMENT_SLOWDOWN
    public static final MobEffect f_19598_ = new MobEffect("haste", MobEffectCategory.BENEFICIAL); // DIG_SPEED
    public static final MobEffect f_19599_ = new MobEffect("mining_fatigue", MobEffectCategory.HARMFUL); // DIG_SLOWDOWN
    public static final MobEffect f_19600_ = new MobEffect("strength", MobEffectCategory.BENEFICIAL); // DAMAGE_BOOST
    public static final MobEffect f_19603_ = new MobEffect("jump_boost", MobEffectCategory.BENEFICIAL); // JUMP
    public static final MobEffect f_19604_ = new MobEffect("nausea", MobEffectCategory.HARMFUL); // CONFUSION
    public static final MobEffect f_19605_ = new MobEffect("regeneration", MobEffectCategory.BENEFICIAL); // REGENERATION
    public static final MobEffect f_19606_ = new MobEffect("resistance", MobEffectCategory.BENEFICIAL); // DAMAGE_RESISTANCE
    public static final MobEffect f_19607_ = new MobEffect("fire_resistance", MobEffectCategory.BENEFICIAL); // FIRE_RESISTANCE
    public static final MobEffect f_19608_ = new MobEffect("water_breathing", MobEffectCategory.BENEFICIAL); // WATER_BREATHING
    public static final MobEffect f_19609_ = new MobEffect("invisibility", MobEffectCategory.BENEFICIAL); // INVISIBILITY
    public static final MobEffect f_19610_ = new MobEffect("blindness", MobEffectCategory.HARMFUL); // BLINDNESS
    public static final MobEffect f_19611_ = new MobEffect("night_vision", MobEffectCategory.BENEFICIAL); // NIGHT_VISION
    public static final MobEffect f_19613_ = new MobEffect("weakness", MobEffectCategory.HARMFUL); // WEAKNESS
    public static final MobEffect f_19614_ = new MobEffect("poison", MobEffectCategory.HARMFUL); // POISON
    public static final MobEffect f_19615_ = new MobEffect("wither", MobEffectCategory.HARMFUL); // WITHER
    public static final MobEffect f_19616_ = new MobEffect("health_boost", MobEffectCategory.BENEFICIAL); // HEALTH_BOOST
    public static final MobEffect f_19617_ = new MobEffect("absorption", MobEffectCategory.BENEFICIAL); // ABSORPTION
    public static final MobEffect f_19619_ = new MobEffect("glowing", MobEffectCategory.NEUTRAL); // GLOWING
    public static final MobEffect f_19620_ = new MobEffect("levitation", MobEffectCategory.HARMFUL); // LEVITATION
    public static final MobEffect f_19621_ = new MobEffect("luck", MobEffectCategory.BENEFICIAL); // LUCK
}
