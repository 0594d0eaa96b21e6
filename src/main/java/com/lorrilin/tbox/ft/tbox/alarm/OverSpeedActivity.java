/*
 * Lets the user pick an overspeed alarm threshold from a fixed list of km/h values. The row
 * matching the speed_km extra is checked at start. Tapping a row moves the check mark at once and
 * saves the chosen value through TBoxHelper.saveTBoxSet under "over_speed_km". A successful
 * response sets the server's threshold as the activity result.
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
import com.pelnorex.thinkride.util.LocaleUtils;
import com.lorrilin.tbox.R;
import com.lorrilin.tbox.ft.tbox.TBoxHelper;
import com.lorrilin.tbox.ft.tbox.bean.AlarmSetConfig;

import java.util.ArrayList;
import java.util.List;

import unnamed.ResourceIds;
import unnamed.ResponseCallback;
import unnamed.ToastUtil;

/**
 * 超速报警设置
 */
public class OverSpeedActivity extends BaseProActivity {

    /**
     * Values in km/h in display order, where 0 means no limit. A row's position is its index here,
     * and saveSpeedSetting maps the selected index back to the value.
     */
    public int[] speedOptions = { 0, 150, 140, 130, 120, 110, 100, 90, 80 };
    public RecyclerView recyclerView;
    public OverSpeedAdapter adapter;
    public String uuid;
    public int speedKm;

    /**
     * Launches with request code 2; the uuid goes under "tuc" and the current threshold under
     * "speed_km".
     */
    public static void start(Activity activity, String uuid, int speedKm) {
        Intent intent = new Intent(activity, OverSpeedActivity.class);
        intent.putExtra("tuc", uuid);
        intent.putExtra("speed_km", speedKm);
        activity.startActivityForResult(intent, 2);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_over_speed;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContainerBackgroundColor(ResourceIds.color.white);
        setTitle(R.string.overspeed_alarm_setting);
        uuid = getExtraString("tuc");
        speedKm = getExtraInt("speed_km");
        adapter = new OverSpeedAdapter();
        recyclerView = findViewById(R.id.rv_list);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(adapter);
        List<String> list = new ArrayList<>();

        boolean englishLocale = LocaleUtils.isEnglishLocale(this);
        // Stays at row 0, the no-limit row, when speedKm matches no option. For example, 95 shows
        // no limit as checked.
        int select = 0;
        for (int i = 0, size = speedOptions.length; i < size; i++) {
            int s = speedOptions[i];
            if (s == speedKm)
                select = i;
            if (s == 0) {
                list.add(getString(R.string.no_limit));
            } else {
                // English locales show the bare value, such as "120km/h"; other locales wrap the
                // value in a longer sentence.
                if (englishLocale) {
                    list.add(s + "km/h");
                } else {
                    list.add("超过" + s + "km/h 后报警");
                }
            }
        }
        // The selection is set before the data, so the first bind already draws the check on the
        // right row.
        adapter.setSelect(select);
        adapter.setNewInstance(list);
        adapter.setOnItemClickListener((quickAdapter, view, position) -> onSpeedItemClick(quickAdapter, view, position));
    }

    /**
     * Only the old and new rows are rebound. The new selection stays in place whether or not the
     * following save succeeds.
     */
    public final void onSpeedItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
        int previousSelect = adapter.getSelect();
        adapter.setSelect(position);
        adapter.notifyItemChanged(previousSelect);
        adapter.notifyItemChanged(position);
        saveSpeedSetting();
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

    /**
     * One callback is created lazily and reused. Unlike the other alarm screens, no loading dialog
     * is shown here.
     */
    public final void saveSpeedSetting() {
        if (saveCallback == null) {
            saveCallback = new ResponseCallback<BaseBean<AlarmSetConfig>>() {
                @Override
                public void onResponse(BaseBean<AlarmSetConfig> result) {
                    if (isDestroyed() || isFinishing()) {
                        return;
                    }

                    if (result.getStatusCode() == -123456) {
                        showToast(R.string.network_error);
                    } else if (result.isSuccess()) {
                        // The result carries the threshold returned by the server, not the tapped
                        // value.
                        returnSpeed(result.getData().getOverSpeedKm());
                    } else {
                        ToastUtil.show(getContext(), result.getMsg());
                    }
                }
            };
        }
        // Sends the value, not the row. For example, row 4 sends "120" and row 0 sends "0".
        TBoxHelper.saveTBoxSet(uuid, "over_speed_km", speedOptions[adapter.getSelect()] + "", saveCallback);
    }

    /**
     * Sets the result only; the screen stays open until the user leaves.
     */
    public final void returnSpeed(int speedKm) {
        Intent intent = new Intent();
        intent.putExtra("speed_km", speedKm);
        setResult(RESULT_OK, intent);
    }
}
