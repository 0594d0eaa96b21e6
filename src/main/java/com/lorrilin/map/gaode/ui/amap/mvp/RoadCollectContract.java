/*
 * Lists the view callbacks that MyRoadCollectPresenter reports road-collection results through;
 * failures arrive as an empty-list call, a false flag, a null detail or an id of -1.
 */
package com.lorrilin.map.gaode.ui.amap.mvp;

import com.pelnorex.thinkride.base.IBaseView;
import com.pelnorex.thinkride.http.bean.BasePageBean;
import com.lorrilin.data.bean.MyCollectRoadDetail;
import com.lorrilin.data.bean.MyRoadCollect;

public class RoadCollectContract {
  public interface RoadCollectView extends IBaseView {
    void showRoadList(BasePageBean<MyRoadCollect> basePageBean);

    void showRoadListEmpty();

    void onRenameResult(boolean success, MyRoadCollect road);

    void onCollectResult(int id, int collect, boolean myCarPath);

    void showRoadDetail(MyCollectRoadDetail myCollectRoadDetail, boolean success);

    void onDeleteResult(boolean success, int id);
  }
}
