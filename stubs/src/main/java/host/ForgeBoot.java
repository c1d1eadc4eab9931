// Stand-in host: Forge's start: each mod of META-INF/mods.toml made from its @Mod class with its loading context, then client setup and renderers.
package host;

import java.util.*;
import net.minecraft.client.*;
import net.minecraftforge.client.event.*;
import net.minecraftforge.event.*;
import net.minecraftforge.event.entity.player.*;
import net.minecraftforge.event.server.*;
import net.minecraftforge.eventbus.api.bus.*;
import net.minecraftforge.fml.common.*;
import net.minecraftforge.fml.event.lifecycle.*;
import net.minecraftforge.fml.javafmlmod.*;
import net.minecraftforge.fml.loading.*;

final class ForgeBoot {
    static void boot() {
        Lifecycle.COMMANDS.add((d, c) -> RegisterCommandsEvent.BUS.post(new RegisterCommandsEvent(d)));
        Lifecycle.SERVER_STARTED.add(s -> ServerStartedEvent.BUS.post(new ServerStartedEvent(s)));
        Lifecycle.SERVER_STOPPED.add(s -> ServerStoppedEvent.BUS.post(new ServerStoppedEvent()));
        Lifecycle.END_TICK.add(s -> TickEvent.ServerTickEvent.Post.BUS.post(new TickEvent.ServerTickEvent.Post(s)));
        Lifecycle.PLAYER_JOINED.add(p -> PlayerEvent.PlayerLoggedInEvent.BUS.post(new PlayerEvent.PlayerLoggedInEvent(p)));
        List<BusGroup> groups = new ArrayList<>();
        for (String id : Loaders.mods("META-INF/mods.toml")) {
            FMLJavaModLoadingContext context = new FMLJavaModLoadingContext(BusGroup.create(id));
            Loaders.construct(Loaders.modClass("META-INF/mods.toml", Mod.class, Mod::value, id), Map.of(FMLJavaModLoadingContext.class, context));
            groups.add(context.getModBusGroup());
        }
        // Posts no FMLCommonSetupEvent, which Forge sends to every mod bus before client setup;
        // here only client setup and renderer registration follow, and only on a client.
        if (!FMLLoader.getDist().isClient()) return;
        for (BusGroup group : groups) {
            FMLClientSetupEvent setup = new FMLClientSetupEvent();
            FMLClientSetupEvent.getBus(group).post(setup);
            setup.runEnqueuedWork();
        }
        for (BusGroup group : groups) EntityRenderersEvent.RegisterRenderers.getBus(group).post(new EntityRenderersEvent.RegisterRenderers());
        Minecraft.getInstance().buildRenderers();
    }
}
