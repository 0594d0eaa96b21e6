package com.lorrilin.flexiblescreen.ui.scene.create;

import com.pelnorex.thinkride.base.IBasePresenter;
import com.pelnorex.thinkride.base.IBaseView;

public class SceneCreateContract {

    /**
     * View side of the create/update screen.
     */
    public interface View2 extends IBaseView {
        /**
         * needBack2ListView is false after a create and is the caller's finishOnSuccess after an
         * update.
         */
        void onSceneSaved(boolean needBack2ListView);
    }

    /**
     * Both methods take the same scene fields. Only update carries sceneId and the
     * close-on-success flag.
     */
    public interface Presenter extends IBasePresenter {
        void createScene(String title, String describe, int num, String txtData, int isTxt,int enableScreenNum);

        void updateScene(String title, String describe, int num, String txtData, int sceneId,int isTxt, int enableScreenNum,
                         boolean finishOnSuccess);
    }

    public interface Model {}
}
