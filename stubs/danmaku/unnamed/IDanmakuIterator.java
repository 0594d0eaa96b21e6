package unnamed;

/**
 * Stand-in for DanmakuFlameMaster's IDanmakuIterator (see README).
 */
public interface IDanmakuIterator {
    boolean hasNext();

    BaseDanmaku next();
}
