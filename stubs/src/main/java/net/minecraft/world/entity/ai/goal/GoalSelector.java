// Stand-in for the game's goal selector (net.minecraft.world.entity.ai.goal.GoalSelector).
package net.minecraft.world.entity.ai.goal;

import java.util.*;

public class GoalSelector {
    private final List<Wrapped> goals = new ArrayList<>();
    private final Map<Goal.Flag, Wrapped> locked = new EnumMap<>(Goal.Flag.class);

    public void addGoal(int priority, Goal goal) { goals.add(new Wrapped(priority, goal)); }

    // A full pass stops running goals that may not go on, then starts each idle goal that can run and whose flags are free
    // or held by an interruptable goal of lower priority (a higher number), which stops; then running goals tick.
    // Between full passes only the goals that want every tick tick.
    public void tick(boolean full) {
        if (full) {
            for (Wrapped w : goals) if (w.running && !w.goal.canContinueToUse()) w.stop();
            locked.values().removeIf(w -> !w.running);
            for (Wrapped w : goals) {
                if (w.running || !w.goal.getFlags().stream().allMatch(f -> !locked.containsKey(f) || locked.get(f).replaceableBy(w)) || !w.goal.canUse()) continue;
                for (Goal.Flag f : w.goal.getFlags()) { Wrapped old = locked.put(f, w); if (old != null) old.stop(); }
                w.running = true;
                w.goal.start();
            }
        }
        for (Wrapped w : goals) if (w.running && (full || w.goal.requiresUpdateEveryTick())) w.goal.tick();
    }

    private static final class Wrapped {
        final int priority;
        final Goal goal;
        boolean running;

        Wrapped(int priority, Goal goal) { this.priority = priority; this.goal = goal; }
        boolean replaceableBy(Wrapped other) { return !running || goal.isInterruptable() && other.priority < priority; }
        void stop() { if (running) { running = false; goal.stop(); } }
    }
}
