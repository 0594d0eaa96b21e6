/*
 * Static shared holders for SignalAction data: a plain ArrayList, and a ConcurrentHashMap keyed by
 * KeyPosition, which rejects null keys and values.
 */
package unnamed;

import com.lorrilin.flexiblescreen.entity.KeyPosition;
import com.lorrilin.flexiblescreen.entity.SignalAction;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SignalRegistry {
    public static List<SignalAction> signalActions = new ArrayList<>();
    public static Map<KeyPosition, SignalAction> keyPositionMap = new ConcurrentHashMap<>();
}
