// Replacement for the maker's core library: a companion-link module's manifest (za.co.weldedor.nerolandcore.link).
package za.co.weldedor.nerolandcore.link;

import java.util.*;

public record LinkModuleInfo(String moduleId, String version, int schemaVersion, List<String> sections, List<String> dependencies) {}
