// Stand-in for DanmakuFlameMaster (not served): its AcFun comment loader, one instance.
package master.flame.danmaku.danmaku.loader.android;

import master.flame.danmaku.danmaku.loader.ILoader;

/**
 * Stand-in for DanmakuFlameMaster's AcFun loader (see README).
 */
public final class AcFunDanmakuLoader implements ILoader {
    private static final AcFunDanmakuLoader INSTANCE = new AcFunDanmakuLoader();

    private AcFunDanmakuLoader() {
    }

    public static AcFunDanmakuLoader instance() {
        return INSTANCE;
    }
}
