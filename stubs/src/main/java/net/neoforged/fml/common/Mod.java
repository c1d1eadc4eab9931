// Stand-in for NeoForge's mod class marker (net.neoforged.fml.common.Mod): the value is the mod id from the mods metadata.
package net.neoforged.fml.common;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Mod { String value(); }
