/*
 * Runs vault caches in the shared test world. Each test places a cache at its own x along z = 0
 * with the tier 1 loot table, opens it, presses Claim and compares the screen text, the inventory
 * and the ClaimLedger; claimAs adds a second player who claims through its own menu. Tests cover
 * the per_player, first_come and timed modes, a full inventory holding the reward, a sealed cache
 * opened by loading a ballast plate, and a keycard reader unsealing caches and doors nearby.
 * restore resets the mode and the player's inventory after each test.
 */
package za.co.weldedor.neroruins.vault;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import za.co.weldedor.nerolandcore.event.CoreEvents;
import za.co.weldedor.nerolandcore.event.ThresholdEvents;
import za.co.weldedor.nerolandcore.progression.ProgressionGates;
import za.co.weldedor.neroruins.GameTest;
import za.co.weldedor.neroruins.data.ClaimLedger;
import za.co.weldedor.neroruins.puzzle.SealedDoorBlock;

/** Vault caches: the menu and screen, the claim under each policy, sealing by ballast plates and the puzzle unlock. */
class VaultTest extends GameTest {
    /**
     * Screen texts: title, status line, then the Claim button, marked inactive when it cannot be
     * pressed.
     */
    private static final String AVAILABLE = "Vault Cache\nAvailable\n[0] Claim", CLAIMED = "Vault Cache\nClaimed\n[0] Claim (inactive)",
            ALREADY = "Vault Cache\nAlready claimed\n[0] Claim (inactive)", SEALED = "Vault Cache\nSealed\n[0] Claim",
            HELD = "Vault Cache\nReward held for you\n[0] Claim";
    /**
     * Only these item ids may come from the tier 1 table.
     */
    private static final Set<String> TIER_1 = Set.of("minecraft:bread", "minecraft:torch", "minecraft:iron_ingot");

    @AfterEach
    void restore() {
        config("vaults.mode", "\"per_player\"");
        // Slots 0 to 35 are the main inventory with the hotbar; emptying them keeps later claims
        // from finding a full inventory.
        for (int slot = 0; slot < 36; slot++) game.player.getInventory().setItem(slot, ItemStack.EMPTY);
        game.player.closeContainer();
        received();
    }

    /**
     * Places a cache at (x, 0, 0) with the tier 1 table; data is spliced into the JSON, so it must
     * begin with a comma. The player is moved to (x + 0.5, 0, 2.5), near enough to use it.
     */
    private static BlockPos cache(int x, String block, String data) {
        BlockPos pos = at(x, 0, 0);
        game.place(pos, block, "{\"loot_table\":\"neroruins:tier/1\"" + data + "}");
        game.moveTo(x + 0.5, 0, 2.5);
        return pos;
    }

    /** What the player's screen says after using the cache. */
    private static String open(BlockPos pos) {
        game.useBlock(pos);
        game.tick(1);
        return game.screen();
    }

    private static String claim() {
        game.press("Claim");
        return game.screen();
    }

    private static ClaimLedger.Location location(BlockPos pos) {
        return new ClaimLedger.Location("minecraft:overworld", pos.getX(), pos.getY(), pos.getZ());
    }

    /** Item id → total count over the main slots. */
    private static Map<String, Integer> inventory() {
        // A TreeMap keeps ids sorted, and counts of stacks with one id are summed, so maps compare
        // by totals, not by slot layout.
        Map<String, Integer> items = new TreeMap<>();
        for (int slot = 0; slot < 36; slot++) {
            ItemStack stack = game.player.getInventory().getItem(slot);
            if (!stack.isEmpty()) items.merge(BuiltInRegistries.ITEM.getKey(stack.getItem()).toString(), stack.getCount(), Integer::sum);
        }
        return items;
    }

    /** A second player at the cache: opens it and presses Claim through its menu, then reads the menu's status. */
    private static int claimAs(String name, BlockPos pos) {
        // Stands the new player at the same spot south of the cache that cache() uses for the main
        // player.
        ServerPlayer other = new ServerPlayer(game.server, game.server.overworld(), name);
        other.setPos(pos.getX() + 0.5, 0, pos.getZ() + 2.5);
        game.server.getPlayerList().placeNewPlayer(other);
        // An empty-handed use on the top face at the block's centre opens the cache menu as a
        // click would.
        other.gameMode.useItemOn(other, other.level(), ItemStack.EMPTY, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
        other.containerMenu.clickMenuButton(other, 0);
        int status = ((VaultCacheMenu) other.containerMenu).status();
        game.server.getPlayerList().remove(other);
        return status;
    }

    @Test
    void vaultCacheOpensItsScreenAndClaimDeliversTheRolledLoot() {
        BlockPos pos = cache(100, "neroruins:vault_cache", "");
        assertEquals(AVAILABLE, open(pos));
        assertEquals(CLAIMED, claim());
        Set<String> got = inventory().keySet();
        assertFalse(got.isEmpty());
        assertTrue(TIER_1.containsAll(got), got.toString());
        assertNotNull(ClaimLedger.get(game.server).lastClaim(location(pos), game.player.getUUID()));
        assertEquals(ALREADY, open(pos));
    }

    @Test
    void claimFollowsThePolicyOfTheVaultsModeSetting() {
        BlockPos perPlayer = cache(130, "neroruins:vault_cache", "");
        open(perPlayer);
        claim();
        assertEquals(1, claimAs("Second", perPlayer));

        config("vaults.mode", "\"first_come\"");
        BlockPos firstCome = cache(160, "neroruins:vault_cache", "");
        open(firstCome);
        assertEquals(CLAIMED, claim());
        assertEquals(7, claimAs("Third", firstCome));

        config("vaults.mode", "\"timed(2)\"");
        BlockPos timed = cache(190, "neroruins:vault_cache", "");
        open(timed);
        claim();
        assertEquals(ALREADY, open(timed));
        ClaimLedger ledger = ClaimLedger.get(game.server);
        long claimed = ledger.lastClaim(location(timed), game.player.getUUID());
        // Two hours pass.
        ledger.restoreClaim(location(timed), game.player.getUUID(), claimed - 7_200_000L);
        assertEquals(AVAILABLE, open(timed));
        assertEquals(CLAIMED, claim());
    }

    @Test
    void fullInventoryKeepsTheReservationUntilThereIsRoom() {
        BlockPos pos = cache(220, "neroruins:vault_cache", "");
        // Pickaxes don't stack, so 36 of them leave no room for any reward.
        for (int slot = 0; slot < 36; slot++) game.player.getInventory().setItem(slot, new ItemStack(Items.IRON_PICKAXE));
        open(pos);
        assertEquals("Vault Cache\nInventory full; reward held\n[0] Claim", claim());
        // The reservation is read while the inventory is still full, before the retry claims it.
        ClaimLedger.Reservation held = ClaimLedger.get(game.server).reservation(location(pos), game.player.getUUID()).orElseThrow();
        for (int slot = 0; slot < 36; slot++) game.player.getInventory().setItem(slot, ItemStack.EMPTY);
        assertEquals(HELD, open(pos));
        assertEquals(CLAIMED, claim());
        Map<String, Integer> reserved = new TreeMap<>();
        // Sums the held stacks by id, counting 1 where a tag has no count; the cleared inventory
        // then holds exactly the delivered items, so the two maps must match.
        held.items().forEach(tag -> reserved.merge(tag.getStringOr("id", ""), tag.getIntOr("count", 1), Integer::sum));
        assertEquals(reserved, inventory());
    }

    /** A milestone gate; tests close the ones they check first, as the class shares one world. */
    private static Identifier milestone(String path) {
        return Identifier.fromNamespaceAndPath("neroruins", path);
    }

    /** Drops {@code count} items onto the plate the player stands on, lets them land, and tries the claim. */
    private static String load(int count) {
        game.give("minecraft:iron_ingot", count);
        // The dropped stack lands on the plate the player stands on; five ticks let it settle
        // before the claim.
        game.drop();
        game.tick(5);
        return claim();
    }

    @Test
    void sealedCacheOpensOnlyOnceItsBallastPlatesCarryTheirTargets() {
        List<ThresholdEvents.ThresholdCrossing> crossings = new ArrayList<>();
        CoreEvents.onThreshold((mod, crossing) -> crossings.add(crossing));
        ProgressionGates.close(game.player, milestone("first_vault"));
        ProgressionGates.close(game.player, milestone("puzzle_solver"));
        // The blockstate sets sealed; the extra fields mark it a puzzle cache of the bunker
        // structure.
        BlockPos pos = cache(250, "neroruins:vault_cache[sealed=true]", ",\"puzzle\":true,\"structure\":\"neroruins:bunker\"");
        BlockPos plate = at(253, 0, 0);
        game.place(plate, "neroruins:ballast_plate[target=3]", null);
        assertEquals(SEALED, open(pos));
        game.step(plate);
        // Too light, then too heavy; the player picks the load up and sets down exactly three.
        assertEquals(SEALED, load(2));
        assertEquals(SEALED, load(2));
        // Discards every item entity in the block space just above the plate at x 253, emptying it
        // before three are set down.
        game.player.level().getEntitiesOfClass(ItemEntity.class, new AABB(253, 1, 0, 254, 2, 1), e -> true).forEach(ItemEntity::discard);
        assertEquals(CLAIMED, load(3));
        assertFalse(game.player.level().getBlockState(pos).getValue(VaultCacheBlock.SEALED));
        assertTrue(ProgressionGates.isOpen(game.player, milestone("first_vault")));
        assertTrue(ProgressionGates.isOpen(game.player, milestone("puzzle_solver")));
        // Exactly one threshold crossing is raised, carrying the vault_claimed id and the cache's
        // structure.
        assertEquals(List.of(new ThresholdEvents.ThresholdCrossing(milestone("vault_claimed"),
                "neroruins:bunker", 1, 1, true)), crossings);
    }

    @Test
    void puzzleUnlockOpensDoorsAndCachesInReachOnceAndHoldsFirstComeRewardsForTheSolver() {
        config("vaults.mode", "\"first_come\"");
        ProgressionGates.close(game.player, milestone("puzzle_solver"));
        BlockPos pos = cache(280, "neroruins:vault_cache[sealed=true]", ",\"puzzle\":true");
        // No structure field on this cache; the door four blocks east and the two card readers
        // south of the cache lie in the unlock's reach.
        game.place(at(284, 0, 0), "neroruins:sealed_door", null);
        game.place(at(282, 0, 3), "neroruins:card_reader", null);
        game.place(at(278, 0, 3), "neroruins:card_reader", null);
        game.give("neroruins:survey_keycard", 1);
        // Using the reader while holding the keycard unlocks the door and unseals the cache.
        game.useBlock(at(282, 0, 3));
        assertEquals("Something unlocks nearby.", received());
        assertTrue(game.player.level().getBlockState(at(284, 0, 0)).getValue(SealedDoorBlock.OPEN));
        assertFalse(game.player.level().getBlockState(pos).getValue(VaultCacheBlock.SEALED));
        assertTrue(ProgressionGates.isOpen(game.player, milestone("puzzle_solver")));
        // Under first_come the reward is held for the solver, so a latecomer's claim does not take
        // it: the solver still sees it held below.
        assertEquals(7, claimAs("Latecomer", pos));
        // A second reader finds nothing left closed.
        game.useBlock(at(278, 0, 3));
        assertEquals("", received());
        assertEquals(HELD, open(pos));
        assertEquals(CLAIMED, claim());
    }
}
