// Stand-in for Minecraft's PlayerRenderer: keeps its layers and renders them for a player.
package net.minecraft.client.renderer.entity.player;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;

public class PlayerRenderer extends EntityRenderer<AbstractClientPlayer>
        implements RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    private final PlayerModel<AbstractClientPlayer> model = new PlayerModel<>();
    public final List<RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>>> layers = new ArrayList<>();

    @Override
    public PlayerModel<AbstractClientPlayer> getModel() { return model; }

    public boolean addLayer(RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> layer) { return layers.add(layer); }

    /**
     * Unlike Minecraft's PlayerRenderer, the model itself is never drawn and yaw is ignored; only
     * the layers run, with limb swing, head yaw and pitch given as zero.
     */
    public void render(AbstractClientPlayer player, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
        for (RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> layer : layers) {
            layer.m_6494_(pose, buffers, light, player, 0, 0, partialTick, player.f_19797_ + partialTick, 0, 0);
        }
    }
}
