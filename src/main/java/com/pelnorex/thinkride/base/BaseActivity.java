/*
 * Ties a screen's helpers to its lifecycle. onCreate creates and attaches the main presenter
 * before setupContent runs. onStart registers the screen with the default EventBus once. onDestroy
 * closes dialogs, unregisters, detaches every presenter and completes the subject that
 * bindAutoDispose scopes subscriptions to. The dialog and toast methods implement IBaseView, so
 * presenters can drive the screen through them. The title bar and container helpers act only once
 * a subclass has set titleBar or container; otherwise they do nothing.
 */
package com.pelnorex.thinkride.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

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
import unnamed.PageBaseView;
import unnamed.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's screens: attaches the screen's presenter (setPresenter), registers its event
 * subscribers, gives it loading dialogs and toasts, and undoes all of it when the screen is
 * destroyed. Screens of this base set their content view themselves in onCreate; BaseProActivity
 * adds the layout under a title bar (getLayoutId, getPageBaseView, initView). Back goes through
 * doOnBackPressed; a screen that is the last of its task may name the screen to open after it
 * (onLastActivityFinish). Swipe-back is not tracked: dragBackDirection and isInSwipeBack are the
 * hooks screens override.
 */
public class BaseActivity<P extends IBasePresenter> extends AppCompatActivity
        implements IBaseView, View.OnClickListener {

    /**
     * Simple name of the runtime subclass, so logs name the concrete screen.
     */
    public final String TAG = getClass().getSimpleName();

    /**
     * Null unless setPresenter is overridden; it is attached before setupContent, so views are not
     * set up yet when attach runs.
     */
    public P mPresenter;

    /**
     * Package-private so a subclass in this package can set it; every helper here checks it for
     * null.
     */
    QMUITopBarLayout titleBar;

    FrameLayout container;

    /**
     * At most one exists at a time, because showLoadingDialog dismisses the previous dialog before
     * creating another.
     */
    private QMUITipDialog loadingDialog;

    /** A loading dialog a screen shows itself (its own kind); hideLoadingDialog closes it too. */
    public android.app.Dialog mLoadingDialog;

    /**
     * Completes once, in onDestroy; every scope handed out by bindAutoDispose ends then.
     */
    private final CompletableSubject destroyed = CompletableSubject.create();

    /**
     * Detached in onDestroy after mPresenter, in the order they were added.
     */
    private final List<IBasePresenter> addedPresenters = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called once per onCreate, after super.onCreate and before setupContent, so content setup
        // can already use mPresenter.
        mPresenter = setPresenter();
        if (mPresenter != null) {
            mPresenter.attach(this);
        }
        setupContent(savedInstanceState);
    }

    /**
     * Screens that register themselves do so in onCreate, after their views exist; the others are
     * registered here, once.
     */
    @Override
    public void onStart() {
        super.onStart();
        // onStart runs every time the screen becomes visible again; the isRegistered check keeps
        // it to one registration.
        if (needEventBus() && !EventBus.getDefault().isRegistered(this)) {
            try {
                EventBus.getDefault().register(this);
            } catch (EventBusException noSubscriberMethod) {
                // A screen without subscriber methods has nothing to receive.
            }
        }
    }

    /** A second presenter of the screen: attached now, detached with the screen. */
    public void addPresenter(IBasePresenter presenter) {
        // Attached at once and never checked for duplicates, so a presenter added twice is
        // attached twice and detached twice.
        presenter.attach(this);
        addedPresenters.add(presenter);
    }

    /**
     * Sets up the content: screens of this base set their content view themselves in onCreate;
     * BaseProActivity puts its layout under a title bar here.
     */
    void setupContent(Bundle savedInstanceState) {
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
        // Every screen can be dragged back by default; return 0 to turn that off.
        return 1;
    }

    public int getDragDirection(@NonNull SwipeBackLayout swipeBackLayout, @NonNull SwipeBackLayout.ViewMoveAction dragState,
                                float downX, float downY, float dx, float dy, float slop) {
        // Ignores the drag's position, distances and slop; the result depends only on
        // dragBackDirection.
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
        // Only the task's root hands off, and the next screen is started before super.finish,
        // while this activity is still running.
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
            // The bar takes a String, so any styling spans in the title are dropped.
            titleBar.setTitle(title == null ? null : title.toString());
        }
    }

    @Override
    public void setTitle(int titleId) {
        // Goes through setTitle(CharSequence) so the bar is updated too.
        setTitle(getString(titleId));
    }

    public void setTopBarVisibility(int visibility) {
        if (titleBar != null) {
            titleBar.setVisibility(visibility);
        }
    }

    public void addRightView(View view) {
        if (titleBar != null) {
            // Each call adds one more view with a newly generated id; earlier right views stay.
            titleBar.addRightView(view, View.generateViewId());
        }
    }

    public void setContainerBackgroundColor(int colorRes) {
        // colorRes is a colour resource id, resolved here; setContainerBackground takes the colour
        // value itself.
        if (container != null) {
            container.setBackgroundColor(ContextCompat.getColor(this, colorRes));
        }
    }

    public void setContainerBackground(int color) {
        if (container != null) {
            container.setBackgroundColor(color);
        }
    }

    public String getExtraString(String key) {
        return getIntent().getStringExtra(key);
    }

    public int getExtraInt(String key) {
        // A missing extra reads as 0, false or null, so an absent value cannot be told from a
        // stored default.
        return getIntent().getIntExtra(key, 0);
    }

    public boolean getExtraBoolean(String key) {
        return getIntent().getBooleanExtra(key, false);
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
        // Cancelable by default.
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
        // Showing a dialog on a finishing or destroyed activity fails with a window error, so the
        // request is dropped.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // Dismisses any earlier dialog first, including one a screen put in mLoadingDialog.
        hideLoadingDialog();
        loadingDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(msg)
                .create(cancelable);
        loadingDialog.show();
    }

    @Override
    public void hideLoadingDialog() {
        // Both kinds are closed and forgotten; with none shown, this does nothing.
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
        // Error, success and plain toasts all show the same short toast; only the long variants
        // differ.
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
        // Each call makes a new scope over the same destroyed subject, so bindings made at any
        // time end together.
        ScopeProvider scope = () -> destroyed;
        return new AutoDisposeBinding<>(scope);
    }

    @Override
    public void onDestroy() {
        // Dialogs are closed first while the window still exists; event delivery stops before the
        // presenters are detached.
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
        // Completed before super.onDestroy, so bound subscriptions end while the activity is still
        // a valid context.
        destroyed.onComplete();
        super.onDestroy();
    }

    public double getExtraDouble(String key) {
        return getIntent().getDoubleExtra(key, 0);
    }

    private View networkFailView;

    /** Adds a "network failed" notice to parent (e.g. below the title bar); hideNetworkFail takes it away. */
    public void showNetworkFail(android.view.ViewGroup parent) {
        // Removes an earlier notice first, so at most one notice exists even when the parent
        // differs between calls.
        hideNetworkFail();
        android.widget.TextView notice = new android.widget.TextView(this);
        notice.setText(com.cytefen.thinkride.R.string.network_fail_notice);
        notice.setGravity(android.view.Gravity.CENTER);
        parent.addView(notice, android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        networkFailView = notice;
    }

    public void hideNetworkFail() {
        // If the notice has already left its parent, only the field is cleared.
        if (networkFailView != null && networkFailView.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) networkFailView.getParent()).removeView(networkFailView);
        }
        networkFailView = null;
    }
}
