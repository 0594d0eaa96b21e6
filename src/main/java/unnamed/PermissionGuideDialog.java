/*
 * Keeps one boolean per guide type in private preferences, under "shown_" plus the type, so type 2
 * uses "shown_2". Callers ask shouldShow first, then build the dialog and call show. The positive
 * button opens the permission checklist screen, and the negative one only closes the dialog.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.home.mine.permission.CheckPermissionsActivity;

/**
 * One-time guide that tells the user where the app's permissions are checked. Each guide type is
 * shown once; the choice is kept in the "permission_guide" preferences.
 */
public class PermissionGuideDialog {
    private static final String PREFS = "permission_guide";

    private final Activity activity;
    private final int type;

    public PermissionGuideDialog(Activity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    public static boolean shouldShow(Activity activity, int type) {
        // A null activity never shows a guide. A type that was never stored reads as false, so its
        // guide shows.
        return activity != null && !prefs(activity).getBoolean(key(type), false);
    }

    public void show() {
        // The flag is written before the dialog appears, so closing it in any way, even with back,
        // still counts as shown. apply writes the flag in the background.
        prefs(activity).edit().putBoolean(key(type), true).apply();
        new AlertDialog.Builder(activity)
                .setTitle(R.string.permission_guide_title)
                .setMessage(R.string.permission_guide_content)
                .setPositiveButton(R.string.permission_guide_check, (dialog, which) -> CheckPermissionsActivity.start(activity))
                .setNegativeButton(R.string.permission_guide_later, null)
                .show();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String key(int type) {
        return "shown_" + type;
    }
}
