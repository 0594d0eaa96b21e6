/*
 * Default methods translate the road-collect contract into the page's own method names, so an
 * implementing page writes only the six abstract methods.
 */
package unnamed;

import com.pelnorex.thinkride.http.bean.BasePageBean;
import com.lorrilin.data.bean.MyCollectRoadDetail;
import com.lorrilin.data.bean.MyRoadCollect;
import com.lorrilin.map.gaode.ui.amap.mvp.RoadCollectContract;

/**
 * The collected-roads page as the road-collect presenter's view: each presenter callback is handed
 * to the page's method of the same meaning.
 */
public interface MyCollectView2 extends RoadCollectContract.RoadCollectView {

    void onRoadRemoved(boolean succeed, int id);

    void onRoadRenamed(boolean succeed, MyRoadCollect collect);

    void onPageLoaded(BasePageBean<MyRoadCollect> pageBean);

    void onPageFinished();

    void onPageChanged(int index, int size, boolean isFirstPage);

    void onDetailLoaded(MyCollectRoadDetail detail, boolean succeed);

    @Override
    default void showRoadList(BasePageBean<MyRoadCollect> basePageBean) {
        onPageLoaded(basePageBean);
    }

    /**
     * An empty road list is reported as the end of paging, not as an empty page.
     */
    @Override
    default void showRoadListEmpty() {
        onPageFinished();
    }

    @Override
    default void onRenameResult(boolean success, MyRoadCollect road) {
        onRoadRenamed(success, road);
    }

    /**
     * Collect toggles are ignored by default; a page that needs them has to override this method.
     */
    @Override
    default void onCollectResult(int id, int collect, boolean myCarPath) {
    }

    @Override
    default void showRoadDetail(MyCollectRoadDetail myCollectRoadDetail, boolean success) {
        onDetailLoaded(myCollectRoadDetail, success);
    }

    @Override
    default void onDeleteResult(boolean success, int id) {
        onRoadRemoved(success, id);
    }
}
