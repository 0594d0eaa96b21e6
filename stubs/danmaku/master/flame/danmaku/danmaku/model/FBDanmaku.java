// Stand-in for DanmakuFlameMaster (not served): FBDanmaku, with only the members the app calls.
package master.flame.danmaku.danmaku.model;

/**
 * Stand-in for DanmakuFlameMaster's FBDanmaku (see README): a comment that stays fixed at the bottom.
 */
public class FBDanmaku extends BaseDanmaku {
    public FBDanmaku(Duration duration) {
        this.duration = duration;
    }

    @Override
    public int getType() {
        return 4;
    }
}
