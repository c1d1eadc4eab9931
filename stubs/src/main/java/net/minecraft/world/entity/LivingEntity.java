// Stand-in for the game's living entity (net.minecraft.world.entity.LivingEntity).
package net.minecraft.world.entity;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.server.level.*;
import net.minecraft.sounds.*;
import net.minecraft.world.*;
import net.minecraft.world.damagesource.*;
import net.minecraft.world.effect.*;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.*;

public abstract class LivingEntity extends Entity {
    private final Map<Holder<Attribute>, Double> attributes = new HashMap<>();
    private final Map<Holder<MobEffect>, MobEffectInstance> effects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    protected boolean dead;
    public int deathTime;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier supplier = DefaultAttributes.getSupplier(type);
        if (supplier != null) attributes.putAll(supplier.values());
        health = getMaxHealth();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.KNOCKBACK_RESISTANCE).add(Attributes.MOVEMENT_SPEED).add(Attributes.ARMOR);
    }

    /**
     * A missing attribute falls back to its default here, where the game throws.
     */
    public double getAttributeValue(Holder<Attribute> attribute) { return attributes.getOrDefault(attribute, attribute.value().getDefaultValue()); }
    public float getHealth() { return health; }
    public void setHealth(float health) { this.health = Math.max(0, Math.min(health, getMaxHealth())); }
    public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }
    public void heal(float amount) { if (health > 0) setHealth(health + amount); }
    public boolean isDeadOrDying() { return health <= 0; }
    @Override public boolean isAlive() { return !isRemoved() && health > 0; }

    /**
     * Replaces any existing instance; the game may refuse it and otherwise merges, keeping the
     * stronger or longer.
     */
    public boolean addEffect(MobEffectInstance effect) {
        effects.put(effect.getEffect(), effect);
        return true;
    }
    public boolean hasEffect(Holder<MobEffect> effect) { return effects.containsKey(effect); }
    public MobEffectInstance getEffect(Holder<MobEffect> effect) { return effects.get(effect); }
    public Collection<MobEffectInstance> getActiveEffects() { return Collections.unmodifiableCollection(effects.values()); }

    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
    public ItemStack getItemInHand(InteractionHand hand) { return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND); }
    public ItemStack getMainHandItem() { return getItemInHand(InteractionHand.MAIN_HAND); }

    public boolean isInvulnerableTo(ServerLevel level, DamageSource source) { return false; }
    /**
     * The armor step matches the game's with zero toughness: armor 10 against 8 damage gives
     * max(2, 10 − 4) = 6, so 8 × (1 − 6/25) = 6.08; hurt cooldown, shields, enchantments,
     * resistance and absorption are absent.
     */
    @Override public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (isInvulnerableTo(level, source) || isDeadOrDying() || amount <= 0) return false;
        float armor = (float) getAttributeValue(Attributes.ARMOR);
        amount *= 1.0F - Math.min(20.0F, Math.max(armor / 5.0F, armor - amount / 2.0F)) / 25.0F;
        setHealth(health - amount);
        if (isDeadOrDying()) { playSound(getDeathSound(), 1.0F, 1.0F); die(source); }
        else playSound(getHurtSound(source), 1.0F, 1.0F);
        return true;
    }
    public void die(DamageSource source) { dead = true; }
    protected SoundEvent getHurtSound(DamageSource source) { return SoundEvents.GENERIC_HURT; }
    protected SoundEvent getDeathSound() { return SoundEvents.GENERIC_DEATH; }

    @Override public void tick() {
        super.tick();
        for (Iterator<MobEffectInstance> it = effects.values().iterator(); it.hasNext(); ) {
            MobEffectInstance e = it.next();
            if (e.getEffect() == MobEffects.REGENERATION && e.getDuration() % Math.max(1, 50 >> e.getAmplifier()) == 0 && health < getMaxHealth()) heal(1.0F);
            if (!e.tick()) it.remove();
        }
        if (isDeadOrDying() && ++deathTime >= 20 && !(this instanceof net.minecraft.world.entity.player.Player)) discard();
    }
}
