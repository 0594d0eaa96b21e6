/*
 * Process-wide settings held in mutable static fields; the two roles, the color and the flag are
 * volatile so that writes are seen across threads, while the four strings are not.
 */
package unnamed;

import android.graphics.Color;
import androidx.annotation.ColorInt;

public class AppConfig3 {

    public static volatile int primaryRole = 1;
    public static volatile int secondaryRole = 3;
    public static volatile @ColorInt int highlightColor = Color.RED;
    public static volatile boolean enabled = true;

    public static String actionTip;
    public static String second;
    public static String video;
    public static String image;
}
