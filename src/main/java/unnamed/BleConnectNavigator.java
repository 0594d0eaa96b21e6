/*
 * Declares one method that takes an Android Context; implementations decide what navigation it
 * performs.
 */
package unnamed;

import android.content.Context;

public interface BleConnectNavigator {
    void toBleConnectActivity(Context context);
}
