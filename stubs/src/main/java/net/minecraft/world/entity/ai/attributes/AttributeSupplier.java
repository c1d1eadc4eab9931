// Stand-in for the game's attribute set of an entity type (net.minecraft.world.entity.ai.attributes.AttributeSupplier).
package net.minecraft.world.entity.ai.attributes;

import java.util.*;
import net.minecraft.core.*;

public class AttributeSupplier {
    private final Map<Holder<Attribute>, Double> values;

    AttributeSupplier(Map<Holder<Attribute>, Double> values) { this.values = Map.copyOf(values); }
    public static Builder builder() { return new Builder(); }
    public Map<Holder<Attribute>, Double> values() { return values; }

    public static class Builder {
        private final Map<Holder<Attribute>, Double> values = new LinkedHashMap<>();

        public Builder add(Holder<Attribute> attribute) { return add(attribute, attribute.value().getDefaultValue()); }
        /**
         * Clamps the stored base here, while the game keeps the given base and clamps only the
         * computed value.
         */
        public Builder add(Holder<Attribute> attribute, double base) { values.put(attribute, attribute.value().sanitizeValue(base)); return this; }
        public AttributeSupplier build() { return new AttributeSupplier(values); }
    }
}
