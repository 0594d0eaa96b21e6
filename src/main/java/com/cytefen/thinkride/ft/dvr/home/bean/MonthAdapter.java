/*
 * Feeds month entries to a wheel picker as the month string followed by "月". The count and data
 * lookups handle a null list.
 */
package com.cytefen.thinkride.ft.dvr.home.bean;

import com.pelnorex.thinkride.util.LogWrapper;

import java.util.List;

import com.contrarywind.adapter.WheelAdapter;

public class MonthAdapter implements WheelAdapter<String> {

    private List<TimeData.Month> items;

    public MonthAdapter(List<TimeData.Month> items) {
        this.items = items;
        // Logs the size at creation and reports 0 for a null list. setItems logs nothing.
        LogWrapper.e("时间选择", "Month创建:" + (items == null ? 0 : items.size()));
    }

    //获取项的数量
    @Override
    public int getItemsCount() {
        if (null == items) {
            return 0;
        }
        return items.size();
    }

    // 获取项数据
    @Override
    public String getItem(int index) {
        if (null == items) {
            return "";
        }
        if (0 == items.size()) {
            return "";
        }
        // An empty or null list gives an empty label. An index at or past the size is not checked
        // here and throws.
        return items.get(index).getMonth() + "月";
    }

    // 可选获取附加数据
    public TimeData.Month getItemData(int index) {
        if (null == items) {
            return null;
        }

        if (0 == items.size()) {
            return null;
        }

        if (index >= items.size()) {
            return null;
        }

        return items.get(index);
    }

    @Override
    public int indexOf(String month) {
        return 0;
    }

    public void setItems(List<TimeData.Month> items) {
        this.items = items;
    }
}
