/*
 * Lets the user switch the vehicle alarm between the deployment option (status 1) and the
 * defensive option (status 0). It uses one of two layouts, chosen by the intelligentControl extra:
 * image rows, or text tabs inside ll_after. A click on the option that is not selected updates the
 * UI and status at once, then saveAlarmSetting sends status through TBoxHelper.saveTBoxSet. The
 * shared callback either restores the previous choice on failure, or on success copies the
 * server's value into status and sets it as the activity result. The status field is the one piece
 * of state that clicks, the save, the callback and revertSelection all read and write.
 */
package com.lorrilin.tbox.ft.tbox.alarm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pelnorex.thinkride.base.BaseProActivity;
import com.pelnorex.thinkride.base.IBasePresenter;
import com.pelnorex.thinkride.http.bean.BaseBean;
import com.lorrilin.tbox.R;
import com.lorrilin.tbox.ft.tbox.TBoxHelper;
import com.lorrilin.tbox.ft.tbox.bean.AlarmSetConfig;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppResources;
import unnamed.BleConnectionManager;
import unnamed.ResourceIds;
import unnamed.ResponseCallback;
import unnamed.ToastUtil;

/**
 * 车辆布防撤防
 */
public class ManualDeploymentDisarmingActivity extends BaseProActivity {

    public TextView mTvDeployment, mTvDefensive;
    public RelativeLayout deploymentLayout, defensiveLayout;
    public ImageView deploymentImage, defensiveImage;
    public String uuid;
    /**
     * 1 while the deployment option is selected and 0 for the defensive one. The select methods
     * set it before a save is sent, and a successful response overwrites it with the server's
     * value.
     */
    public int status;

    /**
     * Read once from the launch extra. It decides which layout is shown, and which response field
     * the save callback reads back.
     */
    public boolean intelligentControl;

    /**
     * Starts the screen with request code 0; the uuid travels under the key "tuc". The caller gets
     * the confirmed value under "status" only after a successful save; otherwise the activity's
     * default result stays in place.
     */
    public static void start(Activity activity, String uuid, boolean intelligentControl, int status) {
        Intent intent = new Intent(activity, ManualDeploymentDisarmingActivity.class);
        intent.putExtra("tuc", uuid);
        intent.putExtra("is_intelligent_control", intelligentControl);
        intent.putExtra("status", status);
        activity.startActivityForResult(intent, 0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_manual_deployment_disarming;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContainerBackgroundColor(ResourceIds.color.white);
        setTitle(R.string.deployment_demolition_title);

        mTvDeployment = findViewById(R.id.tv_deployment);
        mTvDefensive = findViewById(R.id.tv_defensive);
        mTvDeployment.setOnClickListener(this);
        mTvDefensive.setOnClickListener(this);

        uuid = getExtraString("tuc");
        intelligentControl = getExtraBoolean("is_intelligent_control");
        status = getExtraInt("status");

        deploymentLayout = findViewById(R.id.rl_deployment);
        deploymentImage = findViewById(R.id.iv_deployment);
        defensiveLayout = findViewById(R.id.rl_defensive);
        defensiveImage = findViewById(R.id.iv_defensive);
        deploymentLayout.setOnClickListener(this);
        defensiveLayout.setOnClickListener(this);

        // Any incoming status other than 1 falls through to a defensive select call, which resets
        // it to 0. For example, an extra of 2 is shown and stored as defensive.
        if (intelligentControl) {
            deploymentLayout.setVisibility(View.VISIBLE);
            defensiveLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.v_line).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_after).setVisibility(View.GONE);
            if (status == 1) {
                selectDeploymentImage();
            } else {
                selectDefensiveImage();
            }
        } else {
            findViewById(R.id.ll_after).setVisibility(View.VISIBLE);
            if (status == 1) {
                selectDeploymentTab();
            } else {
                selectDefensiveTab();
            }
        }

    }

    @Override
    public IBasePresenter setPresenter() {
        return null;
    }

    /**
     * Each branch acts only when the tapped option differs from status, so tapping the option
     * already selected sends no request. Tabs save with the key is_alarm and image rows with
     * alarm_mode.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == mTvDeployment) {
            if (status != 1) {
                selectDeploymentTab();
                saveAlarmSetting(false);
            }
        } else if (v == mTvDefensive) {
            if (status != 0) {
                selectDefensiveTab();
                saveAlarmSetting(false);
            }
        } else if (v == deploymentLayout) {
            if (status != 1) {
                selectDeploymentImage();
                saveAlarmSetting(true);
            }
        } else if (v == defensiveLayout) {
            if (status != 0) {
                selectDefensiveImage();
                saveAlarmSetting(true);
            }
        }

    }

    /**
     * status is changed before styling, so the saveAlarmSetting call that follows sends the new
     * value.
     */
    private void selectDeploymentTab() {
        status = 1;
        mTvDeployment.setBackgroundResource(R.drawable.bg_deployment_disarming_selected);
        mTvDefensive.setBackground(null);
        mTvDeployment.setTextColor(ContextCompat.getColor(this, ResourceIds.color.white));
        mTvDefensive.setTextColor(ContextCompat.getColor(this, AppResources.color.text_999999));
    }

    private void selectDefensiveTab() {
        status = 0;
        mTvDefensive.setBackgroundResource(R.drawable.bg_deployment_disarming_selected);
        mTvDeployment.setBackground(null);
        mTvDefensive.setTextColor(ContextCompat.getColor(this, ResourceIds.color.white));
        mTvDeployment.setTextColor(ContextCompat.getColor(this, AppResources.color.text_999999));
    }


    /**
     * Image-row counterpart of selectDefensiveTab; it sets the same status value but changes only
     * the two check images.
     */
    public final void selectDefensiveImage() {
        status = 0;
        defensiveImage.setImageResource(AppResources.drawable.dvr_select_sel);
        deploymentImage.setImageResource(AppResources.drawable.dvr_select_def);
    }

    public final void selectDeploymentImage() {
        status = 1;
        deploymentImage.setImageResource(AppResources.drawable.dvr_select_sel);
        defensiveImage.setImageResource(AppResources.drawable.dvr_select_def);
    }

    @Override
    public void onDestroy() {
        // Drops the activity's reference to the callback. A response that arrives later is ignored
        // by the callback's isDestroyed/isFinishing check.
        saveCallback = null;
        super.onDestroy();
    }

    @SuppressLint("AutoDispose")
    public final void saveAlarmSetting(boolean intelligentControl) {
        showLoadingDialog();
        Map<String, String> postMap = new HashMap<>();
        postMap.put("token", BleConnectionManager.getInstance().getToken());
        postMap.put("uuid", uuid);
        // The callback is built once and reused for later saves. It reads status and
        // intelligentControl at the time each response arrives, not when the request was sent.
        if (saveCallback == null) {
            saveCallback = new ResponseCallback<BaseBean<AlarmSetConfig>>() {
                @Override
                public void onResponse(BaseBean<AlarmSetConfig> result) {
                    // Returns without hiding the dialog or touching views once the activity is
                    // going away.
                    if (isDestroyed() || isFinishing()) {
                        return;
                    }

                    hideLoadingDialog();
                    // This status code gets the network-error toast. Like a server-side failure,
                    // it rolls the selection back.
                    if (result.getStatusCode() == -123456) {
                        showToast(R.string.network_error);
                        revertSelection();
                    } else if (result.isSuccess()) {
                        // The response field is picked by the activity's mode field, not by the
                        // argument given to saveAlarmSetting.
                        if (ManualDeploymentDisarmingActivity.this.intelligentControl) {
                            status = result.getData().getAlarmMode();
                        } else {
                            status = result.getData().getIsAlarm();
                        }
                        // Sets the result without finishing, so the user stays on the screen. A
                        // later successful save replaces the result.
                        returnStatus();
                    } else {
                        ToastUtil.show(ManualDeploymentDisarmingActivity.this, result.getMsg());
                        revertSelection();
                    }
                }
            };
        }
        // true sends "alarm_mode" and false sends "is_alarm". For example, choosing deployment
        // from the tabs sends is_alarm = "1".
        TBoxHelper.saveTBoxSet(uuid, intelligentControl ? "alarm_mode" : "is_alarm", status + "", saveCallback);
    }

    public ResponseCallback saveCallback;

    /**
     * Restores the option that was selected before the failed save.
     */
    private void revertSelection() {
        // Works by flipping status, which already holds the failed new value. For example, going
        // from 0 to deployment gives status 1, and a failure calls the defensive select, putting
        // status back to 0. It branches on the mode field, so it redraws the image rows or the
        // tabs to match the layout that was shown.
        if (intelligentControl) {
            if (status == 1) {
                selectDefensiveImage();
            } else {
                selectDeploymentImage();
            }
        } else {
            if (status == 1) {
                selectDefensiveTab();
            } else {
                selectDeploymentTab();
            }
        }
    }

    /**
     * The extra is delivered to the caller's onActivityResult when this screen finishes.
     */
    private void returnStatus() {
        Intent intent = new Intent();
        intent.putExtra("status", status);
        setResult(RESULT_OK, intent);
    }
}
