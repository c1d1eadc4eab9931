/*
 * Works out, without touching the real inventory, the slot list that would result from adding
 * every reward, or returns empty when they do not all fit. Each reward first tops up matching
 * non-empty slots in order and then fills empty slots in order. The first reward that cannot be
 * placed fully aborts the whole plan. The ItemStack overload caps each stack at both its own
 * maximum size and containerLimit.
 */
package za.co.weldedor.neroruins.vault;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.world.item.ItemStack;

/** Pure, transactional capacity planning for cache rewards. */
public final class VaultInventoryPlan {
    public interface StackRules<T> {
        boolean empty(T item);
        int count(T item);
        int limit(T item);
        boolean matches(T current, T reward);
        T withCount(T item, int count);
    }

    private VaultInventoryPlan() {}

    public static Optional<List<ItemStack>> create(List<ItemStack> inventory, List<ItemStack> rewards, int containerLimit) {
        return create(inventory, rewards, new StackRules<>() {
            @Override public boolean empty(ItemStack stack) { return stack.isEmpty(); }
            @Override public int count(ItemStack stack) { return stack.getCount(); }
            @Override public int limit(ItemStack stack) { return Math.min(stack.getMaxStackSize(), containerLimit); }
            @Override public boolean matches(ItemStack current, ItemStack reward) { return ItemStack.isSameItemSameComponents(current, reward); }
            @Override public ItemStack withCount(ItemStack stack, int count) { return stack.copyWithCount(count); }
        });
    }

    public static <T> Optional<List<T>> create(List<T> inventory, List<T> rewards, StackRules<T> rules) {
        List<T> result = new ArrayList<>(inventory);
        for (T reward : rewards) {
            // Rewards with no count, or that are empty, are skipped instead of failing the plan.
            int remaining = rules.count(reward);
            if (remaining <= 0 || rules.empty(reward)) continue;
            for (int i = 0; i < result.size() && remaining > 0; i++) {
                T slot = result.get(i);
                if (rules.empty(slot) || !rules.matches(slot, reward)) continue;
                // The free room is the slot's limit minus its count, floored at 0; e.g. with limit
                // 64, count 60 and remaining 10, it adds 4 and leaves 6.
                int count = Math.min(remaining, Math.max(0, rules.limit(slot) - rules.count(slot)));
                if (count <= 0) continue;
                result.set(i, rules.withCount(slot, rules.count(slot) + count));
                remaining -= count;
            }
            for (int i = 0; i < result.size() && remaining > 0; i++) {
                if (!rules.empty(result.get(i))) continue;
                // A reward whose limit is 0 or less can never go into an empty slot, so the plan
                // fails.
                int count = Math.min(remaining, rules.limit(reward));
                if (count <= 0) return Optional.empty();
                result.set(i, rules.withCount(reward, count));
                remaining -= count;
            }
            // Slots already filled for earlier rewards are thrown away when a later reward fails;
            // on success an unmodifiable copy is returned.
            if (remaining > 0) return Optional.empty();
        }
        return Optional.of(List.copyOf(result));
    }
}
