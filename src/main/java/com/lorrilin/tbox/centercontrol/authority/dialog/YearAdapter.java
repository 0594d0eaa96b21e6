/*
 * Supplies year labels to a wheel picker from a list of TimeData.Year entries that setItems can
 * swap out. getItem shows the year alone in an English locale and appends 年 otherwise.
 */
package com.lorrilin.tbox.centercontrol.authority.dialog;

import com.pelnorex.thinkride.util.LocaleUtils;
import com.lorrilin.tbox.component.TBoxComponent;

import java.util.List;

import com.contrarywind.adapter.WheelAdapter;

public class YearAdapter implements WheelAdapter<String> {

    public List<TimeData.Year> years;

    public YearAdapter(List<TimeData.Year> years) {
        this.years = years;
        
    }

    /**
     * Null for a null or empty list, or for an index at or past the end.
     */
    public TimeData.Year getItemData(int index) {
        if(years == null){
            return null;
        }
        if(years.size() == 0){
            return null;
        }
        if(index >= years.size()){
            return null;
        }
        return years.get(index);
    }
    
    @Override
    public String getItem(int index) {
        if(years == null){
            return "";
        }
        if(years.size() == 0){
            return "";
        }
        // The locale is checked on each call, using the global context held by the center control
        // action.
        return years.get(index).getYear() + (LocaleUtils.isEnglishLocale(TBoxComponent.getCenterControlAction().getGlobleContext()) ? "" : "年");
    }

    @Override
    public int getItemsCount() {
        if(years == null){
            return 0;
        }
        return years.size();
    }

    @Override
    public int indexOf(String item) {
        int index = 0;
        
        return index;
    }

    public void setItems(List<TimeData.Year> years) {
        this.years = years;
    }
}
