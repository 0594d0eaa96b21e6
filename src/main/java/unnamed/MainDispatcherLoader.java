package unnamed;

import kotlinx.coroutines.InternalCoroutinesApi;
import kotlinx.coroutines.internal.MainDispatcherFactory;

public final class MainDispatcherLoader {

    /**
     * Read once at class load; when false the fallback dispatcher is used without loading any
     * factory.
     */
    public static final boolean mainDelayEnabled = SystemProps.getBoolean("kotlinx.coroutines.main.delay", false);
    @NonNullAnnotation
    public static final MainDispatcher mainDispatcher = createMainDispatcher();

    @NonNullAnnotation
    public static final MainDispatcher getMainDispatcher() {
        return mainDispatcher;
    }

    /**
     * Does nothing, because the dispatcher is fixed in a static final field.
     */
    @InternalCoroutinesApi
    public static void reset() {
    }

    public static final MainDispatcher createMainDispatcher() {
        if (!mainDelayEnabled) {
            return FallbackDispatchers.main;
        }
        LoadedDispatcher dispatcher = MainDispatcherFactory.load();
        // Falls back when the loaded dispatcher is missing or not a MainDispatcher.
        return (MainDispatcherChecks.isMissing(dispatcher) || !(dispatcher instanceof MainDispatcher)) ? FallbackDispatchers.main : (MainDispatcher) dispatcher;
    }
}
