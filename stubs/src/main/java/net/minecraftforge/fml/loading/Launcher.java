// Stand-in for Forge 47: Launcher, loads the mods found by META-INF/mods.toml and starts an integrated server and client.
package net.minecraftforge.fml.loading;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

public class Launcher {
    private static final Pattern MOD_ID = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"");

    /** One loaded mod: its id, its @Mod class and instance, its bus and its subscriber classes. */
    public record LoadedMod(String modId, Class<?> modClass, Object instance, IEventBus modBus, List<Class<?>> subscribers) {
    }

    /** A mod file found on the class path: its mods.toml ids, dependency ids and classes. */
    private record ModFile(URL toml, List<String> modIds, Set<String> dependencies, List<Class<?>> classes) {
    }

    private static List<LoadedMod> mods;
    private static Game current;

    /** A started game: a fresh server with its levels, the local player and the client. */
    public static final class Game {
        private final MinecraftServer server;
        private final UUID playerId;
        private Minecraft client;

        private Game(MinecraftServer server, UUID playerId) {
            this.server = server;
            this.playerId = playerId;
        }

        public MinecraftServer server() {
            return server;
        }

        /** The local client's player on the server (the new one after a respawn), or null once it left. */
        public ServerPlayer player() {
            return server.m_6846_().m_11259_(playerId);
        }

        public Minecraft client() {
            return client;
        }

        /** Stops the server (ServerStoppedEvent); the game is no longer current. */
        public void stop() {
            server.stop();
            synchronized (Launcher.class) {
                if (current == this) {
                    current = null;
                }
            }
        }

        public List<LoadedMod> mods() {
            return Launcher.mods();
        }

        public List<ResourceLocation> effectIds() {
            return Launcher.ids(ForgeRegistries.MOB_EFFECTS);
        }

        public List<ResourceLocation> potionIds() {
            return Launcher.ids(ForgeRegistries.POTIONS);
        }

        public List<ResourceLocation> entityIds() {
            return Launcher.ids(ForgeRegistries.ENTITY_TYPES);
        }

        public int channelMessageCount(ResourceLocation channel) {
            for (SimpleChannel c : NetworkRegistry.channels()) {
                if (c.getName().equals(channel)) {
                    return c.messageCount();
                }
            }
            throw new IllegalArgumentException("No channel " + channel);
        }

        /** The GUI overlays by id, bottom first. */
        public List<ResourceLocation> overlayIds() {
            return new ArrayList<>(ForgeGui.overlays().keySet());
        }

        /** The entity types the mods registered a renderer for. */
        public List<EntityType<?>> rendererTypes() {
            return new ArrayList<>(EntityRenderDispatcher.get().providers().keySet());
        }

        /** Each layer added to a living renderer or player skin, as "renderer owner -> layer class". */
        public List<String> layers() {
            List<String> out = new ArrayList<>();
            EntityRenderDispatcher d = EntityRenderDispatcher.get();
            for (Map.Entry<EntityType<?>, EntityRenderer<?>> e : d.renderers().entrySet()) {
                if (e.getValue() instanceof LivingEntityRenderer<?, ?> r) {
                    r.layers().forEach(l -> out.add(e.getKey() + " -> " + l.getClass().getName()));
                }
            }
            d.skins().forEach((skin, r) -> r.layers().forEach(l -> out.add("player skin " + skin + " -> " + l.getClass().getName())));
            return out;
        }
    }

    public static void main(String[] args) {
        Game game = start();
        print("Mob effects", game.effectIds());
        print("Potions", game.potionIds());
        print("Entity types", game.entityIds());
        for (SimpleChannel c : NetworkRegistry.channels()) {
            System.out.println("Channel " + c.getName() + " (version " + c.version() + "): " + c.messageCount() + " messages");
        }
        print("GUI overlays", game.overlayIds());
        print("Entity renderers", game.rendererTypes());
        print("Render layers", game.layers());
        game.stop();
    }

    private static void print(String what, List<?> items) {
        System.out.println(what + " (" + items.size() + "):");
        for (Object o : items) {
            System.out.println("  " + o);
        }
    }

    private static List<ResourceLocation> ids(IForgeRegistry<?> registry) {
        return new ArrayList<>(registry.getKeys());
    }

    /** Loads the mods (first call only), stops the previous game's server, and starts a fresh game. */
    public static synchronized Game start() {
        if (mods == null) {
            mods = Collections.unmodifiableList(loadMods());
        }
        if (current != null) {
            current.stop();
        }
        MinecraftServer server = MinecraftServer.create();
        ServerPlayer player = new ServerPlayer(server, server.m_129783_(), UUID.randomUUID());
        Game game = new Game(server, player.m_20148_());
        current = game;
        game.client = new Minecraft(server, player);
        server.addPlayer(player);
        game.client.syncWithServer();
        return game;
    }

    /** The game last started and not stopped, or null. */
    public static synchronized Game current() {
        return current;
    }

    /** The server player of the local client, or null when no game runs. */
    public static synchronized ServerPlayer localPlayer() {
        return current == null ? null : current.player();
    }

    /** The mods loaded in this JVM (empty before the first start()). */
    public static synchronized List<LoadedMod> mods() {
        return mods == null ? List.of() : mods;
    }

    // ---- loading ----

    private static List<LoadedMod> loadMods() {
        ClassLoader loader = Launcher.class.getClassLoader();
        List<ModFile> files = findModFiles(loader);
        List<LoadedMod> loaded = new ArrayList<>();
        // Mods are constructed one after another on the calling thread, while Forge constructs
        // them in parallel on worker threads.
        for (ModFile file : sortByDependencies(files)) {
            loaded.addAll(constructMods(file));
        }
        // RegisterEvent is posted only for these four registries, in this fixed order, whereas
        // Forge posts it for every registry. A listener that waits for any other registry key
        // never gets its event here.
        List<IForgeRegistry<?>> order = List.of(ForgeRegistries.ATTRIBUTES, ForgeRegistries.MOB_EFFECTS,
                ForgeRegistries.POTIONS, ForgeRegistries.ENTITY_TYPES);
        for (IForgeRegistry<?> registry : order) {
            for (LoadedMod mod : loaded) {
                mod.modBus().post(new RegisterEvent(registry));
            }
        }
        // Common setup goes to each mod bus in turn on this thread, while Forge dispatches it to
        // the mods in parallel.
        for (LoadedMod mod : loaded) {
            mod.modBus().post(new FMLCommonSetupEvent());
        }
        Map<String, IEventBus> buses = new LinkedHashMap<>();
        loaded.forEach(m -> buses.put(m.modId(), m.modBus()));
        Minecraft.postClientRegistration(buses);
        return loaded;
    }

    private static List<ModFile> findModFiles(ClassLoader loader) {
        List<ModFile> files = new ArrayList<>();
        Set<String> seen = new LinkedHashSet<>();
        try {
            Enumeration<URL> urls = loader.getResources("META-INF/mods.toml");
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                if (!seen.add(url.toString())) {
                    continue;
                }
                String toml;
                try (InputStream in = url.openStream()) {
                    toml = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
                List<String> ids = new ArrayList<>();
                Set<String> deps = new LinkedHashSet<>();
                boolean inDependencies = false;
                // The file is read line by line with a regex instead of being parsed as TOML as
                // Forge does. Any line starting with '[' switches the section. A modId inside a
                // [[dependencies...]] table counts as a dependency, and any other modId counts as
                // a mod of this file. Inline tables and multi-line values are not understood.
                for (String line : toml.split("\\R")) {
                    String t = line.trim();
                    if (t.startsWith("[")) {
                        inDependencies = t.startsWith("[[dependencies");
                    }
                    Matcher m = MOD_ID.matcher(t);
                    if (m.find() && !t.startsWith("#")) {
                        (inDependencies ? deps : ids).add(m.group(1));
                    }
                }
                files.add(new ModFile(url, ids, deps, scanClasses(url, loader)));
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read mods.toml files", e);
        }
        return files;
    }

    /** Every class in the jar or folder the mods.toml belongs to. */
    private static List<Class<?>> scanClasses(URL toml, ClassLoader loader) throws IOException {
        List<String> names = new ArrayList<>();
        if ("jar".equals(toml.getProtocol())) {
            JarURLConnection conn = (JarURLConnection) toml.openConnection();
            conn.setUseCaches(false);
            try (JarFile jar = conn.getJarFile()) {
                for (Enumeration<JarEntry> en = jar.entries(); en.hasMoreElements(); ) {
                    String n = en.nextElement().getName();
                    if (n.endsWith(".class")) {
                        names.add(n);
                    }
                }
            }
        } else if ("file".equals(toml.getProtocol())) {
            Path root;
            try {
                root = Paths.get(toml.toURI()).getParent().getParent();
            } catch (URISyntaxException e) {
                throw new IOException(e);
            }
            try (Stream<Path> walk = Files.walk(root)) {
                walk.filter(p -> p.toString().endsWith(".class"))
                        .forEach(p -> names.add(root.relativize(p).toString().replace('\\', '/')));
            }
        } else {
            throw new IOException("Unsupported mods.toml location " + toml);
        }
        Collections.sort(names);
        List<Class<?>> classes = new ArrayList<>();
        for (String n : names) {
            if (n.endsWith("module-info.class") || n.endsWith("package-info.class")) {
                continue;
            }
            String className = n.substring(0, n.length() - ".class".length()).replace('/', '.');
            try {
                // Each class is loaded, though not initialized, so its annotations can be read,
                // whereas Forge reads annotations from the bytecode without loading the classes. A
                // class that fails to load or link is only reported and skipped, so its @Mod or
                // subscriber annotation is lost.
                classes.add(Class.forName(className, false, loader));
            } catch (ClassNotFoundException | LinkageError e) {
                System.err.println("[Launcher] skipping " + className + ": " + e);
            }
        }
        return classes;
    }

    /** Mod files whose mods depend on another file's mods come after it. */
    private static List<ModFile> sortByDependencies(List<ModFile> files) {
        List<ModFile> left = new ArrayList<>(files);
        List<ModFile> sorted = new ArrayList<>();
        Set<String> done = new LinkedHashSet<>();
        Set<String> all = new LinkedHashSet<>();
        files.forEach(f -> all.addAll(f.modIds()));
        while (!left.isEmpty()) {
            ModFile next = null;
            for (ModFile f : left) {
                boolean ready = true;
                for (String d : f.dependencies()) {
                    // Only ids are compared here, so a dependency on a mod that no file declares
                    // is simply not waited for, and the ordering and mandatory fields are never
                    // read. Forge instead reports a missing mandatory dependency as a loading
                    // error.
                    if (all.contains(d) && !f.modIds().contains(d) && !done.contains(d)) {
                        ready = false;
                    }
                }
                if (ready) {
                    next = f;
                    break;
                }
            }
            if (next == null) {
                throw new IllegalStateException("Mod dependency cycle among " + left);
            }
            left.remove(next);
            sorted.add(next);
            done.addAll(next.modIds());
        }
        return sorted;
    }

    /** Constructs each @Mod class of the file with its own mod bus, then registers its subscribers. */
    private static List<LoadedMod> constructMods(ModFile file) {
        Map<String, Class<?>> modClasses = new LinkedHashMap<>();
        List<Class<?>> subscriberClasses = new ArrayList<>();
        for (Class<?> c : file.classes()) {
            Mod mod = c.getAnnotation(Mod.class);
            if (mod != null) {
                if (!file.modIds().contains(mod.value())) {
                    throw new IllegalStateException("@Mod(\"" + mod.value() + "\") on " + c.getName() + " is not in " + file.toml());
                }
                if (modClasses.put(mod.value(), c) != null) {
                    throw new IllegalStateException("Two @Mod classes for " + mod.value());
                }
            }
            if (c.isAnnotationPresent(Mod.EventBusSubscriber.class)) {
                subscriberClasses.add(c);
            }
        }
        List<LoadedMod> result = new ArrayList<>();
        Map<String, LoadedMod> byId = new LinkedHashMap<>();
        for (String id : file.modIds()) {
            Class<?> c = modClasses.get(id);
            if (c == null) {
                throw new IllegalStateException("No @Mod class for mod " + id + " of " + file.toml());
            }
            FMLJavaModLoadingContext ctx = new FMLJavaModLoadingContext(id);
            FMLJavaModLoadingContext.setCurrent(ctx);
            Object instance;
            try {
                Constructor<?> ctor = c.getDeclaredConstructor();
                ctor.setAccessible(true);
                instance = ctor.newInstance();
            } catch (java.lang.reflect.InvocationTargetException e) {
                throw new IllegalStateException("Constructing mod " + id + " failed", e.getCause());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot construct mod " + id, e);
            } finally {
                FMLJavaModLoadingContext.setCurrent(null);
            }
            LoadedMod lm = new LoadedMod(id, c, instance, ctx.getModEventBus(), new ArrayList<>());
            byId.put(id, lm);
            result.add(lm);
        }
        for (Class<?> c : subscriberClasses) {
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (!Arrays.asList(sub.value()).contains(Dist.CLIENT)) {
                continue; // the integrated game is the physical client
            }
            String id = sub.modid().isEmpty() ? file.modIds().get(0) : sub.modid();
            LoadedMod owner = byId.get(id);
            if (owner == null) {
                throw new IllegalStateException(c.getName() + " subscribes for unknown mod " + id);
            }
            IEventBus bus = sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? owner.modBus() : MinecraftForge.EVENT_BUS;
            bus.register(c);
            owner.subscribers().add(c);
        }
        return result;
    }
}
