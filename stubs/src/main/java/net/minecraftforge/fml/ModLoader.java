// Stand-in for Forge's mod loader: finds the mod by its mods.toml, registers its subscribers, constructs it and posts the setup events.
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.EventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;

public final class ModLoader {
    private static final Pattern MOD_ID = Pattern.compile("(?m)^\\s*modId\\s*=\\s*\"([^\"]+)\"");

    private ModLoader() {}

    /** Loads the mod with this id on the given physical side and returns its constructed @Mod instance. */
    public static Object load(String modId, Dist dist) throws Exception {
        FMLEnvironment.dist = dist;
        List<String> classes = scan(findRoot(modId));
        Class<?> modClass = null;
        EventBus modBus = new EventBus();
        for (String name : classes) {
            Class<?> c = Class.forName(name, false, ModLoader.class.getClassLoader());
            Mod mod = c.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId)) modClass = c;
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            // A subscriber with no modid is skipped here, whereas Forge takes an empty modid to
            // mean the id of the mod that owns the class.
            if (sub == null || !sub.modid().equals(modId) || !Arrays.asList(sub.value()).contains(dist)) continue;
            (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(c);
        }
        if (modClass == null) throw new IllegalStateException("No @Mod class for mod id " + modId);
        FMLJavaModLoadingContext.set(new FMLJavaModLoadingContext(modBus));
        Object instance = modClass.getConstructor().newInstance();
        modBus.post(new FMLCommonSetupEvent());
        if (dist == Dist.CLIENT) {
            Minecraft mc = Minecraft.getInstance();
            modBus.post(new RegisterKeyMappingsEvent(mc.keyMappings));
            Map<String, PlayerRenderer> skins = new LinkedHashMap<>();
            // Only these two skin renderers exist, each built with no arguments, unlike the game,
            // which builds its player renderers from a rendering context.
            skins.put("default", new PlayerRenderer());
            skins.put("slim", new PlayerRenderer());
            mc.playerRenderers.putAll(skins);
            modBus.post(new EntityRenderersEvent.AddLayers(skins));
        }
        return instance;
    }

    /** The jar or folder whose META-INF/mods.toml declares the mod id. */
    private static URL findRoot(String modId) throws IOException {
        // The mod is found by matching each mods.toml on the class path with a regex, not through
        // Forge's own mod discovery.
        for (URL toml : Collections.list(ModLoader.class.getClassLoader().getResources("META-INF/mods.toml"))) {
            String text;
            try (InputStream in = toml.openStream()) {
                text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            Matcher m = MOD_ID.matcher(text);
            while (m.find()) {
                if (m.group(1).equals(modId)) return toml;
            }
        }
        throw new IllegalStateException("No mods.toml declares mod id " + modId);
    }

    private static List<String> scan(URL toml) throws Exception {
        List<String> names = new ArrayList<>();
        if (toml.getProtocol().equals("jar")) {
            JarURLConnection connection = (JarURLConnection) toml.openConnection();
            connection.setUseCaches(false);
            try (JarFile jar = connection.getJarFile()) {
                jar.stream().map(e -> e.getName()).filter(n -> n.endsWith(".class"))
                        .forEach(n -> names.add(n.substring(0, n.length() - 6).replace('/', '.')));
            }
        } else {
            Path root = Path.of(new URI(toml.toString())).getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                files.filter(p -> p.toString().endsWith(".class")).forEach(p -> {
                    String rel = root.relativize(p).toString();
                    names.add(rel.substring(0, rel.length() - 6).replace(java.io.File.separatorChar, '.'));
                });
            }
        }
        return names;
    }
}
