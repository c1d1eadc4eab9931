// Stand-in for the game's namespaced id (net.minecraft.resources.Identifier).
package net.minecraft.resources;

import com.mojang.serialization.*;

public final class Identifier implements Comparable<Identifier> {
    public static final String DEFAULT_NAMESPACE = "minecraft";
    public static final Codec<Identifier> CODEC = Codec.STRING.flatXmap(Identifier::read, id -> DataResult.success(id.toString()));
    private final String namespace;
    private final String path;

    private Identifier(String namespace, String path) { this.namespace = namespace; this.path = path; }

    public static Identifier fromNamespaceAndPath(String namespace, String path) {
        Identifier id = tryBuild(namespace, path);
        // Throws IllegalArgumentException, while the game throws its own id exception type for a
        // bad id, so code that catches only that type will not catch this one.
        if (id == null) throw new IllegalArgumentException("Non [a-z0-9_.-] character in id: " + namespace + ":" + path);
        return id;
    }
    public static Identifier withDefaultNamespace(String path) { return fromNamespaceAndPath(DEFAULT_NAMESPACE, path); }
    public static Identifier parse(String text) {
        Identifier id = tryParse(text);
        // Same exception difference as fromNamespaceAndPath.
        if (id == null) throw new IllegalArgumentException("Not a valid id: " + text);
        return id;
    }
    public static Identifier tryParse(String text) {
        if (text == null) return null;
        int i = text.indexOf(':');
        return i < 0 ? tryBuild(DEFAULT_NAMESPACE, text) : tryBuild(i == 0 ? DEFAULT_NAMESPACE : text.substring(0, i), text.substring(i + 1));
    }
    public static Identifier tryBuild(String namespace, String path) { return valid(namespace, false) && valid(path, true) ? new Identifier(namespace, path) : null; }
    public static DataResult<Identifier> read(String text) {
        Identifier id = tryParse(text);
        return id != null ? DataResult.success(id) : DataResult.error(() -> "Not a valid resource location: " + text);
    }
    private static boolean valid(String s, boolean path) {
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (!(c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || c == '_' || c == '.' || c == '-' || path && c == '/')) return false;
        }
        return true;
    }

    public String getNamespace() { return namespace; }
    public String getPath() { return path; }
    public String toLanguageKey() { return namespace + "." + path; }
    @Override public String toString() { return namespace + ":" + path; }
    @Override public boolean equals(Object o) { return o instanceof Identifier id && namespace.equals(id.namespace) && path.equals(id.path); }
    @Override public int hashCode() { return 31 * namespace.hashCode() + path.hashCode(); }
    @Override public int compareTo(Identifier o) { int c = path.compareTo(o.path); return c != 0 ? c : namespace.compareTo(o.namespace); }
}
