/*
 * Feeds hour entries to a wheel picker, with one extra last row labelled "全部" (all) after the real
 * hours.
 */
package com.cytefen.thinkride.ft.dvr.home.bean;

import java.util.List;

import com.contrarywind.adapter.WheelAdapter;

public class HourAdapter implements WheelAdapter<String> {

    private List<TimeData.Hour> items;

    public HourAdapter(List<TimeData.Hour> items) {
        this.items = items;
    }

    //获取项的数量
    @Override
    public int getItemsCount() {
        if (null == items) {
            return 1;
        }
        // The count is one more than the number of hours, to make room for the "全部" row. For
        // example, 3 hours give 4 rows and index 3 shows "全部". A null list still gives that single
        // row.
        return items.size() + 1;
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
        if (index >= items.size()) {
            return "全部";
        }
        return items.get(index).getHour() + "时";
    }

    // 可选获取附加数据
    public TimeData.Hour getItemData(int index) {
        if (null == items) {
            // With no list, any index returns a new Hour named "全部" with a count of 0. With a
            // list, the index of the "全部" row returns null.
            TimeData.Hour hour = new TimeData.Hour();
            hour.setHour("全部");
            return hour;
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

    public void setItems(List<TimeData.Hour> items) {
        this.items = items;
    }

    /**
     * Number of real hours, leaving out the trailing row.
     */
    public int getDataCount() {
        if (null == items) {
            return 0;
        } else {
            return items.size();
        }
    }
}
