/*
 * Immutable pair of a method name and an argument object, with a typed lookup that treats the
 * arguments as a Map.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

/** One call on a method channel: the method's name and its arguments, a map of named values or null. */
public final class MethodCall {
    public final String method;
    public final Object arguments;

    public MethodCall(@NonNull String method, @Nullable Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    /** The named argument, or null when there are no arguments or none of that name. */
    @Nullable
    @SuppressWarnings("unchecked")
    public <T> T argument(@NonNull String key) {
        if (arguments == null) {
            return null;
        }
        // An argument object that is not a Map throws ClassCastException here, and the result cast
        // is unchecked, so a type mismatch fails where the caller assigns the value.
        return (T) ((Map<?, ?>) arguments).get(key);
    }
}
