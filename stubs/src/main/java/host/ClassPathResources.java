// Stand-in host: lists the files under one folder of every class path root (folders and jars), as data and assets are found.
package host;

import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import java.util.jar.*;
import java.util.stream.*;

public final class ClassPathResources {
    private ClassPathResources() {}

    // Maps each file's path below {@code root} ("ns/lang/en_us.json") to its URL; the first root on the class path wins.
    public static Map<String, URL> list(String root) {
        Map<String, URL> found = new TreeMap<>();
        try {
            for (URL base : Collections.list(ClassPathResources.class.getClassLoader().getResources(root))) {
                if (base.getProtocol().equals("file")) {
                    Path dir = Path.of(base.toURI());
                    try (Stream<Path> files = Files.walk(dir)) {
                        for (Path f : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator)
                            found.putIfAbsent(dir.relativize(f).toString().replace(File.separatorChar, '/'), f.toUri().toURL());
                    }
                } else if (base.getProtocol().equals("jar")) {
                    String spec = base.getPath();
                    try (JarFile jar = new JarFile(Path.of(new URL(spec.substring(0, spec.indexOf("!/"))).toURI()).toFile())) {
                        for (JarEntry e : Collections.list(jar.entries()))
                            if (!e.isDirectory() && e.getName().startsWith(root + "/")) found.putIfAbsent(e.getName().substring(root.length() + 1), new URL(base, "/" + e.getName()));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return found;
    }
}
