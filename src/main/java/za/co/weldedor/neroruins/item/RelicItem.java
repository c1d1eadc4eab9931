package za.co.weldedor.neroruins.item;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;

/**
 * A relic whose tooltip shows two fragment lines followed by its passive line.
 */
public final class RelicItem extends Item {
    public RelicItem(Properties properties) {
        super(properties);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display,
                                Consumer<Component> tooltip, TooltipFlag flag) {
        // The order is fixed: fragment 0, fragment 1, then the passive. The keys are <description
        // id>.tooltip.0, .tooltip.1 and .passive.
        tooltip.accept(line(0));
        tooltip.accept(line(1));
        tooltip.accept(passive());
    }

    private Component passive() {
        return Component.translatable(getDescriptionId() + ".passive")
                .withStyle(ChatFormatting.BLUE);
    }

    /** Fragment lines are keyed by index under the item's description id; the first is plain, later ones dimmed. */
    private Component line(int index) {
        var text = Component.translatable(getDescriptionId() + ".tooltip." + index);
        // Only index 0 is gray. Every later index is dark gray italic.
        return index == 0
                ? text.withStyle(ChatFormatting.GRAY)
                : text.withStyle(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC);
    }
}
