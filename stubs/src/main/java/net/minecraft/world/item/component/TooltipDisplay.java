// Stand-in for the game's tooltip visibility component (net.minecraft.world.item.component.TooltipDisplay).
package net.minecraft.world.item.component;

public record TooltipDisplay(boolean hideTooltip) {
    public static final TooltipDisplay DEFAULT = new TooltipDisplay(false);
}
