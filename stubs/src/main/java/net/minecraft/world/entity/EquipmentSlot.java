// Stand-in for the game's equipment slots (net.minecraft.world.entity.EquipmentSlot).
package net.minecraft.world.entity;

public enum EquipmentSlot {
    MAINHAND(-1), OFFHAND(-1), FEET(0), LEGS(1), CHEST(2), HEAD(3);

    private final int index;

    EquipmentSlot(int index) { this.index = index; }
    public int getIndex() { return index; }
}
