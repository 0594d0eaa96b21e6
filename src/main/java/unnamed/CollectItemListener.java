/*
 * Callbacks a collected-goods row raises for delete, share and open.
 */
package unnamed;

import com.cytefen.thinkride.ft.home.mine.collect.MyCollect;

/**
 * Row actions of a collected goods item.
 */
public interface CollectItemListener {
    void onDelete(MyCollect collect);

    void onShare(MyCollect collect);

    void onOpen(MyCollect collect);
}
