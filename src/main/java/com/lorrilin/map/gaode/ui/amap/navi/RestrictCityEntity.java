/*
 * Holds one city's traffic-restriction record and parses the service response that lists such
 * records. parseJson checks the response's code and citynums, then hands the text of the citys
 * value to Gson with a LatLng deserializer registered. That way each rule's "lng,lat" centerpoint
 * string becomes a LatLng, while other fields are filled by matching names. Errors are printed and
 * swallowed rather than thrown.
 */
package com.lorrilin.map.gaode.ui.amap.navi;

import com.amap.api.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RestrictCityEntity implements Serializable {
    public static List<RestrictCityEntity> parseJson(String json) {
        List<RestrictCityEntity> cities = new ArrayList<>();
        try {
            JSONObject response = new JSONObject(json);  // 只调用一次 new JSONObject(json)
            // Missing keys read as 0 through optInt, which fails the check below and leaves the
            // empty list.
            int code = response.optInt("code");
            int citynums = response.optInt("citynums");
            // Only code 1 with a positive city count is parsed; any other response returns an
            // empty list. A failure inside parseListForNavi returns null instead, which replaces
            // the empty list.
            if (code == 1 && citynums > 0) {
                 cities = parseListForNavi(response.getString("citys"), new TypeToken<List<RestrictCityEntity>>() {}.getType());
            }
        } catch (Exception e) {
            // A malformed body or a missing citys key lands here, and the empty list is returned.
            e.printStackTrace();
        }
        return cities;
    }

    private static <T> List<T> parseListForNavi(String jsonArray, Type typeOfT) {
        try {
            // 使用 GsonBuilder 来注册自定义的 TypeAdapter
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(LatLng.class, new LatLngDeserializer())
                    .create();
            return gson.fromJson(jsonArray, typeOfT);
        } catch (Exception e) {
            e.printStackTrace();
            // Returns null on any parse error, not an empty list.
            return null;
        }
    }

    /**
     * citycode : 110000
     * rulenums : 3
     * cityname : 北京
     * pinyin : beijing
     * title : 城市关键信息高德北京路线限行规则
     * rules : [{"ruleid":300000399,"ring":3,"effect":3,"local":2,"vehicle":1,"time":"工作日：07:00-20:00","policyname":"北京市常规车辆限行政策","summary":"","desc":"涉及本市核发的小客车。尾号限行日的早晚行车高峰时段和“常态化”限行路段，禁止所有本市核发牌照车和京外进京营运车通行。","otherdesc":"","centerpoint":"116.397903,39.9086","linepoints":"","areapoints":""},{"ruleid":300000400,"ring":3,"effect":2,"local":1,"vehicle":1,"time":"工作日：07:00-20:00","policyname":"北京市交管局（尾号限行 ）政策","summary":"","desc":"限行尾号1和6的车辆","otherdesc":"","centerpoint":"116.411533,39.898959","linepoints":"","areapoints":""},{"ruleid":310000465,"ring":3,"effect":3,"local":1,"vehicle":1,"time":"工作日：07:00-09:00 | 16:00-20:00","policyname":"国宾、重要外宾、警卫等车通行政策","summary":"","desc":"临时管制期间，国宾、重要外宾、警卫等车通行","otherdesc":"","centerpoint":"116.497252,39.908636","linepoints":"","areapoints":""}]
     */

    private int citycode;
    private int rulenums;
    private String cityname;
    private String pinyin;
    private String title;
    /**
     * Each element of the rules array becomes one RulesEntity, which gets its own centerpoint
     * through the registered LatLng adapter.
     */
    private List<RulesEntity> rules;

    public int getCitycode() {
        return citycode;
    }

    public int getRulenums() {
        return rulenums;
    }

    public String getCityname() {
        return cityname;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getTitle() {
        return title;
    }

    public List<RulesEntity> getRules() {
        return rules;
    }

    public void setCitycode(int citycode) {
        this.citycode = citycode;
    }

    public void setRulenums(int rulenums) {
        this.rulenums = rulenums;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setRules(List<RulesEntity> rules) {
        this.rules = rules;
    }

    @Override
    public String toString() {
        return "RestrictCityEntity{" +
                "citycode=" + citycode +
                ", rulenums=" + rulenums +
                ", cityname='" + cityname + '\'' +
                ", pinyin='" + pinyin + '\'' +
                ", title='" + title + '\'' +
                ", rules=" + rules +
                '}';
    }
}
