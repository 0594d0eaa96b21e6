package com.pelnorex.thinkride.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.qmuiteam.qmui.arch.SwipeBackLayout;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.uber.autodispose.ScopeProvider;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

import io.reactivex.subjects.CompletableSubject;
import unnamed.AutoDisposeBinding;
import unnamed.BaseFragmentView;
import unnamed.PageBaseView;
import unnamed.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's screens. A screen gives its layout (getLayoutId) or a page view that owns the
 * layout (getPageBaseView), its presenter (setPresenter) and its set-up (initView); the base puts
 * the layout under a title bar with a back button, attaches the presenter, registers the screen's
 * event subscribers, and undoes all of it when the screen is destroyed. Back goes through
 * doOnBackPressed; a screen that is the last of its task may name the screen to open after it
 * (onLastActivityFinish). Swipe-back is not tracked: dragBackDirection and isInSwipeBack are the
 * hooks screens override.
 */
public class BaseProActivity<P extends IBasePresenter> extends AppCompatActivity
        implements IBaseView, View.OnClickListener {

    public final String TAG = getClass().getSimpleName();

    public P mPresenter;

    private QMUITopBarLayout titleBar;

    private FrameLayout container;

    private QMUITipDialog loadingDialog;

    /** A loading dialog a screen shows itself (its own kind); hideLoadingDialog closes it too. */
    public android.app.Dialog mLoadingDialog;

    private final CompletableSubject destroyed = CompletableSubject.create();

    private final List<IBasePresenter> addedPresenters = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (needEventBus() && !EventBus.getDefault().isRegistered(this)) {
            try {
                EventBus.getDefault().register(this);
            } catch (EventBusException noSubscriberMethod) {
                // A screen without subscriber methods has nothing to receive.
            }
        }
        mPresenter = setPresenter();
        if (mPresenter != null) {
            mPresenter.attach(this);
        }
        setupContent(savedInstanceState);
    }

    /** A second presenter of the screen: attached now, detached with the screen. */
    public void addPresenter(IBasePresenter presenter) {
        presenter.attach(this);
        addedPresenters.add(presenter);
    }

    /** Puts the screen's layout below the title bar and runs the page view's and the screen's set-up. */
    void setupContent(Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        if (needTitleBar()) {
            titleBar = new QMUITopBarLayout(this);
            root.addView(titleBar, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            if (needLeftBar()) {
                titleBar.addLeftBackImageButton().setOnClickListener(v -> onBack());
            }
        }
        container = new FrameLayout(this);
        root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);

        PageBaseView page = getPageBaseView();
        int layoutId = page != null ? page.getLayoutId() : getLayoutId();
        View content = null;
        if (layoutId != 0) {
            if (preserveRootLayoutProperties()) {
                content = LayoutInflater.from(this).inflate(layoutId, container, false);
                container.addView(content);
            } else {
                content = LayoutInflater.from(this).inflate(layoutId, null);
                container.addView(content, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        if (page != null) {
            BaseFragmentView.bind(page, content, savedInstanceState);
        }
        initView(savedInstanceState);
    }

    /** The screen's layout, shown below the title bar; 0 when a page view or the code builds it. */
    public int getLayoutId() {
        return 0;
    }

    /** A page view that owns this screen's layout, or null. */
    public PageBaseView getPageBaseView() {
        return null;
    }

    public void initView(Bundle savedInstanceState) {
    }

    public P setPresenter() {
        return null;
    }

    /** Whether the layout keeps its root's own size instead of filling the screen. */
    public boolean preserveRootLayoutProperties() {
        return false;
    }

    public boolean needTitleBar() {
        return true;
    }

    public boolean needLeftBar() {
        return true;
    }

    public boolean needEventBus() {
        return true;
    }

    /** Light screens have dark text on a light bar. */
    public boolean isLightStyle() {
        return true;
    }

    /** The title bar's back button and the back key end here. */
    public void onBack() {
        finish();
    }

    public void doOnBackPressed() {
        onBack();
    }

    @Override
    public void onBackPressed() {
        doOnBackPressed();
    }

    /** The direction a drag closes this screen in; 0 means none. */
    public int dragBackDirection() {
        return 1;
    }

    public int getDragDirection(@NonNull SwipeBackLayout swipeBackLayout, @NonNull SwipeBackLayout.f dragState,
                                float downX, float downY, float dx, float dy, float slop) {
        return dragBackDirection();
    }

    public boolean isInSwipeBack() {
        return false;
    }

    /** The screen to open when this, the last activity of its task, finishes; null opens none. */
    public Intent onLastActivityFinish() {
        return null;
    }

    @Override
    public void finish() {
        if (isTaskRoot()) {
            Intent next = onLastActivityFinish();
            if (next != null) {
                startActivity(next);
            }
        }
        super.finish();
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (titleBar != null) {
            titleBar.setTitle(title == null ? null : title.toString());
        }
    }

    @Override
    public void setTitle(int titleId) {
        setTitle(getString(titleId));
    }

    public void setTopBarVisibility(int visibility) {
        if (titleBar != null) {
            titleBar.setVisibility(visibility);
        }
    }

    public void addRightView(View view) {
        if (titleBar != null) {
            titleBar.addRightView(view, View.generateViewId());
        }
    }

    public void setContainerBackgroundColor(int colorRes) {
        if (container != null) {
            container.setBackgroundColor(ContextCompat.getColor(this, colorRes));
        }
    }

    public void setContainerBackground(int drawableRes) {
        if (container != null) {
            container.setBackgroundResource(drawableRes);
        }
    }

    public String getExtraString(String key) {
        return getIntent().getStringExtra(key);
    }

    public int getExtraInt(String key) {
        return getIntent().getIntExtra(key, 0);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showLoading(String msg) {
        showLoadingDialog(msg, true);
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void showLoadingDialog() {
        showLoadingDialog(null, true);
    }

    public void showLoadingDialog(boolean cancelable) {
        showLoadingDialog(null, cancelable);
    }

    private void showLoadingDialog(String msg, boolean cancelable) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        hideLoadingDialog();
        loadingDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(msg)
                .create(cancelable);
        loadingDialog.show();
    }

    @Override
    public void hideLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    @Override
    public void showToast(int msg) {
        ToastUtil.show(this, msg);
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.show(this, msg);
    }

    @Override
    public void showErrorToast(int msg) {
        ToastUtil.show(this, msg);
    }

    @Override
    public void showErrorToast(String msg) {
        ToastUtil.show(this, msg);
    }

    @Override
    public void showLongToast(int msg) {
        ToastUtil.showLong(this, msg);
    }

    @Override
    public void showLongToast(String msg) {
        ToastUtil.showLong(this, msg);
    }

    @Override
    public void showSuccessToast(int msg) {
        ToastUtil.show(this, msg);
    }

    @Override
    public void showSuccessToast(String msg) {
        ToastUtil.show(this, msg);
    }

    @Override
    public void permissionDenied(String permission) {
    }

    @Override
    public void permissionGranted(String permission) {
    }

    /** Disposes what is subscribed through it when this screen is destroyed. */
    @Override
    public <T> AutoDisposeBinding<T> bindAutoDispose() {
        ScopeProvider scope = () -> destroyed;
        return new AutoDisposeBinding<>(scope);
    }

    @Override
    public void onDestroy() {
        hideLoadingDialog();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mPresenter != null) {
            mPresenter.detach();
        }
        for (IBasePresenter presenter : addedPresenters) {
            presenter.detach();
        }
        destroyed.onComplete();
        super.onDestroy();
    }
}
