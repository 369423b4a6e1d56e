// Stand-in for Minecraft's Zombie: the host's one hostile mob.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class Zombie extends Mob implements Enemy {
    public Zombie(EntityType<Zombie> type, Level level) { super(type, level, 20); }

    public Zombie(Level level) { this(EntityType.ZOMBIE, level); }
}
