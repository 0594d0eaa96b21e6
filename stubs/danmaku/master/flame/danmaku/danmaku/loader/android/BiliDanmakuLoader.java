// Stand-in for DanmakuFlameMaster (not served): its bilibili comment loader, one instance.
package master.flame.danmaku.danmaku.loader.android;

import master.flame.danmaku.danmaku.loader.ILoader;

/**
 * Stand-in for DanmakuFlameMaster's bilibili loader (see README).
 */
public final class BiliDanmakuLoader implements ILoader {
    private static final BiliDanmakuLoader INSTANCE = new BiliDanmakuLoader();

    private BiliDanmakuLoader() {
    }

    public static BiliDanmakuLoader instance() {
        return INSTANCE;
    }
}
