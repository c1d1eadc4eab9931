// Stand-in for the game's structure template (net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate).
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.nbt.*;
import net.minecraft.resources.*;
import net.minecraft.server.level.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.*;

public class StructureTemplate {
    private static final BlockPos PIVOT = new BlockPos(0, 0, 0);
    private final BlockPos size;
    private final List<StructureBlockInfo> blocks = new ArrayList<>();

    public record StructureBlockInfo(BlockPos pos, BlockState state, CompoundTag nbt) {}

    // The game's file layout: size [x, y, z]; palette of {Name, Properties}; blocks of {pos [x, y, z], state (palette index), nbt}.
    public StructureTemplate(CompoundTag tag) {
        size = pos(tag.get("size"));
        List<BlockState> palette = new ArrayList<>();
        // Reads only a single palette, while the game also reads a palettes list and picks one of
        // them.
        for (Tag entry : (ListTag) tag.get("palette")) {
            CompoundTag c = (CompoundTag) entry;
            Block block = BuiltInRegistries.BLOCK.getValue(Identifier.parse(c.getStringOr("Name", "minecraft:air")));
            BlockState state = block.defaultBlockState();
            CompoundTag props = c.get("Properties") instanceof CompoundTag t ? t : new CompoundTag();
            for (String name : props.keySet()) state = with(state, block.getStateDefinition().getProperty(name), props.getStringOr(name, ""));
            palette.add(state);
        }
        for (Tag entry : (ListTag) tag.get("blocks")) {
            CompoundTag c = (CompoundTag) entry;
            blocks.add(new StructureBlockInfo(pos(c.get("pos")), palette.get(c.getIntOr("state", 0)), c.get("nbt") instanceof CompoundTag t ? t : null));
        }
    }
    private static <T extends Comparable<T>> BlockState with(BlockState state, Property<T> property, String value) {
        return property == null ? state : property.getValue(value).map(v -> state.setValue(property, v)).orElse(state);
    }
    private static BlockPos pos(Tag tag) { ListTag l = (ListTag) tag; return new BlockPos(((IntTag) l.get(0)).value(), ((IntTag) l.get(1)).value(), ((IntTag) l.get(2)).value()); }
    public BlockPos getSize() { return size; }

    // Each block inside the settings' box goes through the processors in turn (all given the same origin), then into the level with its block entity data.
    public void placeInWorld(ServerLevel level, BlockPos origin, StructurePlaceSettings settings) {
        // Applies no rotation or mirror and places no entities, while the game does both.
        for (StructureBlockInfo local : blocks) {
            StructureBlockInfo info = new StructureBlockInfo(origin.offset(local.pos().getX(), local.pos().getY(), local.pos().getZ()), local.state(), local.nbt());
            if (settings.getBoundingBox() != null && !settings.getBoundingBox().isInside(info.pos())) continue;
            for (StructureProcessor p : settings.getProcessors()) if (info != null) info = p.processBlock(level, origin, PIVOT, local.pos(), info, settings);
            if (info == null) continue;
            level.setBlock(info.pos(), info.state(), Block.UPDATE_CLIENTS);
            if (info.nbt() != null && level.getBlockEntity(info.pos()) != null) level.getBlockEntity(info.pos()).loadCustomOnly(info.nbt());
        }
    }
}
