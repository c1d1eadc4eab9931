// Replacement for the maker's core library: the source of a link module's sections (za.co.weldedor.nerolandcore.link).
package za.co.weldedor.nerolandcore.link;

import com.google.gson.*;
import java.util.*;

public interface LinkSnapshotProvider {
    String moduleId();
    int schemaVersion();
    List<String> sections();
    JsonObject snapshot(UUID player, String section, Map<String, String> params);
}
