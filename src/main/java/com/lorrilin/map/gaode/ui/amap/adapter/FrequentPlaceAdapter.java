/*
 * List adapter for saved frequent places: each row shows a title and address, and its delete
 * button removes the place from the list and then from FrequentPlaceStore. addPlace and
 * replaceData change the list and refresh it, and addFooter attaches a footer view below the rows.
 */
package com.lorrilin.map.gaode.ui.amap.adapter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorrilin.map.gaode.ui.amap.holder.FrequentPlaceHolder;

import java.lang.ref.WeakReference;
import java.util.List;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.FrequentPlace;
import unnamed.FrequentPlaceListener;
import unnamed.FrequentPlaceStore;

/**
 * 常去之处列表
 */
public class FrequentPlaceAdapter extends BaseQuickAdapter<FrequentPlace, FrequentPlaceHolder> {

    /**
     * Set only by addFooter; the weak reference does not keep the Context alive.
     */
    public WeakReference<Context> contextRef;
    public View footerView;
    public FrequentPlaceListener listener;

    public FrequentPlaceAdapter(int layoutResId, @Nullable List<FrequentPlace> data) {
        super(layoutResId, data);
    }

    /**
     * 添加常去之处。
     *
     * @param frequentPlace 要添加的新地点对象。如果为 {@code null}，则不执行任何操作。
     */
    public void addPlace(FrequentPlace frequentPlace) {
        if (frequentPlace == null) return;
        getData().add(frequentPlace);
        notifyDataSetChanged();
    }

    /**
     * 绑定数据：填充当前项的地址，处理 click 事件。
     *
     * @param helper 当前项的视图控件
     * @param place  要绑定的当前项的数据
     */
    @Override
    public void convert(@NotNull FrequentPlaceHolder helper, FrequentPlace place) {
        helper.titleView.setText(place.getTitle());
        helper.addressView.setText(place.getAddress());

        helper.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the first element equal to place, refreshes, then deletes it from
                // storage; the store call runs even if the item was already gone from the list.
                getData().remove(place); // 删除 UI
                notifyDataSetChanged();  // 刷新列表
                FrequentPlaceStore.delete(place); // 删除存储
            }
        });
    }

    public void replaceData(List<FrequentPlace> data) {
        // Clears before copying, so passing this adapter's own list would leave it empty; a null
        // list throws in addAll.
        getData().clear();
        getData().addAll(data);
        notifyDataSetChanged();
    }


    /**
     * 添加底部添加地点部分
     *
     * @param context 上下文
     * @param footer  底部view
     */
    public void addFooter(Context context, View footer) {
        this.contextRef = new WeakReference<>(context);
        footerView = footer;
        addFooterView(footerView);
    }

    public void setListener(FrequentPlaceListener listener) {
        this.listener = listener;
    }

}
