// Stand-in for DanmakuFlameMaster (not served): FTDanmaku, with only the members the app calls.
package master.flame.danmaku.danmaku.model;

/**
 * Stand-in for DanmakuFlameMaster's FTDanmaku (see README): a comment that stays fixed at the top.
 */
public class FTDanmaku extends BaseDanmaku {
    public FTDanmaku(Duration duration) {
        this.duration = duration;
    }

    @Override
    public int getType() {
        return 5;
    }
}
