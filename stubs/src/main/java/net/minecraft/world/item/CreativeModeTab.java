// Stand-in for the game's creative inventory tab (net.minecraft.world.item.CreativeModeTab).
package net.minecraft.world.item;

import java.util.*;
import java.util.function.*;
import net.minecraft.network.chat.*;
import net.minecraft.world.flag.*;

public class CreativeModeTab {
    private final Component displayName;
    private final Supplier<ItemStack> iconGenerator;
    private final DisplayItemsGenerator displayItemsGenerator;
    private List<ItemStack> displayItems = List.of();

    private CreativeModeTab(Builder b) { displayName = b.displayName; iconGenerator = b.iconGenerator; displayItemsGenerator = b.displayItemsGenerator; }
    /**
     * Row and column are dropped here, while the game's builder keeps them for the tab's position.
     */
    public static Builder builder(Row row, int column) { return new Builder(); }
    public Component getDisplayName() { return displayName; }
    public ItemStack getIconItem() { return iconGenerator.get(); }
    public Collection<ItemStack> getDisplayItems() { return displayItems; }
    public void buildContents(ItemDisplayParameters parameters) {
        List<ItemStack> items = new ArrayList<>();
        // Stacks of any count are accepted here, while the game throws unless the count is exactly
        // 1.
        displayItemsGenerator.accept(parameters, stack -> {
            if (items.stream().anyMatch(s -> ItemStack.isSameItemSameComponents(s, stack))) throw new IllegalStateException("Accidentally adding the same item stack twice " + stack + " to a Creative Mode Tab: " + displayName.getString());
            items.add(stack);
        });
        displayItems = List.copyOf(items);
    }

    public enum Row { TOP, BOTTOM }
    public record ItemDisplayParameters(FeatureFlagSet enabledFeatures, boolean hasPermissions) {}

    @FunctionalInterface
    public interface DisplayItemsGenerator { void accept(ItemDisplayParameters parameters, Output output); }

    @FunctionalInterface
    public interface Output {
        void accept(ItemStack stack);
        default void accept(Item item) { accept(new ItemStack(item)); }
    }

    public static class Builder {
        private Component displayName = Component.empty();
        private Supplier<ItemStack> iconGenerator = () -> ItemStack.EMPTY;
        private DisplayItemsGenerator displayItemsGenerator = (parameters, output) -> {};

        public Builder title(Component title) { displayName = title; return this; }
        public Builder icon(Supplier<ItemStack> icon) { iconGenerator = icon; return this; }
        public Builder displayItems(DisplayItemsGenerator generator) { displayItemsGenerator = generator; return this; }
        public CreativeModeTab build() { return new CreativeModeTab(this); }
    }
}
