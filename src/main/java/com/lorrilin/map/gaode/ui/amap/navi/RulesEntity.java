/*
 * One restriction rule as parsed from the city list, holding its id, codes, text and geometry. The
 * centerpoint arrives as a "lng,lat" string and is stored as a LatLng, either through a Gson
 * adapter or through setCenterpoint. The areapoints string encodes polygons as "|"-separated
 * groups of ";"-separated "lng,lat" pairs. parseAreapoints turns it into polygonList;
 * setAreapoints runs it, and getPolygonList runs it on demand, because Gson fills fields without
 * calling setters.
 */
package com.lorrilin.map.gaode.ui.amap.navi;

import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RulesEntity implements Serializable {
    /**
     * ruleid : 300000399
     * ring : 3
     * effect : 3
     * local : 2
     * vehicle : 1
     * time : 工作日：07:00-20:00
     * policyname : 北京市常规车辆限行政策
     * summary :
     * desc : 涉及本市核发的小客车。尾号限行日的早晚行车高峰时段和“常态化”限行路段，禁止所有本市核发牌照车和京外进京营运车通行。
     * otherdesc :
     * centerpoint : 116.397903,39.9086
     * linepoints :
     * areapoints :
     */

    private long ruleid;
    private int ring;
    private int effect;
    private int local;
    private int vehicle;
    private String time;
    private String policyname;
    private String summary;
    private String desc;
    private String otherdesc;
    /**
     * Stored as a LatLng even though the source data is a "lng,lat" string.
     */
    private LatLng centerpoint;
    private String linepoints;
    private String areapoints;
    // 由 areapoints 解析出的多边形列表，多边形之间以 "|" 分隔
    private List<List<LatLng>> polygonList;

    /**
     * Each group is split on ";" and each pair on ","; pairs with fewer than two parts are skipped
     * and extra parts are ignored. For "1,2;3,4|5,6" this adds two polygons: the first with (lat
     * 2, lng 1) and (lat 4, lng 3), the second with (lat 6, lng 5).
     */
    private void parseAreapoints() {
        if (!TextUtils.isEmpty(areapoints)){
            // The pipe is escaped because split takes a regular expression.
            String[] polygonStrAtts = areapoints.split("\\|");
            if (polygonStrAtts.length > 0) {
                // Polygons are appended to any existing list rather than replacing it.
                if (polygonList == null) {
                    polygonList = new ArrayList<>();
                }
                for (String polygonStrAtt : polygonStrAtts) {
                    List<LatLng> polygon = new ArrayList<>();
                    String[] coordStrs = polygonStrAtt.split(";");
                    for (String coordStr : coordStrs) {
                        String[] coords = coordStr.split(",");
                        if (coords.length >= 2) {
                            // The order is swapped for LatLng's latitude-first constructor; a
                            // non-numeric part throws NumberFormatException to the caller.
                            polygon.add(new LatLng(Double.valueOf(coords[1]), Double.valueOf(coords[0])));
                        }
                    }
                    // Added even when every pair was skipped, so a group can yield an empty
                    // polygon.
                    polygonList.add(polygon);
                }
            }
        }
    }

    public String getAreapoints() {
        return areapoints;
    }

    public LatLng getCenterpoint() {
        return centerpoint;
    }

    public String getDesc() {
        return desc;
    }

    public int getEffect() {
        return effect;
    }

    public String getLinepoints() {
        return linepoints;
    }

    public int getLocal() {
        return local;
    }

    public String getOtherdesc() {
        return otherdesc;
    }

    public String getPolicyname() {
        return policyname;
    }

    public List<List<LatLng>> getPolygonList() {
        // Parses when the list is still null or empty; if areapoints is null or empty nothing is
        // built and null is returned.
        if (polygonList == null || polygonList.isEmpty()) {
            parseAreapoints();
        }
        return polygonList;
    }

    public int getRing() {
        return ring;
    }

    public long getRuleid() {
        return ruleid;
    }

    public String getSummary() {
        return summary;
    }

    public String getTime() {
        return time;
    }

    public int getVehicle() {
        return vehicle;
    }

    public void setAreapoints(String areapoints) {
        this.areapoints = areapoints;
        // Parses right away, appending to polygonList.
        parseAreapoints();
    }

    public void setCenterpoint(String centerpointStr) {
        // Null or comma-less input leaves the current centerpoint unchanged; "116.397903,39.9086"
        // sets latitude 39.9086, longitude 116.397903.
        if (centerpointStr == null || !centerpointStr.contains(",")) return;
        String[] cp = centerpointStr.split(",");
        if (cp.length >= 2) {
            this.centerpoint = new LatLng(Double.valueOf(cp[1]), Double.valueOf(cp[0]));
        }
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setEffect(int effect) {
        this.effect = effect;
    }

    public void setLinepoints(String linepoints) {
        this.linepoints = linepoints;
    }

    public void setLocal(int local) {
        this.local = local;
    }

    public void setOtherdesc(String otherdesc) {
        this.otherdesc = otherdesc;
    }

    public void setPolicyname(String policyname) {
        this.policyname = policyname;
    }

    public void setRing(int ring) {
        this.ring = ring;
    }

    public void setRuleid(long ruleid) {
        this.ruleid = ruleid;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setVehicle(int vehicle) {
        this.vehicle = vehicle;
    }

    @Override
    public String toString() {
        return "RulesEntity{" +
                "ruleid=" + ruleid +
                ", ring=" + ring +
                ", effect=" + effect +
                ", local=" + local +
                ", vehicle=" + vehicle +
                ", time='" + time + '\'' +
                ", policyname='" + policyname + '\'' +
                ", summary='" + summary + '\'' +
                ", desc='" + desc + '\'' +
                ", otherdesc='" + otherdesc + '\'' +
                ", centerpoint=" + centerpoint +
                ", linepoints='" + linepoints + '\'' +
                ", areapoints='" + areapoints + '\'' +
                ", polygonList=" + polygonList +
                '}';
    }
}
