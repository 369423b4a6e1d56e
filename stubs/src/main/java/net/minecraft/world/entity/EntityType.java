// Stand-in for Minecraft's EntityType: a registry id, a box size and a factory for the matching entity.
package net.minecraft.world.entity;

import java.util.function.BiFunction;

import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.animal.SnowGolem;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public static final EntityType<IronGolem> f_20460_ = new EntityType<>("iron_golem", 1.4F, 2.7F, IronGolem::new); // IRON_GOLEM
    public static final EntityType<LightningBolt> f_20465_ = new EntityType<>("lightning_bolt", 0F, 0F, LightningBolt::new); // LIGHTNING_BOLT
    public static final EntityType<Wolf> f_20499_ = new EntityType<>("wolf", 0.6F, 0.85F, Wolf::new); // WOLF
    public static final EntityType<SnowGolem> f_20528_ = new EntityType<>("snow_golem", 0.7F, 1.9F, SnowGolem::new); // SNOW_GOLEM
    public static final EntityType<Zombie> ZOMBIE = new EntityType<>("zombie", 0.6F, 1.95F, Zombie::new);
    public static final EntityType<Player> PLAYER = new EntityType<>("player", 0.6F, 1.8F, null);
    /**
     * A null factory makes m_20615_ give null for items; Minecraft builds an item entity for this
     * type.
     */
    public static final EntityType<ItemEntity> ITEM = new EntityType<>("item", 0.25F, 0.25F, null);
    public static final EntityType<Projectile> ARROW = new EntityType<>("arrow", 0.5F, 0.5F, Projectile::new);

    private final String id;
    public final float width, height;
    private final BiFunction<EntityType<T>, Level, T> factory;

    public EntityType(String id, float width, float height, BiFunction<EntityType<T>, Level, T> factory) {
        this.id = id;
        this.width = width;
        this.height = height;
        this.factory = factory;
    }

    public T m_20615_(Level level) { return factory == null ? null : factory.apply(this, level); }

    @Override
    public String toString() { return id; }
}
