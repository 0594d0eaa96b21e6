/*
 * Callback receiving a possibly null result object together with a boolean flag.
 */
package unnamed;

import org.jetbrains.annotations.Nullable;

public interface ResultCallback3 {

    void onResult(@Nullable Object result,boolean ret);

}
