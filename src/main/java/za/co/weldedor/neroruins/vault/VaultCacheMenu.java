/*
 * Menu for a vault cache that syncs one status code to the client and claims rewards when button 0
 * is pressed. On the server the code is recomputed on each read from
 * VaultRewardService.availability. The outcome of this menu's last claim is kept in status, so a
 * fresh result of 1, 3 or 4 still shows while availability agrees with it. The client constructor
 * uses a plain one-slot store filled by sync.
 */
package za.co.weldedor.neroruins.vault;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.item.ItemStack;

import za.co.weldedor.neroruins.registry.ModMenuTypes;

public final class VaultCacheMenu extends AbstractContainerMenu {
    private final VaultCacheBlockEntity cache;
    private final ContainerData data;
    /**
     * Code of the last claim made through this menu: 0 available, 1 claimed, 2 already claimed, 3
     * full, 4 unavailable, 5 reserved, 6 sealed, 7 taken; it starts at 0.
     */
    private int status;

    public VaultCacheMenu(int id, Inventory inventory) { this(id, inventory, null); }
    public VaultCacheMenu(int id, Inventory inventory, VaultCacheBlockEntity cache) {
        super(ModMenuTypes.VAULT_CACHE.get(), id);
        this.cache = cache;
        data = cache == null ? new SimpleContainerData(1) : new ContainerData() {
            @Override public int get(int index) {
                if (index != 0) return 0;
                // Without a server player and a server level the slot reports 4, the same code
                // that UNAVAILABLE maps to.
                if (!(inventory.player instanceof ServerPlayer player)
                        || !(cache.getLevel() instanceof ServerLevel level)) return 4;
                return switch (VaultRewardService.availability(player, level, cache)) {
                    // A failed claim's 4 stays while the cache still reads as available, otherwise
                    // 0 is shown. Likewise RESERVED shows 3 right after a FULL claim, and
                    // ALREADY_CLAIMED shows 1 right after this menu's own successful claim.
                    case AVAILABLE -> status == 4 ? status : 0;
                    case RESERVED -> status == 3 ? 3 : 5;
                    case SEALED -> 6;
                    case TAKEN -> 7;
                    case ALREADY_CLAIMED -> status == 1 ? 1 : 2;
                    // Any other availability value reads as 4.
                    default -> 4;
                };
            }
            @Override public void set(int index, int value) {}
            @Override public int getCount() { return 1; }
        };
        addDataSlots(data);
    }
    public int status() { return data.get(0); }
    @Override public boolean stillValid(Player player) { return cache == null || cache.stillValid(player); }
    @Override public ItemStack quickMoveStack(Player player, int index) { return ItemStack.EMPTY; }

    @Override public boolean clickMenuButton(Player player, int button) {
        // Every failed precondition returns false before the service is called.
        if (button != 0 || cache == null || !cache.stillValid(player)
                || !(player instanceof ServerPlayer serverPlayer) || !(cache.getLevel() instanceof ServerLevel level)) return false;
        var result = VaultRewardService.claim(serverPlayer, level, cache);
        // Stores the outcome for later reads of slot 0; e.g. FULL stores 3, which get then shows
        // while availability is RESERVED.
        status = switch (result) {
            case AVAILABLE -> 0; case RESERVED -> 5; case SEALED -> 6; case TAKEN -> 7; case ALREADY_CLAIMED -> 2; case CLAIMED -> 1; case FULL -> 3; case UNAVAILABLE -> 4;
        };
        // A handled click returns true whatever the claim outcome, since the outcome reaches the
        // client through status.
        return true;
    }
}
