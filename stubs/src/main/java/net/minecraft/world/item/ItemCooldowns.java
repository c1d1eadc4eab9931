// Stand-in for the game's item cooldowns (net.minecraft.world.item.ItemCooldowns).
package net.minecraft.world.item;

import java.util.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;

public class ItemCooldowns {
    private final Map<Identifier, Integer> endTicks = new HashMap<>();
    private int tickCount;

    /**
     * Always uses the item's key, while the game first uses the stack's use-cooldown group.
     */
    public Identifier getCooldownGroup(ItemStack stack) { return BuiltInRegistries.ITEM.getKey(stack.getItem()); }
    public void addCooldown(ItemStack stack, int ticks) { addCooldown(getCooldownGroup(stack), ticks); }
    public void addCooldown(Identifier group, int ticks) { if (ticks > 0) endTicks.put(group, tickCount + ticks); }
    public boolean isOnCooldown(ItemStack stack) { Integer end = endTicks.get(getCooldownGroup(stack)); return end != null && end > tickCount; }
    public void tick() { tickCount++; endTicks.values().removeIf(end -> end <= tickCount); }
}
