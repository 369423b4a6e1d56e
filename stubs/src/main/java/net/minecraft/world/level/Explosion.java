// Stand-in for Minecraft's Explosion: where and how big; the host only records it.
package net.minecraft.world.level;

import net.minecraft.world.phys.Vec3;

public record Explosion(Vec3 center, float radius, Level.ExplosionInteraction interaction) {}
