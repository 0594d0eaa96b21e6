package unnamed;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binding to the host activity. It gives access to the activity and its lifecycle, and holds
 * listeners for saved state, new intents, user leave hints, activity results, permission results
 * and window focus. Each add method has a matching remove, and the remove takes the same listener
 * object that was added. getLifecycle is declared as Object, so callers must cast it to the
 * lifecycle type they expect.
 */
public interface ActivityPluginBinding {
    /** Adds a listener for when the [Activity] is at `onSaveInstanceState(Bundle)`. */
    void addOnSaveStateListener(@NonNull OnSaveStateListener listener);

    /**
     * Removes an {@link OnSaveStateListener} that was added with {@link
     * #addOnSaveStateListener(OnSaveStateListener)}.
     */
    void removeOnSaveStateListener(@NonNull OnSaveStateListener listener);

    /**
     * Adds a listener for when the [Activity] is getting new [Intent]s.
     */
    void addNewIntentListener(@NonNull ActivityListeners.NewIntentListener listener);

    /**
     * Removes a {@link ActivityListeners.NewIntentListener} that was added with {@link
     * #addNewIntentListener(ActivityListeners.NewIntentListener)}
     */
    void removeNewIntentListener(@NonNull ActivityListeners.NewIntentListener listener);

    /**
     * Adds a listener for when the user leaves the [Activity].
     */
    void addUserLeaveHintListener(@NonNull ActivityListeners.UserLeaveHintListener listener);

    /**
     * Removes a listener that was added with [addUserLeaveHintListener].
     */
    void removeUserLeaveHintListener(@NonNull ActivityListeners.UserLeaveHintListener listener);

    /**
     * Adds a listener for when the [Activity] is getting an [Activity] result.
     */
    void addActivityResultListener(@NonNull ActivityListeners.ActivityResultListener listener);

    /**
     * Removes a [ActivityResultListener] that was added with [addActivityResultListener].
     */
    void removeActivityResultListener(@NonNull ActivityListeners.ActivityResultListener listener);

    /**
     * Adds a listener for when the [Activity] is receiving permission request result.
     */
    void addRequestPermissionsResultListener(
            @NonNull ActivityListeners.RequestPermissionsResultListener listener);

    /**
     * Removes a listener that was added with [addRequestPermissionsResultListener].
     */
    void removeRequestPermissionsResultListener(
            @NonNull ActivityListeners.RequestPermissionsResultListener listener);

    /**
     * Adds a listener for when the [Activity] and current window have been focused
     */
    void addWindowFocusChangedListener(
            @NonNull ActivityListeners.WindowFocusChangedListener listener);
    /**
     * Removes a listener that was added with [addWindowFocusChangedListener].
     */
    void removeWindowFocusChangedListener(
            @NonNull ActivityListeners.WindowFocusChangedListener listener);
    /**
     * Returns the currently connected [Activity].
     */
    @NonNull
    Activity getActivity();

    /**
     * Returns the [Lifecycle] which represents the lifecycle of host activity.
     */
    @NonNull
    Object getLifecycle();
    /** Listener invoked during various points of an [Activity]'s lifecycle. */
    interface OnSaveStateListener {
        /**
         * Corresponds to an [Activity.onRestoreInstanceState] notification.
         */
        void onRestoreInstanceState(@Nullable Bundle bundle);

        /**
         * Corresponds to an [Activity.onSaveInstanceState] notification.
         */
        void onSaveInstanceState(@NonNull Bundle bundle);
    }


}
