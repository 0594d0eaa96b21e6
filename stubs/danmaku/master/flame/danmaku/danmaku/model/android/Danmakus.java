// Stand-in for DanmakuFlameMaster (not served): Danmakus, with only the members the app calls.
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakuIterator;
import master.flame.danmaku.danmaku.model.IDanmakus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for DanmakuFlameMaster's Danmakus (see README): comments in the order they were added.
 */
public class Danmakus implements IDanmakus {
    public final List<BaseDanmaku> items = new ArrayList<>();

    @Override
    public boolean addItem(BaseDanmaku item) {
        // The library sorts comments by time by default; this list keeps insertion order and
        // accepts duplicates.
        return items.add(item);
    }

    @Override
    public IDanmakuIterator iterator() {
        Iterator<BaseDanmaku> it = items.iterator();
        return new IDanmakuIterator() {
            @Override
            public boolean hasNext() {
                return it.hasNext();
            }

            @Override
            public BaseDanmaku next() {
                return it.next();
            }
        };
    }

    @Override
    public void clear() {
        items.clear();
    }
}
