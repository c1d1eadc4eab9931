/*
 * Keypad menu over a GlyphLockBlockEntity. Button ids 0 to 15 append a glyph, CLEAR resets the
 * entry, and SUBMIT passes the full entry to the block entity's attempt. Six data slots hold the
 * status, the count and the entered digits; they are computed live from the lock and the menu's
 * own buffer and synced through vanilla menu data. The client instance, built without a lock,
 * receives them into a SimpleContainerData. The status slot ranks solved above unconfigured above
 * cooldown, so the status field is shown only when none of those hold.
 */
package za.co.weldedor.neroruins.puzzle;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.item.ItemStack;

import za.co.weldedor.neroruins.registry.ModMenuTypes;

/**
 * Server-authoritative keypad. Client on-screen button presses send only their IDs; solving,
 * cooldown and the awarded unlock all occur server-side.
 */
public final class GlyphLockMenu extends AbstractContainerMenu {
    public static final int CLEAR = 16;
    public static final int SUBMIT = 17;

    public static final int ENTERING = 0;
    public static final int WRONG = 1;
    public static final int OPEN = 2;
    public static final int INERT = 3;
    public static final int COOLING = 4;

    // status, entered-count, then the four entered digits. Sent through vanilla menu data slots.
    private static final int SLOTS = 6;
    private final GlyphLockBlockEntity lock;
    private final ContainerData data;
    /**
     * Sized to PuzzleSeeds.GLYPH_LENGTH; count says how many positions are filled.
     */
    private final int[] entered = new int[PuzzleSeeds.GLYPH_LENGTH];
    private int count;
    private int status;

    /**
     * Client constructor. With no block entity, data is a plain container filled by synced values.
     */
    public GlyphLockMenu(int id, Inventory inventory) { this(id, inventory, null); }

    public GlyphLockMenu(int id, Inventory inventory, GlyphLockBlockEntity lock) {
        super(ModMenuTypes.GLYPH_LOCK.get(), id);
        this.lock = lock;

        if (lock == null) {
            data = new SimpleContainerData(SLOTS);
        } else {
            data = new ContainerData() {
                @Override public int get(int index) {
                    if (index == 0) {
                        if (lock.solved()) return OPEN;
                        if (!lock.configured()) return INERT;
                        // During a cooldown a fresh WRONG keeps showing; otherwise it reads
                        // COOLING.
                        if (lock.coolingDown())
                            return status == WRONG ? WRONG : COOLING;
                        // Once the cooldown ends, a leftover WRONG reads as ENTERING again.
                        return status == WRONG ? ENTERING : status;
                    }
                    if (index == 1) return count;
                    int digit = index - 2;
                    // Positions not yet filled report -1.
                    return digit < count ? GlyphLockMenu.this.entered[digit] : -1;
                }
                // Writes are ignored, because every value is derived.
                @Override public void set(int index, int value) {}
                @Override public int getCount() { return SLOTS; }
            };
        }
        addDataSlots(data);
    }

    public int status() { return data.get(0); }
    /**
     * Clamped because on the client the value arrives from sync.
     */
    public int count() { return Math.max(0, Math.min(PuzzleSeeds.GLYPH_LENGTH, data.get(1))); }
    public int entered(int digit) { return data.get(2 + digit); }

    @Override
    public boolean stillValid(Player player) {
        // The client-side menu has no lock and is always valid.
        return lock == null || lock.stillValid(player);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) { return ItemStack.EMPTY; }

    @Override
    public boolean clickMenuButton(Player player, int button) {
        // Acts only on the server, with a lock the player can still reach.
        if (lock == null || !lock.stillValid(player)
                || !(player instanceof ServerPlayer serverPlayer)
                || !(lock.getLevel() instanceof ServerLevel level)) return false;
        if (button < 0 || button > SUBMIT) return false;
        if (button < CLEAR) {
            // A press on a full buffer or a solved lock adds nothing but still resets the status
            // to ENTERING.
            if (count < entered.length && !lock.solved()) entered[count++] = button;
            status = ENTERING;
        } else if (button == CLEAR) {
            count = 0;
            status = ENTERING;
        } else if (!lock.solved()) {
            // Submitting during a cooldown or with an incomplete entry keeps the buffer and
            // returns true without an attempt.
            if (lock.coolingDown() || count != entered.length) return true;
            boolean solved = lock.attempt(entered.clone());
            // The buffer is cleared after every attempt, right or wrong.
            count = 0;
            status = solved ? OPEN : WRONG;
            if (solved) PuzzleUnlock.open(level, lock.getBlockPos(), serverPlayer);
        }
        return true;
    }
}
