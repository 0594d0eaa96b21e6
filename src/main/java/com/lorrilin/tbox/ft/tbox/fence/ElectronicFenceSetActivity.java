/*
 * Screen for configuring a vehicle's electronic fence, identified by the tuc extra. On start it
 * asks the presenter for the fence detail, and onResponse fills the switch, entry or exit tab,
 * radius and centre coordinates. If neither the server nor a previous pick gave a centre, it falls
 * back to the car's reported location. Clicking a tab saves the fence through the presenter.
 * Toggling the switch saves only the alarm flag through TBoxHelper, with a confirmation before
 * turning it off. The radius row opens a separate page whose result updates the centre and radius
 * kept in the fields below.
 */
package com.lorrilin.tbox.ft.tbox.fence;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.pelnorex.thinkride.base.BaseProActivity;
import com.pelnorex.thinkride.http.bean.BaseBean;
import com.pelnorex.thinkride.http.consumer.ConvertConsumer;
import com.lorrilin.data.oem.security.bean.ElectronicFenceBean;
import com.lorrilin.data.oem.security.bean.TBoxInfo;
import com.lorrilin.tbox.R;
import com.lorrilin.tbox.component.TBoxComponent;
import com.lorrilin.tbox.ft.tbox.TBoxHelper;
import com.lorrilin.tbox.ft.tbox.bean.AlarmSetConfig;

import unnamed.AppResources;
import unnamed.BleConnectionManager;
import unnamed.DialogBuilder;
import unnamed.ErrorHandler;
import unnamed.ResourceIds;
import unnamed.ResponseCallback;
import unnamed.ToastUtil;
import unnamed.RxSchedulers;
import unnamed.ResponseFilter;
import io.reactivex.functions.Consumer;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 电子围栏配置
 */
public class ElectronicFenceSetActivity extends BaseProActivity<ElectronicFencePresenter> implements ElectronicFenceContract.View {

    /**
     * Puts the tuc under the "tuc" key, which initView reads back with getExtraString.
     */
    public static void start(Context context, String tuc) {
        Intent intent = new Intent(context, ElectronicFenceSetActivity.class);
        intent.putExtra("tuc", tuc);
        context.startActivity(intent);
    }

    /**
     * Its selected state is the fence alarm on or off flag, sent as 1 or 0 by every save and by
     * the radius page launch.
     */
    public ImageView switchView;

    public TextView tabLeft;

    public TextView tabRight;

    public TextView ringText;

    public LinearLayout ringLayout;

    /**
     * Fence centre latitude; together with longitude, a value of 0 counts as unknown in onResponse
     * and starts the car-location fallback.
     */
    public double latitude;

    public double longitude;

    public String tuc;

    /**
     * 半径KM
     */
    public int ringRadius;

    /**
     * Set only from the server reply in onResponse and passed to the radius page, so a tab click
     * changes it only after the save reply arrives.
     */
    public int fenceAlarmType;

    /**
     * Built on the first save and reused after that; onDestroy clears it.
     */
    public ResponseCallback saveCallback;

    /**
     * Saves one alarm setting key through TBoxHelper. Because onClick flips the switch before this
     * runs, a failed save flips it back, so the switch again shows the server's value.
     */
    private void saveSetting(String key, int val) {
        showLoadingDialog();
        if (saveCallback == null) {
            saveCallback = new ResponseCallback<BaseBean<AlarmSetConfig>>() {
                @Override
                public void onResponse(BaseBean<AlarmSetConfig> response) {
                    if (isDestroyed() || isFinishing()) {
                        return;
                    }
                    hideLoadingDialog();
                    // This status code shows the generic network-error string instead of a server
                    // message; any other failure shows the server's own message.
                    if (response.getStatusCode() == -123456) {
                        switchView.setSelected(!switchView.isSelected());
                        ToastUtil.showToastResId(ElectronicFenceSetActivity.this, R.string.network_error);
                    } else if (!response.isSuccess()) {
                        switchView.setSelected(!switchView.isSelected());
                        ToastUtil.showToast(ElectronicFenceSetActivity.this, response.getMsg());
                    }
                }
            };
        }
        // The value is sent as text, so 1 goes out as "1".
        TBoxHelper.saveTBoxSet(tuc, key, val + "", saveCallback);
    }

    /**
     * Saves the whole fence with the chosen type, 0 for entry and 1 for exit, together with the
     * current switch, radius and centre. The tab highlight changes only when the presenter returns
     * the saved bean to onResponse.
     */
    public final void saveFenceSet(int type) {
        mPresenter.saveSet(tuc, switchView.isSelected() ? 1 : 0, type, ringRadius, longitude, latitude);
    }

    @Override
    public ElectronicFencePresenter setPresenter() {
        return new ElectronicFencePresenter();
    }

    /**
     * Turning the alarm on (val 1) saves at once. Turning it off first shows a confirmation dialog
     * whose message is built from the title.
     */
    public final void confirmSwitchChange(String title, String key, int val) {
        if (val == 1) {
            saveSetting(key, val);
            return;
        }
        DialogBuilder.create(this)
                .setTitle(title)
                .setMessage(String.format(getString(R.string.after_shutdown_new_s_content), title))
                .setNegativeButton(getString(AppResources.Strings.cancel), new DialogBuilder.DialogClickListener() {
                    @Override
                    public void onClick(View btn) {
                        // Cancelling undoes the flip onClick already made, since nothing was
                        // saved.
                        switchView.setSelected(!switchView.isSelected());
                    }
                })
                .setPositiveButton(getString(R.string.alarm_close_confirm), new DialogBuilder.DialogButtonListener() {
                    @Override
                    public void onClick(View btn) {
                        saveSetting(key, val);
                    }
                })
                .setButtonBackground(AppResources.Drawables.btn_large_stroke_bg)
                .build()
                .show();
    }

    /**
     * Highlights the left tab, the entry alarm, with a selected background, white bold text, and
     * clears the right tab's styling.
     */
    public final void selectLeftTab() {
        tabLeft.setBackgroundResource(R.drawable.bg_deployment_disarming_selected);
        tabRight.setBackground(null);
        tabLeft.setTextColor(ContextCompat.getColor(this, ResourceIds.Color2.white));
        tabRight.setTextColor(ContextCompat.getColor(this, AppResources.TextColors.text_999999));
        tabLeft.setTypeface(null, Typeface.BOLD);
        tabRight.setTypeface(null, Typeface.NORMAL);
    }

    /**
     * Mirror of selectLeftTab for the right tab, the exit alarm.
     */
    public final void selectRightTab() {
        tabRight.setBackgroundResource(R.drawable.bg_deployment_disarming_selected);
        tabLeft.setBackground(null);
        tabRight.setTextColor(ContextCompat.getColor(this, ResourceIds.Color2.white));
        tabLeft.setTextColor(ContextCompat.getColor(this, AppResources.TextColors.text_999999));
        tabRight.setTypeface(null, Typeface.BOLD);
        tabLeft.setTypeface(null, Typeface.NORMAL);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_electronic_fence_set;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The tuc has to be read before requestDetail below, which sends it with the request.
        tuc = getExtraString("tuc");

        setContainerBackgroundColor(ResourceIds.Color2.white);
        setTitle(R.string.electronic_fence);

        switchView = (ImageView) findViewById(R.id.iv_switch);
        tabLeft = (TextView) findViewById(R.id.tv_tab_left);
        tabRight = (TextView) findViewById(R.id.tv_tab_right);
        tabLeft.setOnClickListener(this);
        tabRight.setOnClickListener(this);
        switchView.setOnClickListener(this);
        ringText = (TextView) findViewById(R.id.tv_ring);
        ringLayout = (LinearLayout) findViewById(R.id.ll_ring);
        ringLayout.setOnClickListener(this);

        mPresenter.requestDetail(tuc);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 with RESULT_OK is handled. The picked centre and radius replace the
        // fields, so a later onResponse keeps them because they are no longer 0.
        if (resultCode == RESULT_OK && requestCode == 0) {
            latitude = data.getDoubleExtra("latitude", 0);
            longitude = data.getDoubleExtra("longitude", 0);
            ringRadius = data.getIntExtra("ring", 0);
            ringText.setText(getString(R.string.tbox_fence_set_radius, ringRadius));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The tabs save the fence type directly, the switch saves only the alarm flag, and the
        // ring row opens the radius page with the current values.
        if (tabLeft == v) {
            saveFenceSet(0);
        } else if (tabRight == v) {
            saveFenceSet(1);
        } else if (switchView == v) {
            // The switch is flipped first so the new state decides the value: an off switch
            // becomes selected and sends 1, which saves without asking.
            switchView.setSelected(!switchView.isSelected());
            confirmSwitchChange(getString(R.string.electronic_fence_crossing_alarm), "fence_alarm", switchView.isSelected() ? 1 : 0);
        } else if (ringLayout == v) {
            TBoxComponent.getPageAction().toFenceSetPage(this, tuc, switchView.isSelected() ? 1 : 0, fenceAlarmType, latitude, longitude, ringRadius);
        }
    }

    @Override
    public void onDestroy() {
        saveCallback = null;
        super.onDestroy();
    }

    /**
     * Fills the screen from a server fence bean, from either the detail query or a save reply.
     */
    @Override
    public void onResponse(ElectronicFenceBean bean) {
        //从服务器获取车辆坐标
        if (latitude == 0 || longitude == 0) {
            // Coordinates already held, for example from the radius page, are kept; the server's
            // centre is used only when latitude or longitude is still 0.
            latitude = bean.getLatitude();
            longitude = bean.getLongitude();
        }
        // When the server also has no centre, for example both values 0, the car's current
        // position is requested instead.
        if (latitude == 0 || longitude == 0) {
            //没有围栏坐标时，加载车辆位置
            loadCarLocation();
        }

        //配置
        switchView.setSelected(bean.getFenceAlarm() > 0);
        //配置类型   0 - 驶入报警，1 - 驶出报警
        fenceAlarmType = bean.getFenceAlarmType();
        // Type 0 selects the left tab; any other value selects the right one.
        if (bean.getFenceAlarmType() == 0) {
            selectLeftTab();
        } else {
            selectRightTab();
        }

        ringRadius = bean.getFenceAlarmKm();
        ringText.setText(getString(R.string.radius_num_km, ringRadius));
    }

    /**
     * Requests the car's info with the current token and stores its latitude and longitude when
     * the reply is successful. The call is not bound to the auto-dispose scope. The finishing or
     * destroyed check stops late replies from writing the fields. Errors are ignored, and the
     * result only updates the fields, so it shows up in the next save or radius page launch rather
     * than on screen.
     */
    @SuppressLint("AutoDispose")
    public final void loadCarLocation() {
        TBoxComponent.getIHttp().getSelfTBoxApi()
                .getTBoxCarInfo(BleConnectionManager.getInstance().getToken(), tuc, 0)
                .doOnSubscribe(new Consumer<ResponseFilter>() {
                    @Override
                    public void accept(ResponseFilter disposable) throws Exception {

                    }
                })
                .subscribeOn(RxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ConvertConsumer<BaseBean<TBoxInfo>>() {
                    @Override
                    public void onResponse(BaseBean<TBoxInfo> tBoxBean) {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        if (tBoxBean.isSuccess()) {
                            latitude = tBoxBean.getData().getLatitudeDouble();
                            longitude = tBoxBean.getData().getLongitudeDouble();
                        }
                    }
                }, new ErrorHandler() {
                    @Override
                    public void handleError(String message) {

                    }
                });
    }
}
