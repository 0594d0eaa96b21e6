/*
 * Shows the vehicle status list: rows of name and value bound by ItemCarStatusViewView, a
 * total-distance label, and a footer line that holds the update time. The caller pushes data
 * through setAllDistance, setDataList and setUpdateTime. Each of these writes to views created in
 * initView, so initView must run first.
 */
package com.lorrilin.tbox.centercontrol.carstatus.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnorex.thinkride.base.BaseProActivity;
import com.pelnorex.thinkride.base.SQBaseAdapter;
import com.lorrilin.tbox.R;
import com.lorrilin.tbox.centercontrol.carstatus.ICarStatusFragmentView;
import com.lorrilin.tbox.centercontrol.carstatus.IItemCarStatusView;
import com.lorrilin.tbox.centercontrol.entity.VehicleStatus;

import java.util.List;

import unnamed.BaseFragmentView;
import unnamed.BaseListener;

public class CarStatusFragmentView extends BaseFragmentView<BaseListener> implements ICarStatusFragmentView {

    private RecyclerView recyclerView;
    private TextView distanceView;
    private TextView updateTimeView;

    private SQBaseAdapter<VehicleStatus, ItemCarStatusViewView.ViewHolder> adapter;

    /**
     * One binder instance serves every row; the adapter uses it for the layout, the holders and
     * the binding.
     */
    private IItemCarStatusView itemView = new ItemCarStatusViewView();

    public CarStatusFragmentView(BaseProActivity proActivity) {
        super(proActivity, null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_carstatus;
    }

    @Override
    public void initView(Bundle savedInstanceState, View layout) {
        recyclerView = layout.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(topBar));
        distanceView = layout.findViewById(R.id.tv_all_distance);
        //初始化适配器
        adapter = new SQBaseAdapter<>(itemView);
        recyclerView.setAdapter(adapter);
        //添加脚布局
        TextView view = (TextView) LayoutInflater.from(topBar).inflate(R.layout.footer_car_status, null);
        updateTimeView = view;
        adapter.setFooterView(view);
    }

    @Override
    public void setAllDistance(float allDistance) {
        // Formats to two decimals with the default locale, e.g. 1234.567f gives "1234.57km", or
        // "1234,57km" where the locale uses a decimal comma.
        distanceView.setText(String.format("%.2fkm", allDistance));
    }

    @Override
    public void setDataList(List<VehicleStatus> data) {
        // Replaces the whole list with the given one rather than merging.
        adapter.setNewInstance(data);
    }

    @Override
    public void setUpdateTime(String time) {
        updateTimeView.setText(time);
    }

}
