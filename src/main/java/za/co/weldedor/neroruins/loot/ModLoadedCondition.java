/*
 * Loot condition that passes when the named mod is loaded on the platform. Its codec reads and
 * writes one "mod" string field and rejects ids that fail the LootRules format check.
 */
package za.co.weldedor.neroruins.loot;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

import za.co.weldedor.neroruins.platform.Services;

public record ModLoadedCondition(String mod) implements LootItemCondition {
    public static final MapCodec<ModLoadedCondition> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Codec.STRING.flatXmap(
                    ModLoadedCondition::validateModId,
                    ModLoadedCondition::validateModId).fieldOf("mod").forGetter(ModLoadedCondition::mod)
    ).apply(instance, ModLoadedCondition::new));

    private static DataResult<String> validateModId(String id) {
        return LootRules.isValidModId(id)
                ? DataResult.success(id)
                : DataResult.error(() -> "Invalid mod id: " + id);
    }

    @Override
    public boolean test(LootContext context) {
        // The loot context is not read, so the result is the same for every roll in a session
        // while the mod set is unchanged.
        return Services.PLATFORM.isModLoaded(mod);
    }

    @Override
    public MapCodec<ModLoadedCondition> codec() {
        return CODEC;
    }
}
