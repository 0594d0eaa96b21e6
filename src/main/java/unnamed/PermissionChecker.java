package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runtime permissions: checks, requests and trips to a permission's settings page.
 *
 * <p>A request ({@code with(context).permission(...).request(callback)}) asks for the runtime
 * permissions that are not granted yet, then opens the settings page of a special permission
 * (overlay, battery optimisation, notification access, all-files access, notifications before
 * Android 13) that is still missing, and reports the granted and denied parts to the callback,
 * through the interceptor when one is set. A settings-page trip reports to its PermissionCallback3
 * when the user comes back. Both run through a headless fragment of the calling activity.
 */
public final class PermissionChecker {

    private static final PermissionCallback1 PASS_THROUGH = new PermissionCallback1() {
    };

    private final Context context;

    private final List<String> permissions = new ArrayList<>();

    private PermissionCallback1 interceptor;

    private PermissionChecker(Context context) {
        this.context = context;
    }

    public static PermissionChecker with(Context context) {
        return new PermissionChecker(context);
    }

    /** A request from a fragment runs through the fragment's activity. */
    public static PermissionChecker with(Fragment fragment) {
        return new PermissionChecker(fragment.getActivity());
    }

    public PermissionChecker permission(String... names) {
        for (String name : names) {
            if (name != null && !permissions.contains(name)) {
                permissions.add(name);
            }
        }
        return this;
    }

    public PermissionChecker permission(List<String> names) {
        return permission(names.toArray(new String[0]));
    }

    public PermissionChecker interceptor(PermissionCallback1 interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    /** Skips the manifest declaration check; nothing is checked here, so this changes nothing. */
    public PermissionChecker unchecked() {
        return this;
    }

    public void request(PermissionCallback2 callback) {
        Activity activity = findActivity(context);
        List<String> requested = new ArrayList<>(permissions);
        PermissionCallback1 handler = interceptor != null ? interceptor : PASS_THROUGH;
        handler.onRequestStart(activity, callback, requested);
        List<String> missing = denied(context, requested);
        if (missing.isEmpty() || !(activity instanceof FragmentActivity)) {
            deliver(activity, requested, handler, callback);
            return;
        }
        RequestFragment.request((FragmentActivity) activity, missing, false,
                () -> deliver(activity, requested, handler, callback));
    }

    private void deliver(Activity activity, List<String> requested, PermissionCallback1 handler,
                         PermissionCallback2 callback) {
        if (callback == null) {
            return;
        }
        List<String> denied = denied(context, requested);
        List<String> granted = new ArrayList<>(requested);
        granted.removeAll(denied);
        if (!granted.isEmpty()) {
            handler.onRequestGranted(activity, requested, granted, denied.isEmpty(), callback);
        }
        if (!denied.isEmpty()) {
            handler.onRequestDenied(activity, requested, denied, granted.isEmpty(), callback);
        }
    }

    // ---- checks ----

    public static boolean isGranted(Context context, String... names) {
        return denied(context, Arrays.asList(names)).isEmpty();
    }

    public static boolean isGranted(Context context, List<String> names) {
        return denied(context, names).isEmpty();
    }

    public static boolean hasPermission(Context context, String name) {
        return isGranted(context, name);
    }

    public static boolean hasPermissions(Context context, String... names) {
        return isGranted(context, names);
    }

    public static boolean hasAllPermissions(Context context, String[] names) {
        return isGranted(context, names);
    }

    /**
     * Denied and the system will not ask again: a runtime permission that is not granted and for
     * which no rationale is to be shown any more. Special permissions never count as permanent.
     */
    public static boolean isPermanentDenied(Activity activity, List<String> names) {
        if (activity == null || names == null) {
            return false;
        }
        for (String name : names) {
            if (!isSpecial(name) && !isGranted(activity, name)
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, requestName(name))) {
                return true;
            }
        }
        return false;
    }

    public static boolean isPermanentDenied(Activity activity, String... names) {
        return isPermanentDenied(activity, Arrays.asList(names));
    }

    public static boolean isPermanentlyDenied(Activity activity, String name) {
        return isPermanentDenied(activity, name);
    }

    static List<String> denied(Context context, List<String> names) {
        List<String> denied = new ArrayList<>();
        for (String name : names) {
            if (!granted(context, name)) {
                denied.add(name);
            }
        }
        return denied;
    }

    private static boolean granted(Context context, String name) {
        int sdk = Build.VERSION.SDK_INT;
        switch (name) {
            case Manifest.permission.SYSTEM_ALERT_WINDOW:
                return Settings.canDrawOverlays(context);
            case Manifest.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS:
                PowerManager power = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                return power != null && power.isIgnoringBatteryOptimizations(context.getPackageName());
            case Manifest.permission.BIND_NOTIFICATION_LISTENER_SERVICE:
                return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
            case Manifest.permission.MANAGE_EXTERNAL_STORAGE:
                return sdk >= Build.VERSION_CODES.R ? Environment.isExternalStorageManager()
                        : granted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            case Manifest.permission.POST_NOTIFICATIONS:
                if (sdk < Build.VERSION_CODES.TIRAMISU) {
                    return NotificationManagerCompat.from(context).areNotificationsEnabled();
                }
                break;
            case Manifest.permission.BLUETOOTH_SCAN:
            case Manifest.permission.BLUETOOTH_CONNECT:
            case Manifest.permission.BLUETOOTH_ADVERTISE:
                if (sdk < Build.VERSION_CODES.S) {
                    return true;
                }
                break;
            default:
                break;
        }
        return ContextCompat.checkSelfPermission(context, requestName(name)) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The name the system is asked for and checked under: before the OS version that brought in the
     * media reads or background location, the legacy permission that stands in their place.
     */
    static String requestName(String name) {
        int sdk = Build.VERSION.SDK_INT;
        switch (name) {
            case Manifest.permission.ACCESS_BACKGROUND_LOCATION:
                return sdk < Build.VERSION_CODES.Q ? Manifest.permission.ACCESS_FINE_LOCATION : name;
            case Manifest.permission.READ_MEDIA_IMAGES:
            case Manifest.permission.READ_MEDIA_VIDEO:
            case Manifest.permission.READ_MEDIA_AUDIO:
                return sdk < Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_EXTERNAL_STORAGE : name;
            default:
                return name;
        }
    }

    /** Granted on a settings page instead of the system's request dialog. */
    static boolean isSpecial(String name) {
        switch (name) {
            case Manifest.permission.SYSTEM_ALERT_WINDOW:
            case Manifest.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS:
            case Manifest.permission.BIND_NOTIFICATION_LISTENER_SERVICE:
            case Manifest.permission.MANAGE_EXTERNAL_STORAGE:
                return true;
            case Manifest.permission.POST_NOTIFICATIONS:
                return Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU;
            default:
                return false;
        }
    }

    // ---- requests without the builder ----

    /** Asks for the permissions; the callback hears onGranted when all are granted, else onDenied. */
    public static void checkPermissions(Activity activity, String[] names, PermissionCallback3 callback) {
        with(activity).permission(names).request(pageResult(activity, Arrays.asList(names), callback));
    }

    public static void requestPermission(Activity activity, String name) {
        with(activity).permission(name).request(null);
    }

    // ---- settings pages ----

    public static void startPermissionActivity(Activity activity, String name, PermissionCallback3 callback) {
        openSettings(activity, Arrays.asList(name), callback);
    }

    public static void startPermissionActivity(Activity activity, String[] names, PermissionCallback3 callback) {
        openSettings(activity, Arrays.asList(names), callback);
    }

    public static void startPermissionsActivity(Activity activity, String[] names, PermissionCallback3 callback) {
        openSettings(activity, Arrays.asList(names), callback);
    }

    public static void startPermissionsActivity(Activity activity, List<String> names, PermissionCallback3 callback) {
        openSettings(activity, names, callback);
    }

    public static void startDeniedPermissionActivity(Activity activity, List<String> names, PermissionCallback3 callback) {
        openSettings(activity, names, callback);
    }

    public static void requestPermissions(Activity activity, String[] names, PermissionCallback3 callback) {
        openSettings(activity, Arrays.asList(names), callback);
    }

    public static void requestPermissions(Activity activity, List<String> names, PermissionCallback3 callback) {
        openSettings(activity, names, callback);
    }

    public static void openPermissionSettings(Activity activity, String name, PermissionCallback3 callback) {
        openSettings(activity, Arrays.asList(name), callback);
    }

    public static void openPermissionSettingsFor(Activity activity, String[] names, PermissionCallback3 callback) {
        openSettings(activity, Arrays.asList(names), callback);
    }

    public static void openPermissionSettings(Context context, String name) {
        openSettings(context, Arrays.asList(name), null);
    }

    private static void openSettings(Context context, List<String> names, PermissionCallback3 callback) {
        Activity activity = findActivity(context);
        if (activity instanceof FragmentActivity) {
            RequestFragment.request((FragmentActivity) activity, names, true,
                    () -> pageResult(activity, names, callback).onGranted(names, true));
            return;
        }
        if (callback != null) {
            // No fragment to hear the result: report when the app comes back to the foreground.
            PermissionChecker2 watcher = new PermissionChecker2();
            watcher.register(activity.getApplication(), new PermissionChecker2.Callback() {
                @Override
                public void onForeground() {
                    activity.getApplication().unregisterActivityLifecycleCallbacks(watcher);
                    pageResult(activity, names, callback).onGranted(names, true);
                }

                @Override
                public void onBackground() {
                }
            });
        }
        Intent intent = settingsIntent(context, names);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Reports to a PermissionCallback3 whether all names are granted now. */
    private static PermissionCallback2 pageResult(Context context, List<String> names, PermissionCallback3 callback) {
        return new PermissionCallback2() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                report();
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                report();
            }

            private boolean reported;

            private void report() {
                if (callback == null || reported) {
                    return;
                }
                reported = true;
                if (isGranted(context, names)) {
                    callback.onGranted();
                } else {
                    callback.onDenied();
                }
            }
        };
    }

    static Intent settingsIntent(Context context, List<String> names) {
        Uri pkg = Uri.parse("package:" + context.getPackageName());
        String first = null;
        for (String name : names) {
            if (!granted(context, name)) {
                first = name;
                break;
            }
        }
        if (first != null && names.size() == 1 || first != null && isSpecial(first)) {
            switch (first) {
                case Manifest.permission.SYSTEM_ALERT_WINDOW:
                    return new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, pkg);
                case Manifest.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS:
                    return new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, pkg);
                case Manifest.permission.BIND_NOTIFICATION_LISTENER_SERVICE:
                    return new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
                case Manifest.permission.MANAGE_EXTERNAL_STORAGE:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        return new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, pkg);
                    }
                    break;
                case Manifest.permission.POST_NOTIFICATIONS:
                    return new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                            .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
                default:
                    break;
            }
        }
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, pkg);
    }

    static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Headless fragment that runs one request: the system dialog for the missing runtime
     * permissions, then the settings page of a missing special permission (or, for a settings
     * trip, the settings page at once), then removes itself and runs the done action.
     */
    public static class RequestFragment extends Fragment {

        private static final int CODE_RUNTIME = 0x5101;

        private static final int CODE_SETTINGS = 0x5102;

        private List<String> names = new ArrayList<>();

        private boolean settingsOnly;

        private Runnable done;

        static void request(FragmentActivity activity, List<String> names, boolean settingsOnly, Runnable done) {
            RequestFragment fragment = new RequestFragment();
            fragment.names = new ArrayList<>(names);
            fragment.settingsOnly = settingsOnly;
            fragment.done = done;
            activity.getSupportFragmentManager().beginTransaction().add(fragment, "permission-request")
                    .commitAllowingStateLoss();
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (done == null) {
                // Re-created by the system without a pending request.
                finish();
                return;
            }
            if (settingsOnly) {
                openSettingsPage(names);
                return;
            }
            List<String> runtime = new ArrayList<>();
            for (String name : denied(requireContext(), names)) {
                if (!isSpecial(name)) {
                    runtime.add(requestName(name));
                }
            }
            if (runtime.isEmpty()) {
                afterRuntime();
            } else {
                requestPermissions(runtime.toArray(new String[0]), CODE_RUNTIME);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                               @NonNull int[] grantResults) {
            if (requestCode == CODE_RUNTIME) {
                afterRuntime();
            }
        }

        private void afterRuntime() {
            for (String name : denied(requireContext(), names)) {
                if (isSpecial(name)) {
                    openSettingsPage(Arrays.asList(name));
                    return;
                }
            }
            finish();
        }

        private void openSettingsPage(List<String> pageNames) {
            startActivityForResult(settingsIntent(requireContext(), pageNames), CODE_SETTINGS);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
            if (requestCode == CODE_SETTINGS) {
                finish();
            }
        }

        private void finish() {
            Runnable action = done;
            done = null;
            if (isAdded()) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
            if (action != null) {
                action.run();
            }
        }
    }
}
