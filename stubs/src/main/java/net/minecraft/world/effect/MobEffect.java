// Stand-in for Minecraft's MobEffect: a registry id, a category and a display name made from the id.
package net.minecraft.world.effect;

import net.minecraft.network.chat.Component;

public class MobEffect {
    private final String id;
    private final MobEffectCategory category;

    public MobEffect(String id, MobEffectCategory category) {
        this.id = id;
        this.category = category;
    }

    public boolean m_19486_() { return category == MobEffectCategory.BENEFICIAL; }

    /** "jump_boost" shows as "Jump Boost". */
    public Component m_19482_() {
        StringBuilder sb = new StringBuilder();
        for (String word : id.split("_")) {
            if (sb.length() > 0) sb.append(' ');
            sb.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return Component.m_237113_(sb.toString());
    }

    @Override
    public String toString() { return id; }
}
