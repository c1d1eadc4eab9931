/*
 * Holds the expected glyph sequence, a solved flag and a game-time retry deadline, and judges each
 * submitted attempt. GlyphLockMenu calls attempt and reads solved, configured and coolingDown to
 * build the status it shows. A wrong attempt pushes the deadline COOLDOWN_TICKS ahead; a right one
 * sets solved, after which attempt always returns true. All three fields are saved and loaded, and
 * a stored sequence that fails validation is replaced by an empty one, so the lock reads as
 * unconfigured.
 */
package za.co.weldedor.neroruins.puzzle;

import com.mojang.serialization.Codec;

import java.util.Arrays;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import za.co.weldedor.neroruins.registry.ModBlockEntities;

/** Stores a glyph lock's four-glyph sequence, its solved flag and its retry cooldown. */
public final class GlyphLockBlockEntity extends BlockEntity implements MenuProvider {
    /**
     * Starts empty, and an empty array fails GlyphSequence.valid, so configured() is false until a
     * valid sequence is loaded.
     */
    private int[] sequence = new int[0];
    private boolean solved;
    /**
     * An absolute game time in ticks. Zero means no cooldown is pending.
     */
    private long cooldownUntil;

    public GlyphLockBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.GLYPH_LOCK.get(), pos, state);
    }

    public boolean configured() { return GlyphSequence.valid(sequence); }
    public boolean solved() { return solved; }
    /**
     * Returns a copy, so callers cannot change the stored sequence.
     */
    public int[] sequence() { return sequence.clone(); }

    public boolean coolingDown() {
        // With no level, the lock counts as not cooling down.
        return level != null && level.getGameTime() < cooldownUntil;
    }

    public boolean attempt(int[] entered) {
        // The solved check comes first, so a solved lock accepts any input, even during a
        // cooldown.
        if (solved) return true;
        if (!configured() || coolingDown() || level == null) return false;
        if (GlyphSequence.matches(sequence, entered)) {
            solved = true;
        } else {
            // A wrong guess at tick 1000 sets the deadline to 1060, and coolingDown() stays true
            // while game time is below 1060.
            cooldownUntil = level.getGameTime() + GlyphSequence.COOLDOWN_TICKS;
        }
        // Marked dirty on both outcomes, so either the new flag or the new deadline is saved.
        setChanged();
        return solved;
    }

    /** Vanilla-shaped menu-distance test: same level, still this block entity, within eight blocks. */
    public boolean stillValid(Player player) {
        // 64.0 is a squared distance, which means within eight blocks of the block's centre.
        return level != null
                && player.level() == level
                && level.getBlockEntity(worldPosition) == this
                && player.distanceToSqr(worldPosition.getX() + 0.5,
                        worldPosition.getY() + 0.5, worldPosition.getZ() + 0.5) <= 64.0;
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.store("sequence", Codec.INT.listOf(),
                Arrays.stream(sequence).boxed().toList());
        output.putBoolean("solved", solved);
        output.putLong("cooldown_until", cooldownUntil);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        int[] loaded = input.read("sequence", Codec.INT.listOf()).orElse(List.of()).stream()
                .mapToInt(Integer::intValue).toArray();
        sequence = GlyphSequence.valid(loaded) ? loaded : new int[0];
        solved = input.getBooleanOr("solved", false);
        // A negative stored deadline is clamped to zero.
        cooldownUntil = Math.max(0L, input.getLongOr("cooldown_until", 0L));
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("container.neroruins.glyph_lock");
    }

    @Override
    public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
        return new GlyphLockMenu(id, inventory, this);
    }
}
