// Stand-in for the game's string NBT value (net.minecraft.nbt.StringTag).
package net.minecraft.nbt;

public record StringTag(String value) implements Tag {
    public static StringTag valueOf(String value) { return new StringTag(value); }
    @Override public byte getId() { return 8; }
    @Override public String toString() { return quote(value); }
    /**
     * Always double quotes, unlike the game's SNBT quoting.
     */
    static String quote(String s) { return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"'; }
}
