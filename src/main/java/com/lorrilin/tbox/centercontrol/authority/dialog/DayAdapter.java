/*
 * Wheel adapter over one month's list of days: getItem labels each day with its number plus "日"
 * unless the app context is in an English locale, and getItemData hands back the raw Day so
 * DeadlineDialog can read its hours.
 */
package com.lorrilin.tbox.centercontrol.authority.dialog;

import com.pelnorex.thinkride.util.LocaleUtils;
import com.lorrilin.tbox.component.TBoxComponent;

import java.util.List;

import com.contrarywind.adapter.WheelAdapter;

public class DayAdapter implements WheelAdapter<String> {
    public List<TimeData.Day> items;

    public DayAdapter(List<TimeData.Day> items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        int count = 0;
        // A null list counts as zero items, so the wheel shows nothing.
        if (items == null) {
            count = 0;
        } else {
            count = items.size();
        }
        return count;
    }

    @Override
    public String getItem(int index) {
        if (items == null) {
            return "";
        }
        if (items.size() == 0) {
            return "";
        }
        return items.get(index).getDay() +
                (LocaleUtils.isEnglishLocale(TBoxComponent.getCenterControlAction().getGlobleContext()) ? "" : "日");
    }


    @Override
    public int indexOf(String o) {
        return 0;
    }

    public void setItems(List<TimeData.Day> items) {
        this.items = items;
    }

    public TimeData.Day getItemData(int index) {
        if (items == null) {
            return null;
        }
        if (items.size() == 0) {
            return null;
        }
        // Null or empty lists and indexes at or past the size give null instead of throwing.
        if (index >= items.size()) {
            return null;
        }
        return items.get(index);
    }


}
