package za.co.weldedor.neroruins.client;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

import za.co.weldedor.neroruins.guardian.Sentinel;
import za.co.weldedor.neroruins.registry.ModEntities;

/**
 * The guardians' entity renderers, listed once for every loader. Each loader passes a Sink that
 * hands the pairs to its own renderer registry.
 */
public final class GuardianRenderers {
    private GuardianRenderers() {
    }

    /** A loader's entity renderer registry as the common code sees it. */
    public interface Sink {
        <E extends Entity> void register(EntityType<? extends E> type, EntityRendererProvider<E> provider);
    }

    /** One sentinel renderer per mark; the mark picks its texture and scale. */
    public static void registerAll(Sink sink) {
        sink.register(ModEntities.SENTINEL_MK1.get(), context -> new SentinelRenderer(context, Sentinel.Mark.MK1));
        sink.register(ModEntities.SENTINEL_MK2.get(), context -> new SentinelRenderer(context, Sentinel.Mark.MK2));
        sink.register(ModEntities.SENTINEL_MK3.get(), context -> new SentinelRenderer(context, Sentinel.Mark.MK3));
    }
}
