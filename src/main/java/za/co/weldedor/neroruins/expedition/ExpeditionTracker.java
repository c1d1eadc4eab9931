/*
 * Drives periodic server work from one static tick counter. Every 72,000 ticks it runs both
 * retention sweeps, and every 40 ticks it runs relic passives and checks each non-spectator player
 * for Complex hub discovery. A check finds valid ComplexHub starts at the player's block, records
 * a milestone, and stores a Discovery whose centre position depends on config. An action-bar
 * message is sent only when the record accepts the discovery.
 */
package za.co.weldedor.neroruins.expedition;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetActionBarTextPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

import za.co.weldedor.neroruins.NeroRuinsCommon;
import za.co.weldedor.neroruins.config.NeroRuinsConfig;
import za.co.weldedor.neroruins.data.ClaimLedger;
import za.co.weldedor.neroruins.data.ExpeditionRecord;
import za.co.weldedor.neroruins.progression.RuinMilestones;
import za.co.weldedor.neroruins.worldgen.structure.ComplexHub;

/**
 * Server tick driver for relic passives, Complex discovery, and retention.
 *
 * <p>Discovery is driven by where the player stands: standing inside a valid
 * Complex hub records it.
 */
public final class ExpeditionTracker {
	private static final int CHECK_INTERVAL = 40;
	private static final int RETENTION_INTERVAL = 72_000;

	private static int ticks;

	private ExpeditionTracker() {
	}

	public static void tick(MinecraftServer server) {
		ticks++;
		// At 20 ticks per second this is once per hour; since 72,000 is divisible by 40, that tick
		// also runs passives and player checks.
		if (ticks % RETENTION_INTERVAL == 0) {
			applyRetention(server);
		}
		if (ticks % CHECK_INTERVAL == 0) {
			// The tick count is passed as the time value, which RelicPassives compares against
			// cached compass stamps.
			RelicPassives.tick(server, ticks);
		}
		if (ticks % CHECK_INTERVAL != 0) {
			return;
		}
		for (ServerPlayer player : server.getPlayerList().getPlayers()) {
			if (!player.isSpectator()) {
				check(player);
			}
		}
	}

	/**
	 * Run both retention sweeps. Each side is independently caught so one failure
	 * cannot block the other.
	 */
	public static void applyRetention(MinecraftServer server) {
		// One wall-clock timestamp is shared by both sweeps so they judge age against the same
		// instant.
		long now = System.currentTimeMillis();
		try {
			ExpeditionRecord.applyRetention(server, now,
				NeroRuinsConfig.EXPEDITION_RETENTION_DAYS.get(), NeroRuinsConfig.RECORD_POSITIONS.get());
		} catch (RuntimeException failure) {
			NeroRuinsCommon.LOGGER.warn("[NeroRuins] Expedition retention failed ({})", failure.getClass().getName());
		}
		try {
			ClaimLedger.applyRetention(server, now, NeroRuinsConfig.CLAIM_RETENTION_DAYS.get());
		} catch (RuntimeException failure) {
			NeroRuinsCommon.LOGGER.warn("[NeroRuins] Claim retention failed ({})", failure.getClass().getName());
		}
	}

	private static void check(ServerPlayer player) {
		if (!(player.level() instanceof ServerLevel level)) {
			return;
		}
		BlockPos pos = player.blockPosition();
		StructureManager structures = level.structureManager();
		// A player can stand in several structures at once; each valid hub among them is handled
		// separately.
		for (Structure structure : structures.getAllStructuresAt(pos).keySet()) {
			if (!(structure instanceof ComplexHub hub)) {
				continue;
			}
			StructureStart start = structures.getStructureAt(pos, hub);
			// An invalid start means the player is not inside that hub.
			if (!start.isValid()) {
				continue;
			}
			Identifier id = level.registryAccess()
				.lookupOrThrow(Registries.STRUCTURE)
				.getKey(hub);
			if (id == null) {
				continue;
			}

			// Called on every check while the player stands inside, whatever `discover` later
			// returns.
			RuinMilestones.discovered(player, hub.family());

			BlockPos centre = start.getBoundingBox().getCenter();
			// With position recording off the discovery has no hub, and ExpeditionSnapshot later
			// shows it with zero coordinates.
			Optional<ExpeditionRecord.Hub> position = NeroRuinsConfig.RECORD_POSITIONS.get()
				? Optional.of(new ExpeditionRecord.Hub(centre.getX(), centre.getY(), centre.getZ()))
				: Optional.empty();
			ExpeditionRecord.Discovery discovery = new ExpeditionRecord.Discovery(
				id.toString(), hub.family(), hub.sizeClass(),
				level.dimension().identifier().toString(), position, System.currentTimeMillis()
			);
			// The message depends on `discover` returning true, so standing in the hub across
			// repeated 40-tick checks does not resend it each time.
			if (ExpeditionRecord.get(level.getServer()).discover(player.getUUID(), discovery)) {
				player.connection.send(new ClientboundSetActionBarTextPacket(
					Component.translatable("message.neroruins.discovered",
						Component.translatable("family.neroruins." + hub.family()))
				));
			}
		}
	}
}
