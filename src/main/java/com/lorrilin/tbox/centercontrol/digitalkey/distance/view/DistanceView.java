/*
 * Shows the distance options as a single-choice list. initView must run before setData or
 * setItemState, since it creates the adapter they both use. A row click is passed to the listener
 * as a position only, and the check moves only when the owner calls setItemState. That method
 * clears the old row, checks the new one and redraws just those two rows, while selectedPosition
 * remembers the checked row between calls.
 */
package com.lorrilin.tbox.centercontrol.digitalkey.distance.view;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.pelnorex.thinkride.base.BaseProActivity;
import com.pelnorex.thinkride.base.SQBaseAdapter;
import com.pelnorex.thinkride.widget.HideLastDividerItemDecoration;
import com.lorrilin.tbox.R;
import com.lorrilin.tbox.centercontrol.digitalkey.distance.IDistanceView;
import com.lorrilin.tbox.centercontrol.entity.DistanceEntity;

import java.util.List;

import unnamed.BaseFragmentView;
import unnamed.BaseListener;

public class DistanceView extends BaseFragmentView<DistanceView.Listener> implements IDistanceView {
    public RecyclerView recyclerView;
    public SQBaseAdapter adapter;
    /**
     * Index of the checked row; starts at 0 and is set from the data in setData.
     */
    public int selectedPosition = 0;

    public DistanceView(BaseProActivity activity, DistanceView.Listener listener) {
        super(activity, listener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_digitalkey_distance;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        adapter = new SQBaseAdapter<>(new DistanceItemView());
        recyclerView = findView(R.id.rv_list);
        recyclerView.addItemDecoration(new HideLastDividerItemDecoration(activity, 1));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The check is not changed here; the selection moves only when setItemState is
                // called.
                listener.onItemclick(position);
            }
        });
    }

    @Override
    public void setData(List<DistanceEntity> data) {
        // If several entries are checked, the last one wins: checked flags [false, true, true]
        // give 2. If none is checked, selectedPosition keeps its previous value, which is 0 on the
        // first load.
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isChecked())
                selectedPosition = i;
        }
        // The list goes to the adapter after selectedPosition is found, so a later setItemState
        // unchecks the right row.
        adapter.setNewInstance(data);
    }

    /**
     * Unchecking comes before checking, so when pos equals selectedPosition the row ends up
     * checked. Both selectedPosition and pos must be valid indexes into the adapter's data.
     */
    @Override
    public void setItemState(int pos) {
        ((DistanceEntity) adapter.getItem(selectedPosition)).setChecked(false);
        adapter.notifyItemChanged(selectedPosition);
        ((DistanceEntity) adapter.getItem(pos)).setChecked(true);
        adapter.notifyItemChanged(pos);
        // Recorded last, so the next call clears this row.
        selectedPosition = pos;
    }

    /**
     * Implemented by the owning screen to receive row clicks.
     */
    public interface Listener extends BaseListener {
        void onItemclick(int pos);
    }
}
