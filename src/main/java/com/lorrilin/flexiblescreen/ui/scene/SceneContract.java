/*
 * Declares the view, presenter and callback interfaces for scene selection: the view is handed a
 * list of scenes, and the presenter selects one by its integer scene number.
 */
package com.lorrilin.flexiblescreen.ui.scene;

import com.pelnorex.thinkride.base.IBasePresenter;
import com.pelnorex.thinkride.base.IBaseView;

import java.util.List;

/**
 * 场景切换
 *
 */

public class SceneContract {
    public interface SceneView extends IBaseView {
        void showScenes(List<SceneData> scenes);
    }
    public interface ScenePresenter extends IBasePresenter {
        void selectScene(int scene);
    }
    public interface SceneCallback {
    }
}
