// Stand-in for the game's data or asset file (net.minecraft.server.packs.resources.Resource).
package net.minecraft.server.packs.resources;

import java.io.*;
import java.net.*;
import java.nio.charset.*;

public class Resource {
    private final URL url;

    public Resource(URL url) { this.url = url; }
    /**
     * Opens a URL; the game's Resource also carries its pack and metadata.
     */
    public InputStream open() throws IOException { return url.openStream(); }
    public BufferedReader openAsReader() throws IOException { return new BufferedReader(new InputStreamReader(open(), StandardCharsets.UTF_8)); }
    @Override public String toString() { return url.toString(); }
}
