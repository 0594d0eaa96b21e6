/*
 * A static fan-out of ADAS radar data: listeners register here, and each dispatch call passes the
 * radar's MAC and data to every one of them in registration order, on the caller's thread.
 */
package unnamed;

import com.cytefen.thinkride.ft.adas.external.data.AdasMsg;
import com.cytefen.thinkride.ft.adas.external.data.AdasParam;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the radar warnings and parameters that a unit forwards to the registered ADAS screens.
 */
public class AdasDataDispatcher {
    /**
     * Copy-on-write, so each dispatch loops over a snapshot, and a listener may remove itself
     * during a callback without breaking the loop. The list is static, so a screen must remove its
     * listener or stay held.
     */
    private static final CopyOnWriteArrayList<AdasListener> LISTENERS = new CopyOnWriteArrayList<>();

    public static void addListener(AdasListener listener) {
        if (listener != null) {
            // Null and duplicate listeners are ignored, so each listener gets an event once.
            LISTENERS.addIfAbsent(listener);
        }
    }

    public static void removeListener(AdasListener listener) {
        LISTENERS.remove(listener);
    }

    public static void dispatchParam(String adasMac, AdasParam param) {
        for (AdasListener listener : LISTENERS) {
            listener.onAdasParam(adasMac, param);
        }
    }

    public static void dispatchMsg(String adasMac, long time, AdasMsg msg) {
        for (AdasListener listener : LISTENERS) {
            listener.onAdasMsg(adasMac, time, msg);
        }
    }
}
