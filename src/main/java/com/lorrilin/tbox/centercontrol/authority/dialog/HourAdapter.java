/*
 * Wheel adapter over one day's hours: getItem labels each hour with "H" in an English locale or
 * "时" otherwise, and getItemData returns the raw Hour so DeadlineDialog can read the hour text.
 */
package com.lorrilin.tbox.centercontrol.authority.dialog;

import com.pelnorex.thinkride.util.LocaleUtils;
import com.lorrilin.tbox.component.TBoxComponent;

import java.util.List;

import com.contrarywind.adapter.WheelAdapter;

public class HourAdapter implements WheelAdapter<String> {
    public List<TimeData.Hour> items;

    public HourAdapter(List<TimeData.Hour> items) {
        this.items = items;
    }


    /**
     * Same count as getItemsCount; DeadlineDialog uses this one to pick the middle hour after a
     * day change.
     */
    public int getDataCount() {
        int count = 0;
        if (items == null) {
            count = 0;
        } else {
            count = items.size();
        }
        return count;
    }

    @Override
    public int getItemsCount() {
        int count = 0;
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
        return items.get(index).getHour() + (LocaleUtils.isEnglishLocale(TBoxComponent.getCenterControlAction().getGlobleContext()) ? "H" : "时");

    }

    @Override
    public int indexOf(String o) {
        return 0;
    }

    public void setItems(List<TimeData.Hour> items) {
        this.items = items;
    }

    public TimeData.Hour getItemData(int index) {
        // A null list yields an Hour with an empty hour string instead of null, so
        // DeadlineDialog's selectedHour becomes empty and confirmSelection returns early; an empty
        // list or an out-of-range index still gives null.
        if (items == null) {
            TimeData.Hour strings = new TimeData.Hour();
            strings.setHour("");
            return strings;
        }
        if (items.size() == 0) {
            return null;
        }
        if (index >= items.size()) {
            return null;
        }
        return items.get(index);
    }


}
