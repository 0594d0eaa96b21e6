/*
 * Groups the five callback interfaces a plug-in can register with a binding: new intents,
 * user-leave hints, activity results, permission results and window focus changes. Only the three
 * boolean listeners report handling; the leave-hint and focus listeners return nothing.
 */
package unnamed;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The listeners that an {@link ActivityPluginBinding} passes the host activity's callbacks to. The
 * boolean methods return whether the listener handled the callback.
 */
public interface ActivityListeners {
    interface NewIntentListener {
        boolean onNewIntent(@NonNull Intent intent);
    }

    interface UserLeaveHintListener {
        void onUserLeaveHint();
    }

    interface ActivityResultListener {
        boolean onActivityResult(int requestCode, int resultCode, @Nullable Intent data);
    }

    interface RequestPermissionsResultListener {
        boolean onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);
    }

    interface WindowFocusChangedListener {
        void onWindowFocusChanged(boolean hasFocus);
    }
}
