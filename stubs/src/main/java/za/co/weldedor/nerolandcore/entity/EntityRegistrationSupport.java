// Replacement for the maker's core library: entity attribute registration (za.co.weldedor.nerolandcore.entity).
package za.co.weldedor.nerolandcore.entity;

import java.util.function.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.*;
import za.co.weldedor.nerolandcore.registry.RegistrationProvider.RegistryEntry;

public record EntityRegistrationSupport(String modId) {
    public static EntityRegistrationSupport get(String modId) { return new EntityRegistrationSupport(modId); }
    // Entries hold their value from registration on, so the type's attribute set is filled at once.
    public <T extends LivingEntity> void registerAttributes(RegistryEntry<EntityType<T>> entry, Supplier<AttributeSupplier.Builder> attributes) { DefaultAttributes.put(entry.get(), attributes.get().build()); }
}
