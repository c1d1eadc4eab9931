package za.co.weldedor.neroruins.vault;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.Test;

/** Planning where a vault's rewards go in an inventory: matching stacks first, then empty slots, all or nothing. */
class VaultInventoryPlanTest {
    /** A stack of {@code count} of {@code id}; the empty id is an empty slot. Stacks hold 10, "pick" only 1, "void" none. */
    private record S(String id, int count) {}

    private static final VaultInventoryPlan.StackRules<S> RULES = new VaultInventoryPlan.StackRules<>() {
        @Override public boolean empty(S s) { return s.id().isEmpty() || s.count() == 0; }
        @Override public int count(S s) { return s.count(); }
        @Override public int limit(S s) { return switch (s.id()) { case "pick" -> 1; case "void" -> 0; default -> 10; }; }
        @Override public boolean matches(S a, S b) { return a.id().equals(b.id()); }
        @Override public S withCount(S s, int count) { return new S(s.id(), count); }
    };
    private static final S EMPTY = new S("", 0);

    private static Optional<List<S>> plan(List<S> inventory, S... rewards) {
        return VaultInventoryPlan.create(inventory, List.of(rewards), RULES);
    }

    @Test
    void topsUpMatchingStacksBeforeFillingEmptySlots() {
        List<S> inventory = new ArrayList<>(List.of(EMPTY, new S("bread", 8), new S("torch", 3), new S("bread", 9), EMPTY));
        assertEquals(List.of(new S("bread", 10), new S("bread", 10), new S("torch", 3), new S("bread", 10), new S("pick", 1)),
                plan(inventory, new S("bread", 13), new S("pick", 1), new S("torch", 0)).orElseThrow());
        assertEquals(new S("bread", 8), inventory.get(1));
        // A reward larger than a stack spreads over several empty slots.
        assertEquals(List.of(new S("torch", 10), new S("torch", 10), new S("torch", 5)),
                plan(List.of(EMPTY, EMPTY, EMPTY), new S("torch", 25)).orElseThrow());
    }

    @Test
    void refusesTheWholePlanWhenAnyRewardDoesNotFit() {
        assertEquals(Optional.empty(), plan(List.of(EMPTY, new S("bread", 9)), new S("pick", 1), new S("bread", 2)));
        assertEquals(Optional.empty(), plan(List.of(EMPTY, EMPTY), new S("pick", 1), new S("pick", 1), new S("pick", 1)));
        assertEquals(Optional.empty(), plan(List.of(EMPTY), new S("void", 1)));
    }
}
