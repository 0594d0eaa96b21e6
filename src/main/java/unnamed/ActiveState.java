/*
 * Singleton StateMarker whose private constructor leaves INSTANCE as its one instance, printing
 * "Active".
 */
package unnamed;

import androidx.annotation.NonNull;

public final class ActiveState implements StateMarker {
    @NonNull
    public static final ActiveState INSTANCE = new ActiveState();

    private ActiveState() {
    }

    @Override
    @NonNull
    public String toString() {
        return "Active";
    }
}
