/*
 * Decides whether a player may take a placed vault cache's loot, and delivers it. availability
 * reads config, seal state, the claim ledger and the loot registry without writing anything.
 * holdForSolver pre-rolls and reserves loot in first-come mode. claim first unseals a cache whose
 * surrounding ballast puzzle is solved. deliver then reuses or rolls a reservation, plans
 * placement on copies of the inventory slots, and commits through VaultDelivery with ledger
 * completion and reopen callbacks. roll and decode move rewards between ItemStacks and the NBT
 * tags stored in a reservation.
 */
package za.co.weldedor.neroruins.vault;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.NbtOps;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;

import za.co.weldedor.neroruins.NeroRuinsCommon;
import za.co.weldedor.neroruins.config.NeroRuinsConfig;
import za.co.weldedor.neroruins.data.ClaimLedger;
import za.co.weldedor.neroruins.data.VaultClaimPolicy;
import za.co.weldedor.neroruins.progression.RuinMilestones;
import za.co.weldedor.neroruins.puzzle.BallastPlateBlock;
import za.co.weldedor.neroruins.puzzle.BallastPuzzle;

/** Server-authoritative claim of a placed vault cache. */
public final class VaultRewardService {
    /**
     * RESERVED means this player already holds a stored reward here, and deliver accepts it like
     * AVAILABLE. SEALED, TAKEN, ALREADY_CLAIMED, FULL and UNAVAILABLE are the refusals.
     */
    public enum Result { AVAILABLE, RESERVED, CLAIMED, ALREADY_CLAIMED, FULL, UNAVAILABLE, SEALED, TAKEN }

    private VaultRewardService() {}

    /**
     * The ledger key is the dimension id plus block coordinates, so the same position in two
     * dimensions gets separate entries.
     */
    private static ClaimLedger.Location location(ServerLevel level, BlockPos pos) {
        return new ClaimLedger.Location(level.dimension().identifier().toString(),
                pos.getX(), pos.getY(), pos.getZ());
    }

    /** Side-effect free check: no loot roll, reservation, or state write. */
    public static Result availability(ServerPlayer player, ServerLevel level, VaultCacheBlockEntity cache) {
        // The mode is parsed on every call, so a config change applies at the next check. A mode
        // that fails to parse is treated like vaults being switched off.
        Optional<VaultClaimPolicy> policy = VaultClaimPolicy.parse(NeroRuinsConfig.VAULT_MODE.get());
        if (!NeroRuinsConfig.VAULTS_ENABLED.get() || policy.isEmpty()) return Result.UNAVAILABLE;
        if (cache.sealed()) return Result.SEALED;
        BlockPos pos = cache.getBlockPos();
        String lootTable = cache.lootTable();
        MinecraftServer server = level.getServer();
        ClaimLedger ledger = ClaimLedger.get(server);
        ClaimLedger.Location location = location(level, pos);
        // The reservation check comes before the loot table checks. A reward that is already held
        // stays claimable from its stored tags even if its table has since gone.
        if (ledger.reservation(location, player.getUUID()).isPresent()) return Result.RESERVED;
        // A missing or malformed table string yields UNAVAILABLE rather than an exception.
        Identifier tableId = lootTable == null ? null : Identifier.tryParse(lootTable);
        if (tableId == null) return Result.UNAVAILABLE;
        ResourceKey<LootTable> tableKey = ResourceKey.create(Registries.LOOT_TABLE, tableId);
        HolderLookup.RegistryLookup<LootTable> lootTables = server.reloadableRegistries()
                .lookup().lookupOrThrow(Registries.LOOT_TABLE);
        // The table must exist in the reloadable registry. roll depends on this, because it looks
        // the table up again without checking.
        if (lootTables.get(tableKey).isEmpty()) return Result.UNAVAILABLE;
        if (ledger.mayClaim(location, player.getUUID(), policy.get(), System.currentTimeMillis())) {
            return Result.AVAILABLE;
        }
        // When the ledger denies the claim, the refusal reason depends on whether this player has
        // a recorded claim at this location.
        return refusal(policy.get(), ledger.lastClaim(location, player.getUUID()) != null);
    }

    /** Refusal reason for a claim the policy denies. */
    static Result refusal(VaultClaimPolicy policy, boolean claimedHere) {
        // Example: in FIRST_COME mode, a player with no claim here gets TAKEN, because someone
        // else got it. Every other denial, in any mode, is ALREADY_CLAIMED.
        return policy.mode() == VaultClaimPolicy.Mode.FIRST_COME && !claimedHere
                ? Result.TAKEN : Result.ALREADY_CLAIMED;
    }

    /**
     * For a first-come cache, pre-rolls the reward and reserves it for the solver
     * while the cache is still available.
     */
    public static void holdForSolver(ServerPlayer solver, ServerLevel level, VaultCacheBlockEntity cache) {
        Optional<VaultClaimPolicy> policy = VaultClaimPolicy.parse(NeroRuinsConfig.VAULT_MODE.get());
        // Only first-come mode reserves ahead of the claim; other modes roll when the claim is
        // made.
        if (policy.isEmpty() || policy.get().mode() != VaultClaimPolicy.Mode.FIRST_COME) return;
        // Anything other than AVAILABLE returns here, including RESERVED, so an existing
        // reservation is never rolled again.
        if (availability(solver, level, cache) != Result.AVAILABLE) return;
        ClaimLedger ledger = ClaimLedger.get(level.getServer());
        ClaimLedger.Location location = location(level, cache.getBlockPos());
        long now = System.currentTimeMillis();
        // If the roll fails, nothing is reserved. The boolean returned by reserve is ignored here.
        roll(solver, level, cache.getBlockPos(), cache.lootTable(), ledger, location, now)
                .ifPresent(reward -> ledger.reserve(location, solver.getUUID(), policy.get(), now, reward));
    }

    /** Attempts delivery of the reserved rewards; returns FULL when the inventory has no room. */
    public static Result claim(ServerPlayer player, ServerLevel level, VaultCacheBlockEntity cache) {
        // A sealed cache opens only once the surrounding ballast puzzle is solved.
        if (cache.sealed() && NeroRuinsConfig.VAULTS_ENABLED.get()) {
            // The puzzle is checked on each claim while the cache is sealed. Once unseal runs,
            // sealed() is false and later claims skip this step. With vaults disabled the block is
            // skipped, and deliver then returns UNAVAILABLE.
            if (puzzleSolved(level, cache.getBlockPos())) {
                cache.unseal();
                // The solver milestone is granted when the cache unseals, even if the delivery
                // below then fails, for example with FULL.
                RuinMilestones.puzzleSolver(player);
            } else {
                return Result.SEALED;
            }
        }
        Result result = deliver(player, level, cache);
        // Vault milestones apply only to puzzle caches, and only after a successful delivery.
        if (result == Result.CLAIMED && cache.puzzle()) {
            RuinMilestones.firstVault(player);
            // Credit the claim to the structure that owns this cache.
            Identifier structureId = Identifier.tryParse(cache.structure());
            // The structure is credited only when its id string parses.
            if (structureId != null && !cache.structure().isEmpty()) {
                RuinMilestones.vaultClaimed(level.getServer(), structureId);
            }
        }
        return result;
    }

    /** Horizontal search radius for ballast plates around the cache. */
    private static final int PUZZLE_RADIUS = 6;

    /**
     * Scans a box 13 blocks wide and long and 7 tall, 1183 positions, for ballast plates. Each
     * plate found adds its target and its current load to the list that BallastPuzzle.solved
     * judges.
     */
    static boolean puzzleSolved(ServerLevel level, BlockPos origin) {
        List<BallastPuzzle.Plate> plates = new ArrayList<>();
        for (BlockPos pos : BlockPos.betweenClosed(
                origin.offset(-PUZZLE_RADIUS, -3, -PUZZLE_RADIUS),
                origin.offset(PUZZLE_RADIUS, 3, PUZZLE_RADIUS))) {
            BlockState state = level.getBlockState(pos);
            if (!(state.getBlock() instanceof BallastPlateBlock)) continue;
            plates.add(new BallastPuzzle.Plate(
                    state.getValue(BallastPlateBlock.TARGET), BallastPlateBlock.load(level, pos)));
            // Too many plates nearby is not a puzzle layout; treat it as unsolved.
            if (plates.size() > BallastPuzzle.MAX_PLATES) return false;
        }
        return BallastPuzzle.solved(plates);
    }

    private static Result deliver(ServerPlayer player, ServerLevel level, VaultCacheBlockEntity cache) {
        BlockPos pos = cache.getBlockPos();
        String lootTable = cache.lootTable();
        Result availability = availability(player, level, cache);
        // Results other than AVAILABLE and RESERVED are passed straight back to claim.
        if (availability != Result.AVAILABLE && availability != Result.RESERVED) return availability;
        ClaimLedger ledger = ClaimLedger.get(level.getServer());
        ClaimLedger.Location location = location(level, pos);
        long now = System.currentTimeMillis();
        // An existing reservation is reused, whether it came from holdForSolver or from an earlier
        // attempt that returned FULL, so the player gets the same items rather than a new roll.
        Optional<ClaimLedger.Reservation> reserved = ledger.reservation(location, player.getUUID());
        if (reserved.isEmpty()) {
            Optional<ClaimLedger.Reservation> rolled =
                    roll(player, level, pos, lootTable, ledger, location, now);
            if (rolled.isEmpty()) return Result.UNAVAILABLE;
            // availability has already returned UNAVAILABLE for an unparseable mode, so the policy
            // is present when this line runs.
            VaultClaimPolicy policy = VaultClaimPolicy.parse(NeroRuinsConfig.VAULT_MODE.get())
                    .orElseThrow();
            // If the ledger refuses the reservation, the result is reported as ALREADY_CLAIMED.
            if (!ledger.reserve(location, player.getUUID(), policy, now, rolled.get())) {
                return Result.ALREADY_CLAIMED;
            }
            reserved = rolled;
        }
        // decode is all-or-nothing. One reward that no longer decodes refuses the whole delivery.
        List<ItemStack> rewards = decode(level, reserved.get().items());
        if (rewards.isEmpty()) return Result.UNAVAILABLE;

        Inventory inventory = player.getInventory();
        // Planning works on copies of the main inventory slots, so the live inventory is only
        // changed through the commit setter.
        List<ItemStack> slots = new ArrayList<>(Inventory.INVENTORY_SIZE);
        for (int slot = 0; slot < Inventory.INVENTORY_SIZE; slot++) slots.add(inventory.getItem(slot).copy());
        Optional<List<ItemStack>> planned =
                VaultInventoryPlan.create(slots, rewards, inventory.getMaxStackSize());
        // On FULL the reservation stays in the ledger, so a later claim with more free space
        // delivers the same items.
        if (planned.isEmpty()) return Result.FULL;

        ClaimLedger.Reservation held = reserved.get();
        // commit receives the original slot copies, the planned slots, a ledger completion check,
        // a live slot setter, a rollback that reopens the held reservation, and a failure logger.
        VaultDelivery.Result delivered = VaultDelivery.commit(slots, planned.get(),
                () -> ledger.complete(location, player.getUUID(), now).isPresent(),
                inventory::setItem,
                () -> ledger.reopen(location, player.getUUID(), held),
                failure -> NeroRuinsCommon.LOGGER.warn(
                        "[NeroRuins] Vault delivery or rollback failed ({})", failure.getClass().getName()));
        // NOT_CLAIMABLE becomes ALREADY_CLAIMED; any other result that is not DELIVERED becomes
        // UNAVAILABLE.
        if (delivered == VaultDelivery.Result.NOT_CLAIMABLE) return Result.ALREADY_CLAIMED;
        if (delivered != VaultDelivery.Result.DELIVERED) return Result.UNAVAILABLE;
        // Marks the inventory changed and syncs the player's menu so the client shows the new
        // items.
        inventory.setChanged();
        player.inventoryMenu.broadcastChanges();
        return Result.CLAIMED;
    }

    /**
     * The seed is built from the world seed, position, dimension, table id, player UUID and
     * previous claim time. The same inputs reproduce the same loot, and a player's next claim at a
     * cache rolls differently once a previous claim time is recorded.
     */
    private static Optional<ClaimLedger.Reservation> roll(ServerPlayer player, ServerLevel level,
                                                         BlockPos pos, String lootTable,
                                                         ClaimLedger ledger, ClaimLedger.Location location,
                                                         long now) {
        // This assumes the table id parses, which availability checked before either caller rolls.
        Identifier tableId = Identifier.tryParse(lootTable);
        LootTable table = level.getServer().reloadableRegistries()
                .getLootTable(ResourceKey.create(Registries.LOOT_TABLE, tableId));
        // Loot rolls as chest loot. The origin is the block centre, the player is the acting
        // entity, and the player's luck applies.
        LootParams params = new LootParams.Builder(level)
                .withParameter(LootContextParams.ORIGIN, Vec3.atCenterOf(pos))
                .withOptionalParameter(LootContextParams.THIS_ENTITY, player)
                .withLuck(player.getLuck())
                .create(LootContextParamSets.CHEST);
        Long previous = ledger.lastClaim(location, player.getUUID());
        long seed = VaultLootSeed.forClaim(level.getSeed(), pos.asLong(), location.dimension(),
                tableId.toString(), player.getUUID(), previous);
        ObjectArrayList<ItemStack> rolled;
        try {
            rolled = table.getRandomItems(params, seed);
        } catch (RuntimeException failure) {
            // A failing loot table yields no reservation instead of propagating.
            NeroRuinsCommon.LOGGER.warn("[NeroRuins] Could not roll vault loot ({})",
                    failure.getClass().getName());
            return Optional.empty();
        }
        RegistryOps<net.minecraft.nbt.Tag> ops =
                level.registryAccess().createSerializationContext(NbtOps.INSTANCE);
        List<net.minecraft.nbt.CompoundTag> encoded = new ArrayList<>();
        for (ItemStack stack : rolled) {
            // Empty stacks are dropped. A failure to encode any remaining stack refuses the whole
            // roll instead of storing part of it.
            if (stack.isEmpty()) continue;
            Optional<net.minecraft.nbt.Tag> result = ItemStack.CODEC.encodeStart(ops, stack).result();
            if (result.isEmpty() || !(result.get() instanceof net.minecraft.nbt.CompoundTag nbt)) {
                NeroRuinsCommon.LOGGER.warn("[NeroRuins] A vault reward could not be stored and was refused");
                return Optional.empty();
            }
            encoded.add(nbt);
        }
        // A roll with no items gives no reservation, which deliver reports as UNAVAILABLE.
        if (encoded.isEmpty()) return Optional.empty();
        // A loot table rolling past the transfer cap is refused outright,
        // not clipped down to what fits.
        if (encoded.size() > ClaimLedger.MAX_RESERVED_STACKS) return Optional.empty();
        // The reservation keeps the table id, the roll time, the previous claim time used in the
        // seed, and the encoded stacks.
        return Optional.of(new ClaimLedger.Reservation(tableId.toString(), now, previous, encoded));
    }

    /**
     * Stacks are parsed with the same registry-aware NBT ops that roll used. A stack that fails to
     * parse, or parses as empty, makes the whole result empty.
     */
    private static List<ItemStack> decode(ServerLevel level, List<net.minecraft.nbt.CompoundTag> items) {
        RegistryOps<net.minecraft.nbt.Tag> ops =
                level.registryAccess().createSerializationContext(NbtOps.INSTANCE);
        List<ItemStack> stacks = new ArrayList<>(items.size());
        for (net.minecraft.nbt.CompoundTag tag : items) {
            Optional<ItemStack> decoded = ItemStack.CODEC.parse(ops, tag).result();
            if (decoded.isEmpty() || decoded.get().isEmpty()) {
                NeroRuinsCommon.LOGGER.warn("[NeroRuins] A reserved vault reward no longer exists");
                return List.of();
            }
            stacks.add(decoded.get());
        }
        return stacks;
    }
}
