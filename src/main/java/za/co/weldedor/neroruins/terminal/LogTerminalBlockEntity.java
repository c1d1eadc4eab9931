/*
 * Block entity for a log terminal: it persists one log id, drops on load any id that LogCatalog
 * cannot resolve, and opens a LogTerminalMenu bound to itself. The menu reads logId and stillValid
 * from it on each check, so this entity holds the server-side answer to which log the terminal
 * shows.
 */
package za.co.weldedor.neroruins.terminal;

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

import za.co.weldedor.neroruins.lore.LogCatalog;
import za.co.weldedor.neroruins.registry.ModBlockEntities;

public final class LogTerminalBlockEntity extends BlockEntity implements MenuProvider {
    /**
     * The empty string means no log; after loading, this holds either the empty string or an id
     * that LogCatalog can resolve.
     */
    private String logId = "";

    public LogTerminalBlockEntity(BlockPos position, BlockState state) {
        super(ModBlockEntities.LOG_TERMINAL.get(), position, state);
    }

    public String logId() { return logId; }

    /**
     * True only while this entity is still the one at its position in the player's level and the
     * player is within 8 blocks of the block centre; 64.0 is the squared distance, e.g. a player 7
     * blocks away gives 49.
     */
    public boolean stillValid(Player player) {
        return level != null && player.level() == level && level.getBlockEntity(worldPosition) == this
                && player.distanceToSqr(worldPosition.getX() + 0.5, worldPosition.getY() + 0.5, worldPosition.getZ() + 0.5) <= 64.0;
    }

    @Override protected void saveAdditional(ValueOutput output) { super.saveAdditional(output); output.putString("log_id", logId); }
    @Override protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        String candidate = input.getStringOr("log_id", "");
        // An id without a translation prefix in LogCatalog, including a missing tag, loads as the
        // empty string.
        logId = LogCatalog.translationPrefix(candidate).isPresent() ? candidate : "";
    }
    @Override public Component getDisplayName() { return Component.translatable("container.neroruins.log_terminal"); }
    @Override public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
        return new LogTerminalMenu(id, inventory, this);
    }
}
