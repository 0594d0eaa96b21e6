/*
 * Binds each SimPackage to a SimRenewViewHolder row. The price is shown as text and the title
 * comes from getTitle with the english flag. A tap on the row goes to renewItemClickListener.
 */
package com.lorrilin.tbox.ft.sim.renew;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorrilin.tbox.ft.sim.bean.SimPackage;

import java.util.List;

public class SimRenewAdapter extends BaseQuickAdapter<SimPackage, SimRenewViewHolder> {
    public boolean english;
    public RenewItemClickListener renewItemClickListener;

    public SimRenewAdapter(int layoutResId, @Nullable List<SimPackage> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NonNull SimRenewViewHolder helper, SimPackage item) {
        helper.priceView.setText(String.valueOf(item.getPrice()));
        helper.describeView.setText(item.getTitle(english));
        helper.itemLayout.setOnClickListener(v -> handleItemClick(item, v));
    }

    /**
     * Does nothing while no listener is set; the View argument is unused.
     */
    public final void handleItemClick(SimPackage item, View v) {
        if (renewItemClickListener != null) {
            renewItemClickListener.onRenewItemClick(item);
        }
    }

    /**
     * Only stores the flag; rows already bound keep their old title until the adapter binds them
     * again.
     */
    public void setEnglish(boolean boo) {
        english = boo;
    }

    public void setRenewItemClickListener(RenewItemClickListener renewItemClickListener) {
        this.renewItemClickListener = renewItemClickListener;
    }
}
