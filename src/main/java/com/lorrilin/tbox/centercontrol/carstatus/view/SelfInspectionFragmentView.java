/*
 * Runs the self-inspection screen, which reveals results one item at a time. setDataList shows
 * every item as pending. setSelfInspectionResult with checking true marks the current item as in
 * progress and posts a message every 3 seconds. Each message goes to dispatchUpdateMessage, which
 * writes that item's result, marks the next one as in progress and advances, until every item is
 * shown and the summary and recheck button are restored. With checking false, all results are
 * applied at once. currentIndex, resultMap and items are shared by these paths through the
 * handler's thread, and destroy cancels any pending step.
 */
package com.lorrilin.tbox.centercontrol.carstatus.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnorex.thinkride.base.BaseProActivity;
import com.pelnorex.thinkride.base.SQBaseAdapter;
import com.lorrilin.tbox.R;
import com.lorrilin.tbox.centercontrol.carstatus.IItemSelfInspectionView;
import com.lorrilin.tbox.centercontrol.carstatus.ISelfInspectionFragmentView;
import com.lorrilin.tbox.centercontrol.entity.CarStatusItemEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import unnamed.BaseFragmentView;
import unnamed.BaseListener;

public class SelfInspectionFragmentView extends BaseFragmentView<SelfInspectionFragmentView.Listener> implements ISelfInspectionFragmentView {

    private RecyclerView recyclerView;
    private TextView statusView;
    private TextView footerView;
    private TextView checkButton;

    private SQBaseAdapter<CarStatusItemEntity, ItemSelfInspectionView.ViewHolder> adapter;

    private IItemSelfInspectionView itemView = new ItemSelfInspectionView();

    /**
     * The only message code the handler reacts to; it triggers one reveal step.
     */
    private static final int MSG_UPDATE_ITEM = 0x0F;
    private static final int MSG_UPDATE_ITEM_DELAY = 3000;
    /**
     * Built at construction on that thread's looper. Returning false lets Handler's own
     * handleMessage run as well.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_ITEM:
                    dispatchUpdateMessage();
                    break;
            }
            return false;
        }
    });
    /**
     * Index of the item currently shown as in progress; it is reset to 0 whenever a run finishes.
     */
    private int currentIndex = 0;
    /**
     * Results keyed by item alias. 0 marks the item normal, and any other value marks it abnormal.
     */
    private Map<String, Integer> resultMap;
    /**
     * The same list is given to the adapter, so setStatus on an item followed by
     * notifyDataSetChanged redraws its row.
     */
    private List<CarStatusItemEntity> items = new ArrayList<>();

    public SelfInspectionFragmentView(BaseProActivity proActivity, Listener listener) {
        super(proActivity, listener);
    }

    /**
     * Removes the pending step; otherwise a queued message would call dispatchUpdateMessage after
     * teardown.
     */
    @Override
    public void destroy() {
        handler.removeMessages(MSG_UPDATE_ITEM);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_self_inspection;
    }

    @Override
    public void initView(Bundle savedInstanceState, View layout) {
        recyclerView = layout.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(topBar));
        //初始化适配器
        adapter = new SQBaseAdapter<>(itemView);
        recyclerView.setAdapter(adapter);
        //添加脚布局
        footerView = (TextView) LayoutInflater.from(topBar).inflate(R.layout.footer_car_status, null);
        adapter.setFooterView(footerView);

        statusView = layout.findViewById(R.id.tv_check_status);

        checkButton = layout.findViewById(R.id.bt_recheck);
        checkButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Buttons are told apart by view id; base handling runs first.
        if (v.getId() == checkButton.getId())
            listener.onBtRecheck();
    }

    @Override
    public void setCheckButtonState(boolean enable) {
        checkButton.setEnabled(enable);
    }

    @Override
    public void setDataList(List<CarStatusItemEntity> data) {
        items = data;
        adapter.setNewInstance(data);
        // Shows progress as 0 of the total, e.g. "0" and "8" for eight items.
        String text = formatString(R.string.car_state_self_inspection_subject_ing, "0", "" + data.size());
        statusView.setText(text);
        statusView.setTextColor(0xFF3976FF);
    }

    @Override
    public void setSelfInspectionResult(int progress,
                                        Map<String, Integer> resultMap, long lastUpdateTime,
                                        boolean checking) {
        // Kept for the later reveal steps, which read it on each message.
        this.resultMap = resultMap;
        footerView.setText(formatString(R.string.car_state_update_time,
                new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(lastUpdateTime))));

        // This path needs a non-empty items list and an in-range currentIndex, otherwise get
        // throws. The first step is revealed 3 seconds later.
        if (checking) {
            statusView.setTextColor(0xFF3976FF);
            statusView.setText(formatString(R.string.car_state_self_inspection_subject_ing,
                    "" + (currentIndex + 1), items.size()));
            items.get(currentIndex).setStatus(getString(R.string.car_state_self_inspection_ing));
            adapter.notifyDataSetChanged();
            //按3秒更新一次
            handler.sendEmptyMessageDelayed(MSG_UPDATE_ITEM, MSG_UPDATE_ITEM_DELAY);
        } else {
            // A null result map leaves the rows, the summary and the button untouched.
            if (resultMap == null) return;
            boolean isAbnormal = false;
            int abnormalCount = 0;
            String text = getString(R.string.car_state_state_normal_count);
            for (CarStatusItemEntity item : items) {
                if (resultMap.containsKey(item.getAlias())) {
                    // Any nonzero value shows abnormal, but only exactly 1 is counted, e.g. values
                    // 0, 1 and 2 give normal, abnormal, abnormal and a count of 1.
                    if (resultMap.get(item.getAlias()) == 0) {
                        item.setStatus(getString(R.string.car_state_state_normal));
                    } else {
                        item.setStatus(getString(R.string.car_state_state_abnormal));
                    }
                    if (resultMap.get(item.getAlias()) == 1) {
                        abnormalCount++;
                        isAbnormal = true;
                    }
                }
            }
            if (isAbnormal) {
                text = formatString(R.string.car_state_state_abnormal_count, "" + abnormalCount);
                statusView.setTextColor(0xFFFF4760);
            } else {
                statusView.setTextColor(0xFF5CCB6F);
            }
            statusView.setText(text);
            // Ends any reveal run in progress and re-enables recheck.
            currentIndex = 0;
            handler.removeMessages(MSG_UPDATE_ITEM);
            setCheckButtonState(true);
        }
    }

    private void dispatchUpdateMessage() {
        // Returns without rescheduling, so a null map stops the reveal run.
        if (resultMap == null) return;
        CarStatusItemEntity currentItem = items.get(currentIndex);
        // If the alias is missing from the map, the item keeps its in-progress status.
        if (resultMap.containsKey(currentItem.getAlias())) {
            if (resultMap.get(currentItem.getAlias()) == 0)
                currentItem.setStatus(getString(R.string.car_state_state_normal));
            else
                currentItem.setStatus(getString(R.string.car_state_state_abnormal));
        }
        // On the last item currentIndex + 1 equals items.size(), so get throws
        // IndexOutOfBoundsException. The exception is caught and printed, and the step carries on
        // to the finish check.
        if (currentIndex < items.size()) {
            try {
                items.get(currentIndex + 1).setStatus(getString(R.string.car_state_self_inspection_ing));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        adapter.notifyDataSetChanged();

        // Increments and then compares, e.g. with 3 items the steps at indexes 0, 1 and 2 raise it
        // to 3, which ends the run after three messages, about 9 seconds.
        if (++currentIndex >= items.size()) {
            boolean isAbnormal = false;
            int abnormalCount = 0;
            String text = getString(R.string.car_state_state_normal_count);
            // Counts every map entry equal to 1, including aliases that match no item, so the
            // total can differ from the number of red rows.
            for (Map.Entry<String, Integer> itemResult : resultMap.entrySet()) {
                if (itemResult.getValue() == 1) {
                    isAbnormal = true;
                    abnormalCount++;
                }
            }
            if (isAbnormal) {
                text = formatString(R.string.car_state_state_abnormal_count, "" + abnormalCount);
                statusView.setTextColor(0xFFFF4760);
            } else {
                statusView.setTextColor(0xFF5CCB6F);
            }
            statusView.setText(text);
            currentIndex = 0;
            handler.removeMessages(MSG_UPDATE_ITEM);
            setCheckButtonState(true);
        } else {
            statusView.setTextColor(0xFF3976FF);
            statusView.setText(formatString(R.string.car_state_self_inspection_subject_ing,
                    "" + (currentIndex + 1), items.size()));
            // Schedules the next step; the chain goes on until the finish branch or destroy
            // removes it.
            handler.sendEmptyMessageDelayed(MSG_UPDATE_ITEM, MSG_UPDATE_ITEM_DELAY);
        }
    }

    /**
     * Callback that the recheck button fires; the caller is expected to start a new check.
     */
    public interface Listener extends BaseListener {
        void onBtRecheck();
    }

}
