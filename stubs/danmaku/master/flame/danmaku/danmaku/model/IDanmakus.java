// Stand-in for DanmakuFlameMaster (not served): IDanmakus, with only the members the app calls.
package master.flame.danmaku.danmaku.model;

/**
 * Stand-in for DanmakuFlameMaster's IDanmakus (see README): a collection of comments.
 */
public interface IDanmakus {
    boolean addItem(BaseDanmaku item);

    IDanmakuIterator iterator();

    void clear();
}
