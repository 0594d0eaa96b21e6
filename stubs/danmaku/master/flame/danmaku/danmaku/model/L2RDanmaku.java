// Stand-in for DanmakuFlameMaster (not served): L2RDanmaku, with only the members the app calls.
package master.flame.danmaku.danmaku.model;

/**
 * Stand-in for DanmakuFlameMaster's L2RDanmaku (see README): a comment that scrolls from left to right.
 */
public class L2RDanmaku extends BaseDanmaku {
    public L2RDanmaku(Duration duration) {
        this.duration = duration;
    }

    @Override
    public int getType() {
        return 6;
    }
}
