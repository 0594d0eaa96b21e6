/*
 * Picks the kotlinx.coroutines Delay used for main-side timing. createMainDispatcher runs once at
 * class initialisation and the result is cached in mainDispatcher. With the
 * kotlinx.coroutines.main.delay property off, the default, it returns DefaultExecutor. Otherwise
 * it uses the main dispatcher when one is present and implements Delay.
 */
package unnamed;

import kotlinx.coroutines.InternalCoroutinesApi;
import org.jetbrains.annotations.NotNull;

public final class MainDispatcherLoader {

    /**
     * Read once at class load, so changing the property afterwards has no effect.
     */
    public static final boolean mainDelayEnabled = kotlinx.coroutines.internal.SystemPropsKt.systemProp("kotlinx.coroutines.main.delay", false);
    @NotNull
    public static final kotlinx.coroutines.Delay mainDispatcher = createMainDispatcher();

    @NotNull
    public static final kotlinx.coroutines.Delay getMainDispatcher() {
        return mainDispatcher;
    }

    @InternalCoroutinesApi
    public static void reset() {
    }

    public static final kotlinx.coroutines.Delay createMainDispatcher() {
        if (!mainDelayEnabled) {
            return kotlinx.coroutines.DefaultExecutor.INSTANCE;
        }
        kotlinx.coroutines.MainCoroutineDispatcher dispatcher = kotlinx.coroutines.Dispatchers.getMain();
        // Falls back when the loaded dispatcher is missing or not a kotlinx.coroutines.Delay.
        return (kotlinx.coroutines.internal.MainDispatchersKt.isMissing(dispatcher) || !(dispatcher instanceof kotlinx.coroutines.Delay)) ? kotlinx.coroutines.DefaultExecutor.INSTANCE : (kotlinx.coroutines.Delay) dispatcher;
    }
}
