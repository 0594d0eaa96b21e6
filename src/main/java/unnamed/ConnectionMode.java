/*
 * Every answer comes from two constants: MASTER is true and GLOBAL is false. So isMaster, isLocal
 * and the feature checks return true, while isGlobal and isEmbedded return false. Changing the two
 * constants switches every caller's branch together. isBackHidden is fixed and ignores both
 * constants.
 */
package unnamed;

/**
 * How this build runs: as the maker's own app ("master": home with its quick bar and mall entry,
 * share links, voice prompts, server loads) or embedded as an SDK in a host app, and for the
 * domestic or the global (overseas) market. This build is the domestic master app.
 */
public class ConnectionMode {

    /**
     * Most checks below return this constant directly. Each one's own comment tells which feature
     * it gates.
     */
    private static final boolean MASTER = true;
    private static final boolean GLOBAL = false;

    private ConnectionMode() {
    }

    public static boolean isMaster() {
        return MASTER;
    }

    public static boolean isGlobal() {
        return GLOBAL;
    }

    public static boolean isLocal() {
        return !GLOBAL;
    }

    /** Device-state voice prompts, the goods tab and the Harmony notification icon. */
    public static boolean isEnabled() {
        return MASTER;
    }

    /** The clipboard share-link check. */
    public static boolean isActive() {
        return MASTER;
    }

    /** The home presenter's server load. */
    public static boolean isAllowed() {
        return MASTER;
    }

    public static boolean isQuickEnabled() {
        return MASTER;
    }

    /** The home's back button opens the exosphere (connect) entry instead of going back. */
    public static boolean isExosphereMode() {
        return MASTER;
    }

    /** Only the master app has no host to go back to; it shows the exosphere entry instead. */
    public static boolean isBackHidden() {
        // A fixed false that does not follow MASTER, unlike the checks around it.
        return false;
    }

    /** An embedding host loads tire data itself: the SDK then sends no request of its own. */
    public static boolean isEmbedded() {
        // With MASTER true this returns false, so this build sends its own tire request.
        return !MASTER;
    }
}
