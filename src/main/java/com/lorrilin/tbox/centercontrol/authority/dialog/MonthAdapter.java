/*
 * Supplies month labels to a wheel picker from a list of TimeData.Month entries, which the
 * constructor sets and setItems can replace. getItem renders each entry's month number in one of
 * two ways, chosen by the global context's locale: as a three-letter English abbreviation, or as
 * the number followed by 月.
 */
package com.lorrilin.tbox.centercontrol.authority.dialog;

import com.pelnorex.thinkride.util.LocaleUtils;
import com.pelnorex.thinkride.util.LogWrapper;
import com.lorrilin.tbox.component.TBoxComponent;

import java.util.List;

import com.contrarywind.adapter.WheelAdapter;

public class MonthAdapter implements WheelAdapter<String> {

    public List<TimeData.Month> months;

    public MonthAdapter(List<TimeData.Month> months) {
        this.months = months;
        // Logs the entry count, with 0 standing for a null list.
        LogWrapper.e("时间选择", "Month创建:" + ((months == null) ? 0 : months.size()));
    }

    /**
     * Returns null for a null or empty list, or for an index at or past the end, so callers must
     * check the result before using it.
     */
    public TimeData.Month getItemData(int index) {
        if(months == null){
            return null;
        }
        if(months.size() == 0){
            return null;
        }
        if(index >= months.size()){
            return null;
        }
        return months.get(index);
    }

    @Override
    public String getItem(int index) {
        if(months == null){
            return "";
        }
        if(months.size() == 0){
            return "";
        }

        // The locale is read on every call, so labels follow the current locale without rebuilding
        // the adapter.
        if (LocaleUtils.isEnglishLocale(TBoxComponent.getCenterControlAction().getGlobleContext())) {
            return getMonthAbbreviation(months.get(index).getMonth());
        }
        return months.get(index).getMonth() + "月";
    }

    @Override
    public int getItemsCount() {
        if(months == null){
            return 0;
        }
        return months.size();
    }

    @Override
    public int indexOf(String item) {
        int index = 0;

        return index;
    }

    public void setItems(List<TimeData.Month> months) {
        this.months = months;
    }

    /**
     * Maps the unpadded strings "1" to "12" to three-letter English names; any other text, such as
     * "01", yields an empty string.
     */
    public static String getMonthAbbreviation(String month) {
        switch (month) {
            case "1":
                return "Jan";
            case "2":
                return "Feb";
            case "3":
                return "Mar";
            case "4":
                return "Apr";
            case "5":
                return "May";
            case "6":
                return "Jun";
            case "7":
                return "Jul";
            case "8":
                return "Aug";
            case "9":
                return "Sep";
            case "10":
                return "Oct";
            case "11":
                return "Nov";
            case "12":
                return "Dec";
            default:
                return "";
        }
    }
}
