/*
 * Defines the calls between the scene detail screen and its presenter. The presenter loads or
 * deletes a scene by id, and the view receives either the loaded detail or the deleted id.
 */
package com.lorrilin.flexiblescreen.ui.scene.detail;

import com.pelnorex.thinkride.base.IBasePresenter;
import com.pelnorex.thinkride.base.IBaseView;
import com.lorrilin.flexiblescreen.data.bean.SceneDetail;

/**
 * <p/>
 * 场景详情 契约类
 */
public class SceneDetailContract {

    public interface View2 extends IBaseView {
        void showDetail(SceneDetail scene);

        void onDeleteSuccess(int id);
    }

    public interface Presenter extends IBasePresenter {
        void loadDetail(int sceneId);

        void deleteScene(int sceneId);
    }

    public interface Model {}
}
