// Stand-in for Fabric Loader's loaded mod (net.fabricmc.loader.api.ModContainer).
package net.fabricmc.loader.api;

import net.fabricmc.loader.api.metadata.*;

public interface ModContainer { ModMetadata getMetadata(); }
