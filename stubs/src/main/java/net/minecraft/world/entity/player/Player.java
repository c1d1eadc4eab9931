// Stand-in for the game's player (net.minecraft.world.entity.player.Player).
package net.minecraft.world.entity.player;

import net.minecraft.server.level.*;
import net.minecraft.sounds.*;
import net.minecraft.world.damagesource.*;
import net.minecraft.world.effect.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.entity.item.*;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.*;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    public final InventoryMenu inventoryMenu;
    public AbstractContainerMenu containerMenu;

    protected Player(Level level) {
        super(EntityType.PLAYER, level);
        inventoryMenu = new InventoryMenu(this);
        containerMenu = inventoryMenu;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return createLivingAttributes().add(Attributes.ATTACK_DAMAGE, 1.0).add(Attributes.MOVEMENT_SPEED, 0.1).add(Attributes.LUCK);
    }

    public Inventory getInventory() { return inventory; }
    public Abilities getAbilities() { return abilities; }
    public ItemCooldowns getCooldowns() { return cooldowns; }
    public abstract boolean isCreative();
    @Override public abstract boolean isSpectator();
    public float getLuck() {
        MobEffectInstance luck = getEffect(MobEffects.LUCK);
        return (float) getAttributeValue(Attributes.LUCK) + (luck == null ? 0 : luck.getAmplifier() + 1);
    }
    @Override public ItemStack getItemBySlot(EquipmentSlot slot) { return inventory.getItem(inventory.slotFor(slot)); }
    @Override public void setItemSlot(EquipmentSlot slot, ItemStack stack) { inventory.setItem(inventory.slotFor(slot), stack); }
    /**
     * Ignores the source; in the game, damage that bypasses invulnerability still hurts.
     */
    @Override public boolean isInvulnerableTo(ServerLevel level, DamageSource source) { return abilities.invulnerable; }
    @Override public SoundSource getSoundSource() { return SoundSource.PLAYERS; }
    // Throws the stack from just below the eyes, straight down (no spread); null for an empty stack.
    public ItemEntity drop(ItemStack stack, boolean includeThrowerName) {
        if (stack.isEmpty()) return null;
        ItemEntity item = new ItemEntity(level(), getX(), getEyeY() - 0.3, getZ(), stack);
        level().addFreshEntity(item);
        return item;
    }
    public void closeContainer() { containerMenu = inventoryMenu; }
    // A left click on an entity: the player's attack damage as a player attack, on the server.
    public void attack(Entity target) { if (level() instanceof ServerLevel server) target.hurtServer(server, damageSources().playerAttack(this), (float) getAttributeValue(Attributes.ATTACK_DAMAGE)); }
    @Override public void tick() { super.tick(); cooldowns.tick(); }
}
