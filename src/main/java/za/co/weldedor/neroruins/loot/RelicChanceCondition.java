/*
 * Loot condition that passes at random. The chance written in the data is scaled by the configured
 * relic rarity multiplier and clamped to 0..1 by LootRules.relicChance.
 */
package za.co.weldedor.neroruins.loot;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

import za.co.weldedor.neroruins.config.NeroRuinsConfig;

public record RelicChanceCondition(float chance) implements LootItemCondition {
    public static final MapCodec<RelicChanceCondition> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Codec.floatRange(0.0F, 1.0F).fieldOf("chance").forGetter(RelicChanceCondition::chance)
    ).apply(instance, RelicChanceCondition::new));

    @Override
    public boolean test(LootContext context) {
        // nextFloat is in [0, 1), so an effective chance of 0 never passes and 1 always passes,
        // e.g. chance 0.25 with multiplier 2.0 passes about half the time.
        return context.getRandom().nextFloat() < LootRules.relicChance(chance, NeroRuinsConfig.RELIC_RARITY.get());
    }

    @Override
    public MapCodec<RelicChanceCondition> codec() {
        return CODEC;
    }
}
