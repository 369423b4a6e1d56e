// Stand-in for Forge's FMLEnvironment: which physical side this JVM is; the loader sets it.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public final class FMLEnvironment {
    private FMLEnvironment() {}

    public static Dist dist = Dist.CLIENT;
}
