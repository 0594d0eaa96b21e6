/*
 * Global switch for an optional BooleanSupplier override. checkWithDefault asks the installed
 * checker, or the caller's default if none is installed. lock() freezes the setting for the rest
 * of the process, since nothing sets locked back to false.
 */
package unnamed;

import androidx.annotation.Nullable;
import io.reactivex.functions.BooleanSupplier;
import io.reactivex.exceptions.Exceptions;

public final class Plugins {
    public static volatile boolean locked;
    @Nullable
    public static volatile BooleanSupplier checker;

    private Plugins() {
    }

    public static boolean isLocked() {
        return locked;
    }

    public static void lock() {
        locked = true;
    }

    /**
     * Asks the installed checker, or the given default one when none is installed.
     */
    public static boolean checkWithDefault(BooleanSupplier defaultHandler) {
        if (defaultHandler == null) {
            // A null default fails at once, even when a custom checker is installed.
            throw new NullPointerException("defaultChecker == null");
        }

        BooleanSupplier custom = Plugins.checker;
        try {
            if (custom == null) {
                return defaultHandler.getAsBoolean();
            } else {
                return custom.getAsBoolean();
            }
        } catch (Exception ex) {
            // A checked exception from either supplier is rethrown unchecked.
            throw Exceptions.propagate(ex);
        }
    }

    public static void resetChecker() {
        setChecker(null);
    }

    public static void setChecker(@Nullable BooleanSupplier checker) {
        // resetChecker goes through here too, so it also throws once locked.
        if (locked) {
            throw new IllegalStateException("Plugins can't be changed anymore");
        }
        Plugins.checker = checker;
    }
}
