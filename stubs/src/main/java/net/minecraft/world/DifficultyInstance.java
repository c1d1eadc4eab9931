// Stand-in for the game's local difficulty (net.minecraft.world.DifficultyInstance).
package net.minecraft.world;

public class DifficultyInstance {
    private final Difficulty base;
    private final float effective;

    public DifficultyInstance(Difficulty base, long levelTime) {
        this.base = base;
        // Ignores chunk age and moon phase, unlike the game.
        this.effective = base == Difficulty.PEACEFUL ? 0.0F : base.ordinal() * (0.75F + Math.min(Math.max((levelTime - 72000.0F) / 1440000.0F, 0.0F), 1.0F) * 0.25F);
    }
    public Difficulty getDifficulty() { return base; }
    public float getEffectiveDifficulty() { return effective; }
}
