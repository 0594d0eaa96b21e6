/*
 * Route request message holding start, waypoint and end coordinate lists, an index, a strategy
 * code, a destination string and a navigation type; it has no setters, so the fields are fixed
 * once constructed.
 */
package com.lorrilin.map.common.message;

import com.lorrilin.map.common.info.LatLng;

import java.util.List;

public class NavigationRouteMessage extends Message {
    private List<LatLng> endList;
    private List<LatLng> wayList;
    private List<LatLng> startList;
    private int naviType;
    private int strategy;
    private int index;
    private String dst;

    public NavigationRouteMessage(List<LatLng> startList, List<LatLng> wayList, List<LatLng> endList, int index, int strategy, String dst) {
        // Shorter form for callers that do not pick a type; it delegates with naviType set to 1.
        this(startList, wayList, endList, index, strategy, dst, 1);
    }

    public NavigationRouteMessage(List<LatLng> startList, List<LatLng> wayList, List<LatLng> endList, int index, int strategy, String dst, int naviType) {
        // The lists are kept by reference, so later changes to a caller's list show through the
        // getters.
        this.startList = startList;
        this.wayList = wayList;
        this.endList = endList;
        this.index = index;
        this.strategy = strategy;
        this.dst = dst;
        this.naviType = naviType;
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

    public int getNaviType() {
        return naviType;
    }

    public List<LatLng> getStartList() {
        return startList;
    }

    public int getStrategy() {
        return strategy;
    }

    public List<LatLng> getWayList() {
        return wayList;
    }
}
