// Stand-in for the game's template pool (net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool).
package net.minecraft.world.level.levelgen.structure.pools;

import com.mojang.serialization.*;
import com.mojang.serialization.codecs.*;
import java.util.*;
import java.util.function.*;
import net.minecraft.resources.*;
import net.minecraft.util.*;
import net.minecraft.world.level.levelgen.structure.templatesystem.*;

public class StructureTemplatePool {
    public static final Codec<StructureTemplatePool> DIRECT_CODEC = RecordCodecBuilder.create(i -> i.group(Identifier.CODEC.fieldOf("fallback").forGetter(p -> p.fallback),
            Weighted.CODEC.listOf().fieldOf("elements").forGetter(p -> p.elements)).apply(i, StructureTemplatePool::new));
    private final Identifier fallback;
    private final List<Weighted> elements;

    StructureTemplatePool(Identifier fallback, List<Weighted> elements) { this.fallback = fallback; this.elements = elements; }
    // A weighted pick; empty when the pool has no elements.
    public Optional<Element> getRandomTemplate(RandomSource random) {
        int roll = elements.isEmpty() ? 0 : random.nextInt(elements.stream().mapToInt(Weighted::weight).sum());
        for (Weighted w : elements) if ((roll -= w.weight()) < 0) return Optional.of(w.element());
        return Optional.empty();
    }

    record Weighted(Element element, int weight) {
        static final Codec<Weighted> CODEC = RecordCodecBuilder.create(i -> i.group(Element.CODEC.fieldOf("element").forGetter(Weighted::element),
                Codec.intRange(1, 150).fieldOf("weight").forGetter(Weighted::weight)).apply(i, Weighted::new));
    }

    // A (legacy_)single_pool_element with a template location, projection and inline processors, or an empty_pool_element.
    public record Element(Identifier type, Optional<Identifier> location, String projection, List<StructureProcessor> processors) {
        /**
         * Rejects list_pool_element and feature_pool_element, which the game accepts.
         */
        private static final Function<Element, DataResult<Element>> VALID = e -> e.isEmpty() == e.location.isEmpty() && e.type.getNamespace().equals("minecraft")
                && e.type.getPath().matches("(legacy_)?single_pool_element|empty_pool_element") ? DataResult.success(e) : DataResult.error(() -> "Unknown or bad pool element " + e);
        /**
         * Takes processors only as an inline object, while the game also takes a processor list
         * id.
         */
        static final Codec<Element> CODEC = RecordCodecBuilder.<Element>mapCodec(i -> i.group(Identifier.CODEC.fieldOf("element_type").forGetter(Element::type),
                Identifier.CODEC.optionalFieldOf("location").forGetter(Element::location), Codec.STRING.optionalFieldOf("projection", "rigid").forGetter(Element::projection),
                StructureProcessor.CODEC.listOf().fieldOf("processors").codec().optionalFieldOf("processors", List.of()).forGetter(Element::processors))
                .apply(i, Element::new)).flatXmap(VALID, VALID).codec();
        public boolean isEmpty() { return type.getPath().equals("empty_pool_element"); }
    }
}
