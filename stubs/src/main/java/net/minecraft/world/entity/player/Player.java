// Stand-in for Minecraft's Player: food, experience, a spectator flag and a log of action-bar messages.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    public final List<String> actionBar = new ArrayList<>();
    private final FoodData food = new FoodData();
    private boolean spectator;
    public int totalExperience;

    protected Player(Level level) { super(EntityType.PLAYER, level, 20); }

    @Override
    public float getEyeHeight() { return 1.62F; }

    public FoodData m_36324_() { return food; }

    public void m_5661_(Component message, boolean overlay) {
        if (overlay) actionBar.add(message.getString());
    }

    public String lastActionBar() { return actionBar.isEmpty() ? null : actionBar.get(actionBar.size() - 1); }

    /**
     * Only the total grows; Minecraft also updates the level and the progress bar.
     */
    public void m_6756_(int points) { totalExperience += points; }

    public void setSpectator(boolean spectator) { this.spectator = spectator; }

    @Override
    public boolean m_5833_() { return spectator; }
}
