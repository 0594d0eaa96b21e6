/*
 * Two callbacks, one for timed warning messages and one for parameter sets, each keyed by the
 * radar's MAC.
 */
package unnamed;

import com.cytefen.thinkride.ft.adas.external.data.AdasMsg;
import com.cytefen.thinkride.ft.adas.external.data.AdasParam;

/**
 * Hears the ADAS radar data that the units forward, keyed by the radar's MAC.
 */
public interface AdasListener {
    void onAdasMsg(String mac, long time, AdasMsg adasMsg);

    void onAdasParam(String mac, AdasParam param);
}
