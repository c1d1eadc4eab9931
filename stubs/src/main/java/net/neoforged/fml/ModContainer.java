// Stand-in for NeoForge's loaded mod (net.neoforged.fml.ModContainer), handed to the @Mod constructor.
package net.neoforged.fml;

public class ModContainer {
    private final String modId;

    public ModContainer(String modId) { this.modId = modId; }
    public String getModId() { return modId; }
}
