// Stand-in for the game's density sampling context (net.minecraft.world.level.levelgen.densityfunction.SamplerContext).
package net.minecraft.world.level.levelgen.densityfunction;

public enum SamplerContext { EMPTY_UNCACHED }
