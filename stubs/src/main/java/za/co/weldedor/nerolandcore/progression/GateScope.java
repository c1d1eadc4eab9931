// Replacement for the maker's core library: what a progression gate belongs to (za.co.weldedor.nerolandcore.progression).
package za.co.weldedor.nerolandcore.progression;

public enum GateScope { PLAYER }
