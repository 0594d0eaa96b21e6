/*
 * Shows a header icon and a two-column grid of function entries fetched for a user code and a
 * type, both read from the fragment arguments. loadInfo runs on every resume and on setUserCode.
 * Its result goes through bindInfo, which fills the adapter, builds the comma-separated id list
 * for the add-all button and loads the header icon. Clicks on the icon or on an entry go through
 * handleJump, which requires login and then opens a link or a detail screen, or posts an event.
 * Entry clicks also report the click to the server.
 */
package com.cytefen.thinkride.ft.home.exosphere;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.pelnorex.thinkride.base.BaseFragment;
import com.pelnorex.thinkride.base.IBasePresenter;
import com.pelnorex.thinkride.http.bean.BaseBean;
import com.pelnorex.thinkride.http.consumer.ConvertConsumer;
import com.pelnorex.thinkride.util.ImageLoader;
import com.lorrilin.data.entity.mall.CartCount;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.bluetooth.ecology.EcologyConnectManager;
import com.cytefen.thinkride.ft.motornavi.MotorNavGoodActivity;
import com.cytefen.thinkride.ft.theme.ui.ThemeDetailActivity;
import com.cytefen.thinkride.http.bean.ExosphereInfo;
import com.cytefen.thinkride.util.AppUtil;
import com.cytefen.thinkride.widget.SpacesItemDecoration;

import unnamed.ApiClientHolder;
import unnamed.AccountManager;
import unnamed.BannerHelper;
import unnamed.CartRefreshEvent;
import unnamed.ConnectHelper;
import unnamed.DimenUtil;
import unnamed.ErrorHandler;
import unnamed.EventTracker;
import unnamed.GlobalData;
import unnamed.MessageEvent;
import unnamed.RxSchedulers;
import unnamed.ToastUtil;
import io.reactivex.android.schedulers.AndroidSchedulers;
import org.greenrobot.eventbus.EventBus;

public class ExosphereFragment extends BaseFragment<IBasePresenter> {

    public RecyclerView recyclerView;
    public ExosphereAdapter adapter;
    /**
     * Last loaded response; null until the first successful load, and also after a response
     * without data.
     */
    public ExosphereInfo info;
    public ImageView iconView;

    public String userCode;
    /**
     * Chooses the default header icon and is sent with every request; set from the arguments in
     * initView.
     */
    public int type;

    /**
     * Ids of entries the user does not yet own, each followed by a comma; when empty, the add-all
     * action sends nothing.
     */
    public String cartIds = "";// 一键加入购物车

    @Override
    public int getLayout() {
        return R.layout.fragment_exosphere;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void initView() {
        recyclerView = findViewById(R.id.rv_list);
        recyclerView.setBackgroundResource(AppUtil.getDrawableId(getActivity(), "bg_exosphere_list_3"));
        // maxDimen is the spacing that is also subtracted twice in the item width calculation
        // below.
        int maxDimen = getActivity().getResources().getDimensionPixelOffset(R.dimen.sqdp_20);
        recyclerView.addItemDecoration(new SpacesItemDecoration(2, maxDimen));

        iconView = findViewById(R.id.iv_icon);
        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info == null) {// 数据未加载时重新请求
                    showLoading("");
                    loadInfo(userCode, type);
                } else if (info.getIsDefault() == 1) {// 有跳转
                    handleJump(info.getDestination(), null, info.getJumpId(), info.getJumpType());
                }
            }
        });

        // 每项宽度：(屏幕宽度 - 留白 - 间隔) / 2
        int itemSize = (DimenUtil.getScreenWidth(getActivity())
                - getResources().getDimensionPixelOffset(R.dimen.sqdp_64) - maxDimen * 2) / 2;
        // Worked example: with a 1080 px screen, a 170 px margin dimen and a 53 px spacing,
        // itemSize = (1080 - 170 - 106) / 2 = 402 px, the side of each square cell.
        adapter = new ExosphereAdapter(itemSize);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                EventTracker.track("exosphere_list");
                ExosphereInfo.FunBean item = ExosphereFragment.this.adapter.getItem(position);
                // Entries without a pivot ignore clicks entirely.
                if (item.getPivot() != null) {
                    // 跳转并标记为已读
                    ExosphereInfo.FunBean.PivotBean pivot = item.getPivot();
                    handleJump(pivot.getDestination(), pivot.getJumpUrl(), pivot.getJumpId(), pivot.getJumpType());
                    redeemItem(item.getId());
                    // Any isNew other than 1 hides the new tag when the next line rebinds the row;
                    // the local change is made without waiting for the server.
                    ExosphereFragment.this.adapter.getItem(position).setIsNew(2);
                    ExosphereFragment.this.adapter.notifyItemChanged(position);
                }
            }
        });

        // These keys match the ones written by newInstance.
        type = getArguments().getInt("type");
        userCode = getArguments().getString("uc");

        findViewById(R.id.tv_add_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addAllToCart();
            }
        });
    }

    @Override
    public void bindView(View view) {

    }

    @Override
    public void afterSetPresenter() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public IBasePresenter setPresenter() {
        return null;
    }

    @Override
    public void beforeInitView() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the list is fetched again each time the fragment returns to
        // the foreground.
        loadInfo(userCode, type);
    }

    /**
     * Attaches the adapter only on the first call, seeding it from info if that is already loaded;
     * every call then rebinds the connection-dependent cells so their backgrounds follow the
     * current device state.
     */
    public void refreshView() {
        if (recyclerView != null) {
            if (recyclerView.getAdapter() == null) {
                if (info != null) {
                    adapter.setNewInstance(info.getFun());
                    ImageLoader.displayImage(getActivity(), info.getImage(), iconView);
                }
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }

            if (adapter != null) {// 刷新点亮的设备项
                adapter.refreshLightItems();
            }
        }
    }

    public final void bindInfo(ExosphereInfo info) {
        this.info = info;
        // The list is emptied before the null checks, so a response without data or without a
        // function list leaves the grid empty and the add-all button untouched.
        adapter.getData().clear();
        adapter.notifyDataSetChanged();

        if (info == null) {
            return;
        }
        if (info.getFun() == null) {
            return;
        }

        adapter.getData().addAll(info.getFun());
        adapter.notifyDataSetChanged();

        // Example: entries 3, 5 and 8, where 5 has isBuy 1 and is not type 2 or 5, give "3,8,";
        // entries without a pivot are always included.
        cartIds = "";// 待购的列表id
        for (ExosphereInfo.FunBean item : info.getFun()) {
            ExosphereInfo.FunBean.PivotBean pivot = item.getPivot();
            if (pivot != null) {
                if (item.getType() == 2) {// 有蓝牙设备连接即为拥有
                    if (EcologyConnectManager.getListDeviceSize() > 0) {
                        continue;
                    }
                } else if (item.getType() == 5) {
                    if (ConnectHelper.getInstance().hasSelfTBox()) {
                        continue;
                    }
                } else if (pivot.getIsBuy() == 1) {// 属于已拥有
                    continue;
                }
            }
            cartIds += item.getId() + ",";
        }
        // 默认图标
        int defaultIcon = 0;
        // type 1 selects the device default icon, and any other type selects the dvr one.
        if (type == 1) {
            defaultIcon = AppUtil.getDrawableId(getActivity(), "ic_exosphere_device_default");
        } else {
            defaultIcon = AppUtil.getDrawableId(getActivity(), "ic_exosphere_dvr_default");
        }
        ImageLoader.displayOriginSizeImage(getActivity(), info.getImage(), iconView, defaultIcon, defaultIcon);
        // Only reached when the function list exists.
        findViewById(R.id.tv_add_all).setVisibility(View.VISIBLE);
    }

    @SuppressLint("AutoDispose")
    public final void loadInfo(String userCode, int triggerType) {
        ApiClientHolder.getInstance().getApi().getEcologyProductInfo(GlobalData.getToken3(), userCode, triggerType)
                .doOnSubscribe(disposable -> {
                })
                .subscribeOn(RxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ConvertConsumer<BaseBean<ExosphereInfo>>() {
                    @Override
                    public void onResponse(BaseBean<ExosphereInfo> result) {
                        // Responses that arrive after the fragment is detached are dropped, since
                        // hideLoading and bindInfo touch views and the activity.
                        if (!isAdded()) {
                            return;
                        }

                        hideLoading();
                        bindInfo(result.getData());
                    }
                }, new ErrorHandler() {
                    @Override
                    public void handleError(String message) {
                        if (!isAdded()) {
                            return;
                        }
                        hideLoading();
                    }
                });
    }

    @SuppressLint("AutoDispose")
    public final void addAllToCart() {// 一键添加到购物车
        // Nothing is sent before the first successful bindInfo or when every entry is already
        // owned.
        if (TextUtils.isEmpty(cartIds)) {
            return;
        }

        ApiClientHolder.getInstance().getApi().addToCart(GlobalData.getToken3(), cartIds)
                .doOnSubscribe(disposable -> {
                })
                .subscribeOn(RxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ConvertConsumer<BaseBean<CartCount>>() {
                    @Override
                    public void onResponse(BaseBean<CartCount> result) {
                        // Status 200 posts the two cart events even if the fragment is detached;
                        // any other status shows a failure toast, but only while attached.
                        if (result.getStatusCode() == 200) {
                            // 发送购物车相关通知
                            EventBus.getDefault().post(new MessageEvent(450));
                            EventBus.getDefault().post(new CartRefreshEvent());
                        } else if (isAdded()) {
                            ToastUtil.makeText(getContext(), getString(R.string.cart_add_fail)).show();
                        }
                    }
                }, new ErrorHandler() {
                    @Override
                    public void handleError(String message) {
                        if (!isAdded()) {
                            return;
                        }
                        ToastUtil.makeText(getContext(), getString(R.string.cart_add_fail)).show();
                    }
                });
    }

    /**
     * Writes the uc and type arguments that initView reads.
     */
    public static ExosphereFragment newInstance(String userCode, int type) {
        ExosphereFragment detailFragment = new ExosphereFragment();
        Bundle args = new Bundle();
        args.putString("uc", userCode);
        args.putInt("type", type);
        detailFragment.setArguments(args);
        return detailFragment;
    }

    /**
     * Replaces the user code and reloads at once with the current type.
     */
    public void setUserCode(String userCode) {
        this.userCode = userCode;
        loadInfo(userCode, type);
    }

    /**
     * registerType selects the action: 3 opens registerLink, 1 opens a detail screen chosen by
     * from, and 2 posts event 449 carrying from. A logged-out user is sent to login instead, and
     * other registerType values do nothing.
     */
    public final void handleJump(final int registerType, final String registerLink, final int registerId, final int from) {
        if (!AccountManager.isLoggedIn()) {
            GlobalData.openLogin(getActivity());
            return;
        }
        if (registerType == 3) {
            GlobalData.openProtocol(getActivity(), -1, registerLink, false, null);
        } else if (registerType == 1) {// 进入生态的相应详情
            // Values 1 to 3 open an ecology detail with registerId, 4 opens a theme, and 5 opens a
            // fixed screen without the id; other values do nothing.
            switch (from) {
                case 1:
                case 2:
                case 3:
                    BannerHelper.getInstance().openEcologyDetail(getActivity(), registerId);
                    break;
                case 4:// 主题
                    ThemeDetailActivity.launchById(getActivity(), registerId);
                    break;
                case 5:// 摩智联
                    MotorNavGoodActivity.start(getActivity());
                    break;
            }
        } else if (registerType == 2) {
            MessageEvent messageEvent = new MessageEvent(449);
            messageEvent.withArg(from);
            EventBus.getDefault().post(messageEvent);
        }
    }

    /**
     * Reports an entry click for the current user code and type; both outcomes only hide the
     * loading indicator, so the result body is ignored.
     */
    @SuppressLint("AutoDispose")
    public final void redeemItem(int itemId) {
        // 通知服务端该项已点击
        ApiClientHolder.getInstance().getApi().upClickCount(GlobalData.getToken3(), userCode, itemId, type)
                .doOnSubscribe(disposable -> {
                })
                .subscribeOn(RxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ConvertConsumer<BaseBean<ExosphereInfo>>() {
                    @Override
                    public void onResponse(BaseBean result) {
                        if (!isAdded()) {
                            return;
                        }
                        hideLoading();
                    }
                }, new ErrorHandler() {
                    @Override
                    public void handleError(String message) {
                        if (!isAdded()) {
                            return;
                        }
                        hideLoading();
                    }
                });
    }
}
