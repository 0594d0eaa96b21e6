/*
 * Converts dp to pixels with the display density, rounded to the nearest pixel; the three dp
 * methods all run the same conversion.
 */
package unnamed;

import android.content.Context;

/**
 * Density-independent pixels to pixels, and the screen width.
 */
public final class DimenUtil {

    private DimenUtil() {
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds instead of truncating: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28.0, which becomes 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dp(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        // Pixels, not dp, taken from the same display metrics.
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
