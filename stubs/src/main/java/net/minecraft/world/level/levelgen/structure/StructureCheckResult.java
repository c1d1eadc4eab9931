// Stand-in for the game's structure presence answer (net.minecraft.world.level.levelgen.structure.StructureCheckResult).
package net.minecraft.world.level.levelgen.structure;

public enum StructureCheckResult { START_PRESENT, START_NOT_PRESENT, CHUNK_LOAD_NEEDED }
