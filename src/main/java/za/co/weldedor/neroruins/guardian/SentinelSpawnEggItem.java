package za.co.weldedor.neroruins.guardian;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;

import za.co.weldedor.nerolandcore.registry.RegistrationProvider;

/** Spawns one sentinel of its mark at the face of the block it is used on. */
public final class SentinelSpawnEggItem extends Item {
    /**
     * Items register before entities, so the type is read from the entry only when the egg is used.
     */
    private final RegistrationProvider.RegistryEntry<EntityType<Sentinel>> type;

    public SentinelSpawnEggItem(Item.Properties properties, RegistrationProvider.RegistryEntry<EntityType<Sentinel>> type) {
        super(properties);
        this.type = type;
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        // The client only reports success; the server spawns.
        if (!(context.getLevel() instanceof ServerLevel level)) return InteractionResult.SUCCESS;
        BlockPos at = context.getClickedPos().relative(context.getClickedFace());
        Sentinel sentinel = type.get().create(level, EntitySpawnReason.SPAWN_ITEM_USE);
        sentinel.snapTo(at.getX() + 0.5, at.getY(), at.getZ() + 0.5, level.getRandom().nextFloat() * 360f, 0f);
        sentinel.finalizeSpawn(level, level.getCurrentDifficultyAt(at), EntitySpawnReason.SPAWN_ITEM_USE, null);
        level.addFreshEntity(sentinel);
        Player player = context.getPlayer();
        // A player who builds instantly (creative) keeps the egg.
        if (player == null || !player.getAbilities().instabuild) context.getItemInHand().shrink(1);
        return InteractionResult.SUCCESS;
    }
}
