// Stand-in for Forge's mod class marker (net.minecraftforge.fml.common.Mod): the value is the mod id from the mods metadata.
package net.minecraftforge.fml.common;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Mod { String value(); }
