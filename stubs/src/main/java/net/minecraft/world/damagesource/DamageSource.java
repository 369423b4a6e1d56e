// Stand-in for Minecraft's DamageSource: its tags, the causing entity and the direct entity.
package net.minecraft.world.damagesource;

import java.util.Set;

import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final Set<TagKey<DamageSource>> tags;
    private final Entity direct, causing;

    public DamageSource(Set<TagKey<DamageSource>> tags, Entity direct, Entity causing) {
        this.tags = tags;
        this.direct = direct;
        this.causing = causing;
    }

    /**
     * Checks the given set, where Minecraft checks the damage type's tags.
     */
    public boolean is(TagKey<DamageSource> tag) { return tags.contains(tag); }
    public Entity getEntity() { return causing; }
    public Entity getDirectEntity() { return direct; }
}
