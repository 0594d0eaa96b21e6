/*
 * Feeds a list of TimeData.Year entries to a wheel picker: getItemsCount and getItem give the
 * wheel its size and text labels, and getItemData hands back the entry behind a wheel index. The
 * list can be swapped at any time with setItems, and a null list counts as empty.
 */
package com.cytefen.thinkride.ft.dvr.home.bean;

import java.util.List;

import com.contrarywind.adapter.WheelAdapter;

public class YearAdapter implements WheelAdapter<String> {
    /**
     * 数据源
     */
    private List<TimeData.Year> items;

    public YearAdapter(List<TimeData.Year> items) {
        this.items = items;
    }

    /**
     * Returns null instead of throwing when the list is null or empty, or when index is at or past
     * its end.
     */
    public TimeData.Year getItemData(int index){
        if (items == null){
            return null;
        }
        if (items.size() == 0){
            return null;
        }
        if (index >= items.size()){
            return null;
        }
        return items.get(index);
    }

    public void setItems(List<TimeData.Year> items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public String getItem(int index) {
        if (items == null){
            return "";
        }
        if (items.size() == 0){
            return "";
        }
        // The label is the year value followed by 年, so a year of 2023 shows as "2023年".
        return items.get(index).getYear() + "年";
    }

    @Override
    public int indexOf(String o) {
        return 0;
    }
}
