/*
 * Static helpers for Android resources: dimensions, screen size, resource ids looked up by name,
 * static int fields read by reflection, and strings fetched through LocaleUtils. init must run
 * first. It stores the application context used by every method without a Context parameter. When
 * useDefault is false, it also loads a search text and a replacement that getLocalizedString
 * applies to each string. Dimension, screen-size, id and field lookups catch any exception, print
 * it and return 0, or -1 for fields. The methods after init are aliases.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.RawRes;
import androidx.annotation.StringRes;

import com.pelnorex.thinkride.util.LocaleUtils;

import java.lang.reflect.Field;

public class StringResUtil {

    /**
     * Null until init runs. The dimension and screen methods then throw inside their try blocks
     * and return 0.
     */
    public static Context appContext;

    /**
     * True by default, so strings come back unchanged until init turns replacement on.
     */
    public static boolean useDefaultText = true;
    public static String replacementText;
    public static String searchText;

    public static float getDimension(@DimenRes int id) {
        try {
            return appContext.getResources().getDimension(id);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }


    /**
     * Offset truncates the pixel value. getDimensionPixelSize rounds instead and makes any nonzero
     * dimension at least 1 px.
     */
    public static int getDimensionPixelOffset(@DimenRes int id) {
        try {
            return appContext.getResources().getDimensionPixelOffset(id);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static int getDimensionPixelSize(@DimenRes int id) {
        try {
            return appContext.getResources().getDimensionPixelSize(id);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @DrawableRes
    public static int getDrawableId(Context context, String drawableName) {
        int id = 0;
        try {
            // getIdentifier returns 0 when no drawable has that name, the same value returned
            // after an exception.
            id = context.getResources().getIdentifier(drawableName, "drawable",
                    context.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * Reads a static int declared on clsSrc itself, since getDeclaredField does not find inherited
     * fields. A missing field, a non-int type or an access failure gives -1.
     */
    public static int getStaticIntField(String fieldName, Class<?> clsSrc) {
        try {
            Field f = clsSrc.getDeclaredField(fieldName);
            // For a static field the object passed to getInt is ignored.
            return f.getInt(f);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * Same lookup with the arguments in the other order.
     */
    public static int getStaticIntField(Class clsSrc, String fieldName) {
        try {
            Field f = clsSrc.getDeclaredField(fieldName);
            return f.getInt(f);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    @RawRes
    public static int getRawId(Context context, String rawName) {
        int id = 0;
        try {
            // Same lookup as getDrawableId under the raw type; 0 means not found.
            id = context.getResources().getIdentifier(rawName, "raw",
                    context.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    public static int getScreenHeight() {
        try {
            return appContext.getResources().getDisplayMetrics().heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static int getScreenWidth() {
        try {
            return appContext.getResources().getDisplayMetrics().widthPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


    public static String getString(@StringRes int resId) {
        return getLocalizedString(appContext, resId);
    }

    public static String getFormattedString(@StringRes int resId, Object... formatArgs) {
        return getLocalizedString(appContext, resId, formatArgs);
    }

    public static String getLocalizedString(Context context, @StringRes int resId,
                                            Object... formatArgs) {
        String text = LocaleUtils.getString(context, resId, formatArgs);
        if (!useDefaultText) {
            // replaceAll treats searchText as a regular expression and replacementText as a
            // replacement pattern, so characters such as . in one or $ in the other act as syntax
            // rather than literally.
            text = text.replaceAll(searchText, replacementText);
        }
        return text;
    }

    public static void init(Context context, boolean useDefault, int searchStrId) {
        // Keeps the application context rather than the one passed in, because the static field
        // lives as long as the class.
        appContext = context.getApplicationContext();
        useDefaultText = useDefault;
        // Both texts are loaded only when replacement is on. With useDefault true they keep any
        // earlier values but go unused.
        if (!useDefaultText) {
            replacementText = ReplacementHelper.getReplacementText(context, null);
            searchText = LocaleUtils.getLocalizedResources(context).getString(searchStrId);
        }
    }

    // The names the screens call; each is one of the methods above.

    public static String getString(Context context, @StringRes int resId) {
        return getLocalizedString(context, resId);
    }

    public static String getStringById(@StringRes int resId) {
        return getString(resId);
    }

    public static String formatString(@StringRes int resId, Object... formatArgs) {
        return getFormattedString(resId, formatArgs);
    }

    public static String getContextString(Context context, @StringRes int resId) {
        return getLocalizedString(context, resId);
    }

    public static String getStringFromContext(Context context, @StringRes int resId) {
        return getLocalizedString(context, resId);
    }

    public static String getText(Context context, @StringRes int resId) {
        return getLocalizedString(context, resId);
    }

    public static float getDimenFloat(@DimenRes int id) {
        return getDimension(id);
    }

    /**
     * getDimenPixels gives the truncated offset, while getDimenPx and getDimenSize both give the
     * rounded size.
     */
    public static int getDimenPixels(@DimenRes int id) {
        return getDimensionPixelOffset(id);
    }

    public static int getDimenPx(@DimenRes int id) {
        return getDimensionPixelSize(id);
    }

    public static int getDimenSize(@DimenRes int id) {
        return getDimensionPixelSize(id);
    }

    @DrawableRes
    public static int getResId(Context context, String drawableName) {
        return getDrawableId(context, drawableName);
    }

    @DrawableRes
    public static int getResourceId(Context context, String drawableName) {
        return getDrawableId(context, drawableName);
    }

    /** The string with its format arguments filled in. */
    public static String getString(@StringRes int resId, Object... formatArgs) {
        // Replacement runs on the resource text before formatting, so text inserted by formatArgs
        // is never replaced. A call with no format arguments binds to getString(int) instead of
        // this overload.
        return String.format(getString(resId), formatArgs);
    }
}
