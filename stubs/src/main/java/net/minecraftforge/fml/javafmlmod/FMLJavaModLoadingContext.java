// Stand-in for Forge's FMLJavaModLoadingContext: hands the mod its MOD event bus while it is constructed.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.api.EventBus;

public class FMLJavaModLoadingContext {
    private static FMLJavaModLoadingContext current;
    private final EventBus modBus;

    public FMLJavaModLoadingContext(EventBus modBus) { this.modBus = modBus; }

    public static FMLJavaModLoadingContext get() { return current; }

    public static void set(FMLJavaModLoadingContext context) { current = context; }

    public EventBus getModEventBus() { return modBus; }
}
