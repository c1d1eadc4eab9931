package za.co.weldedor.neroruins.platform;

import java.util.Iterator;
import java.util.ServiceLoader;

/**
 * The running loader's implementations of the platform interfaces. Each loader ships its own
 * {@code META-INF/services} files, so exactly one implementation of each is on the class path.
 */
public final class Services {
    public static final PlatformInfo PLATFORM = load(PlatformInfo.class);
    public static final RegistrationPlatform REGISTRATION = load(RegistrationPlatform.class);
    public static final NetworkPlatform NETWORK = load(NetworkPlatform.class);

    private Services() {
    }

    private static <T> T load(Class<T> type) {
        Iterator<T> found = ServiceLoader.load(type, Services.class.getClassLoader()).iterator();
        if (!found.hasNext()) {
            throw new IllegalStateException("No " + type.getSimpleName() + " for this loader; its services file is missing");
        }
        T service = found.next();
        // A second one means two loaders' files are installed, and which one wins would be
        // an accident of class path order.
        if (found.hasNext()) {
            throw new IllegalStateException("More than one " + type.getSimpleName() + " on the class path");
        }
        return service;
    }
}
