// Stand-in for Forge's Java mod loading context (net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext), handed to the @Mod constructor.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.api.bus.*;

public final class FMLJavaModLoadingContext {
    private final BusGroup modBusGroup;

    public FMLJavaModLoadingContext(BusGroup modBusGroup) { this.modBusGroup = modBusGroup; }
    public BusGroup getModBusGroup() { return modBusGroup; }
}
