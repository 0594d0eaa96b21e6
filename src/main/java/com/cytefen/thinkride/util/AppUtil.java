/*
 * A stateless set of static helpers that screens call directly. They start activities, services
 * and share sheets, and read package and system information. They also manage the clipboard, cache
 * the permission guide's animations in the files directory, bridge to ConnectHelper's BLE service,
 * choose a unit's Wi-Fi credentials and run the home screen's fades. Helpers without a Context
 * argument use GlobalData's application context and fall back to null, false or a default when it
 * is not set yet.
 */
package com.cytefen.thinkride.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.bluetooth.service.BleService;
import com.cytefen.thinkride.ft.launcher.BasicFunctionalActivity;
import com.cytefen.thinkride.manager.PreferencesManager;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import unnamed.ConnectHelper;
import unnamed.GlobalData;
import unnamed.SavedWifiInfo;
import unnamed.SqDevice;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * App-wide helpers: starting screens and services, the app's version and process, the status bar,
 * the clipboard and the basic-mode flag.
 */
public final class AppUtil {

    private AppUtil() {
    }

    /**
     * The new-task flag is added when the context is not an activity, for example the application
     * or a service, because Android refuses such a start otherwise.
     */
    public static void startActivity(Context context, Class<? extends Activity> clazz) {
        Intent intent = new Intent(context, clazz);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(Context context, Class<? extends Service> clazz) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        // On newer Android releases this list holds only the caller's own services. That is enough
        // here because the lookup is for one of the app's own classes, matched by fully qualified
        // name.
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : services) {
            if (clazz.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static void stopService(Context context, Class<? extends Service> clazz) {
        context.stopService(new Intent(context, clazz));
    }

    public static String getAppVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A missing versionName is returned as "" rather than null, which is the same result
            // as the not-found case.
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getVersionName(Context context) {
        return getAppVersionName(context);
    }

    /**
     * The phone's name that a unit shows as the connected phone: the name set in the system
     * settings, else the model.
     */
    public static String getConnectNickname() {
        Context context = GlobalData.getAppContext();
        // Without the application context the settings cannot be read, so the model is used, just
        // as it is for an empty name.
        String name = context == null ? null
                : Settings.Global.getString(context.getContentResolver(), Settings.Global.DEVICE_NAME);
        return TextUtils.isEmpty(name) ? Build.MODEL : name;
    }

    public static long getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** A unit's version as it reports it (system or MCU version); "" when it reported none. */
    public static String getTerminalVersionCode(String version) {
        // Example: " 1.2.3 " gives "1.2.3", and null gives "".
        return TextUtils.isEmpty(version) ? "" : version.trim();
    }

    public static String getCurrentProcessName() {
        // Application.getProcessName exists only from Android 9 (P) on, so older releases get null
        // and callers must allow for that.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? Application.getProcessName() : null;
    }

    public static void setStatusBarColor(Activity activity, int colorRes) {
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorRes));
    }

    /** Whether the user chose basic mode instead of agreeing to the privacy terms. */
    public static boolean isBasicFunctionalStatus() {
        return PreferencesManager.getBasicFunctionalStatus();
    }

    /**
     * The basic-mode reminder's text, in which the words naming basic mode open the page that
     * explains it.
     */
    public static SpannableString parseSpannableString(final Context context) {
        String content = context.getString(R.string.basic_functional_reminder);
        String link = context.getString(R.string.understand_basic_functional_modes);
        SpannableString text = new SpannableString(content);
        // The link is located by its text. If the reminder does not contain the link string word
        // for word, indexOf gives -1 and the text stays plain. Example: a link of 8 characters
        // found at index 10 gets a span covering 10 to 18.
        int start = content.indexOf(link);
        if (start >= 0) {
            // A ClickableSpan reacts only when the TextView showing it has a movement method such
            // as LinkMovementMethod.
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // This uses the context the text was built with, so the new-task flag is added
                    // only when that context is not an activity.
                    startActivity(context, BasicFunctionalActivity.class);
                }
            }, start, start + link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }

    public static String getClipboardText(Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null || !cm.hasPrimaryClip() || cm.getPrimaryClip().getItemCount() == 0) {
            return null;
        }
        // Only the first item is read, and coerceToText turns an item holding a URI or an intent
        // into text as well.
        CharSequence text = cm.getPrimaryClip().getItemAt(0).coerceToText(context);
        return text == null ? null : text.toString();
    }

    public static void clearClipboard(Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            // The clip is overwritten with an empty plain-text one, so the earlier text can no
            // longer be read back.
            cm.setPrimaryClip(ClipData.newPlainText("", ""));
        }
    }

    /** The text inside the first pair of brackets, [..] or 【..】, or null. */
    public static String extractBracketContent(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        // Either opening bracket pairs with either closing one, and the content cannot contain a
        // closing bracket. Example: "Device [A1] x" gives "A1", and "[a】" gives "a".
        Matcher matcher = Pattern.compile("[\\[【]([^\\]】]*)[\\]】]").matcher(text);
        return matcher.find() ? matcher.group(1) : null;
    }

    public static boolean isNumeric(String text) {
        // This accepts an optional minus, then digits, then at most one fraction with digits on
        // both sides of the point. "-3.5" passes, while "3.", ".5", "+3" and "1e3" do not.
        return !TextUtils.isEmpty(text) && text.matches("-?\\d+(\\.\\d+)?");
    }

    public static double parseDouble(String text) {
        try {
            // This is looser than isNumeric: "1e3" gives 1000.0 and surrounding whitespace is
            // allowed. Null and text that cannot be parsed give 0.
            return Double.parseDouble(text);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    public static int getDrawableId(Context context, String name) {
        // getIdentifier returns 0 when no drawable has that name, and getDrawableByName turns that
        // 0 into null.
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /** The drawable of that name, or null when the app has none. */
    public static Drawable getDrawableByName(Context context, String name) {
        int id = getDrawableId(context, name);
        return id == 0 ? null : ContextCompat.getDrawable(context, id);
    }

    public static boolean isVivo() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * Fetches the permission guide's animations into the app's files, each once; until one is
     * there, {@link #getLocalGifFile(String, int)} gives the built-in picture.
     */
    public static void downloadImage(String... urls) {
        final Context context = GlobalData.getAppContext();
        // The existence check runs before any thread starts, so an animation already on disk costs
        // no network call. One thread is started for each remaining address.
        for (final String url : urls) {
            if (TextUtils.isEmpty(url) || context == null || localGifFile(context, url).exists()) {
                continue;
            }
            new Thread(() -> {
                File target = localGifFile(context, url);
                // Data goes to a ".part" file that is renamed only once the whole body is written.
                // getLocalGifFile tests for the final file, so it never hands out a half-written
                // one.
                File part = new File(target.getPath() + ".part");
                try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                    // A failed status or a missing body leaves nothing on disk, so a later call
                    // for the same address tries again.
                    if (!response.isSuccessful() || response.body() == null) {
                        return;
                    }
                    // The gif directory under the files directory may not exist yet at the first
                    // download.
                    target.getParentFile().mkdirs();
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                        }
                    }
                    part.renameTo(target);
                } catch (IOException | IllegalArgumentException e) {
                    part.delete();
                }
            }).start();
        }
    }

    /** The downloaded animation for the address, or the drawable to show while there is none. */
    public static Object getLocalGifFile(String url, int defaultRes) {
        Context context = GlobalData.getAppContext();
        if (TextUtils.isEmpty(url) || context == null) {
            // The return type is Object because the result is either a File or a boxed drawable
            // resource id, and callers must handle both.
            return defaultRes;
        }
        File file = localGifFile(context, url);
        return file.exists() ? file : defaultRes;
    }

    private static File localGifFile(Context context, String url) {
        // The name is the address's hashCode in hex, so each address always maps to the same file
        // under files/gif.
        return new File(new File(context.getFilesDir(), "gif"), Integer.toHexString(url.hashCode()) + ".gif");
    }

    // ---- BLE scanning and the vehicle unit's Wi-Fi

    /** Starts ConnectHelper's scan thread, which keeps looking for the saved devices. */
    public static void startScanThread() {
        ConnectHelper.getInstance().startScanThread();
    }

    public static void stopScanThread() {
        ConnectHelper.getInstance().releaseScanThread("AppUtil");
    }

    public static boolean isBleScanning() {
        BleService service = ConnectHelper.getInstance().getBleService();
        // This reports false, rather than failing, while the BLE service or its controller is not
        // there yet.
        return service != null && service.getBleController() != null && service.getBleController().isScanning();
    }

    /**
     * Starts a background scan on the running BLE service; false when the service is not running
     * yet, so the caller has to start it first.
     */
    public static boolean startTempScanThread() {
        BleService service = ConnectHelper.getInstance().getBleService();
        if (service == null || service.getBleController() == null) {
            return false;
        }
        service.getBleController().startBackgroundScan();
        return true;
    }

    /**
     * The Wi-Fi to join the device's unit automatically: the one saved for its network name, else
     * the password the unit reported.
     */
    public static SavedWifiInfo getAutoWifiInfo(SqDevice device) {
        if (device == null || TextUtils.isEmpty(device.getWifi())) {
            return null;
        }
        // Example: a saved entry for the unit's network name is returned even if the unit reports
        // another password. Without a saved entry, the reported name, password and MAC make a new
        // entry. With no reported password either, the result is null.
        SavedWifiInfo saved = PreferencesManager.getWifiInfo(device.getWifi());
        if (saved != null) {
            return saved;
        }
        return TextUtils.isEmpty(device.getWifiPass()) ? null
                : new SavedWifiInfo(device.getWifi(), device.getWifiPass(), device.getWifiMac());
    }

    // ---- notifications and other apps

    // ---- view animations of the home

    /**
     * Fades {@code view} from {@code from} to {@code to}; at the end it stays shown when
     * {@code showAtEnd}, else it is gone (the two halves of a cross-fade).
     */
    public static void startAlphaAnim(float from, float to, final boolean showAtEnd, final View view) {
        // The view is made visible first so that a fade-in of a gone view can be seen. The end
        // listener also runs when the animation is cancelled, so the final visibility is set
        // either way.
        view.setVisibility(View.VISIBLE);
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, View.ALPHA, from, to);
        anim.setDuration(500);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(showAtEnd ? View.VISIBLE : View.GONE);
            }
        });
        anim.start();
    }

    /** Lets {@code view} breathe (fade out and in) until the returned animator is cancelled. */
    public static ObjectAnimator startBreathingAnim(View view, Animator.AnimatorListener listener) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0.3f, 1f);
        anim.setDuration(1200);
        // Each cycle goes from 1 to 0.3 to 1 over 1200 ms and repeats forever. The caller must
        // keep the returned animator and cancel it, or the view keeps animating after it leaves
        // the screen.
        anim.setRepeatCount(ValueAnimator.INFINITE);
        if (listener != null) {
            anim.addListener(listener);
        }
        anim.start();
        return anim;
    }

    /** Fades the dimmed background behind the quick panel in or out. */
    public static void startAlphaQuickBg(float from, float to, View view) {
        // Only the alpha changes, over 300 ms, and visibility is left to the caller.
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, View.ALPHA, from, to);
        anim.setDuration(300);
        anim.start();
    }

    /** Lets the process use the phone's default network again after it was bound to a device's Wi-Fi. */
    public static void wifiRemoveBound() {
        ConnectivityManager cm = (ConnectivityManager) GlobalData.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            // Passing null removes any network the process was bound to, so its sockets use the
            // default network again.
            cm.bindProcessToNetwork(null);
        }
    }

    public static void cancelNotification(Context context, int id) {
        NotificationManagerCompat.from(context).cancel(id);
    }

    public static boolean isOpenNotification(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /** Opens the system page where the user allows the app's notifications. */
    public static void enableNotification(Context context) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        // EXTRA_APP_PACKAGE makes the settings page open on this app.
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static String getApplicationNameByPackageName(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            return pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            // The package name is the fallback, so an uninstalled package still yields a non-null
            // label.
            return packageName;
        }
    }

    public static Bitmap getAppIcon(Context context, String packageName) {
        try {
            Drawable icon = context.getPackageManager().getApplicationIcon(packageName);
            // Drawables without an intrinsic size report -1, and createBitmap rejects sizes below
            // 1, so each side is kept at 1 pixel or more.
            int w = Math.max(1, icon.getIntrinsicWidth());
            int h = Math.max(1, icon.getIntrinsicHeight());
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            icon.setBounds(0, 0, w, h);
            icon.draw(canvas);
            return bitmap;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static float getDeviceMemorySizeGB(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        // totalMem is in bytes and is divided by 2^30: for example, 8589934592 bytes gives 8.0.
        return info.totalMem / (1024f * 1024f * 1024f);
    }

    public static void shareText(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        startChooser(context, intent, null);
    }

    /** Offers the intent to the apps that take it; outside an activity it opens in a new task. */
    private static void startChooser(Context context, Intent intent, String title) {
        Intent chooser = Intent.createChooser(intent, title);
        if (!(context instanceof Activity)) {
            // The flag goes on the chooser, because the chooser is the intent that is actually
            // started.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    /**
     * Shares a picture: it is put in the image store (under a made-up name when none is given) and
     * offered to the apps that take images.
     */
    public static void shareBitmapPic(Context context, Bitmap bitmap, String name) {
        // Without a name the title is "share_" plus the current time in milliseconds. It serves as
        // both the stored image's title and the chooser's title.
        String title = android.text.TextUtils.isEmpty(name) ? "share_" + System.currentTimeMillis() : name;
        String uri = android.provider.MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, title, null);
        // insertImage returns null when the image could not be stored; nothing is shared then, and
        // the caller is not told.
        if (uri == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, android.net.Uri.parse(uri));
        startChooser(context, intent, title);
    }

    /** A unit's version as shown on the about-device screen ("" when it has not reported one). */
    public static String getTerminalVersion(String version) {
        return getTerminalVersionCode(version);
    }

    /** The selected device has Wi-Fi (casts and projects over Wi-Fi). */
    public static boolean isWifiDevice(Context context) {
        com.lorrilin.data.DeviceFunction function = unnamed.AppEnvironment.getSettings().getDeviceFunction();
        // This is false when the settings hold no device function.
        return function != null && function.getWifi();
    }
}
