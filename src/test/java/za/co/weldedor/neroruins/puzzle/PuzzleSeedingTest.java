/*
 * Writes a hand-built template to the world's generated bunker/hub.nbt and places the bunker with
 * the gallery command. It then checks that every puzzle block was re-seeded from the world seed.
 * Glyph clues, the glyph lock and pylon targets derive from the placement anchor. Conduit turns,
 * pylon start pitch and ballast targets derive from each block's own position. pos and state map a
 * palette index to the block placed at that x offset from 320.
 */
package za.co.weldedor.neroruins.puzzle;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.NbtOps;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.LevelResource;

import org.junit.jupiter.api.Test;

import za.co.weldedor.neroruins.GameTest;

/** Placing a ruin runs the structure processor that seeds every puzzle block of its template. */
class PuzzleSeedingTest extends GameTest {
    /** Template blocks in a row along x at height 1: the ruin's puzzle pieces, as a builder would save them. */
    private static final String[] PALETTE = {
        "glyph_clue\",\"Properties\":{\"index\":\"0\"}", "glyph_clue\",\"Properties\":{\"index\":\"3\"}", "glyph_lock\"",
        "conduit\",\"Properties\":{\"facing\":\"north\"}", "conduit\",\"Properties\":{\"facing\":\"north\",\"corner\":\"true\",\"powered\":\"true\"}",
        "resonance_pylon\",\"Properties\":{\"index\":\"2\"}", "resonance_clue\",\"Properties\":{\"index\":\"2\"}", "ballast_plate\""};

    @Test
    void placingARuinSeedsItsPuzzlesFromTheWorldSeedAndThePlacementOrigin() throws IOException {
        StringBuilder palette = new StringBuilder(), blocks = new StringBuilder();
        for (int i = 0; i < PALETTE.length; i++) {
            // Palette entry i and block i share an index, so the block at template (i, 1, 0) uses
            // state i.
            palette.append(i == 0 ? "" : ",").append("{\"Name\":\"neroruins:").append(PALETTE[i]).append('}');
            blocks.append(i == 0 ? "" : ",").append("{\"pos\":[").append(i).append(",1,0],\"state\":").append(i).append('}');
        }
        Path file = game.server.getWorldPath(LevelResource.ROOT).resolve("generated/neroruins/structures/bunker/hub.nbt");
        Files.createDirectories(file.getParent());
        // The JSON is converted to NBT and written gzip-compressed, the form NbtIo uses for
        // structure files.
        NbtIo.writeCompressed((CompoundTag) JsonOps.INSTANCE.convertTo(NbtOps.INSTANCE, JsonParser.parseString(
                "{\"size\":[8,2,1],\"palette\":[" + palette + "],\"blocks\":[" + blocks + "]}")), file);
        // The piece's origin is its chunk's corner, one below the ground it stands on.
        game.moveTo(320.5, 0, 0.5);
        game.command("/neroruins gallery neroruins:bunker");
        ServerLevel level = game.server.overworld();
        // The anchor is the piece origin at (320, -1, 0), so template height 1 lands at world y 0.
        long seed = level.getSeed(), anchor = new BlockPos(320, -1, 0).asLong();
        int[] glyphs = PuzzleSeeds.glyphSequence(seed, anchor);
        assertEquals(glyphs[0], state(0).getValue(GlyphClueBlock.GLYPH));
        // Each clue shows the glyph at its own index, so index 3 shows the last glyph.
        assertEquals(glyphs[3], state(1).getValue(GlyphClueBlock.GLYPH));
        assertArrayEquals(glyphs, ((GlyphLockBlockEntity) level.getBlockEntity(pos(2))).sequence());
        assertEquals(turned(Direction.NORTH, PuzzleSeeds.conduitTurns(seed, pos(3).asLong(), false)), state(3).getValue(ConduitBlock.FACING));
        assertEquals(turned(Direction.NORTH, PuzzleSeeds.conduitTurns(seed, pos(4).asLong(), true)), state(4).getValue(ConduitBlock.FACING));
        // The powered flag saved in the template is cleared on placement.
        assertFalse(state(4).getValue(ConduitBlock.POWERED));
        // The pylon and its clue both take index 2 of the anchor's chord. The pylon's start pitch
        // is seeded from its own position and that target.
        int target = PuzzleSeeds.chord(seed, anchor)[2];
        assertEquals(target, state(5).getValue(ResonancePylonBlock.TARGET));
        assertEquals(PuzzleSeeds.startPitch(seed, pos(5).asLong(), target), state(5).getValue(ResonancePylonBlock.PITCH));
        assertEquals(target, state(6).getValue(ResonanceClueBlock.TONE));
        assertEquals(BallastPuzzle.target(seed, pos(7).asLong()), state(7).getValue(BallastPlateBlock.TARGET));
    }

    private static BlockPos pos(int x) {
        // Template x offset i lands at world x 320 + i, at y 0.
        return at(320 + x, 0, 0);
    }

    private static BlockState state(int x) {
        return game.server.overworld().getBlockState(pos(x));
    }

    private static Direction turned(Direction facing, int turns) {
        // Applies the seeded number of clockwise quarter turns to the template's north facing,
        // matching what the expected placement is built from.
        for (int i = 0; i < turns; i++) facing = facing.getClockWise();
        return facing;
    }
}
