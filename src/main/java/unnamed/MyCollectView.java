/*
 * View contract for the collect screen, receiving a delete's code, message and item, and the
 * loaded list.
 */
package unnamed;

import com.pelnorex.thinkride.base.IBaseView;
import com.cytefen.thinkride.ft.home.mine.collect.MyCollect;

import java.util.List;

public interface MyCollectView extends IBaseView {
    /**
     * 收藏结果
     */
    void onDeleteResult(int code, String msg, MyCollect myCollect);
    /**
     * 加载收藏列表
     */
    void showCollects(int code, List<MyCollect> collectList);
}
