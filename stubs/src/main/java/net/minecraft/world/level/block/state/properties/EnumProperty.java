// Stand-in for the game's enum block state property (net.minecraft.world.level.block.state.properties.EnumProperty).
package net.minecraft.world.level.block.state.properties;

import java.util.*;

public final class EnumProperty<T extends Enum<T>> extends Property<T> {
    private EnumProperty(String name, Class<T> type, List<T> values) { super(name, type, values); }
    @SafeVarargs
    public static <T extends Enum<T>> EnumProperty<T> create(String name, Class<T> type, T... values) {
        return new EnumProperty<>(name, type, values.length == 0 ? List.of(type.getEnumConstants()) : List.of(values));
    }
    /**
     * The game uses the serialized name, which may differ from this.
     */
    @Override public String getName(T value) { return value.name().toLowerCase(Locale.ROOT); }
}
