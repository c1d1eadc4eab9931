// Stand-in for the game's particle kind with its options (net.minecraft.core.particles.ParticleOptions).
package net.minecraft.core.particles;

public interface ParticleOptions {}
