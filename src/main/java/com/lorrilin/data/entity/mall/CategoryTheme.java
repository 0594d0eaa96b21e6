/*
 * Adds a sort number and the list of DeviceTheme entries for that category to ThemeCategory, both
 * filled by Gson from the keys sort_num and theme.
 */
package com.lorrilin.data.entity.mall;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CategoryTheme extends ThemeCategory {

    @SerializedName("sort_num")
    @Expose
    private int sortNum;
    @SerializedName("theme")
    @Expose
    private List<DeviceTheme> themeList;

    public int getSortNum() {
        return sortNum;
    }

    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }

    public List<DeviceTheme> getThemeList() {
        return themeList;
    }

    public void setThemeList(List<DeviceTheme> themeList) {
        this.themeList = themeList;
    }

}
