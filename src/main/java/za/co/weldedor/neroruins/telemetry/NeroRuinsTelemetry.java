package za.co.weldedor.neroruins.telemetry;

import io.sentry.Sentry;
import io.sentry.SentryEvent;
import io.sentry.protocol.SentryException;
import io.sentry.protocol.SentryStackFrame;

import java.util.regex.Pattern;

import za.co.weldedor.neroruins.config.NeroRuinsConfig;
import za.co.weldedor.neroruins.platform.Services;

/**
 * Crash reports, through Sentry, for failures NeroRuins catches and carries on from.
 *
 * <p>What is sent, and what never is, is listed with {@code telemetryEnabled} in
 * {@code NeroRuinsConfig}. The address is Sentry's own external setting ({@code SENTRY_DSN},
 * {@code -Dsentry.dsn} or {@code sentry.properties}); with none set, or with telemetry off,
 * nothing is sent.
 */
public final class NeroRuinsTelemetry {
    /** True only once start has set Sentry up with an address; nothing is captured before. */
    private static volatile boolean started;

    private NeroRuinsTelemetry() {
    }

    /** Reads the setting once, which is why turning it off takes effect on restart. */
    public static synchronized void start() {
        if (started || !NeroRuinsConfig.isTelemetryEnabled()) {
            return;
        }
        Sentry.init(options -> {
            // No address is written here: an empty one leaves Sentry off unless the external
            // setting, merged after this, names one.
            options.setDsn("");
            options.setEnableExternalConfiguration(true);
            // NeroRuins-only: crashes elsewhere in the game never pass through here.
            options.setEnableUncaughtExceptionHandler(false);
            options.setSendDefaultPii(false);
            options.setAttachServerName(false);
            options.setRelease("neroruins@" + version());
            options.setTag("loader", Services.PLATFORM.getPlatformName());
            options.setTag("os", System.getProperty("os.name") + " " + System.getProperty("os.version"));
            options.setTag("java", System.getProperty("java.version"));
            options.setTag("mods", String.join(",", Services.PLATFORM.getLoadedModIds()));
            options.setBeforeSend((event, hint) -> ForeignMixinFailure.matches(event) ? null : scrub(event));
        });
        started = Sentry.isEnabled();
    }

    /** Reports a failure that was handled; the component and operation go with it as tags. */
    public static void captureHandledException(Throwable error, String component, String operation) {
        if (!started) {
            return;
        }
        Sentry.captureException(error, scope -> {
            scope.setTag("component", component);
            scope.setTag("operation", operation);
        });
    }

    private static String version() {
        try {
            return Services.PLATFORM.getModVersion();
        } catch (RuntimeException e) {
            return "unknown";
        }
    }

    /** Drops whatever could name the machine or its user before the event leaves. */
    private static SentryEvent scrub(SentryEvent event) {
        event.setServerName(null);
        event.setUser(null);
        if (event.getExceptions() != null) {
            for (SentryException exception : event.getExceptions()) {
                exception.setValue(withoutAccount(exception.getValue()));
                if (exception.getStacktrace() != null && exception.getStacktrace().getFrames() != null) {
                    for (SentryStackFrame frame : exception.getStacktrace().getFrames()) {
                        frame.setAbsPath(withoutAccount(frame.getAbsPath()));
                    }
                }
            }
        }
        return event;
    }

    /** The account name, wherever it stands as a path segment (as in a home folder), becomes "user". */
    private static String withoutAccount(String text) {
        String account = System.getProperty("user.name", "");
        if (text == null || account.isBlank()) {
            return text;
        }
        return text.replaceAll("(?i)(?<=[/\\\\])" + Pattern.quote(account) + "(?=[/\\\\]|$)", "user");
    }
}
