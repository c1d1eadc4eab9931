// Stand-in for the game's level (net.minecraft.world.level.Level).
package net.minecraft.world.level;

import java.util.*;
import java.util.function.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.server.*;
import net.minecraft.sounds.*;
import net.minecraft.util.*;
import net.minecraft.world.damagesource.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.phys.*;

public abstract class Level implements LevelReader {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("overworld"));
    private final ResourceKey<Level> dimension;
    private final boolean isClientSide;
    protected final RandomSource random;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    private final DamageSources damageSources = new DamageSources();
    protected long gameTime;

    protected Level(ResourceKey<Level> dimension, boolean isClientSide, RandomSource random) { this.dimension = dimension; this.isClientSide = isClientSide; this.random = random; }

    public ResourceKey<Level> dimension() { return dimension; }
    public boolean isClientSide() { return isClientSide; }
    public RandomSource getRandom() { return random; }
    public long getGameTime() { return gameTime; }
    public DamageSources damageSources() { return damageSources; }
    public abstract MinecraftServer getServer();
    public abstract RegistryAccess registryAccess();
    /**
     * These are fixed here, while the game reads height and floor from the dimension type.
     */
    @Override public int getHeight() { return 384; }
    @Override public int getMinY() { return -64; }
    // Reading or writing a block first loads its chunk (the server level generates it then).
    protected void loadChunkAt(BlockPos pos) {}

    /**
     * Has no range check, while the game gives void air for positions outside the build height.
     */
    @Override public BlockState getBlockState(BlockPos pos) { loadChunkAt(pos); return blocks.getOrDefault(pos, generatedState(pos)); }
    // What a position holds before anything is set there (the server level's generator decides).
    protected BlockState generatedState(BlockPos pos) { return Blocks.AIR.defaultBlockState(); }
    @Override public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }
    public Map<BlockPos, BlockEntity> blockEntities() { return Collections.unmodifiableMap(blockEntities); }

    // A different block drops the old block entity; an entity block gets a new one if it has none.
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        // Flags are ignored, so no neighbour updates, block callbacks or client sync happen here,
        // and positions outside the build height are not refused as they are in the game.
        pos = pos.immutable();
        BlockState old = getBlockState(pos);
        if (old == state) return false;
        if (state == generatedState(pos)) blocks.remove(pos); else blocks.put(pos, state);
        BlockEntity be = blockEntities.get(pos);
        if (be != null && (old.getBlock() != state.getBlock() || !state.hasBlockEntity())) { blockEntities.remove(pos).setRemoved(); be = null; }
        if (be != null) be.setBlockState(state);
        else if (state.getBlock() instanceof EntityBlock block) {
            BlockEntity created = block.newBlockEntity(pos, state);
            if (created != null) setBlockEntity(created);
        }
        return true;
    }
    public void setBlockEntity(BlockEntity be) {
        be.setLevel(this);
        BlockEntity old = blockEntities.put(be.getBlockPos(), be);
        if (old != null && old != be) old.setRemoved();
    }

    public boolean addFreshEntity(Entity entity) { if (entities.contains(entity)) return false; entities.add(entity); return true; }
    public List<Entity> getAllEntities() { return List.copyOf(entities); }
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity e : entities) if (!e.isRemoved() && type.isInstance(e) && e.getBoundingBox().intersects(area) && filter.test(type.cast(e))) found.add(type.cast(e));
        return found;
    }

    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) { playSound(except, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch); }
    public abstract void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch);
}
