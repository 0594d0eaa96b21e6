// Stand-in for DanmakuFlameMaster (not served): IDanmakuIterator, with only the members the app calls.
package master.flame.danmaku.danmaku.model;

/**
 * Stand-in for DanmakuFlameMaster's IDanmakuIterator (see README).
 */
public interface IDanmakuIterator {
    boolean hasNext();

    BaseDanmaku next();
}
