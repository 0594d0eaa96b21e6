package unnamed;

/**
 * Stand-in for DanmakuFlameMaster's IDanmakus (see README): a collection of comments.
 */
public interface IDanmakus {
    boolean addItem(BaseDanmaku item);

    IDanmakuIterator iterator();

    void clear();
}
