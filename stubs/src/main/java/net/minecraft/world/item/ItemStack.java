// Stand-in for the game's item stack (net.minecraft.world.item.ItemStack).
package net.minecraft.world.item;

import com.mojang.serialization.*;
import java.util.*;
import net.minecraft.core.component.*;
import net.minecraft.core.registries.*;
import net.minecraft.network.chat.*;
import net.minecraft.resources.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.component.*;
import net.minecraft.world.item.context.*;
import net.minecraft.world.level.*;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);
    public static final Codec<ItemStack> CODEC = new Codec<>() {
        public <T> DataResult<ItemStack> parse(DynamicOps<T> ops, T in) {
            return ops.getMapValues(in).flatMap(m -> BuiltInRegistries.ITEM.byNameCodec().fieldOf("id").decode(ops, m)
                    .flatMap(item -> Codec.intRange(1, 99).optionalFieldOf("count", 1).decode(ops, m).flatMap(count -> {
                        ItemStack stack = new ItemStack(item, count);
                        if (stack.isEmpty()) return DataResult.error(() -> "Item must not be minecraft:air");
                        return (m.containsKey("components") ? ops.getMapValues(m.get("components")) : DataResult.success(Map.<String, T>of())).flatMap(c -> {
                            DataResult<ItemStack> result = DataResult.success(stack);
                            for (Map.Entry<String, T> e : c.entrySet()) result = result.flatMap(s -> s.readComponent(ops, e.getKey(), e.getValue()));
                            return result;
                        });
                    })));
        }
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, ItemStack stack) {
            if (stack.isEmpty()) return DataResult.error(() -> "Empty ItemStack not allowed");
            Map<String, T> out = new LinkedHashMap<>(), components = new LinkedHashMap<>();
            out.put("id", ops.createString(BuiltInRegistries.ITEM.getKey(stack.item).toString()));
            out.put("count", ops.createNumeric(stack.count));
            DataResult<Map<String, T>> result = DataResult.success(components);
            for (DataComponentType<?> type : stack.components.keySet()) result = result.flatMap(c -> stack.writeComponent(ops, type, c));
            return result.map(c -> { if (!c.isEmpty()) out.put("components", ops.createMap(c)); return ops.createMap(out); });
        }
    };
    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>();

    public ItemStack(Item item) { this(item, 1); }
    public ItemStack(Item item, int count) { this.item = item; this.count = count; }

    private <T> DataResult<ItemStack> readComponent(DynamicOps<T> ops, String key, T value) {
        // Takes plain ids only, so keys prefixed with ! fail here as unknown, while the game's
        // component patch reads them as removals.
        DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.getValue(Identifier.tryParse(key));
        if (type == null || type.codec() == null) return DataResult.error(() -> "Unknown item component " + key);
        return type.codec().parse(ops, value).map(v -> { components.put(type, v); return this; });
    }
    @SuppressWarnings("unchecked")
    private <T, V> DataResult<Map<String, T>> writeComponent(DynamicOps<T> ops, DataComponentType<V> type, Map<String, T> out) {
        if (type.codec() == null) return DataResult.success(out);
        return type.codec().encodeStart(ops, (V) components.get(type)).map(t -> { out.put(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type).toString(), t); return out; });
    }

    public boolean isEmpty() { return item == null || item == Items.AIR || count <= 0; }
    public Item getItem() { return isEmpty() ? Items.AIR : item; }
    public boolean is(Item other) { return getItem() == other; }
    public int getCount() { return isEmpty() ? 0 : count; }
    public void setCount(int count) { this.count = count; }
    public void grow(int n) { count += n; }
    public void shrink(int n) { count -= n; }
    public ItemStack split(int n) { int taken = Math.min(n, count); ItemStack part = copyWithCount(taken); shrink(taken); return part; }
    public ItemStack copy() { return copyWithCount(count); }
    public ItemStack copyWithCount(int n) {
        if (isEmpty()) return EMPTY;
        ItemStack copy = new ItemStack(item, n);
        copy.components.putAll(components);
        return copy;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) { return (T) components.get(type); }
    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<T> type, T value) { return (T) (value == null ? components.remove(type) : components.put(type, value)); }

    public int getMaxStackSize() { return getItem().getDefaultMaxStackSize(); }
    public int getMaxDamage() { return getItem().getMaxDamage(); }
    public boolean isDamageableItem() { return !isEmpty() && getMaxDamage() > 0; }
    public boolean isDamaged() { return isDamageableItem() && getDamageValue() > 0; }
    public int getDamageValue() { Integer d = get(DataComponents.DAMAGE); return d == null ? 0 : Math.max(0, Math.min(d, getMaxDamage())); }
    public void setDamageValue(int damage) { int d = Math.max(0, Math.min(damage, getMaxDamage())); set(DataComponents.DAMAGE, d == 0 ? null : d); }

    /**
     * Ignores any custom name set on the stack, while the game shows that name first.
     */
    public Component getHoverName() { return getItem().getName(this); }
    public InteractionResult use(Level level, Player player, InteractionHand hand) { return getItem().use(level, player, hand); }
    /**
     * Has none of the game's adventure-mode placement check or item-used stat.
     */
    public InteractionResult useOn(UseOnContext context) { return getItem().useOn(context); }
    public List<Component> getTooltipLines(Item.TooltipContext context, Player player, TooltipFlag flag) {
        List<Component> lines = new ArrayList<>(List.of(getHoverName()));
        // Adds only the name and the item's own lines, while the game also adds component lines,
        // adds id and durability under an advanced flag, and hides everything when the display
        // says so.
        getItem().appendHoverText(this, context, TooltipDisplay.DEFAULT, lines::add, flag);
        return lines;
    }

    public static boolean isSameItem(ItemStack a, ItemStack b) { return a.getItem() == b.getItem(); }
    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return isSameItem(a, b) && (a.isEmpty() && b.isEmpty() || a.components.equals(b.components));
    }
    @Override public String toString() { return getCount() + " " + BuiltInRegistries.ITEM.getKey(getItem()); }
}
