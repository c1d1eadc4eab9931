// Stand-in for the game's block state (net.minecraft.world.level.block.state.BlockState).
package net.minecraft.world.level.block.state;

import java.util.*;
import java.util.stream.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.server.level.*;
import net.minecraft.util.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.properties.*;
import net.minecraft.world.phys.*;
import net.minecraft.world.phys.shapes.*;

public class BlockState {
    private final Block owner;
    private final Map<Property<?>, Comparable<?>> values;
    private final StateDefinition<Block, BlockState> definition;
    private final int lightEmission;

    public BlockState(Block owner, Map<Property<?>, Comparable<?>> values, StateDefinition<Block, BlockState> definition) {
        this.owner = owner; this.values = values; this.definition = definition;
        lightEmission = owner.properties().lightEmission.applyAsInt(this);
    }

    public Block getBlock() { return owner; }
    public boolean is(Block block) { return owner == block; }
    public Map<Property<?>, Comparable<?>> getValues() { return values; }
    public boolean hasProperty(Property<?> property) { return values.containsKey(property); }
    public <T extends Comparable<T>> T getValue(Property<T> property) {
        Comparable<?> v = values.get(property);
        if (v == null) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + owner);
        return property.getValueClass().cast(v);
    }
    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + owner);
        if (!property.getPossibleValues().contains(value)) throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + owner + ", it is not an allowed value");
        Map<Property<?>, Comparable<?>> next = new LinkedHashMap<>(values);
        next.put(property, value);
        return definition.state(next);
    }

    public BlockState rotate(Rotation rotation) { return owner.rotate(this, rotation); }
    public BlockState mirror(Mirror mirror) { return owner.mirror(this, mirror); }
    public VoxelShape getShape(BlockGetter level, BlockPos pos) { return owner.getShape(this, level, pos, CollisionContext.empty()); }
    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) { return owner.getCollisionShape(this, level, pos, CollisionContext.empty()); }
    public boolean isFaceSturdy(BlockGetter level, BlockPos pos, Direction face) { return getCollisionShape(level, pos).isFaceFull(face); }
    public boolean isAir() { return owner.properties().isAir; }
    /**
     * The game reads a replaceable flag from the block's properties, set on water, tall grass and
     * others as well as air; here only air counts.
     */
    public boolean canBeReplaced() { return isAir(); }
    public int getLightEmission() { return lightEmission; }
    public SoundType getSoundType() { return owner.properties().soundType; }
    public RenderShape getRenderShape() { return owner.getRenderShape(this); }
    public boolean hasBlockEntity() { return owner instanceof EntityBlock; }
    // The host's way to use a block with an empty hand, and to run a scheduled tick.
    public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hit) { return owner.useWithoutItem(this, level, hit.getBlockPos(), player, hit); }
    public void tick(ServerLevel level, BlockPos pos, RandomSource random) { owner.tick(this, level, pos, random); }

    @Override public String toString() {
        return "Block{" + BuiltInRegistries.BLOCK.getKey(owner) + "}" + (values.isEmpty() ? "" : values.entrySet().stream()
                .map(e -> e.getKey().getName() + "=" + name(e.getKey(), e.getValue())).collect(Collectors.joining(",", "[", "]")));
    }
    @SuppressWarnings("unchecked")
    private static <T extends Comparable<T>> String name(Property<T> property, Comparable<?> value) { return property.getName((T) value); }
}
