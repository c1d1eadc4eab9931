// Stand-in host: starts the mod the way the chosen loader finds it (Fabric here, Forge and NeoForge in their boots), and turns
// the host's lifecycle points into that loader's events.
package host;

import java.io.*;
import java.lang.annotation.*;
import java.lang.reflect.*;
import java.net.*;
import java.nio.charset.*;
import java.nio.file.*;
import java.util.*;
import java.util.function.*;
import java.util.stream.*;
import net.fabricmc.api.*;
import net.fabricmc.fabric.api.command.v2.*;
import net.fabricmc.fabric.api.event.lifecycle.v1.*;
import net.fabricmc.fabric.api.networking.v1.*;
import net.fabricmc.loader.api.*;
import net.minecraft.client.*;
import net.minecraft.commands.*;

public final class Loaders {
    private static String booted;

    // "fabric", "forge" or "neoforge": once per JVM (again with the same loader does nothing). Boot before the server is made.
    public static synchronized void boot(String loader) {
        if (booted != null) {
            if (!booted.equals(loader)) throw new IllegalStateException("This JVM already runs " + booted + ", not " + loader);
            return;
        }
        booted = loader;
        switch (loader) {
            case "fabric" -> fabric();
            case "forge" -> ForgeBoot.boot();
            case "neoforge" -> NeoForgeBoot.boot();
            default -> throw new IllegalArgumentException("Unknown loader: " + loader);
        }
    }

    // The "main" then (on a client) "client" entrypoints of every fabric.mod.json.
    private static void fabric() {
        Lifecycle.COMMANDS.add((d, c) -> CommandRegistrationCallback.EVENT.invoker().register(d, c, Commands.CommandSelection.INTEGRATED));
        Lifecycle.SERVER_STARTED.add(s -> ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(s));
        Lifecycle.SERVER_STOPPED.add(s -> ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(s));
        Lifecycle.END_TICK.add(s -> ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(s));
        Lifecycle.PLAYER_JOINED.add(p -> ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(p.connection, new PacketSender() {}, p.server));
        FabricLoader fabric = FabricLoader.getInstance();
        if (fabric.getAllMods().isEmpty()) throw new IllegalStateException("No fabric.mod.json on the class path");
        fabric.getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        if (fabric.getEnvironmentType() != EnvType.CLIENT) return;
        fabric.getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
        Minecraft.getInstance().buildRenderers();
    }

    static Set<String> mods(String metadata) {
        Set<String> ids = ModsToml.read(metadata).keySet();
        if (ids.isEmpty()) throw new IllegalStateException("No " + metadata + " on the class path");
        return ids;
    }

    // Made with its public constructor, each parameter given by type from what the loader offers.
    static void construct(Class<?> type, Map<Class<?>, Object> offered) {
        Constructor<?> constructor = type.getConstructors()[0];
        try {
            constructor.newInstance(Arrays.stream(constructor.getParameterTypes()).map(p -> Optional.ofNullable(offered.get(p))
                    .orElseThrow(() -> new IllegalStateException(type.getName() + " takes a " + p.getName() + ", which the loader does not give"))).toArray());
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException r) throw r;
            if (e.getCause() instanceof Error err) throw err;
            throw new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not make " + type.getName(), e);
        }
    }

    // The class annotated with the loader's @Mod of this id: among the class files of every class path folder, and of the jars
    // holding the metadata, those whose bytes name the annotation are loaded (not initialised) and their annotation read.
    static <A extends Annotation> Class<?> modClass(String metadata, Class<A> mod, Function<A, String> value, String id) {
        ClassLoader loader = Loaders.class.getClassLoader();
        String descriptor = "L" + mod.getName().replace('.', '/') + ";";
        try {
            List<Path> roots = new ArrayList<>();
            for (URL url : Collections.list(loader.getResources(""))) if (url.getProtocol().equals("file")) roots.add(Path.of(url.toURI()));
            for (URL url : Collections.list(loader.getResources(metadata)))
                if (url.getProtocol().equals("jar")) roots.add(FileSystems.newFileSystem(Path.of(new URI(url.getPath().substring(0, url.getPath().indexOf("!/"))))).getPath("/"));
            for (Path root : roots) {
                try (Stream<Path> files = Files.walk(root)) {
                    for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                        if (!new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1).contains(descriptor)) continue;
                        String name = root.relativize(file).toString().replace('\\', '/');
                        Class<?> type = Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false, loader);
                        A annotation = type.getAnnotation(mod);
                        if (annotation != null && value.apply(annotation).equals(id)) return type;
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("No class annotated @" + mod.getName() + "(\"" + id + "\") on the class path");
    }
}
