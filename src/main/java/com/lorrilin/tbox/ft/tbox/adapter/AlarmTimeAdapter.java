/*
 * Supplies two-digit hour or minute labels to a wheel picker, or wraps a caller's list of strings;
 * a position maps straight to a list index, and lookups use the list's equals-based indexOf.
 */
package com.lorrilin.tbox.ft.tbox.adapter;

import java.util.ArrayList;
import java.util.List;

import com.contrarywind.adapter.WheelAdapter;

/**
 * 警戒时间适配器
 *
 */
public class AlarmTimeAdapter implements WheelAdapter<String> {

    /**
     * Set once in a constructor; with the list constructor, items added to the caller's list
     * afterwards are not counted.
     */
    private int count;
    private List<String> items = new ArrayList<>();

    public AlarmTimeAdapter(boolean hour) {
        count = hour ? 24 : 60;
        // 生成两位数的小时或分钟字符串
        for (int i = 0; i < count; i++) {
            // Single digits get a leading zero, so 7 becomes "07", matching the "HH:mm" parts that
            // HourDialog looks up with indexOf.
            if (i < 10) {
                items.add("0" + i);
            } else {
                items.add(i + "");
            }
        }
    }

    public AlarmTimeAdapter(List<String> items) {
        this.items = items;
        this.count = items.size();
    }

    @Override
    public int getItemsCount() {
        return count;
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    @Override
    public int indexOf(String o) {
        return items.indexOf(o);
    }
}
