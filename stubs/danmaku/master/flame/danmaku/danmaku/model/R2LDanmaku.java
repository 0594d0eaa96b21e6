// Stand-in for DanmakuFlameMaster (not served): R2LDanmaku, with only the members the app calls.
package master.flame.danmaku.danmaku.model;

/**
 * Stand-in for DanmakuFlameMaster's R2LDanmaku (see README): a comment that scrolls from right to left.
 */
public class R2LDanmaku extends BaseDanmaku {
    public R2LDanmaku(Duration duration) {
        this.duration = duration;
    }

    @Override
    public int getType() {
        return 1;
    }
}
