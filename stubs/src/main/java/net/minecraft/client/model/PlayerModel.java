// Stand-in for Minecraft's PlayerModel: a head part, and renderToBuffer logging the colour it was drawn with.
package net.minecraft.client.model;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

public class PlayerModel<T extends LivingEntity> {
    public record Render(VertexConsumer buffer, float r, float g, float b, float a) {}

    public final ModelPart f_102808_ = new ModelPart(); // head
    public final List<Render> renders = new ArrayList<>();

    public void m_7695_(PoseStack pose, VertexConsumer buffer, int light, int overlay, float r, float g, float b, float a) {
        renders.add(new Render(buffer, r, g, b, a));
    }
}
