// Stand-in for the game's bootstrap (net.minecraft.server.Bootstrap).
package net.minecraft.server;

import java.util.*;
import net.minecraft.core.component.*;
import net.minecraft.sounds.*;
import net.minecraft.world.effect.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.levelgen.structure.*;
import net.minecraft.world.level.levelgen.structure.placement.*;

public final class Bootstrap {
    private static boolean done;

    private Bootstrap() {}
    public static synchronized void bootStrap() {
        if (done) return;
        done = true;
        // Only makes these classes run their static setup, while the game's bootstrap also builds
        // and freezes the built-in registries.
        List.of(Blocks.AIR, Items.AIR, EntityType.PLAYER, DataComponents.CUSTOM_DATA, MobEffects.LUCK, Attributes.LUCK, SoundEvents.BEACON_ACTIVATE, StructureType.JIGSAW, RandomSpreadStructurePlacement.CODEC);
    }
}
