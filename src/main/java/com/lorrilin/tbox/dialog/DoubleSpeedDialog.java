/*
 * Presents a speed-multiplier picker: a centered, non-cancelable dialog listing six speeds with
 * the current choice highlighted. Picking a row passes the matching speed and its position to the
 * listener, moves the highlight and dismisses; the close icon only dismisses. The dialog is built
 * once in the constructor against a weakly held activity, and nothing here calls release, so a
 * caller that wants to drop its references must call it.
 */
package com.lorrilin.tbox.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lorrilin.tbox.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import unnamed.ResourceIds;

public class DoubleSpeedDialog implements View.OnClickListener {
    /**
     * Weak so the wrapper does not keep the activity alive; if it is gone at construction, no
     * dialog is built and show() does nothing.
     */
    public WeakReference<Activity> activity;
    public Dialog dialog;
    public OnActionListener listener;

    public DoubleSpeedDialog(Activity activity, int index, OnActionListener listener) {
        this.activity = new WeakReference<>(activity);
        this.listener = listener;
        // index is the row to highlight first, from 0 for the fastest (3) through 5 for the
        // slowest (0.75).
        initDialog(index);
    }

    public final void initDialog(int index) {
        Activity activity = this.activity.get();
        if (activity == null) {
            return;
        }
        final View contentview = View.inflate(activity, R.layout.tbox_dialog_double_speed, null);
        final ImageView close = contentview.findViewById(R.id.iv_close);
        close.setOnClickListener(this);
        ListView listView = contentview.findViewById(R.id.lv);

        ArrayList<String> items = new ArrayList<>();
        items.add("3.0倍");
        items.add("2.0倍");
        items.add("1.5倍");
        items.add("1.25倍");
        items.add("正常");
        items.add("0.75倍");

        // Parallel to items: speeds[i] is the value for row i, so both must keep the same order
        // and length; for example, tapping row 4 sends speed 1.0 with position 4.
        final float[] speeds = new float[]{3, 2, 1.5f, 1.25f, 1f, 0.75f};

        final MyAdapter adapter = new MyAdapter(activity, items);
        adapter.setIndex(index);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (listener != null) {
                    listener.onSelected(speeds[i], i);
                }
                // Records the new row so the adapter colours it whenever the list is drawn again.
                adapter.setIndex(i);
                dialog.dismiss();
            }
        });

        dialog = new Dialog(activity, R.style.tbox_style_custom_dialog);
        dialog.setContentView(contentview, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Empty listeners: dismissal and cancellation here trigger no cleanup.
        dialog.setOnDismissListener(dialogInterface -> {});
        dialog.setOnCancelListener(dialogInterface -> {});

        Window window = dialog.getWindow();
        window.setDimAmount(0.7f);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.x = 0;
        attributes.y = 0;
        attributes.width = (int) activity.getResources().getDimension(ResourceIds.Dimen.sqdp_293);
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.CENTER;
        dialog.onWindowAttributesChanged(attributes);
        // Not cancelable, so closing happens only by picking a row or tapping the close icon.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
    }

    public void show() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Drops the dialog, activity and listener; afterwards show() does nothing.
     */
    public void release() {
        dialog = null;
        if (this.activity != null) {
            this.activity.clear();
            this.activity = null;
        }
        if (this.listener != null) {
            this.listener = null;
        }
    }

    @Override
    public void onClick(View view) {
        // Used only by the close icon, and reports nothing to the listener.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public interface OnActionListener {
        void onSelected(float speed, int position);
    }

    /**
     * Inner adapter that renders each label as a plain centered TextView, using the highlight
     * colour for the row at index and near-black for the rest.
     */
    public class MyAdapter extends BaseAdapter {
        public Context context;
        public ArrayList<String> items;
        /**
         * Row to highlight; stays 0 until setIndex is called.
         */
        public int index;

        public MyAdapter(Context context, ArrayList<String> items) {
            this.context = context;
            this.items = items;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public String getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            TextView textView;
            // Builds and styles a TextView only for a fresh row; recycled views already carry
            // layout, padding and size, so only the text and colour are reset.
            if (view == null) {
                textView = new TextView(context);
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
                textView.setLayoutParams(params);
                textView.setGravity(Gravity.CENTER);
                textView.setPadding(0, context.getResources().getDimensionPixelOffset(ResourceIds.Dimen.sqdp_16), 0, context.getResources().getDimensionPixelOffset(ResourceIds.Dimen.sqdp_16));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            } else {
                textView = (TextView) view;
            }
            textView.setText(items.get(position));
            // The colour is set on every bind because a recycled view may still hold the highlight
            // from another row.
            textView.setTextColor(index == position ? ContextCompat.getColor(context, R.color.tbox_choose_tab) : Color.parseColor("#0c0c0c"));
            return textView;
        }
    }
}
