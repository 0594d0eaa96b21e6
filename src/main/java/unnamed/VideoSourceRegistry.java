/*
 * Maps a source name to a danmaku loader singleton, matching case-insensitively; null or unknown
 * names return null.
 */
package unnamed;

import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.android.AcFunDanmakuLoader;
import master.flame.danmaku.danmaku.loader.android.BiliDanmakuLoader;

public class VideoSourceRegistry {
    /**
     * These names are public and non-final, so reassigning them changes what getSourceByName
     * matches.
     */
    public static String BILI_SOURCE = "bili";
    public static String ACFUN_SOURCE = "acfun";

    public static ILoader getSourceByName(String name) {
        if (BILI_SOURCE.equalsIgnoreCase(name)) {
            return BiliDanmakuLoader.instance();
        } else if (ACFUN_SOURCE.equalsIgnoreCase(name)) {
            return AcFunDanmakuLoader.instance();
        }

        return null;
    }
}
