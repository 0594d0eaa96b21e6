/*
 * Gives fragments the same IBaseView surface as BaseActivity, but without their own dialog.
 * Loading calls are forwarded to the host when it is a BaseProActivity and do nothing otherwise,
 * while toasts use the fragment's own context. EventBus registration happens once per instance in
 * onCreate and is undone in onDestroy, along with detaching presenters and completing the subject
 * behind bindAutoDispose. The root view is kept in rootView, so findViewById works during
 * initView, before getView returns it.
 */
package com.pelnorex.thinkride.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.qmuiteam.qmui.arch.QMUIFragment;
import androidx.fragment.app.FragmentActivity;

import com.uber.autodispose.ScopeProvider;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.subjects.CompletableSubject;
import unnamed.AutoDisposeBinding;
import unnamed.BaseFragmentView;
import unnamed.PageBaseView;
import unnamed.ToastUtil;

/**
 * Base of the app's fragments. The view is built in this order: beforeInitView, the presenter
 * (setPresenter, plus those given to addPresenter) attached, the layout (getLayout, or the page
 * view's), bindView on it, afterSetPresenter (which may use the bound views), initView. Presenters are detached and event
 * subscribers unregistered when the fragment is destroyed.
 */
public class BaseFragment<P extends IBasePresenter> extends QMUIFragment
        implements IBaseView, View.OnClickListener {

    public final String TAG = getClass().getSimpleName();

    public P mPresenter;

    /**
     * Attached every time onCreateView builds a view but detached only once, in onDestroy; nulls
     * and duplicates are never stored.
     */
    private final List<IBasePresenter> presenters = new ArrayList<>();

    private final CompletableSubject destroyed = CompletableSubject.create();
    /**
     * Set before bindView so findViewById can use it before the framework returns it from getView.
     */
    private View rootView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered per instance rather than per view, so the fragment keeps receiving events
        // while its view is destroyed on the back stack.
        if (eventbusEnabled() && !EventBus.getDefault().isRegistered(this)) {
            try {
                EventBus.getDefault().register(this);
            } catch (EventBusException noSubscriberMethod) {
                // A fragment without subscriber methods has nothing to receive.
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The framework's inflater and container are not used; the one-argument onCreateView
        // builds everything.
        return onCreateView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Forwards to the one-argument hook, which subclasses override instead.
        onViewCreated(view);
    }

    /** Runs once the fragment's view exists. */
    public void onViewCreated(@NonNull View rootView) {
    }

    /** A view of this fragment's layout; it is found from initView on, before the host shows it. */
    public <T extends View> T findViewById(int id) {
        // Prefers getView once it is set, falls back to the root kept during onCreateView, and
        // returns null when neither exists.
        View root = getView() != null ? getView() : rootView;
        return root == null ? null : root.findViewById(id);
    }

    /** Which tab of the home frame this fragment is (1 home, 4 mine); 0 for all others. */
    public int getSqFragmentId() {
        return 0;
    }

    public FragmentActivity getBaseFragmentActivity() {
        return getActivity();
    }

    public View onCreateView() {
        beforeInitView();
        // Attached after beforeInitView but before the layout exists, so attach cannot reach
        // views.
        mPresenter = setPresenter();
        if (mPresenter != null) {
            mPresenter.attach(this);
        }
        // Presenters added before this point, for example in beforeInitView, are attached here;
        // one added later is not attached until the view is built again.
        for (IBasePresenter presenter : presenters) {
            presenter.attach(this);
        }
        PageBaseView page = getPageBaseView();
        // A page view's layout id takes precedence over getLayout.
        int layoutId = page != null ? page.getLayoutId() : getLayout();
        // With no layout id at all, an empty FrameLayout becomes the root.
        View root = layoutId != 0 ? LayoutInflater.from(getContext()).inflate(layoutId, null)
                : new FrameLayout(requireContext());
        rootView = root;
        if (page != null) {
            BaseFragmentView.bind(page, root, getArguments());
        }
        bindView(root);
        // initView runs before afterSetPresenter, and both run after bindView.
        initView();
        afterSetPresenter();
        return root;
    }

    /** Presenters besides mPresenter that live as long as this fragment. */
    public void addPresenter(IBasePresenter... extra) {
        for (IBasePresenter presenter : extra) {
            // Skips nulls and presenters already in the list, so each is detached at most once.
            if (presenter != null && !presenters.contains(presenter)) {
                presenters.add(presenter);
            }
        }
    }

    public P setPresenter() {
        return null;
    }

    public int getLayout() {
        return 0;
    }

    /** A page view that owns this fragment's layout, or null. */
    public PageBaseView getPageBaseView() {
        return null;
    }

    public void beforeInitView() {
    }

    public void afterSetPresenter() {
    }

    public void bindView(View view) {
    }

    public void initView() {
    }

    public boolean eventbusEnabled() {
        return true;
    }

    public boolean isAttachedToActivity() {
        return isAdded() && getActivity() != null;
    }

    @Override
    public void onClick(View v) {
    }

    private BaseProActivity<?> host() {
        // Null unless the host is a BaseProActivity; the loading methods below do nothing in any
        // other host.
        return getActivity() instanceof BaseProActivity ? (BaseProActivity<?>) getActivity() : null;
    }

    @Override
    public void showLoading(String msg) {
        if (host() != null) {
            host().showLoading(msg);
        }
    }

    @Override
    public void hideLoading() {
        if (host() != null) {
            host().hideLoading();
        }
    }

    @Override
    public void showLoadingDialog() {
        if (host() != null) {
            host().showLoadingDialog();
        }
    }

    public void showLoadingDialog(boolean cancelable) {
        if (host() != null) {
            host().showLoadingDialog(cancelable);
        }
    }

    @Override
    public void hideLoadingDialog() {
        if (host() != null) {
            host().hideLoadingDialog();
        }
    }

    @Override
    public void showToast(int msg) {
        // Toasts use this fragment's context, so unlike the loading methods they do not depend on
        // the host's type.
        ToastUtil.show(getContext(), msg);
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.show(getContext(), msg);
    }

    @Override
    public void showErrorToast(int msg) {
        ToastUtil.show(getContext(), msg);
    }

    @Override
    public void showErrorToast(String msg) {
        ToastUtil.show(getContext(), msg);
    }

    @Override
    public void showLongToast(int msg) {
        ToastUtil.showLong(getContext(), msg);
    }

    @Override
    public void showLongToast(String msg) {
        ToastUtil.showLong(getContext(), msg);
    }

    @Override
    public void showSuccessToast(int msg) {
        ToastUtil.show(getContext(), msg);
    }

    @Override
    public void showSuccessToast(String msg) {
        ToastUtil.show(getContext(), msg);
    }

    @Override
    public void permissionDenied(String permission) {
    }

    @Override
    public void permissionGranted(String permission) {
    }

    /** Disposes what is subscribed through it when this fragment is destroyed. */
    @Override
    public <T> AutoDisposeBinding<T> bindAutoDispose() {
        ScopeProvider scope = () -> destroyed;
        return new AutoDisposeBinding<>(scope);
    }

    @Override
    public void onDestroy() {
        // Unregistered here, not when the view goes, to match the registration in onCreate.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mPresenter != null) {
            mPresenter.detach();
        }
        for (IBasePresenter presenter : presenters) {
            presenter.detach();
        }
        // Completes once, after the presenters are detached; every binding from bindAutoDispose
        // ends here.
        destroyed.onComplete();
        super.onDestroy();
    }

    /** Lets a fragment drop what it holds (a recording, a player) when its host closes it; nothing by default. */
    public void release() {
    }
}
