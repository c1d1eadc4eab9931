// Stand-in for the game's block entity (net.minecraft.world.level.block.entity.BlockEntity).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.nbt.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.storage.*;

public abstract class BlockEntity {
    private final BlockEntityType<?> type;
    protected final BlockPos worldPosition;
    protected Level level;
    private BlockState blockState;
    private boolean remove, changed;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        if (!type.isValid(state)) throw new IllegalStateException("Invalid block entity " + BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(type) + " state at " + pos + ", got " + state);
        this.type = type; this.worldPosition = pos.immutable(); this.blockState = state;
    }

    public BlockEntityType<?> getType() { return type; }
    public BlockPos getBlockPos() { return worldPosition; }
    public BlockState getBlockState() { return blockState; }
    public void setBlockState(BlockState state) { blockState = state; }
    public Level getLevel() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public boolean hasLevel() { return level != null; }
    public boolean isRemoved() { return remove; }
    public void setRemoved() { remove = true; }
    // Marks the data as changed since it was last saved.
    public void setChanged() { changed = true; }
    /**
     * The game keeps no such flag: its setChanged tells the level the chunk must be saved and
     * updates nearby comparators.
     */
    public boolean isChanged() { return changed; }
    protected void loadAdditional(ValueInput input) {}
    protected void saveAdditional(ValueOutput output) {}

    // The host's way to load placed data ("block entity data") and to read what the entity would save.
    public void loadCustomOnly(CompoundTag tag) { loadAdditional(TagValueInput.create(tag, level == null ? null : level.registryAccess())); }
    /**
     * The game's version takes the registry lookup as an argument rather than reading it from the
     * level.
     */
    public CompoundTag saveWithoutMetadata() {
        TagValueOutput output = TagValueOutput.create(level == null ? null : level.registryAccess());
        saveAdditional(output);
        changed = false;
        return output.buildResult();
    }
    public CompoundTag saveWithFullMetadata() {
        CompoundTag tag = saveWithoutMetadata();
        tag.putString("id", String.valueOf(BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(type)));
        tag.putInt("x", worldPosition.getX()); tag.putInt("y", worldPosition.getY()); tag.putInt("z", worldPosition.getZ());
        return tag;
    }
}
