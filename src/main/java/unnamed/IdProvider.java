/*
 * Returns a device identifier for a context, or null when it has none.
 */
package unnamed;

import android.content.Context;

/**
 * A source of a device identifier; null when it has none.
 */
public interface IdProvider {
    String getId(Context context);
}
