/*
 * Server and client halves of the log terminal screen. On the server the menu wraps a terminal and
 * exposes two synced ints: the log's 1-based position in LogCatalog.ids and whether the viewing
 * player has already archived it. The client constructor gets a plain two-slot store that is
 * filled by data-slot sync. Pressing button 0 records the log through ArchiveReading, fires
 * milestones and sends chat feedback, and a completed chapter adds a second unlock message.
 */
package za.co.weldedor.neroruins.terminal;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.item.ItemStack;

import za.co.weldedor.neroruins.data.PlayerArchive;
import za.co.weldedor.neroruins.lore.ArchiveReading;
import za.co.weldedor.neroruins.lore.LogCatalog;
import za.co.weldedor.neroruins.progression.RuinMilestones;
import za.co.weldedor.neroruins.registry.ModMenuTypes;

public final class LogTerminalMenu extends AbstractContainerMenu {
    private final LogTerminalBlockEntity terminal;
    /**
     * Slot 0 holds the catalog index plus one, so 0 means no log or an unknown one; slot 1 is 1
     * when the viewing player has archived the log.
     */
    private final ContainerData data;

    public LogTerminalMenu(int id, Inventory inventory) { this(id, inventory, null); }
    public LogTerminalMenu(int id, Inventory inventory, LogTerminalBlockEntity terminal) {
        super(ModMenuTypes.LOG_TERMINAL.get(), id);
        this.terminal = terminal;
        // A null terminal marks the client-side copy. The server version computes both values live
        // on each read and ignores set.
        this.data = terminal == null ? new SimpleContainerData(2) : new ContainerData() {
            @Override public int get(int index) {
                // indexOf returns -1 for an id not in the list, so an empty or unknown id encodes
                // as 0.
                if (index == 0) return LogCatalog.ids().indexOf(terminal.logId()) + 1;
                // PlayerArchive is consulted only for a server player and a resolvable id; on any
                // other path slot 1 reads 0.
                if (index == 1 && inventory.player instanceof ServerPlayer player
                        && LogCatalog.translationPrefix(terminal.logId()).isPresent()) {
                    return PlayerArchive.get(player.level().getServer()).contains(player.getUUID(), terminal.logId()) ? 1 : 0;
                }
                return 0;
            }
            @Override public void set(int index, int value) {}
            @Override public int getCount() { return 2; }
        };
        addDataSlots(data);
    }

    /**
     * Reverses slot 0's encoding: e.g. a value of 3 gives index 2 and returns the third catalog
     * id, while 0 or an out-of-range value gives the empty string.
     */
    public String logId() { int index = data.get(0) - 1; return index >= 0 && index < LogCatalog.ids().size() ? LogCatalog.ids().get(index) : ""; }
    public boolean archived() { return data.get(1) != 0; }
    @Override public boolean stillValid(Player player) { return terminal == null || terminal.stillValid(player); }
    @Override public ItemStack quickMoveStack(Player player, int index) { return ItemStack.EMPTY; }

    /**
     * Non-server players, buttons other than 0, stale terminals and unresolvable ids are rejected
     * before the archive is touched; returning false leaves the click unhandled.
     */
    @Override public boolean clickMenuButton(Player player, int button) {
        if (!(player instanceof ServerPlayer serverPlayer)
                || !TerminalAccess.mayArchive(button, terminal != null && terminal.stillValid(player), terminal == null ? "" : terminal.logId())) {
            return false;
        }
        String id = terminal.logId();
        // The current wall-clock time in milliseconds is passed as the recording timestamp.
        ArchiveReading.Result result = ArchiveReading.record(PlayerArchive.get(serverPlayer.level().getServer()), serverPlayer.getUUID(), id, System.currentTimeMillis());
        if (result == ArchiveReading.Result.INVALID) return false;
        // The first-log milestone runs for new archives and for chapter completions, but not for
        // duplicates.
        if (result == ArchiveReading.Result.ARCHIVED || result == ArchiveReading.Result.CHAPTER_COMPLETED) {
            RuinMilestones.firstLog(serverPlayer);
        }
        Component feedback = Component.translatable(result == ArchiveReading.Result.ALREADY_ARCHIVED
                ? "message.neroruins.shard.duplicate" : "message.neroruins.shard.saved");
        serverPlayer.sendSystemMessage(feedback);
        if (result == ArchiveReading.Result.CHAPTER_COMPLETED) {
            // orElseThrow throws if LogCatalog has no chapter for this id, so a CHAPTER_COMPLETED
            // result must come with a known chapter.
            String chapter = LogCatalog.chapterOf(id).orElseThrow();
            RuinMilestones.chapterComplete(serverPlayer, chapter);
            Component unlocked = Component.translatable("message.neroruins.codex.unlocked",
                    Component.translatable("codex.neroruins." + chapter + ".title"));
            serverPlayer.sendSystemMessage(unlocked);
        }
        return true;
    }
}
