// Stand-in for the game's item (net.minecraft.world.item.Item).
package net.minecraft.world.item;

import java.util.*;
import java.util.function.*;
import net.minecraft.network.chat.*;
import net.minecraft.resources.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.component.*;
import net.minecraft.world.item.context.*;
import net.minecraft.world.level.*;

public class Item {
    private final int maxStackSize, maxDamage;
    private final Rarity rarity;
    private final String descriptionId;

    public Item(Properties properties) {
        maxStackSize = properties.maxStackSize; maxDamage = properties.maxDamage; rarity = properties.rarity;
        descriptionId = properties.descriptionId != null ? properties.descriptionId : "item." + Objects.requireNonNull(properties.id, "Item id not set").identifier().toLanguageKey();
    }

    public InteractionResult use(Level level, Player player, InteractionHand hand) { return InteractionResult.PASS; }
    public InteractionResult useOn(UseOnContext context) { return InteractionResult.PASS; }
    /**
     * Uses only the description id, while the game's version reads the stack's item name
     * component.
     */
    public Component getName(ItemStack stack) { return Component.translatable(getDescriptionId()); }
    public String getDescriptionId() { return descriptionId; }
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display, Consumer<Component> tooltip, TooltipFlag flag) {}
    public ItemStack getDefaultInstance() { return new ItemStack(this); }
    public int getDefaultMaxStackSize() { return maxStackSize; }
    public int getMaxDamage() { return maxDamage; }
    public Rarity getRarity() { return rarity; }
    @Override public String toString() { return descriptionId; }

    public interface TooltipContext { TooltipContext EMPTY = new TooltipContext() {}; }

    public static class Properties {
        int maxStackSize = 64, maxDamage;
        Rarity rarity = Rarity.COMMON;
        ResourceKey<Item> id;
        String descriptionId;

        public Properties stacksTo(int size) {
            if (maxDamage > 0) throw new IllegalStateException("Unable to have damage AND stack.");
            maxStackSize = size;
            return this;
        }
        public Properties durability(int damage) { maxDamage = damage; maxStackSize = 1; return this; }
        public Properties rarity(Rarity rarity) { this.rarity = rarity; return this; }
        public Properties setId(ResourceKey<Item> id) { this.id = id; return this; }
        public Properties overrideDescription(String descriptionId) { this.descriptionId = descriptionId; return this; }
    }
}
