/*
 * Maps a hub family name to its config switch, and treats any unrecognised family as disabled.
 */
package za.co.weldedor.neroruins.worldgen.structure;

import java.util.function.BooleanSupplier;

import za.co.weldedor.neroruins.config.NeroRuinsConfig;

public final class FamilyToggles {
	private FamilyToggles() {
	}

	public static boolean enabled(String family) {
		// The casts give each method reference a target type, since var alone supplies none.
		// Unknown names yield null, which the return treats as off.
		var toggle = switch (family) {
			case "lattice_temple" -> (BooleanSupplier) NeroRuinsConfig.LATTICE_TEMPLES::get;
			case "halcyon_ark" -> (BooleanSupplier) NeroRuinsConfig.HALCYON_ARKS::get;
			case "survey_lab" -> (BooleanSupplier) NeroRuinsConfig.SURVEY_LABS::get;
			case "colony_field" -> (BooleanSupplier) NeroRuinsConfig.COLONY_FIELDS::get;
			case "crash_site" -> (BooleanSupplier) NeroRuinsConfig.CRASH_SITES::get;
			case "bunker" -> (BooleanSupplier) NeroRuinsConfig.BUNKERS::get;
			default -> null;
		};
		return toggle != null && toggle.getAsBoolean();
	}
}
