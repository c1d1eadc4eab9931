// Replacement for the maker's core library: a map marker's text (za.co.weldedor.nerolandcore.map).
package za.co.weldedor.nerolandcore.map;

public record MapLabel(String key) {
    public static MapLabel translatable(String key) { return new MapLabel(key); }
}
