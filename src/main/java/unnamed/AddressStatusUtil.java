/*
 * Keeps three independent in-memory maps keyed by device identifier, lost when the process ends.
 * Every read falls back to -1 for an unknown or null key. The many get and set variants all work
 * on the bind map; only the product and auth methods touch their own maps.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The user's relation to each device (by its tuc, IMEI or address) as the server last answered it:
 * the bind state (1 bound to this account, 0 not bound, 2 bound to another account), whether the
 * device's product is bound to the user's car, and whether the device is authorised. -1 means not
 * asked yet (or asked again after a change); it is the state of a device seen the first time.
 */
public class AddressStatusUtil {

    /**
     * ConcurrentHashMap lets server callbacks and UI threads read and write at once. It rejects
     * null keys, hence the null checks in read and write.
     */
    private static final ConcurrentHashMap<String, Integer> BIND = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<String, Integer> PRODUCT = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<String, Integer> AUTH = new ConcurrentHashMap<>();

    private static int read(ConcurrentHashMap<String, Integer> store, String key) {
        // A null key reads as -1, the same as a device never asked about.
        if (key == null) {
            return -1;
        }
        Integer status = store.get(key);
        return status == null ? -1 : status;
    }

    private static void write(ConcurrentHashMap<String, Integer> store, String key, int status) {
        // Writes with a null key are dropped, since ConcurrentHashMap.put would throw
        // NullPointerException.
        if (key != null) {
            store.put(key, status);
        }
    }

    public static int getStatus(String key) {
        return read(BIND, key);
    }

    /**
     * getBindStatus and getBindState are aliases of getStatus and read the same bind map.
     */
    public static int getBindStatus(String key) {
        return getStatus(key);
    }

    public static int getBindState(String key) {
        return getStatus(key);
    }

    public static void setStatus(String key, int status) {
        write(BIND, key, status);
    }

    public static void setBindStatus(String key, int status) {
        setStatus(key, status);
    }

    public static void setBindState(String key, int status) {
        setStatus(key, status);
    }

    /**
     * setStatusCode and updateStatus also write the bind map, not a separate one.
     */
    public static void setStatusCode(String key, int status) {
        setStatus(key, status);
    }

    public static void updateStatus(String key, int status) {
        setStatus(key, status);
    }

    /**
     * The product map is separate, so a bind update never changes the product state.
     */
    public static int getProductStatus(String key) {
        return read(PRODUCT, key);
    }

    public static void setProductStatus(String key, int status) {
        write(PRODUCT, key, status);
    }

    public static int getAuthStatus(String key) {
        return read(AUTH, key);
    }

    public static void setAuthStatus(String key, int status) {
        write(AUTH, key, status);
    }
}
