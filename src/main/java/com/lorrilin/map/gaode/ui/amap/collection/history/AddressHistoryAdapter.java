/*
 * Turns GeoRecord history entries into BaseQuickAdapter rows, each wrapped in a HistoryItem, with
 * an optional footer whose "load more" and "clear" parts are shown or hidden on every refresh.
 * showHistory replaces all rows and stores the paging state, and convert binds one row's label and
 * tag. initFooter must run before showHistory, or the footer is never updated.
 */
package com.lorrilin.map.gaode.ui.amap.collection.history;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorrilin.map.gaode.AppResources.Id;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import org.jetbrains.annotations.NotNull;

import unnamed.GeoRecord;

/**
 * The list of searched addresses (history). Its footer offers "clear" and "load more"; the state
 * says whether more records can be loaded (Normal) or all are shown (End).
 */
public class AddressHistoryAdapter extends BaseQuickAdapter<AddressHistoryAdapter.HistoryItem, BaseViewHolder> {

    public enum State {
        Normal,
        End
    }

    /** One row: a history record. */
    public static class HistoryItem {
        private final GeoRecord record;

        public HistoryItem(GeoRecord record) {
            this.record = record;
        }

        public GeoRecord getRecord() {
            return record;
        }
    }

    /**
     * Starts as End, so no "load more" is offered until showHistory sets Normal.
     */
    private State state = State.End;
    /**
     * Held weakly so the adapter does not keep the context from being collected.
     */
    private WeakReference<Context> contextRef;
    private View footerView;

    public AddressHistoryAdapter(int layoutResId, List<HistoryItem> data) {
        super(layoutResId, data);
    }

    public void setContext(Context context) {
        contextRef = new WeakReference<>(context);
    }

    public void initFooter(View footer) {
        footerView = footer;
        addFooterView(footer);
    }

    public State getState() {
        return state;
    }

    /** Shows the records; the footer's "load more" is shown only while more can be loaded. */
    public void showHistory(List<GeoRecord> records, State state) {
        this.state = state;
        List<HistoryItem> items = new ArrayList<>();
        for (GeoRecord record : records) {
            items.add(new HistoryItem(record));
        }
        // setList replaces every row, so each call shows exactly the given records; an empty list
        // leaves no rows.
        setList(items);
        if (footerView != null) {
            View foot = footerView.findViewById(Id.tv_foot);
            if (foot != null) {
                foot.setVisibility(state == State.Normal ? View.VISIBLE : View.GONE);
            }
            View clear = footerView.findViewById(Id.tv_clear);
            if (clear != null) {
                // The clear link is hidden when there is nothing to clear.
                clear.setVisibility(records.isEmpty() ? View.GONE : View.VISIBLE);
            }
        }
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, HistoryItem item) {
        GeoRecord record = item.getRecord();
        holder.setText(Id.tv_name, record.getLabel());
        holder.setText(Id.tv_address, record.getTag());
    }
}
