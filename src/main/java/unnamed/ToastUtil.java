/*
 * Every public method funnels into one of two entry points: show(Context, CharSequence, int) for
 * text, or show(Context, int, int) for a resource, which resolves the string and calls the first.
 * Nothing is shown for a null context or empty text. On the main thread the toast appears at once.
 * From any other thread it is posted to a Handler bound to the main looper, so callers need not
 * switch threads. makeText and create only build a Toast and leave showing it to the caller.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short messages for the user. Every name here ends in the same toast: text or a string resource,
 * short unless a duration is given; calls from a background thread are posted to the main thread.
 */
public final class ToastUtil {

    /**
     * Created once when the class loads. Being bound to the main looper, it works whether or not
     * the calling thread has a looper.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ToastUtil() {
    }

    public static Toast makeText(Context context, CharSequence text) {
        // Unlike show, makeText skips the null and empty checks and does not switch threads.
        return makeText(context, text, Toast.LENGTH_SHORT);
    }

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }

    public static Toast create(Context context, CharSequence text) {
        return makeText(context, text);
    }

    public static void show(Context context, CharSequence text, int duration) {
        // TextUtils.isEmpty treats null and "" alike, so either one quietly does nothing.
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        // Comparing loopers tells whether the caller is on the main thread. A background thread
        // with no looper gives null, which also takes the posting branch.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, text, duration).show();
        } else {
            // The lambda holds the context until the post runs. The toast appears after the
            // current main-thread work finishes.
            MAIN.post(() -> Toast.makeText(context, text, duration).show());
        }
    }

    public static void show(Context context, int resId, int duration) {
        // The context is checked first because getString needs it. The resolved text still goes
        // through the empty check.
        if (context != null) {
            show(context, context.getString(resId), duration);
        }
    }

    public static void show(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, int resId) {
        show(context, resId, Toast.LENGTH_SHORT);
    }

    /**
     * The aliases from here on differ only in name. Those without a duration show short.
     */
    public static void showToast(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showToast(Context context, int resId) {
        show(context, resId);
    }

    public static void showText(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showTextToast(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showToastText(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showMessage(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showSuccessToast(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showRes(Context context, int resId) {
        show(context, resId);
    }

    public static void showToastRes(Context context, int resId) {
        show(context, resId);
    }

    public static void showToastResId(Context context, int resId) {
        show(context, resId);
    }

    public static void showShort(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showShort(Context context, int resId) {
        show(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showLong(Context context, CharSequence text) {
        // Same as showShort but passes Toast.LENGTH_LONG.
        show(context, text, Toast.LENGTH_LONG);
    }

    public static void showLong(Context context, int resId) {
        show(context, resId, Toast.LENGTH_LONG);
    }

    /**
     * The duration is passed to Toast.makeText unchecked.
     */
    public static void showWithDuration(Context context, CharSequence text, int duration) {
        show(context, text, duration);
    }

    public static void showWithDuration(Context context, int resId, int duration) {
        show(context, resId, duration);
    }

    public static void showResWithDuration(Context context, int resId, int duration) {
        show(context, resId, duration);
    }

    public static void showToastWithDuration(Context context, int resId, int duration) {
        show(context, resId, duration);
    }
}
