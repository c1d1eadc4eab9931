package za.co.weldedor.neroruins.expedition;

import java.util.function.Consumer;

import za.co.weldedor.neroruins.NeroRuinsCommon;

/** Logical-client screen opener; the client installs the real handler, otherwise opening only logs a warning. */
public final class ExpeditionMapDisplay {
	/**
	 * By default the call only warns, so opening on a side without the screen does not throw.
	 */
	private static Consumer<ExpeditionSnapshot> opener = snapshot -> NeroRuinsCommon.LOGGER.warn("[NeroRuins] Expedition Map display is unavailable on this client");

	private ExpeditionMapDisplay() {
	}

	/**
	 * This replaces any earlier handler, so the last install wins.
	 */
	public static void install(Consumer<ExpeditionSnapshot> handler) {
		opener = handler;
	}

	public static void open(ExpeditionSnapshot snapshot) {
		opener.accept(snapshot);
	}
}
