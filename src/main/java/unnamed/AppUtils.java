/*
 * Builds themed contexts whose resources report a caller-chosen screen size, density and
 * orientation, and offers two small helpers for app labels and text sharing. Both context builders
 * follow the same steps. They wrap the base context in the dialog theme and make display metrics
 * from the given pixels and dpi. They then copy the current configuration with the dp sizes and
 * orientation overwritten, and wrap a configuration context in the theme again. getAppLabel asks
 * the package manager for an installed app's label, and shareText opens the system chooser for
 * plain text.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;

import com.lorrilin.map.gaode.AppResources;

public class AppUtils {
    public static boolean enabled;

    public static Context createLandscapeContext(Context baseContext, int densityDpi, int width, int height) {
        // The first theme wrap only supplies the configuration copied below; the returned context
        // is built from a second wrap.
        baseContext = new ContextThemeWrapper(baseContext, AppResources.AppStyles.Base_Theme_AppCompat_Dialog);
        DisplayMetrics dm = new DisplayMetrics();
        dm.widthPixels = width;
        dm.heightPixels = height;
        dm.densityDpi = densityDpi;
        // Density is dpi over the 160 dpi baseline, e.g. 480 / 160f = 3.0; a densityDpi of 0 gives
        // density 0, so the dp sizes below would come from a float division by zero instead of an
        // exception.
        dm.density = dm.densityDpi / 160f;

        Resources resources = baseContext.getResources();
        // Copied so the assignments below do not touch the base context's own Configuration
        // object.
        Configuration configuration = new Configuration(resources.getConfiguration());
        // Pixels divided by the density, e.g. 1920 / 3.0 = 640 dp.
        configuration.screenWidthDp = (int) (dm.widthPixels / dm.density);
        configuration.screenHeightDp = (int) (dm.heightPixels / dm.density);
        configuration.densityDpi = dm.densityDpi;
        // Orientation is set outright; nothing checks that width exceeds height.
        configuration.orientation = Configuration.ORIENTATION_LANDSCAPE;

        // A new context with its own configuration and metrics; the wrapped context's Resources stay
        // as they are.
        baseContext = new ContextThemeWrapper(baseContext.createConfigurationContext(configuration), AppResources.AppStyles.Base_Theme_AppCompat_Dialog);
        // Applies the same configuration plus the hand-made metrics, so the new context's
        // resources report the passed pixel sizes and density.
        baseContext.getResources().updateConfiguration(configuration, dm);

        return baseContext;
    }

    /**
     * Same steps as createLandscapeContext, differing only in the orientation set below; e.g. 1080
     * x 1920 px at 480 dpi gives 360 x 640 dp.
     */
    public static Context createPortraitContext(Context baseContext, int densityDpi, int width, int height) {
        baseContext = new ContextThemeWrapper(baseContext, AppResources.AppStyles.Base_Theme_AppCompat_Dialog);
        DisplayMetrics dm = new DisplayMetrics();
        dm.widthPixels = width;
        dm.heightPixels = height;
        dm.densityDpi = densityDpi;
        dm.density = dm.densityDpi / 160f;

        Resources resources = baseContext.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.screenWidthDp = (int) (dm.widthPixels / dm.density);
        configuration.screenHeightDp = (int) (dm.heightPixels / dm.density);
        configuration.densityDpi = dm.densityDpi;
        configuration.orientation = Configuration.ORIENTATION_PORTRAIT;

        baseContext = new ContextThemeWrapper(baseContext.createConfigurationContext(configuration), AppResources.AppStyles.Base_Theme_AppCompat_Dialog);
        baseContext.getResources().updateConfiguration(configuration, dm);

        return baseContext;
    }

    /**
     * 获取应用名称
     */
    public static String getAppLabel(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();
        try {
            // GET_META_DATA also loads the app's meta-data bundle; the label is read from the
            // returned ApplicationInfo.
            return packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName,
                    PackageManager.GET_META_DATA)).toString();
        } catch (final PackageManager.NameNotFoundException e) {
            // A package that is not installed yields an empty string rather than an exception.
            return "";
        }
    }

    public static void shareText(Context context, String shareString) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // The text/plain type with EXTRA_TEXT lets apps that handle text sharing appear in the
        // chooser, whose title comes from a string resource.
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareString);
        context.startActivity(Intent.createChooser(shareIntent, context.getResources()
                .getString(AppResources.AppStrings.choice_share_application)));
    }

}
