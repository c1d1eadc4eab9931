// Stand-in host: reads the [[mods]] entries (modId, version) of the Forge or NeoForge mods metadata files on the class path.
package host;

import java.io.*;
import java.net.*;
import java.nio.charset.*;
import java.util.*;

public final class ModsToml {
    private ModsToml() {}

    // Mod id to version, in class path order; only quoted or bare single-line values, as these files use.
    public static Map<String, String> read(String resource) {
        Map<String, String> mods = new LinkedHashMap<>();
        try {
            for (URL url : Collections.list(ModsToml.class.getClassLoader().getResources(resource))) {
                List<Map<String, String>> blocks = new ArrayList<>();
                Map<String, String> block = null;
                try (BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream(), StandardCharsets.UTF_8))) {
                    for (String line; (line = in.readLine()) != null; ) {
                        line = line.strip();
                        if (line.startsWith("[")) {
                            block = line.equals("[[mods]]") ? new HashMap<>() : null;
                            if (block != null) blocks.add(block);
                        } else if (block != null && line.indexOf('=') > 0) {
                            String value = line.substring(line.indexOf('=') + 1).strip();
                            value = value.startsWith("\"") ? value.substring(1, value.indexOf('"', 1)) : value.split("#")[0].strip();
                            block.put(line.substring(0, line.indexOf('=')).strip(), value);
                        }
                    }
                }
                for (Map<String, String> mod : blocks) if (mod.containsKey("modId")) mods.put(mod.get("modId"), mod.getOrDefault("version", "1"));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return mods;
    }
}
