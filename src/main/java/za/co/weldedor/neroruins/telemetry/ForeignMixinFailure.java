/*
 * Classifies a Sentry event by scanning both its serialized exception list and its live throwable
 * cause chain for exceptions from the Mixin package, and passes each such message to owners. The
 * first message whose owner lowercases to a name starting with "nero" rejects the whole event at
 * once. Otherwise the event matches only if at least one Mixin message names some owner. Either
 * source may be null or absent, and the method then relies on the other.
 */
package za.co.weldedor.neroruins.telemetry;

import io.sentry.SentryEvent;
import io.sentry.protocol.SentryException;

import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// Recognizes Sentry events caused by Mixin failures attributed to other mods;
// any failure that names a Nero mod or config is rejected.
final class ForeignMixinFailure {
    private static final String MIXIN_PACKAGE = "org.spongepowered.asm.mixin.";
    /**
     * Captures the mod id after "from mod", lazily, stopping at "->", whitespace, end of text or a
     * closing bracket; e.g. "from mod examplemod->x" yields examplemod.
     */
    private static final Pattern FROM_MOD = Pattern.compile("from mod ([A-Za-z0-9_.\\-]+?)(?:->|\\s|$|\\])");
    /**
     * Captures the name before ".mixin.json" or ".mixins.json"; dots are allowed, so
     * "a.b.mixins.json" yields "a.b".
     */
    private static final Pattern CONFIG = Pattern.compile("([A-Za-z0-9_.\\-]+)\\.mixins?\\.json");

    private ForeignMixinFailure() {}

    static boolean matches(SentryEvent event) {
        boolean foreign = false;
        List<SentryException> exceptions = event.getExceptions();
        if (exceptions != null) {
            for (SentryException ex : exceptions) {
                String module = ex.getModule();
                String type = ex.getType();
                // Appending a dot lets a module that equals the package name without its trailing
                // dot still match the prefix.
                boolean mixin = (module != null && (module + ".").startsWith(MIXIN_PACKAGE))
                        || (type != null && type.startsWith(MIXIN_PACKAGE));
                if (mixin) {
                    int verdict = owners(ex.getValue());
                    if (verdict < 0) return false;
                    foreign |= verdict > 0;
                }
            }
        }
        Throwable t = event.getThrowable();
        // The t != last check stops a throwable that is its own cause from looping forever.
        for (Throwable last = null; t != null && t != last; last = t, t = t.getCause()) {
            if (t.getClass().getName().startsWith(MIXIN_PACKAGE)) {
                int verdict = owners(t.getMessage());
                if (verdict < 0) return false;
                foreign |= verdict > 0;
            }
        }
        return foreign;
    }

    /**
     * Returns -1 as soon as any captured owner starts with "nero" in lowercase, 1 when owners were
     * found and none of them is a Nero one, and 0 for a null, empty or owner-free message;
     * FROM_MOD matches are scanned before CONFIG matches.
     */
    private static int owners(String message) {
        if (message == null || message.isEmpty()) return 0;
        boolean any = false;
        for (Pattern p : new Pattern[] {FROM_MOD, CONFIG}) {
            Matcher m = p.matcher(message);
            while (m.find()) {
                any = true;
                if (m.group(1).toLowerCase(java.util.Locale.ROOT).startsWith("nero")) return -1;
            }
        }
        return any ? 1 : 0;
    }
}
