// Replacement for the maker's core library: who a map layer's markers are for (za.co.weldedor.nerolandcore.map).
package za.co.weldedor.nerolandcore.map;

public enum MapScope { DISCOVERED, OWNER }
