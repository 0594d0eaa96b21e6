/*
 * Shows a list of sound effects and keeps one checked row in step with the user's taps. initView
 * connects a RecyclerView to an adapter that draws each entry through SoundSelectItemView. The
 * host then calls setData with the entries and an optional preselected index. initView must run
 * first, because setData uses the adapter that initView creates. A tap, except in the demo build,
 * moves the checked flag from the remembered row to the tapped row and reports the new index to
 * the Listener.
 */
package com.lorrilin.tbox.centercontrol.sound.custom.view;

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
import com.lorrilin.tbox.centercontrol.entity.SoundEffectEntity;
import com.lorrilin.tbox.centercontrol.sound.custom.ISoundEffectSelectView;

import java.util.List;

import unnamed.BaseFragmentView;
import unnamed.BaseListener;
import unnamed.BleConnectionManager;
import unnamed.DialogBuilder;

public class SoundEffectSelectView extends BaseFragmentView<SoundEffectSelectView.Listener>
        implements ISoundEffectSelectView {

    @SuppressWarnings({"unchecked", "ConstantConditions"})
    private SQBaseAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Index of the row treated as checked. It starts at 0, and its entry's flag is the one cleared
     * on the next tap.
     */
    private int selectedPosition = 0;

    public SoundEffectSelectView(BaseProActivity activity, Listener listener) {
        super(activity, listener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sound_select;
    }

    @SuppressWarnings({"unchecked", "ConstantConditions"})
    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        adapter = new SQBaseAdapter<>(new SoundSelectItemView());
        recyclerView = (RecyclerView) findView(R.id.recycler_view);
        recyclerView.addItemDecoration(new HideLastDividerItemDecoration(topBar, 1));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // In the demo build a non-cancelable notice is shown and the method returns. The
                // checked flags, selectedPosition and the listener are left unchanged.
                if (BleConnectionManager.isDemoVersion()) {
                    DialogBuilder.create(view.getContext())
                            .message("演示版本暂不支持音效切换")
                            .positiveButton("知道了", new DialogBuilder.DialogButtonListener() {
                                @Override
                                public void onClick(View view) {

                                }
                            })
                            .cancelable(false)
                            .show();
                    return;
                }
                //去除上个选中item的选中
                ((SoundEffectEntity) SoundEffectSelectView.this.adapter.getItem(selectedPosition)).setChecked(false);
                SoundEffectSelectView.this.adapter.notifyItemChanged(selectedPosition);
                //把新选中的数据在集合中更改状态，并且刷新
                ((SoundEffectEntity) SoundEffectSelectView.this.adapter.getItem(position)).setChecked(true);
                SoundEffectSelectView.this.adapter.notifyItemChanged(position);
                // This is stored only after both rows are redrawn, so the next tap clears this
                // row. Tapping the row that is already checked clears and then re-sets the same
                // entry, so it stays checked and the listener is still notified.
                selectedPosition = position;
                listener.onItemclick(selectedPosition);
            }
        });
    }

    @SuppressWarnings({"unchecked", "ConstantConditions"})
    @Override
    public void setData(List<SoundEffectEntity> list, int select_position) {
        // Passing -1 keeps the current index. For example, if row 3 was last tapped, a refresh
        // with -1 leaves row 3 as the row cleared on the next tap. The rows drawn as checked come
        // from each entry's own flag, not from this index.
        if (select_position != -1)
            selectedPosition = select_position;
        adapter.setNewInstance(list);
    }

    public interface Listener extends BaseListener {
        void onItemclick(int position);
    }
}
