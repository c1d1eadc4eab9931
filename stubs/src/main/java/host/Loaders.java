// Stand-in host: starts the mod the way the chosen loader finds it, and turns the host's lifecycle points into that loader's events.
package host;

import java.io.*;
import java.lang.annotation.*;
import java.lang.reflect.*;
import java.net.*;
import java.nio.charset.*;
import java.nio.file.*;
import java.util.*;
import java.util.function.*;
import java.util.jar.*;
import java.util.stream.*;
import net.fabricmc.api.*;
import net.fabricmc.fabric.api.command.v2.*;
import net.fabricmc.fabric.api.event.lifecycle.v1.*;
import net.fabricmc.fabric.api.networking.v1.*;
import net.fabricmc.loader.api.*;
import net.minecraft.commands.*;
import net.minecraftforge.eventbus.api.bus.*;
import net.minecraftforge.fml.event.lifecycle.*;
import net.minecraftforge.fml.javafmlmod.*;
import net.neoforged.bus.api.*;
import net.neoforged.neoforge.common.*;
import net.neoforged.neoforge.network.event.*;

public final class Loaders {
    private static String booted;

    private Loaders() {}

    // "fabric", "forge" or "neoforge": once per JVM (again with the same loader does nothing). Boot before the server is made.
    public static synchronized void boot(String loader) {
        if (booted != null) {
            if (!booted.equals(loader)) throw new IllegalStateException("This JVM already runs " + booted + ", not " + loader);
            return;
        }
        booted = loader;
        switch (loader) {
            case "fabric" -> fabric();
            case "forge" -> forge();
            case "neoforge" -> neoforge();
            default -> throw new IllegalArgumentException("Unknown loader: " + loader);
        }
    }

    // The "main" then (on a client) "client" entrypoints of every fabric.mod.json.
    private static void fabric() {
        Lifecycle.COMMANDS.add(d -> CommandRegistrationCallback.EVENT.invoker().register(d, new CommandBuildContext() {}, Commands.CommandSelection.INTEGRATED));
        Lifecycle.SERVER_STARTED.add(s -> ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(s));
        Lifecycle.SERVER_STOPPED.add(s -> ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(s));
        Lifecycle.END_TICK.add(s -> ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(s));
        Lifecycle.PLAYER_JOINED.add(p -> ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(p.connection, new PacketSender() {}, p.server));
        FabricLoader fabric = FabricLoader.getInstance();
        if (fabric.getAllMods().isEmpty()) throw new IllegalStateException("No fabric.mod.json on the class path");
        fabric.getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        if (fabric.getEnvironmentType() == EnvType.CLIENT) fabric.getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
    }

    // Each mod of META-INF/mods.toml: its @Mod class made with its loading context, then (on a client) client setup and renderers.
    private static void forge() {
        Lifecycle.COMMANDS.add(d -> net.minecraftforge.event.RegisterCommandsEvent.BUS.post(new net.minecraftforge.event.RegisterCommandsEvent(d)));
        Lifecycle.SERVER_STARTED.add(s -> net.minecraftforge.event.server.ServerStartedEvent.BUS.post(new net.minecraftforge.event.server.ServerStartedEvent(s)));
        Lifecycle.SERVER_STOPPED.add(s -> net.minecraftforge.event.server.ServerStoppedEvent.BUS.post(new net.minecraftforge.event.server.ServerStoppedEvent()));
        Lifecycle.END_TICK.add(s -> net.minecraftforge.event.TickEvent.ServerTickEvent.Post.BUS.post(new net.minecraftforge.event.TickEvent.ServerTickEvent.Post(s)));
        Lifecycle.PLAYER_JOINED.add(p -> net.minecraftforge.event.entity.player.PlayerEvent.PlayerLoggedInEvent.BUS.post(new net.minecraftforge.event.entity.player.PlayerEvent.PlayerLoggedInEvent(p)));
        List<BusGroup> groups = new ArrayList<>();
        for (String id : mods("META-INF/mods.toml")) {
            FMLJavaModLoadingContext context = new FMLJavaModLoadingContext(BusGroup.create(id));
            construct(modClass("META-INF/mods.toml", net.minecraftforge.fml.common.Mod.class, net.minecraftforge.fml.common.Mod::value, id), Map.of(FMLJavaModLoadingContext.class, context));
            groups.add(context.getModBusGroup());
        }
        if (!net.minecraftforge.fml.loading.FMLLoader.getDist().isClient()) return;
        for (BusGroup group : groups) {
            FMLClientSetupEvent setup = new FMLClientSetupEvent();
            FMLClientSetupEvent.getBus(group).post(setup);
            setup.runEnqueuedWork();
        }
        net.minecraftforge.client.event.EntityRenderersEvent.RegisterRenderers.BUS.post(new net.minecraftforge.client.event.EntityRenderersEvent.RegisterRenderers());
    }

    // Each mod of META-INF/neoforge.mods.toml: its @Mod class made with its own mod bus and container, then payloads and (on a client) screens and renderers.
    private static void neoforge() {
        Lifecycle.COMMANDS.add(d -> NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.RegisterCommandsEvent(d)));
        Lifecycle.SERVER_STARTED.add(s -> NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.server.ServerStartedEvent(s)));
        Lifecycle.SERVER_STOPPED.add(s -> NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.server.ServerStoppedEvent()));
        Lifecycle.END_TICK.add(s -> NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.tick.ServerTickEvent.Post(s)));
        Lifecycle.PLAYER_JOINED.add(p -> NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.entity.player.PlayerEvent.PlayerLoggedInEvent(p)));
        List<IEventBus> buses = new ArrayList<>();
        for (String id : mods("META-INF/neoforge.mods.toml")) {
            IEventBus bus = BusBuilder.builder().build();
            construct(modClass("META-INF/neoforge.mods.toml", net.neoforged.fml.common.Mod.class, net.neoforged.fml.common.Mod::value, id),
                    Map.of(IEventBus.class, bus, net.neoforged.fml.ModContainer.class, new net.neoforged.fml.ModContainer(id), net.neoforged.api.distmarker.Dist.class, net.neoforged.fml.loading.FMLLoader.getDist()));
            buses.add(bus);
        }
        for (IEventBus bus : buses) {
            bus.post(new RegisterPayloadHandlersEvent());
            if (!net.neoforged.fml.loading.FMLLoader.getDist().isClient()) continue;
            bus.post(new net.neoforged.neoforge.client.event.RegisterMenuScreensEvent());
            bus.post(new net.neoforged.neoforge.client.event.EntityRenderersEvent.RegisterRenderers());
        }
    }

    private static Set<String> mods(String metadata) {
        Set<String> ids = ModsToml.read(metadata).keySet();
        if (ids.isEmpty()) throw new IllegalStateException("No " + metadata + " on the class path");
        return ids;
    }

    // Its public constructor, each parameter given by type from what the loader offers.
    private static void construct(Class<?> type, Map<Class<?>, Object> offered) {
        Constructor<?> constructor = type.getConstructors()[0];
        Object[] args = Arrays.stream(constructor.getParameterTypes()).map(p -> {
            if (!offered.containsKey(p)) throw new IllegalStateException(type.getName() + " takes " + p.getName() + ", which the loader does not give");
            return offered.get(p);
        }).toArray();
        try {
            constructor.newInstance(args);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException r) throw r;
            if (e.getCause() instanceof Error err) throw err;
            throw new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not make " + type.getName(), e);
        }
    }

    // The class annotated with the loader's @Mod of this id, among the class files (of every class path folder, and of the jars
    // holding the metadata) whose bytes name that annotation.
    private static <A extends Annotation> Class<?> modClass(String metadata, Class<A> mod, Function<A, String> value, String id) {
        ClassLoader loader = Loaders.class.getClassLoader();
        String descriptor = "L" + mod.getName().replace('.', '/') + ";";
        Set<String> candidates = new TreeSet<>();
        try {
            for (URL root : Collections.list(loader.getResources(""))) {
                if (!root.getProtocol().equals("file")) continue;
                Path dir = Path.of(root.toURI());
                try (Stream<Path> files = Files.walk(dir)) {
                    for (Path f : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator)
                        if (new String(Files.readAllBytes(f), StandardCharsets.ISO_8859_1).contains(descriptor)) candidates.add(className(dir.relativize(f).toString().replace(File.separatorChar, '/')));
                }
            }
            for (URL found : Collections.list(loader.getResources(metadata))) {
                if (!found.getProtocol().equals("jar")) continue;
                String spec = found.getPath();
                try (JarFile jar = new JarFile(Path.of(new URI(spec.substring(0, spec.indexOf("!/")))).toFile())) {
                    for (JarEntry e : Collections.list(jar.entries()))
                        if (e.getName().endsWith(".class") && new String(jar.getInputStream(e).readAllBytes(), StandardCharsets.ISO_8859_1).contains(descriptor)) candidates.add(className(e.getName()));
                }
            }
            for (String name : candidates) {
                Class<?> type = Class.forName(name, false, loader);
                A annotation = type.getAnnotation(mod);
                if (annotation != null && value.apply(annotation).equals(id)) return type;
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("No class annotated @" + mod.getName() + "(\"" + id + "\") on the class path");
    }

    private static String className(String path) { return path.substring(0, path.length() - ".class".length()).replace('/', '.'); }
}
