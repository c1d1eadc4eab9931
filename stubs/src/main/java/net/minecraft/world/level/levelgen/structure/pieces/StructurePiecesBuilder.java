// Stand-in for the game's piece collector (net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder).
package net.minecraft.world.level.levelgen.structure.pieces;

import java.util.*;
import net.minecraft.world.level.levelgen.structure.*;

public class StructurePiecesBuilder {
    private final List<StructurePiece> pieces = new ArrayList<>();

    public void addPiece(StructurePiece piece) { pieces.add(piece); }
    public boolean isEmpty() { return pieces.isEmpty(); }
    /**
     * Returns a list, while the game's returns a PiecesContainer.
     */
    public List<StructurePiece> build() { return List.copyOf(pieces); }
}
