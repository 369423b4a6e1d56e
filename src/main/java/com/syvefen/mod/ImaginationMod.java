/*
 * Mod entry point. It creates the SimpleChannel imaginationmod:main, whose version check accepts
 * only the protocol string on both sides. During common setup it registers FxPacket, SelectPacket
 * and ModePacket.
 */
package com.syvefen.mod;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

@Mod(ImaginationMod.MOD_ID)
public class ImaginationMod {
    public static final String MOD_ID = "imaginationmod";
    public static final String PROTOCOL = "2";

    /**
     * Client and server each accept only an exact match with PROTOCOL, so differing protocol
     * strings are rejected.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation(MOD_ID, "main"), () -> PROTOCOL,
            PROTOCOL::equals, PROTOCOL::equals);

    public ImaginationMod() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        bus.addListener(this::commonSetup);
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        // Message ids come from registration order (FxPacket 0, SelectPacket 1, ModePacket 2), so
        // both sides must register in the same order.
        int id = 0;
        CHANNEL.registerMessage(id++, FxPacket.class, FxPacket::encode, FxPacket::decode, FxPacket::handle);
        CHANNEL.registerMessage(id++, SelectPacket.class, SelectPacket::encode, SelectPacket::decode, SelectPacket::handle);
        CHANNEL.registerMessage(id++, ModePacket.class, ModePacket::encode, ModePacket::decode, ModePacket::handle);
    }
}
