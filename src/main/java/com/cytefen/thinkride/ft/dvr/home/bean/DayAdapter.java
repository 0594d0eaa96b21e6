/*
 * Feeds day entries of the time tree to a wheel picker, showing each day string followed by "日".
 * The count and data lookups handle a null list, and setItems swaps the backing list in place.
 */
package com.cytefen.thinkride.ft.dvr.home.bean;

import java.util.List;

import com.contrarywind.adapter.WheelAdapter;

public class DayAdapter implements WheelAdapter<String> {

    private List<TimeData.Day> items;

    public DayAdapter(List<TimeData.Day> items) {
        this.items = items;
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
        // A null or empty list gives an empty label. An index past the end is not checked here and
        // throws, unlike in getItemData.
        return items.get(index).getDay() + "日";
    }

    // 可选获取附加数据
    public TimeData.Day getItemData(int index) {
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
    public int indexOf(String day) {
        return 0;
    }

    public void setItems(List<TimeData.Day> items) {
        this.items = items;
    }
}
