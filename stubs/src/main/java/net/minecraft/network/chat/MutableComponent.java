// Stand-in for the game's styled chat text (net.minecraft.network.chat.MutableComponent).
package net.minecraft.network.chat;

import java.util.*;
import java.util.regex.*;
import net.minecraft.*;
import net.minecraft.locale.*;

public class MutableComponent implements Component {
    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%]|$)");
    private final String text, key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private final Set<ChatFormatting> style = EnumSet.noneOf(ChatFormatting.class);

    MutableComponent(String text, String key, Object[] args) { this.text = text; this.key = key; this.args = args; }

    /**
     * Formats pile up in a set, so two colours both stay, while the game's style keeps only the
     * last colour applied.
     */
    public MutableComponent withStyle(ChatFormatting... formats) { style.addAll(List.of(formats)); return this; }
    public MutableComponent append(Component sibling) { siblings.add(sibling); return this; }
    public Set<ChatFormatting> getStyle() { return Collections.unmodifiableSet(style); }
    public String getKey() { return key; }

    @Override public String getString() {
        StringBuilder out = new StringBuilder(key == null ? text : format(Language.getInstance().getOrDefault(key)));
        siblings.forEach(s -> out.append(s.getString()));
        return out.toString();
    }

    private String format(String template) {
        StringBuilder out = new StringBuilder();
        Matcher m = FORMAT.matcher(template);
        int last = 0, next = 0;
        while (m.find()) {
            out.append(template, last, m.start());
            last = m.end();
            if ("%".equals(m.group(2))) { out.append('%'); continue; }
            if (!"s".equals(m.group(2))) return template;
            int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
            if (index < 0 || index >= args.length) return template;
            out.append(args[index] instanceof Component c ? c.getString() : String.valueOf(args[index]));
        }
        return out.append(template.substring(last)).toString();
    }

    @Override public String toString() { return getString(); }
}
