// Stand-in for Minecraft's ParticleTypes: the particle types the mod uses, by registry id.
package net.minecraft.core.particles;

/**
 * Each type here is a plain object holding its id and entered in no registry, unlike Minecraft's
 * registered particle types.
 */
public final class ParticleTypes {
    private ParticleTypes() {}

    public static final SimpleParticleType f_123747_ = new SimpleParticleType("flash"); // FLASH
    public static final SimpleParticleType f_123748_ = new SimpleParticleType("happy_villager"); // HAPPY_VILLAGER
    public static final SimpleParticleType f_123750_ = new SimpleParticleType("heart"); // HEART
    public static final ParticleType<ItemParticleOption> f_123752_ = new ParticleType<>("item"); // ITEM
    public static final SimpleParticleType f_123758_ = new SimpleParticleType("note"); // NOTE
    public static final SimpleParticleType f_123759_ = new SimpleParticleType("poof"); // POOF
    public static final SimpleParticleType f_123762_ = new SimpleParticleType("smoke"); // SMOKE
    public static final SimpleParticleType f_123765_ = new SimpleParticleType("squid_ink"); // SQUID_INK
    public static final SimpleParticleType f_123767_ = new SimpleParticleType("totem_of_undying"); // TOTEM_OF_UNDYING
    public static final SimpleParticleType f_123772_ = new SimpleParticleType("bubble_pop"); // BUBBLE_POP
    public static final SimpleParticleType f_123780_ = new SimpleParticleType("falling_honey"); // FALLING_HONEY
    public static final SimpleParticleType f_123783_ = new SimpleParticleType("ash"); // ASH
    public static final SimpleParticleType f_123789_ = new SimpleParticleType("reverse_portal"); // REVERSE_PORTAL
    public static final SimpleParticleType f_123790_ = new SimpleParticleType("white_ash"); // WHITE_ASH
    public static final SimpleParticleType f_123795_ = new SimpleParticleType("bubble"); // BUBBLE
    public static final SimpleParticleType f_123796_ = new SimpleParticleType("cloud"); // CLOUD
    public static final SimpleParticleType f_123809_ = new SimpleParticleType("enchant"); // ENCHANT
    public static final SimpleParticleType f_123810_ = new SimpleParticleType("end_rod"); // END_ROD
    public static final SimpleParticleType f_123815_ = new SimpleParticleType("firework"); // FIREWORK
    public static final SimpleParticleType f_175821_ = new SimpleParticleType("snowflake"); // SNOWFLAKE
    public static final SimpleParticleType f_175827_ = new SimpleParticleType("glow"); // GLOW
    public static final SimpleParticleType f_175830_ = new SimpleParticleType("electric_spark"); // ELECTRIC_SPARK
    public static final SimpleParticleType f_175833_ = new SimpleParticleType("spore_blossom_air"); // SPORE_BLOSSOM_AIR
    public static final SimpleParticleType f_235898_ = new SimpleParticleType("sculk_soul"); // SCULK_SOUL
    public static final SimpleParticleType f_235902_ = new SimpleParticleType("sonic_boom"); // SONIC_BOOM
    public static final SimpleParticleType f_276452_ = new SimpleParticleType("cherry_leaves"); // CHERRY_LEAVES
}
