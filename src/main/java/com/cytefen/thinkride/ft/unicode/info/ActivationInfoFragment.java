/*
 * Shows the product being bound during activation: a cover image, a name and model, and the IMEI
 * when the host activity has one. Once the presenter is set, it looks the device up by IMEI, or by
 * MAC when there is no IMEI, and results come back through showDeviceInfo and onFormLoaded.
 * DeviceInfoReadyEvent posts on EventBus also feed showDeviceInfo. The guide link opens a protocol
 * page for the stored form; if no form is stored yet, it reruns the lookup and reopens the guide
 * when the answer arrives. The activate button needs a logged-in account before the host switches
 * fragments.
 */
package com.cytefen.thinkride.ft.unicode.info;

import org.greenrobot.eventbus.EventBus;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pelnorex.thinkride.base.BaseFragment;
import com.pelnorex.thinkride.util.LogWrapper;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.unicode.UnicodeActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AccountManager;
import unnamed.ActivationInfoPresenter;
import unnamed.DeviceInfoReadyEvent;
import unnamed.GlobalData;
import unnamed.ProtocolUtils;
import unnamed.ToastUtil;

/**
 *
 * @desc 绑定指引
 */
public class ActivationInfoFragment extends BaseFragment<ActivationInfoPresenter> {

    public View vLine;
    public ImageView coverImage;
    public TextView deviceNameTv;
    public TextView guideTv;
    public TextView imeiTv;
    public QMUIRoundButton toActiveBtn;
    /**
     * Last form value stored by onFormLoaded. It stays 0 until a value other than -1 arrives, and
     * while it is 0 a guide click refetches instead of opening the protocol page.
     */
    public int form;
    /**
     * True only between a guide click that triggered a refetch and the next onFormLoaded, which
     * then replays that click.
     */
    public boolean waitingInfo;

    @Override
    public void beforeInitView() {}

    @Override
    public void initView() {
        // EventBus throws when a subscriber registers twice, so this check keeps a repeated
        // initView from failing; onDestroyView does the matching unregister.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_first_activation;
    }

    @Override
    public void bindView(View v) {
        vLine = v.findViewById(R.id.v_line);
        coverImage = v.findViewById(R.id.cover_iv);
        guideTv = v.findViewById(R.id.guide_tv);
        toActiveBtn = v.findViewById(R.id.to_active_tv);
        deviceNameTv = v.findViewById(R.id.device_name_tv);
        imeiTv = v.findViewById(R.id.tv_imei);

        v.findViewById(R.id.v_line).setOnClickListener(this);
        v.findViewById(R.id.guide_tv).setOnClickListener(this);
        v.findViewById(R.id.to_active_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        handleClick(v);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceInfoReady(DeviceInfoReadyEvent event) {
        // Events for other devices are dropped; only a MAC equal to the host activity's MAC,
        // compared with TextUtils.equals, updates the view.
        if (!TextUtils.equals(getUnicodeActivity().getMac(), event.getMac())) return;
        showDeviceInfo(event.getDeviceName(), event.getModel(), event.getCover());
    }

    @SuppressLint("WrongConstant")
    public void handleClick(View v) {
        switch (v.getId()) {
            case R.id.v_line:
            case R.id.guide_tv:
                if (form == 0) {
                    waitingInfo = true;
                    showLoading("获取产品信息中...");
                    // Reruns the initial lookup; onFormLoaded finishes this click once a positive
                    // form arrives.
                    afterSetPresenter();
                } else {
                    GlobalData.openProtocol(
                            getActivity(),
                            17,
                            ProtocolUtils.getProtocolUrl(getActivity(), form),
                            false,
                            null
                    );
                }
                break;
            case R.id.to_active_tv:
                toActivate();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void afterSetPresenter() {
        LogWrapper.e(TAG, "afterSetPresenter");
        // An empty or null IMEI sends the lookup by MAC and hides the IMEI line; otherwise the
        // IMEI is shown and used for the lookup.
        if (TextUtils.isEmpty(getUnicodeActivity().getImei())) {
            mPresenter.loadByMac(getUnicodeActivity().getMac());
            imeiTv.setVisibility(View.GONE);
        } else {
            imeiTv.setText(getString(R.string.imei_code, getUnicodeActivity().getImei()));
            mPresenter.loadByImei(getUnicodeActivity().getImei());
        }
    }

    @Override
    public ActivationInfoPresenter setPresenter() {
        return new ActivationInfoPresenter();
    }

    public void showDeviceInfo(String name, String model, String cover) {
        LogWrapper.e(TAG, "name = " + name + ",model = " + model);
        deviceNameTv.setText(name + " " + model);
        loadCoverImage(cover);
    }

    public void onFormLoaded(int form) {
        LogWrapper.e(TAG, "form = " + form);
        if (form == -1) {
            ToastUtil.show(getActivity(), "获取设备信息失败！");
        } else {
            this.form = form;
        }
        // Tests the delivered value, not the field. With form 3, the field becomes 3 and the
        // replayed guide click now opens the protocol page. With 0 or -1, the wait is only cleared
        // and the loading indicator hidden.
        if (waitingInfo && form > 0) {
            handleClick(guideTv);
        }
        waitingInfo = false;
        hideLoading();
    }

    public void toActivate() {
        // Without a login, the login page opens and no fragment switch happens, so the user must
        // tap again after logging in.
        if (AccountManager.isLoggedIn()) {
            ((UnicodeActivity) getActivity()).switchFragment(true);
        } else {
            GlobalData.openLogin(getActivity());
        }
    }

    public final UnicodeActivity getUnicodeActivity() {
        return (UnicodeActivity) getActivity();
    }

    public final void loadCoverImage(String coverUrl) {
        // Shows a placeholder while loading and a failure drawable on error; DiskCacheStrategy.ALL
        // caches both the source and the resized image.
        Glide.with(getActivity())
                .load(coverUrl)
                .placeholder(R.drawable.img_layer_placeholder)
                .error(R.drawable.img_layer_placeholder_fail)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(coverImage);
    }
}
