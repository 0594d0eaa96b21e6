/*
 * Neither method returns a result. An answer that cannot be made is dropped silently, and a call
 * without CALL_PHONE falls back to the dialer, where the user presses call.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.telecom.TelecomManager;

import androidx.core.content.ContextCompat;

/** The phone calls the voice assistant makes: answer or reject a ringing call, dial a number. */
public final class PhoneHelper {

    private PhoneHelper() {
    }

    /** Answers the ringing call, or rejects every call; both need ANSWER_PHONE_CALLS. */
    public static void handleIncomingCall(Context context, boolean accept) {
        if (!accept) {
            // Rejecting is left entirely to PhoneUtils2, with no permission check here.
            PhoneUtils2.rejectAllCalls(context);
            return;
        }
        // acceptRingingCall exists only from Android 8.0 (API 26). On older phones, or without the
        // permission, nothing is done and the call keeps ringing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ANSWER_PHONE_CALLS) == PackageManager.PERMISSION_GRANTED) {
            ((TelecomManager) context.getSystemService(Context.TELECOM_SERVICE)).acceptRingingCall();
        }
    }

    /** Calls the number at once with CALL_PHONE, else opens the dialer with it. */
    public static void dial(Context context, String tel) {
        boolean canCall = ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
        Intent intent = new Intent(canCall ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
        // This flag is needed because the context may be a service or the application rather than
        // an activity, and such a context cannot start an activity without a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
