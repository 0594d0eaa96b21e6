/*
 * Lets the user pick the collision and anti-theft alarm sensitivity from four labels ordered high,
 * medium, low and close. It reuses the overspeed layout, with its tip hidden, and
 * OverSpeedAdapter. The stored level and the row index mirror each other, so level equals maxIndex
 * minus index. Unlike the speed screen, the check mark moves only after a successful save. Until
 * then the tapped row waits in selectedIndex. A successful response sets the server's knock alarm
 * rate as the activity result.
 */
package com.lorrilin.tbox.ft.tbox.alarm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelnorex.thinkride.base.BaseProActivity;
import com.pelnorex.thinkride.base.IBasePresenter;
import com.pelnorex.thinkride.http.bean.BaseBean;
import com.lorrilin.tbox.R;
import com.lorrilin.tbox.ft.tbox.TBoxHelper;
import com.lorrilin.tbox.ft.tbox.bean.AlarmSetConfig;

import java.util.Arrays;

import unnamed.ResourceIds;
import unnamed.ResponseCallback;
import unnamed.ToastUtil;

/**
 * 碰撞防盗报警灵敏度
 */
public class WarnSensitivityActivity extends BaseProActivity {

    public RecyclerView recyclerView;
    public OverSpeedAdapter adapter;
    public String uuid;
    public int sensitivity;
    /**
     * Row tapped most recently, held until its save succeeds and it becomes the adapter's
     * selection.
     */
    public int selectedIndex;
    /**
     * Index of the last label, 3 after initView. It is 0 before initView runs, so the mirroring
     * only works once initView has run.
     */
    public int maxIndex;

    /**
     * Launches with request code 4; the current level goes under "alarm_sensitivity".
     */
    public static void start(Activity activity, String uuid, int sensitivity) {
        Intent intent = new Intent(activity, WarnSensitivityActivity.class);
        intent.putExtra("tuc", uuid);
        intent.putExtra("alarm_sensitivity", sensitivity);
        activity.startActivityForResult(intent, 4);
    }

    public String[] sensitivityLabels = null;

    public WarnSensitivityActivity() {
        selectedIndex = 0;
        maxIndex = 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_over_speed;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        sensitivityLabels = new String[] { getString(R.string.tbox_high_sensitivity), getString(R.string.tbox_sensitivity_medium), getString(R.string.tbox_low_sensitivity),
                getString(R.string.tbox_close_sensitivity) };
        // With four labels this is 3, so levels 3 through 0 map to rows 0 through 3.
        maxIndex = sensitivityLabels.length - 1;
        setContainerBackgroundColor(ResourceIds.color.white);
        setTitle(R.string.collision_burglar_alarm_sensitivity);

        View tvTip = findViewById(R.id.tv_tip);
        // The overspeed tip text from the shared layout does not apply here, so it is hidden.
        tvTip.setVisibility(View.INVISIBLE);

        uuid = getExtraString("tuc");
        sensitivity = getExtraInt("alarm_sensitivity");
        adapter = new OverSpeedAdapter();
        recyclerView = findViewById(R.id.rv_list);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(adapter);
        // list runs from high to low sensitivity, so the index is mirrored against the stored level
        adapter.setSelect(maxIndex - sensitivity);
        // For example, level 3 checks row 0 (high) and level 0 checks row 3 (close). A level
        // outside 0 to 3 gives a selection that matches no row, so no check shows.
        adapter.setNewInstance(Arrays.asList(sensitivityLabels));
        adapter.setOnItemClickListener((adapter, view, position) -> onSensitivityItemClick(adapter, view, position));
    }

    @Override
    public IBasePresenter setPresenter() {
        return null;
    }

    @Override
    public void onDestroy() {
        saveCallback = null;
        super.onDestroy();
    }

    public ResponseCallback saveCallback;

    private void saveSensitivity() {
        showLoadingDialog();
        if (saveCallback == null) {
            saveCallback = new ResponseCallback<BaseBean<AlarmSetConfig>>() {
                @Override
                public void onResponse(BaseBean<AlarmSetConfig> result) {
                    if (isDestroyed() || isFinishing()) {
                        return;
                    }

                    hideLoadingDialog();
                    // On either failure branch the adapter still holds the old selection, so no
                    // rollback is needed.
                    if (result.getStatusCode() == -123456) {
                        showToast(R.string.network_error);
                    } else if (result.isSuccess()) {
                        // Moves the check from the previously saved row to the tapped one and
                        // rebinds both.
                        int select = adapter.getSelect();
                        adapter.setSelect(selectedIndex);
                        adapter.notifyItemChanged(select);
                        adapter.notifyItemChanged(selectedIndex);
                        returnSensitivity(result.getData().getKnockAlarmRate());
                    } else {
                        ToastUtil.show(getContext(), result.getMsg());
                    }
                }
            };
        }
        // Since selectedIndex never exceeds maxIndex, this equals maxIndex minus selectedIndex.
        // For example, tapping row 1 (medium) sends "2".
        TBoxHelper.saveTBoxSet(uuid, "knock_alarm_rate", Math.abs(selectedIndex - maxIndex) + "", saveCallback);
    }

    /**
     * Leaves the adapter unchanged. Each tap sends its own save, and a response marks whichever
     * row was tapped last.
     */
    private void onSensitivityItemClick(BaseQuickAdapter adapter, View view, int position) {
        selectedIndex = position;
        saveSensitivity();
    }

    /**
     * Sets the result without finishing the screen.
     */
    private void returnSensitivity(int sensitivity) {
        Intent intent = new Intent();
        intent.putExtra("alarm_sensitivity", sensitivity);
        setResult(RESULT_OK, intent);
    }

}
