// Replacement for the maker's core library: progression gate change events (za.co.weldedor.nerolandcore.progression).
package za.co.weldedor.nerolandcore.progression;

import net.minecraft.resources.*;

public final class GateEvents {
    private GateEvents() {}

    // target: the player's UUID as a string for PLAYER gates.
    public record GateChange(GateScope scope, String target, Identifier gate, boolean open) {}
}
