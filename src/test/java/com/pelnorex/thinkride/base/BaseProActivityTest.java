/*
 * Tests the base activity classes with minimal subclasses. Screen gets its layout through a page
 * view and a presenter, while PlainScreen sets its own content. The checks follow the order the
 * bases must keep: the presenter is attached and the page views are bound before initView, and the
 * titled layout is wrapped under a QMUI top bar. On destroy, the presenter is detached and
 * auto-disposed subscriptions are dropped.
 */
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

    /**
     * Uses the dialog layout only because it has a tv_message view to look up.
     */
    public static class Page extends BaseFragmentView<Object> {
        TextView message;

        Page(BaseProActivity<?> activity) {
            super(activity, null);
        }

        @Override
        public int getLayoutId() {
            return R.layout.layout_dialog_normal;
        }

        /**
         * The lookup inside works only if the page's root view is inflated before initView is
         * called.
         */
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
            // The returned page is also stored, so the test can reach its views.
            return page = new Page(this);
        }

        @Override
        public void initView(Bundle savedInstanceState) {
            // Records at initView time whether the presenter is attached and already points back
            // at this screen.
            attachedAtInitView = mPresenter.isAttached() && mPresenter.mView == this;
        }
    }

    /** A screen of the plain base: it sets its own content view, as the app's screens of BaseActivity do. */
    public static class PlainScreen extends BaseActivity<BasePresenter<PlainScreen, Object>> {
        @Override
        public BasePresenter<PlainScreen, Object> setPresenter() {
            return new BasePresenter<>();
        }

        /**
         * Calls super first and only then sets its content, so the base must not have replaced
         * anything the screen relies on.
         */
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.layout_dialog_normal);
        }
    }

    @Test
    public void aScreenOfThePlainBaseKeepsItsOwnContentAndATitledScreenIsOneOfThem() {
        ActivityController<PlainScreen> controller = Robolectric.buildActivity(PlainScreen.class).setup();
        PlainScreen plain = controller.get();
        // Even a plain screen gets its presenter attached during setup.
        assertTrue(plain.mPresenter.isAttached());
        View content = ((android.view.ViewGroup) plain.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(R.id.tv_message, content.findViewById(R.id.tv_message).getId());
        // The first content child must not be a LinearLayout led by a QMUITopBarLayout, because
        // the plain base adds no title bar.
        assertFalse(content instanceof android.widget.LinearLayout
                && ((android.widget.LinearLayout) content).getChildAt(0) instanceof com.qmuiteam.qmui.widget.QMUITopBarLayout);

        // What takes any screen (BleDeviceScanner, CenterControlAction.checkPermissionAndScanBle)
        // takes a titled one too: it puts its layout under a title bar.
        BaseActivity<?> titled = Robolectric.buildActivity(Screen.class).setup().get();
        View titledContent = ((android.view.ViewGroup) titled.findViewById(android.R.id.content)).getChildAt(0);
        // The titled screen's content root has the top bar as its first child, ahead of the page
        // layout.
        assertTrue(((android.view.ViewGroup) titledContent).getChildAt(0) instanceof com.qmuiteam.qmui.widget.QMUITopBarLayout);
        // The plain controller is taken through destroy before the test ends.
        controller.pause().stop().destroy();
    }

    @Test
    public void aScreenGetsItsPageAndPresenterBeforeInitViewAndLosesBothOnDestroy() {
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup();
        Screen screen = controller.get();
        PublishSubject<Integer> updates = PublishSubject.create();
        // bindAutoDispose ties this subscription to the screen, so destroy must remove the
        // observer.
        updates.as(screen.<Integer>bindAutoDispose()).subscribe(v -> { });

        assertTrue(screen.attachedAtInitView);
        assertNotNull(screen.page.message);
        assertEquals(screen.page.message, screen.findViewById(R.id.tv_message));

        BasePresenter<Screen, Object> presenter = screen.mPresenter;
        // The presenter is held locally so it can still be checked after destroy.
        controller.pause().stop().destroy();

        assertFalse(presenter.isAttached());
        // No observers left means the auto-dispose binding ended the subscription.
        assertFalse(updates.hasObservers());
    }
}
