package unnamed;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The addresses the app has tried to link; a deleted device is taken out.
 */
public class BleScanUtil {
    public static final Set<String> SCANNED = Collections.newSetFromMap(new ConcurrentHashMap<>());

    public static Set<String> getScannedSet() {
        return SCANNED;
    }
}
