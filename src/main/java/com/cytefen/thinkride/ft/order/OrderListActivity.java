/*
 * Switches between the two order tabs by swapping a fragment in fl_order_container, and marks the
 * active tab through the tab views' selected state.
 */
package com.cytefen.thinkride.ft.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.pelnorex.thinkride.base.BaseProActivity;
import com.cytefen.thinkride.R;

/**
 * The mall's order list, in two tabs: service orders (ServiceOrderFragment, all goods types) and
 * physical goods (PhysicalOrderFragment). The service tab shows first.
 */
public class OrderListActivity extends BaseProActivity {

    public View serviceTab;
    public View physicalTab;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle(R.string.my_order);
        serviceTab = findViewById(R.id.tv_tab_service);
        physicalTab = findViewById(R.id.tv_tab_physical);
        serviceTab.setOnClickListener(this);
        physicalTab.setOnClickListener(this);
        // Runs only on first creation, because after a recreation the fragment manager restores
        // the shown fragment, and replacing it here would discard that one.
        if (savedInstanceState == null) {
            showTab(serviceTab);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == serviceTab || v == physicalTab) {
            showTab(v);
        }
    }

    public final void showTab(View tab) {
        serviceTab.setSelected(tab == serviceTab);
        physicalTab.setSelected(tab == physicalTab);
        // A new fragment is built on every tap, so tapping the tab already shown replaces it with
        // a fresh one.
        Fragment fragment = tab == serviceTab
                ? ServiceOrderFragment.newInstance(GoodsType.ALL.getType())
                : new PhysicalOrderFragment();
        // replace removes whatever fragment the container held, and commit applies the change
        // asynchronously.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_order_container, fragment)
                .commit();
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, OrderListActivity.class));
    }
}
