// Stand-in for the game's particle kinds (net.minecraft.core.particles.ParticleTypes).
package net.minecraft.core.particles;

import net.minecraft.resources.*;

public final class ParticleTypes {
    private ParticleTypes() {}

    public static final SimpleParticleType ELECTRIC_SPARK = new SimpleParticleType(Identifier.withDefaultNamespace("electric_spark"));
}
