/*
 * Holds the inputs of one navigation request as mutable public fields with matching getters and
 * setters. These are the start, via and end point lists plus int and string options for route,
 * vehicle and theme. The constructor and setters store references as given, so lists passed in
 * stay shared with the caller, and no value is checked.
 */
package unnamed;

import com.lorrilin.map.common.info.LatLng;

import java.util.List;

/**
 *
 * 导航请求参数
 */
public class NaviRequestParams {
    public List<LatLng> startList;
    public List<LatLng> wayList; // 途经点
    public List<LatLng> endList; // 目的地
    /**
     * index, strategy, naviType, carType, carCc and themeMode are stored as raw ints; nothing here
     * limits their range or maps them to named values.
     */
    public int index;
    public int strategy;
    public String dst;
    public int naviType;
    public int carType;
    /**
     * This is an int flag, not a boolean.
     */
    public int restricted; // 车辆是否限行
    public String carNumber; // 车牌号
    public int carCc;
    public int themeMode; // 主题

    /**
     * Many adjacent ints are positional: index, strategy, naviType, carType, restricted, carCc,
     * themeMode. Swapping two of them still compiles, so check the order at every call site.
     */
    public NaviRequestParams(List<LatLng> startList, List<LatLng> wayList, List<LatLng> endList, int index, int strategy, String dst, int naviType
    ,int carType,int restricted,String carNumber,int carCc,int themeMode) {
        // No argument is checked for null, so any list or string may be null, and its getter then
        // returns null.
        this.startList = startList;
        this.wayList = wayList;
        this.endList = endList;
        this.index = index;
        this.strategy = strategy;
        this.dst = dst;
        this.naviType = naviType;
        this.carType =carType;
        this.restricted =restricted;
        this.carNumber =carNumber;
        this.carCc =carCc;
        this.themeMode =themeMode;
    }

    public int getCarCc() {
        return carCc;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public int getCarType() {
        return carType;
    }

    public String getDst() {
        return dst;
    }

    public List<LatLng> getEndList() {
        return endList;
    }

    public int getIndex() {
        return index;
    }

    public int getRestricted() {
        return restricted;
    }

    public int getNaviType() {
        return naviType;
    }

    public List<LatLng> getStartList() {
        return startList;
    }

    public int getStrategy() {
        return strategy;
    }

    public int getThemeMode() {
        return themeMode;
    }

    public List<LatLng> getWayList() {
        return wayList;
    }


    /**
     * Setters overwrite a field without validation. An object can therefore still change after it
     * has been passed on, and every holder of the reference sees the change.
     */
    public void setCarCc(int carCc) {
        this.carCc = carCc;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public void setCarType(int carType) {
        this.carType = carType;
    }

    public void setDst(String dst) {
        this.dst = dst;
    }

    public void setEndList(List<LatLng> endList) {
        this.endList = endList;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setRestricted(int restricted) {
        this.restricted = restricted;
    }

    public void setNaviType(int naviType) {
        this.naviType = naviType;
    }

    public void setStartList(List<LatLng> startList) {
        this.startList = startList;
    }

    public void setStrategy(int strategy) {
        this.strategy = strategy;
    }

    public void setThemeMode(int themeMode) {
        this.themeMode = themeMode;
    }

    public void setWayList(List<LatLng> wayList) {
        this.wayList = wayList;
    }

    @Override
    public String toString() {
        // The output is labelled InsideNaviInfo, and restricted prints as isRestricted and carCc
        // as carCC, so log searches must use these labels rather than the field names. dst and
        // carNumber are wrapped in single quotes, and a null prints as null.
        return "InsideNaviInfo{" +
                "startList=" + startList +
                ", wayList=" + wayList +
                ", endList=" + endList +
                ", index=" + index +
                ", strategy=" + strategy +
                ", dst='" + dst + '\'' +
                ", naviType=" + naviType +
                ", carType=" + carType +
                ", isRestricted=" + restricted +
                ", carNumber='" + carNumber + '\'' +
                ", carCC=" + carCc +
                ", themeMode=" + themeMode +
                '}';
    }
}
