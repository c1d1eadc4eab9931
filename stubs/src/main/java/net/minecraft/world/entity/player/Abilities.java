// Stand-in for the game's player abilities (net.minecraft.world.entity.player.Abilities).
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean invulnerable, flying, mayfly, instabuild, mayBuild = true;
}
