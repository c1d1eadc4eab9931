// Stand-in for the game's dropped item (net.minecraft.world.entity.item.ItemEntity).
package net.minecraft.world.entity.item;

import net.minecraft.core.*;
import net.minecraft.server.level.*;
import net.minecraft.world.damagesource.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.*;
import net.minecraft.world.phys.*;

public class ItemEntity extends Entity {
    private final ItemStack item;

    public ItemEntity(Level level, double x, double y, double z, ItemStack item) { super(EntityType.ITEM, level); setPos(x, y, z); this.item = item; }
    public ItemStack getItem() { return item; }
    @Override public boolean hurtServer(ServerLevel level, DamageSource source, float amount) { return false; }

    // Falls straight down, at most a block a tick, and rests on the first collision top below it.
    @Override public void tick() {
        double floor = getY() - 1;
        for (BlockPos at = BlockPos.containing(getX(), getY(), getZ()); at.getY() >= Math.floor(getY() - 1); at = at.below())
            for (AABB box : level().getBlockState(at).getCollisionShape(level(), at).toAabbs())
                if (at.getY() + box.maxY <= getY()) floor = Math.max(floor, at.getY() + box.maxY);
        setPos(getX(), floor, getZ());
        super.tick();
    }
}
