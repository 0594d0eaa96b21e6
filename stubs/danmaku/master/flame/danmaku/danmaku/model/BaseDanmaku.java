// Stand-in for DanmakuFlameMaster (not served): BaseDanmaku, with only the members the app calls.
package master.flame.danmaku.danmaku.model;

/**
 * Stand-in for DanmakuFlameMaster's BaseDanmaku (see README): one on-screen comment with its type
 * (1 right-to-left, 4 bottom, 5 top, 6 left-to-right, 7 special) and how long it shows.
 */
public abstract class BaseDanmaku {
    public Duration duration;

    public abstract int getType();
}
