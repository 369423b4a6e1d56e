// Stand-in for Minecraft's DamageTypeTags.
package net.minecraft.tags;

import net.minecraft.world.damagesource.DamageSource;

public final class DamageTypeTags {
    private DamageTypeTags() {}

    /**
     * Only a name here, while Minecraft's tag key also holds its registry key.
     */
    public static final TagKey<DamageSource> BYPASSES_INVULNERABILITY = new TagKey<>("bypasses_invulnerability");
}
