/*
 * Registers one sentinel entity type per Sentinel mark in the "neroruins" namespace and exposes
 * them in SENTINELS in mark order. The sentinel helper sizes each type from its mark's scale and
 * passes the mark into every entity it creates. Attributes are wired separately by
 * registerEntitySupport, which must run for the types registered here.
 */
package za.co.weldedor.neroruins.registry;

import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

import za.co.weldedor.nerolandcore.entity.EntityRegistrationSupport;
import za.co.weldedor.nerolandcore.registry.RegistrationProvider;
import za.co.weldedor.neroruins.guardian.Sentinel;
import za.co.weldedor.neroruins.platform.Services;

/** Entity types and attribute wiring. */
public final class ModEntities {
    private ModEntities() {
    }

    private static final RegistrationProvider<EntityType<?>> TYPES =
            Services.REGISTRATION.provider(Registries.ENTITY_TYPE, "neroruins");

    public static final RegistrationProvider.RegistryEntry<EntityType<Sentinel>> SENTINEL_MK1 =
            sentinel("sentinel_mk1", Sentinel.Mark.MK1);
    public static final RegistrationProvider.RegistryEntry<EntityType<Sentinel>> SENTINEL_MK2 =
            sentinel("sentinel_mk2", Sentinel.Mark.MK2);
    public static final RegistrationProvider.RegistryEntry<EntityType<Sentinel>> SENTINEL_MK3 =
            sentinel("sentinel_mk3", Sentinel.Mark.MK3);

    public static final List<RegistrationProvider.RegistryEntry<EntityType<Sentinel>>> SENTINELS =
            List.of(SENTINEL_MK1, SENTINEL_MK2, SENTINEL_MK3);

    /** Registers a sentinel type sized by its mark's scale. */
    private static RegistrationProvider.RegistryEntry<EntityType<Sentinel>> sentinel(
            String name, Sentinel.Mark mark) {
        // Hitbox width, height and eye height scale together. With scale 1.5, width 0.9 becomes
        // 1.35, height 1.9 becomes 2.85 and eye height 1.6 becomes 2.4.
        float scale = mark.scale();
        // Tracking range 10 is in chunks; it is the distance within which clients are sent this
        // entity.
        return TYPES.register(name, key -> EntityType.Builder
                .of((type, level) -> new Sentinel(type, level, mark), MobCategory.MONSTER)
                .sized(0.9f * scale, 1.9f * scale)
                .eyeHeight(1.6f * scale)
                .clientTrackingRange(10)
                .build(key));
    }

    public static void init() {
    }

    /** Registers the attributes of each sentinel mark. */
    public static void registerEntitySupport() {
        var entities = EntityRegistrationSupport.get("neroruins");

        // Each type must pair with its own mark's attributes; swapping a line would give a type
        // the stats of another mark.
        entities.registerAttributes(SENTINEL_MK1, Sentinel.Mark.MK1::attributes);
        entities.registerAttributes(SENTINEL_MK2, Sentinel.Mark.MK2::attributes);
        entities.registerAttributes(SENTINEL_MK3, Sentinel.Mark.MK3::attributes);
    }
}
