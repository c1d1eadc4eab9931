// Stand-in for the game's item data components (net.minecraft.core.component.DataComponents).
package net.minecraft.core.component;

import com.mojang.serialization.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.world.item.component.*;

public final class DataComponents {
    private DataComponents() {}

    public static final DataComponentType<CustomData> CUSTOM_DATA = register("custom_data", CustomData.CODEC);
    public static final DataComponentType<Integer> DAMAGE = register("damage", Codec.intRange(0, Integer.MAX_VALUE));

    private static <T> DataComponentType<T> register(String name, Codec<T> codec) {
        return Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, Identifier.withDefaultNamespace(name), DataComponentType.<T>builder().persistent(codec).build());
    }
}
