// Stand-in for the game's boolean block state property (net.minecraft.world.level.block.state.properties.BooleanProperty).
package net.minecraft.world.level.block.state.properties;

import java.util.*;

public final class BooleanProperty extends Property<Boolean> {
    private BooleanProperty(String name) { super(name, Boolean.class, List.of(true, false)); }
    public static BooleanProperty create(String name) { return new BooleanProperty(name); }
}
