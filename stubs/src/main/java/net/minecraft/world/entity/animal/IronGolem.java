// Stand-in for Minecraft's IronGolem.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class IronGolem extends Mob {
    private boolean playerCreated;

    public IronGolem(EntityType<IronGolem> type, Level level) { super(type, level, 100); }

    public void m_28887_(boolean playerCreated) { this.playerCreated = playerCreated; }
    public boolean isPlayerCreated() { return playerCreated; }
}
