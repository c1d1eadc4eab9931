// Stand-in for the game's loot table (net.minecraft.world.level.storage.loot.LootTable).
package net.minecraft.world.level.storage.loot;

import com.mojang.serialization.*;
import com.mojang.serialization.codecs.*;
import it.unimi.dsi.fastutil.objects.*;
import java.util.*;
import java.util.function.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.util.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.storage.loot.predicates.*;

public class LootTable {
    /**
     * Reads a plain number, a map with value, or a map with min and max, whatever its type; the
     * game's other number providers, such as binomial, fail to decode here.
     */
    static final Codec<Range> NUMBER = new Codec<>() {
        public <T> DataResult<Range> parse(DynamicOps<T> ops, T in) {
            Optional<Number> n = ops.getNumberValue(in).result();
            if (n.isPresent()) return DataResult.success(new Range(n.get().floatValue(), n.get().floatValue()));
            return ops.getMapValues(in).flatMap(m -> m.containsKey("value") ? Codec.FLOAT.fieldOf("value").decode(ops, m).map(v -> new Range(v, v))
                    : Codec.FLOAT.fieldOf("min").decode(ops, m).flatMap(a -> Codec.FLOAT.fieldOf("max").decode(ops, m).map(b -> new Range(a, b))));
        }
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Range r) {
            return DataResult.success(r.min == r.max ? ops.createNumeric(r.min) : ops.createMap(Map.of("type", ops.createString("minecraft:uniform"), "min", ops.createNumeric(r.min), "max", ops.createNumeric(r.max))));
        }
    };
    /**
     * Only set_count decodes; the game's other loot functions give a decode error.
     */
    static final Codec<SetCount> FUNCTION = RecordCodecBuilder.<SetCount>create(i -> i.group(
            Identifier.CODEC.fieldOf("function").forGetter(SetCount::function),
            NUMBER.fieldOf("count").forGetter(SetCount::count),
            Codec.BOOL.optionalFieldOf("add", false).forGetter(SetCount::add)).apply(i, SetCount::new))
            .flatXmap(f -> f.function.equals(Identifier.withDefaultNamespace("set_count")) ? DataResult.success(f) : DataResult.error(() -> "Unsupported loot function " + f.function), DataResult::success);
    /**
     * Only named item entries and empty entries are accepted; quality is not read, so luck never
     * changes a weight.
     */
    static final Codec<Entry> ENTRY = RecordCodecBuilder.<Entry>create(i -> i.group(
            Identifier.CODEC.fieldOf("type").forGetter(Entry::type),
            BuiltInRegistries.ITEM.byNameCodec().optionalFieldOf("name").forGetter(Entry::item),
            Codec.INT.optionalFieldOf("weight", 1).forGetter(Entry::weight),
            FUNCTION.listOf().optionalFieldOf("functions", List.of()).forGetter(Entry::functions),
            LootItemCondition.DIRECT_CODEC.listOf().optionalFieldOf("conditions", List.of()).forGetter(Entry::conditions)).apply(i, Entry::new))
            .flatXmap(Entry::validate, Entry::validate);
    static final Codec<Pool> POOL = RecordCodecBuilder.create(i -> i.group(
            NUMBER.fieldOf("rolls").forGetter(Pool::rolls),
            ENTRY.listOf().fieldOf("entries").forGetter(Pool::entries),
            LootItemCondition.DIRECT_CODEC.listOf().optionalFieldOf("conditions", List.of()).forGetter(Pool::conditions),
            FUNCTION.listOf().optionalFieldOf("functions", List.of()).forGetter(Pool::functions)).apply(i, Pool::new));
    /**
     * Only pools are read; a table's functions and random_sequence are ignored.
     */
    public static final Codec<LootTable> DIRECT_CODEC = RecordCodecBuilder.create(i -> i.group(
            POOL.listOf().optionalFieldOf("pools", List.of()).forGetter(t -> t.pools)).apply(i, LootTable::new));
    public static final LootTable EMPTY = new LootTable(List.of());
    private final List<Pool> pools;

    LootTable(List<Pool> pools) { this.pools = pools; }

    public ObjectArrayList<ItemStack> getRandomItems(LootParams params, long seed) {
        LootContext context = new LootContext(params, RandomSource.create(seed));
        ObjectArrayList<ItemStack> items = new ObjectArrayList<>();
        for (Pool pool : pools) pool.roll(context, stack -> {
            while (stack.getCount() > 0) items.add(stack.split(stack.getMaxStackSize()));
        });
        return items;
    }

    record Range(float min, float max) {
        int getInt(LootContext context) {
            int lo = (int) Math.floor(min), hi = (int) Math.floor(max);
            return hi <= lo ? lo : lo + context.getRandom().nextInt(hi - lo + 1);
        }
    }

    record SetCount(Identifier function, Range count, boolean add) {
        ItemStack apply(ItemStack stack, LootContext context) { int n = count.getInt(context); stack.setCount(add ? stack.getCount() + n : n); return stack; }
    }

    record Entry(Identifier type, Optional<Item> item, int weight, List<SetCount> functions, List<LootItemCondition> conditions) {
        DataResult<Entry> validate() {
            if (type.equals(Identifier.withDefaultNamespace("item")) && item.isPresent() || type.equals(Identifier.withDefaultNamespace("empty")) && item.isEmpty()) return DataResult.success(this);
            return DataResult.error(() -> "Unsupported loot entry " + type + (item.isEmpty() ? " without a name" : ""));
        }
        boolean applies(LootContext context) { return conditions.stream().allMatch(c -> c.test(context)); }
    }

    record Pool(Range rolls, List<Entry> entries, List<LootItemCondition> conditions, List<SetCount> functions) {
        void roll(LootContext context, Consumer<ItemStack> out) {
            if (!conditions.stream().allMatch(c -> c.test(context))) return;
            // bonus_rolls is not read, so luck adds no rolls as it does in the game.
            for (int n = rolls.getInt(context); n > 0; n--) {
                List<Entry> open = entries.stream().filter(e -> e.applies(context) && e.weight > 0).toList();
                int total = open.stream().mapToInt(Entry::weight).sum();
                if (total == 0) continue;
                int pick = context.getRandom().nextInt(total);
                for (Entry e : open) {
                    if ((pick -= e.weight) >= 0) continue;
                    if (e.item.isPresent()) {
                        ItemStack stack = new ItemStack(e.item.get());
                        for (SetCount f : e.functions) stack = f.apply(stack, context);
                        for (SetCount f : functions) stack = f.apply(stack, context);
                        out.accept(stack);
                    }
                    break;
                }
            }
        }
    }
}
