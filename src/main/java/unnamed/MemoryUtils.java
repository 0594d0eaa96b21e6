/*
 * Returns the per-app heap limit that ActivityManager.getMemoryClass reports, in megabytes, for
 * the given context.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;

public class MemoryUtils {

    /**
     * 默认分配内存 单位 mb
     */
    public static int getMemoryClassMb(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return manager.getMemoryClass();
    }
}
