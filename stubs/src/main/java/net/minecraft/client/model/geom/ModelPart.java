// Stand-in for Minecraft's ModelPart: a pivot in pixels and rotations in radians.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;

import org.joml.Quaternionf;

public class ModelPart {
    public float x, y, z, xRot, yRot, zRot;

    public void m_104299_(PoseStack pose) {
        pose.m_252880_(x / 16.0F, y / 16.0F, z / 16.0F);
        if (xRot != 0 || yRot != 0 || zRot != 0) pose.m_252781_(new Quaternionf().rotationZYX(zRot, yRot, xRot));
    }
}
