/*
 * Holds the extra key-value data sent with an image event.
 */
package unnamed;

import java.util.Map;

/**
 * Extra data handed to an image event listener with each event.
 */
public class ListenerExtras {
    /**
     * The map is public and not copied, so listeners see the same instance.
     */
    public Map<String, Object> values;
}
