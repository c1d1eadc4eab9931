// Stand-in for the game's option-less particle kind (net.minecraft.core.particles.SimpleParticleType).
package net.minecraft.core.particles;

import net.minecraft.resources.*;

public class SimpleParticleType implements ParticleOptions {
    private final Identifier id;

    public SimpleParticleType(Identifier id) { this.id = id; }
    @Override public String toString() { return id.toString(); }
}
