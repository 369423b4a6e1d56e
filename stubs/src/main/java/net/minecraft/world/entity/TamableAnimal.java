// Stand-in for Minecraft's TamableAnimal: tame state and owner.
package net.minecraft.world.entity;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class TamableAnimal extends Mob {
    private Player owner;

    public TamableAnimal(EntityType<?> type, Level level, float maxHealth) { super(type, level, maxHealth); }

    /**
     * Tame means a non-null owner here; Minecraft keeps a separate tame flag.
     */
    public boolean m_21824_() { return owner != null; }
    public void m_21828_(Player player) { owner = player; }
    public Player getOwner() { return owner; }
}
