// Stand-in host: NeoForge's start: each mod of META-INF/neoforge.mods.toml made from its @Mod class with its own mod bus
// (the real net.neoforged:bus) and container, then payloads, screens and renderers posted on that bus.
package host;

import java.util.*;
import net.minecraft.client.*;
import net.neoforged.api.distmarker.*;
import net.neoforged.bus.api.*;
import net.neoforged.fml.*;
import net.neoforged.fml.common.*;
import net.neoforged.fml.loading.*;
import net.neoforged.neoforge.client.event.*;
import net.neoforged.neoforge.common.*;
import net.neoforged.neoforge.event.*;
import net.neoforged.neoforge.event.entity.player.*;
import net.neoforged.neoforge.event.server.*;
import net.neoforged.neoforge.event.tick.*;
import net.neoforged.neoforge.network.event.*;

final class NeoForgeBoot {
    static void boot() {
        // The bus logs through Log4j, which has no backend here: its plain console logger, without the warning.
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        Lifecycle.COMMANDS.add((d, c) -> NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(d)));
        Lifecycle.SERVER_STARTED.add(s -> NeoForge.EVENT_BUS.post(new ServerStartedEvent(s)));
        Lifecycle.SERVER_STOPPED.add(s -> NeoForge.EVENT_BUS.post(new ServerStoppedEvent()));
        Lifecycle.END_TICK.add(s -> NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(s)));
        Lifecycle.PLAYER_JOINED.add(p -> NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(p)));
        List<IEventBus> buses = new ArrayList<>();
        for (String id : Loaders.mods("META-INF/neoforge.mods.toml")) {
            IEventBus bus = BusBuilder.builder().build();
            Loaders.construct(Loaders.modClass("META-INF/neoforge.mods.toml", Mod.class, Mod::value, id),
                    Map.of(IEventBus.class, bus, ModContainer.class, new ModContainer(id), Dist.class, FMLLoader.getDist()));
            buses.add(bus);
        }
        boolean client = FMLLoader.getDist().isClient();
        for (IEventBus bus : buses) {
            bus.post(new RegisterPayloadHandlersEvent());
            if (!client) continue;
            bus.post(new RegisterMenuScreensEvent());
            bus.post(new EntityRenderersEvent.RegisterRenderers());
        }
        if (client) Minecraft.getInstance().buildRenderers();
    }
}
