/*
 * Holds a single process-wide enabled flag in a static field; the singleton's accessors read and
 * write that shared static directly.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public final class AppState {

    @NotNull
    public static final AppState INSTANCE;

    public static boolean enabled;

    private AppState() {
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final void setEnabled(boolean enabled) {
        AppState.enabled = enabled;
    }

    static {
        INSTANCE = new AppState();
    }
}
