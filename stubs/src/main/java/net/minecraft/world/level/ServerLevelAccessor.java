// Stand-in for the game's server-side level access (net.minecraft.world.level.ServerLevelAccessor).
package net.minecraft.world.level;

import net.minecraft.server.level.*;

public interface ServerLevelAccessor extends LevelReader { ServerLevel getLevel(); }
