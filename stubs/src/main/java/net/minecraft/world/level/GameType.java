// Stand-in for the game's game modes (net.minecraft.world.level.GameType).
package net.minecraft.world.level;

import net.minecraft.world.entity.player.*;

public enum GameType {
    SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR;

    public void updatePlayerAbilities(Abilities a) {
        a.mayfly = this == CREATIVE || this == SPECTATOR;
        a.instabuild = this == CREATIVE;
        a.invulnerable = this == CREATIVE || this == SPECTATOR;
        a.flying = this == SPECTATOR || this == CREATIVE && a.flying;
        a.mayBuild = this != ADVENTURE && this != SPECTATOR;
    }
}
