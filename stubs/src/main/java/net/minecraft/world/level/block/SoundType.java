// Stand-in for the game's block sound set (net.minecraft.world.level.block.SoundType).
package net.minecraft.world.level.block;

import net.minecraft.resources.*;
import net.minecraft.sounds.*;

public class SoundType {
    public static final SoundType STONE = new SoundType("stone"), METAL = new SoundType("metal"), DEEPSLATE_BRICKS = new SoundType("deepslate_bricks");
    private final String name;

    public SoundType(String name) { this.name = name; }
    /**
     * New event each call; the game returns a stored registered one.
     */
    public SoundEvent getStepSound() { return sound("step"); }
    private SoundEvent sound(String action) { return new SoundEvent(Identifier.withDefaultNamespace("block." + name + "." + action)); }
}
