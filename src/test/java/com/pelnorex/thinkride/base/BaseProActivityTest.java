package com.pelnorex.thinkride.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cytefen.thinkride.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import io.reactivex.subjects.PublishSubject;
import unnamed.BaseFragmentView;
import unnamed.BasePresenter;
import unnamed.PageBaseView;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseProActivityTest {

    public static class Page extends BaseFragmentView<Object> {
        TextView message;

        Page(BaseProActivity<?> activity) {
            super(activity, null);
        }

        @Override
        public int getLayoutId() {
            return R.layout.layout_dialog_normal;
        }

        @Override
        public void initView(Bundle savedInstanceState, View rootView) {
            // Like the app's page views, this one does not call super before looking views up.
            message = findView(R.id.tv_message);
        }
    }

    public static class Screen extends BaseProActivity<BasePresenter<Screen, Object>> {
        boolean attachedAtInitView;
        Page page;

        @Override
        public BasePresenter<Screen, Object> setPresenter() {
            return new BasePresenter<>();
        }

        @Override
        public PageBaseView getPageBaseView() {
            return page = new Page(this);
        }

        @Override
        public void initView(Bundle savedInstanceState) {
            attachedAtInitView = mPresenter.isAttached() && mPresenter.mView == this;
        }
    }

    @Test
    public void aScreenGetsItsPageAndPresenterBeforeInitViewAndLosesBothOnDestroy() {
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup();
        Screen screen = controller.get();
        PublishSubject<Integer> updates = PublishSubject.create();
        updates.as(screen.<Integer>bindAutoDispose()).subscribe(v -> { });

        assertTrue(screen.attachedAtInitView);
        assertNotNull(screen.page.message);
        assertEquals(screen.page.message, screen.findViewById(R.id.tv_message));

        BasePresenter<Screen, Object> presenter = screen.mPresenter;
        controller.pause().stop().destroy();

        assertFalse(presenter.isAttached());
        assertFalse(updates.hasObservers());
    }
}
