package za.co.weldedor.neroruins.expedition;

import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetActionBarTextPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;

import za.co.weldedor.neroruins.data.ExpeditionRecord;
import za.co.weldedor.neroruins.data.PlayerArchive;
import za.co.weldedor.neroruins.item.RelicItem;
import za.co.weldedor.neroruins.lore.LogCatalog;

/**
 * Passive effects of carried relics.
 *
 * <p>Carried means held in either hand. Each passive is re-applied periodically
 * so it lapses within seconds of the relic leaving a hand.
 *
 * <p>The Surveyor's Compass is the exception: its reading is cached in memory
 * per player and recomputed while a compass is carried.
 */
public final class RelicPassives {
	/** Re-apply cadence: often enough that a stack refreshes before it expires. */
	public static final int INTERVAL = 40;

	// Comfortably longer than INTERVAL so the effect never visibly lapses.
	private static final int EFFECT_TICKS = 260;
	// One minute between compass recomputations.
	private static final int COMPASS_REFRESH_TICKS = 1_200;
	/**
	 * Blocks added on each side of the player's bounding box.
	 */
	private static final int REVEAL_RADIUS = 12;

	/** The relic-specific behaviour each carried relic contributes. */
	public enum Passive {
		BEARING,
		NIGHT_VISION,
		LUCK,
		RECORDING,
		FIRE_RESISTANCE,
		THAW,
		REGROWTH,
		REVEAL,
		REPAIR
	}

	/**
	 * One compass reading. An empty {@code found} means the search ran and found
	 * nothing, as distinct from no reading at all.
	 */
	private record Target(String dimension, Optional<RuinLocator.Found> found, long computedAt) {
	}

	/** Last reading, keyed by player UUID. Empty means known-nothing, not unknown. */
	private static final Map<UUID, Target> COMPASS = new ConcurrentHashMap<>();

	public record CompassReading(String dimension, String point, String band) {
	}

	private RelicPassives() {
	}

	/**
	 * Matching uses only the registry path, so the namespace is ignored. Unknown ids give empty.
	 */
	public static Optional<Passive> forRelic(String id) {
		return Optional.ofNullable(switch (id) {
			case "surveyors_compass" -> Passive.BEARING;
			case "pale_survey_lens" -> Passive.NIGHT_VISION;
			case "directors_seal" -> Passive.LUCK;
			case "field_recorder" -> Passive.RECORDING;
			case "meridian_keystone" -> Passive.FIRE_RESISTANCE;
			case "reach_thermal_core" -> Passive.THAW;
			case "rootglass_vessel" -> Passive.REGROWTH;
			case "twilight_prism" -> Passive.REVEAL;
			case "resonance_heart" -> Passive.REPAIR;
			default -> null;
		});
	}

	/** The cached reading relative to the given position, if any. */
	public static Optional<CompassReading> compassReading(UUID player, long x, long z) {
		if (player == null) {
			return Optional.empty();
		}
		Target target = COMPASS.get(player);
		// Both "no reading" and "searched, found nothing" give empty here.
		if (target == null || target.found().isEmpty()) {
			return Optional.empty();
		}
		long dx = target.found().get().x() - x;
		long dz = target.found().get().z() - z;
		return Optional.of(new CompassReading(target.dimension(),
			Bearing.point(dx, dz),
			Bearing.band(dx, dz)));
	}

	/** Regrowth only applies while below half health. */
	public static boolean needsRegrowth(float health, float maxHealth) {
		// Example: with max 20, regrowth applies below 10 but not at exactly 10. Zero max health
		// or a dead player never qualifies.
		return maxHealth > 0.0F && health > 0.0F && health < maxHealth / 2.0F;
	}

	/**
	 * A cached reading is reused until its dimension changes, it goes stale, or
	 * time runs backwards (a first tick below the stored stamp must recompute
	 * rather than trust it forever).
	 */
	public static boolean compassStale(boolean cached, boolean sameDimension, long computedAt, long now) {
		// Example: computedAt 1000 and now 2200 is stale by age. now 900 is stale because the
		// counter went backwards.
		return !cached
			|| !sameDimension
			|| now - computedAt >= COMPASS_REFRESH_TICKS
			|| now < computedAt;
	}

	public static void tick(MinecraftServer server, long now) {
		// Readings of players who left are dropped, so the map holds only online players.
		COMPASS.keySet().removeIf(id -> server.getPlayerList().getPlayer(id) == null);
		for (ServerPlayer player : server.getPlayerList().getPlayers()) {
			if (player.isSpectator() || !player.isAlive()) {
				continue;
			}
			// An EnumSet, so the same relic held in both hands applies once.
			Set<Passive> held = held(player);
			// A compass leaving the hands must not leave a stale reading behind to
			// revive when one is picked up again.
			if (!held.contains(Passive.BEARING)) {
				COMPASS.remove(player.getUUID());
			}
			for (Passive passive : held) {
				apply(player, passive, now);
			}
		}
	}

	private static Set<Passive> held(ServerPlayer player) {
		Set<Passive> passives = EnumSet.noneOf(Passive.class);
		for (InteractionHand hand : InteractionHand.values()) {
			ItemStack stack = player.getItemInHand(hand);
			if (!(stack.getItem() instanceof RelicItem)) {
				continue;
			}
			Identifier id = BuiltInRegistries.ITEM.getKey(stack.getItem());
			// The lookup runs only for RelicItem stacks, and only the path is matched.
			forRelic(id.getPath()).ifPresent(passives::add);
		}
		return passives;
	}

	private static void apply(ServerPlayer player, Passive passive, long now) {
		switch (passive) {
			case BEARING -> bearing(player, now);
			case NIGHT_VISION -> effect(player, MobEffects.NIGHT_VISION);
			case LUCK -> effect(player, MobEffects.LUCK);
			case RECORDING -> recording(player);
			case FIRE_RESISTANCE -> effect(player, MobEffects.FIRE_RESISTANCE);
			// Freezing is cleared once per interval, not every tick.
			case THAW -> player.setTicksFrozen(0);
			case REGROWTH -> {
				if (needsRegrowth(player.getHealth(), player.getMaxHealth())) {
					effect(player, MobEffects.REGENERATION);
				}
			}
			case REVEAL -> reveal(player);
			case REPAIR -> repairOne(player);
		}
	}

	private static void effect(ServerPlayer player, Holder<MobEffect> effect) {
		// Amplifier 0, ambient, no particles, icon shown. 260 ticks outlasts the 40-tick interval
		// several times over.
		player.addEffect(new MobEffectInstance(effect, EFFECT_TICKS, 0, true, false, true));
	}

	private static void repairOne(ServerPlayer player) {
		// At most one durability point is restored per interval, on the first damaged non-relic
		// item in EquipmentSlot order.
		for (EquipmentSlot slot : EquipmentSlot.values()) {
			ItemStack stack = player.getItemBySlot(slot);
			if (stack.isEmpty() || !stack.isDamageableItem() || !stack.isDamaged() || stack.getItem() instanceof RelicItem) {
				continue;
			}
			stack.setDamageValue(stack.getDamageValue() - 1);
			return;
		}
	}

	private static void reveal(ServerPlayer player) {
		// Hostile mobs near the bearer glow briefly.
		AABB area = player.getBoundingBox().inflate(REVEAL_RADIUS);
		for (Mob mob : player.level().getEntitiesOfClass(Mob.class, area,
			entity -> entity instanceof Enemy)) {
			// Glowing lasts 60 ticks, which is longer than the interval, so it stays continuous
			// while carried and fades about a second after the interval stops renewing it.
			mob.addEffect(new MobEffectInstance(MobEffects.GLOWING, 60, 0, true, false));
		}
	}

	private static void bearing(ServerPlayer player, long now) {
		if (!(player.level() instanceof ServerLevel level)) {
			return;
		}
		String dimension = level.dimension().identifier().toString();
		// The export runs every interval, even when the cached reading is reused.
		List<ExpeditionRecord.Discovery> own = ExpeditionRecord.get(level.getServer()).export(player.getUUID());
		Target target = COMPASS.get(player.getUUID());
		// A reading that has since been explored is replaced.
		boolean explored = target != null && target.found().isPresent()
			&& RuinLocator.explored(own, dimension, target.found().get());
		// cached is passed as true because a null target is already handled on the left.
		if (target == null || explored || compassStale(true, target.dimension().equals(dimension), target.computedAt(), now)) {
			// Recompute, skipping ruins the player has already explored.
			target = new Target(dimension, RuinLocator.nearest(level, player.blockPosition(),
				found -> RuinLocator.explored(own, dimension, found)), now);
			// Even an empty result is cached, so a fruitless search is not rerun every interval
			// until it goes stale.
			COMPASS.put(player.getUUID(), target);
		}

		// Direction and band use the current position each interval, while the target itself is
		// recomputed at most once per refresh.
		actionBar(player, target.found()
			.<Component>map(found -> Component.translatable("message.neroruins.relic.compass",
				Bearing.describe(found.x() - player.getBlockX(), found.z() - player.getBlockZ())))
			.orElseGet(() -> Component.translatable("message.neroruins.relic.compass.none")));
	}

	private static void recording(ServerPlayer player) {
		// Archived entries are shown against the full catalog size.
		int archived = PlayerArchive.get(player.level().getServer()).export(player.getUUID()).size();
		actionBar(player, Component.translatable("message.neroruins.relic.recording", archived, LogCatalog.ids().size()));
	}

	private static void actionBar(ServerPlayer player, Component text) {
		player.connection.send(new ClientboundSetActionBarTextPacket(text));
	}
}
