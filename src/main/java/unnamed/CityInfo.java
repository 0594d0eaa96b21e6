/*
 * Holds one city's map package record: name, codes, size in bytes, version strings, download URL
 * and state, with Gson names on the annotated fields. Records come from a fixed default list, from
 * a server string whose cityList array packs each city into semicolon-separated fields, or from
 * the full constructor. toJson turns a record back into an org.json object with its own key names.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CityInfo {

    @Expose
    @SerializedName("name")
    private String name;  // 地市名
    @Expose
    @SerializedName("code")
    private String code;  // 城市代码
    @Expose
    @SerializedName("adcode")
    private String adcode;  // 地区代码
    @Expose
    @SerializedName("size")
    private long size;  // 下载时的大小
    @Expose
    @SerializedName("version")
    private String version;  // 地图数据版本号
    @Expose
    @SerializedName("update_version")
    private String updateVersion;  // 地图更新版本号
    @Expose
    @SerializedName("url")
    private String url;  // 下载地址
    public int state;  // 状态
    @Expose
    @SerializedName("pinyin")
    private String pinyin;  // 地市名全拼
    @Expose
    @SerializedName("jianpin")
    private String jianpin;  // 地市名缩写
    public String extra;
    public long timestamp;

    /**
     * Builds a new list on each call, so callers may change it; only name, size, version and state
     * vary, the codes, update version and URL are empty strings, and pinyin and jianpin stay null.
     */
    public static List<CityInfo> defaultCities() {
        List<CityInfo> items = new ArrayList<>();
        items.add(new CityInfo("武汉市", "", "", 35476578, "3_18_01_08_00", "", "", 5));
        items.add(new CityInfo("成都市", "", "", 35676578, "3_18_01_08_00", "", "", 1));
        items.add(new CityInfo("深圳市", "", "", 35676578, "3_18_01_08_00", "", "", 2));
        items.add(new CityInfo("重庆市", "", "", 35416578, "3_18_01_08_00", "", "", 3));
        items.add(new CityInfo("上海市", "", "", 39416578, "3_18_01_07_00", "", "", 3));
        items.add(new CityInfo("西安市", "", "", 39416578, "3_18_01_07_00", "", "", 0));
        items.add(new CityInfo("天津市", "", "", 38456578, "3_18_01_08_00", "", "", 4));
        items.add(new CityInfo("北京市", "", "", 38456578, "3_18_01_08_00", "", "", 5));
        items.add(new CityInfo("广州市", "", "", 38456578, "3_18_01_08_00", "", "", 7));
        return items;
    }

    /**
     * Leaves every field at its default, null strings and zero numbers, for Gson or callers that
     * fill fields through the setters.
     */
    public CityInfo() {
    }

    /**
     * Example: an entry "X;v1;2;1024" gives name X, version v1, state 2 and size 1024. Any
     * exception stops the loop and returns the cities parsed before it; a missing or malformed
     * cityList therefore yields an empty list.
     */
    public static List<CityInfo> parseCityList(String data) {
        List<CityInfo> result = new ArrayList<>();

        try {
            // 每项格式：地市名;版本号;状态;大小
            JSONObject jsonObject = new JSONObject(data);
            String cityJson = jsonObject.optString("cityList");
            JSONArray jsonArray = new JSONArray(cityJson);

            for (int i = 0; i < jsonArray.length(); i++) {

                String cityData = jsonArray.getString(i);

                // String.split drops trailing empty strings, so "a;b;c;" yields three parts and
                // "a;b;c;d;e" five; both fail the check below and are skipped without aborting the
                // loop.
                String[] parsedObjects = cityData.split(";");

                if (parsedObjects.length != 4) {
                    continue;
                }
                String localCityName = parsedObjects[0];
                String serverVer = parsedObjects[1];
                // A non-numeric state or size throws NumberFormatException, which ends the whole
                // parse rather than skipping only this entry.
                int state = Integer.parseInt(parsedObjects[2]); // 状态
                long size = Long.parseLong(parsedObjects[3]);

                // Code, adcode, update version and URL are empty here, and pinyin and jianpin stay
                // null.
                CityInfo info = new CityInfo(localCityName, "", "", size, serverVer, "", "", state);
                info.setTimestamp(size);
                result.add(info);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 构造函数
     *
     * @param name          地市名
     * @param code          城市代码
     * @param version       地图数据版本号
     * @param size          地图包大小
     * @param adcode        地区代码
     * @param updateVersion 增量包差分工具版本号
     * @param url           地图包下载地址
     * @param state         地图包状态
     */
    public CityInfo(String name, String code, String adcode, long size, String version, String updateVersion, String url, int state) {
        this.name = name;
        this.code = code;
        this.adcode = adcode;
        this.size = size;
        this.version = version;
        this.updateVersion = updateVersion;
        this.url = url;
        this.state = state;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Writes name under "city" rather than the Gson name "name", and leaves out updateVersion,
     * extra and timestamp. A null field such as pinyin is left out, since org.json drops a key put
     * with null.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("city", name);
            jsonObject.put("code", code);
            jsonObject.put("adcode", adcode);
            jsonObject.put("size", size);
            jsonObject.put("version", version);
            jsonObject.put("url", url);
            jsonObject.put("state", state);
            jsonObject.put("pinyin", pinyin);
            jsonObject.put("jianpin", jianpin);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * 地区代码
     *
     * @return 地区代码
     */
    public String getAdcode() {
        return adcode;
    }

    /**
     * 城市代码
     *
     * @return 城市代码
     */
    public String getCode() {
        return code;
    }

    /**
     * 获取附加信息
     *
     * @return 离线城市的附加信息
     */
    public String getExtra() {
        return extra;
    }

    /**
     * 获取缩写
     *
     * @return 地市名缩写
     */
    public String getJianpin() {
        return jianpin;
    }

    /**
     * 时间戳
     *
     * @return 时间戳
     */
    public long getTimestamp() {
        return timestamp;
    }

    /**
     * 地市名
     *
     * @return 地市名
     */
    public String getName() {
        return name;
    }

    /**
     * 获取全拼
     *
     * @return 地市名的全拼
     */
    public String getPinyin() {
        return pinyin;
    }

    /**
     * 地图包大小
     *
     * @return 单位：Byte
     */
    public long getSize() {
        return size;
    }

    /**
     * 地图包状态
     *
     * @return 地图包当前所处的状态
     */
    public int getState() {
        return state;
    }

    /**
     * Bytes divided twice by 1024: 35476578 / 1048576 is about 33.833, shown as "33.83MB".
     * String.format uses the default locale, so some locales print a comma as the decimal
     * separator.
     */
    public String getSizeMb() {
        return String.format("%.2fMB", (float) size / 1024 / 1024);
    }

    /**
     * 最近增量版本号
     *
     * @return 差分工具版本号
     */
    public String getUpdateVersion() {
        return updateVersion;
    }

    /**
     * 地图包下载地址
     *
     * @return 下载地址
     */
    public String getUrl() {
        return url;
    }

    /**
     * 地图数据版本号
     *
     * @return 地图数据版本号
     */
    public String getVersion() {
        return version;
    }

    /**
     * 设置地区代码
     *
     * @param adcode adcode
     */
    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    /**
     * @param code 城市代码
     */
    public void setCode(String code) {
        this.code = code;
    }

    /**
     * 附加信息
     *
     * @param extra 附加信息
     */
    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * 地市名缩写
     *
     * @param jianpin 地市名缩写
     */
    public void setJianpin(String jianpin) {
        this.jianpin = jianpin;
    }

    /**
     * 时间戳
     *
     * @param time 时间戳
     */
    public void setTimestamp(long time) {
        timestamp = time;
    }

    @Override
    public String toString() {
        // The text labels the object OfflineCity and uses the keys status and update_version,
        // which differ from the field names.
        return "OfflineCity{" +
                "name='" + name + '\'' +
                ", code='" + code + '\'' +
                ", adcode='" + adcode + '\'' +
                ", size=" + size +
                ", version='" + version + '\'' +
                ", update_version='" + updateVersion + '\'' +
                ", url='" + url + '\'' +
                ", pinyin='" + pinyin + '\'' +
                ", jianpin='" + jianpin + '\'' +
                ", status=" + state +
                ", extra=" + extra +
                '}';
    }

    /**
     * 设置地市名
     *
     * @param name 地市名
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * 设置全拼
     *
     * @param pinyin 拼音
     */
    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    /**
     * 设置地图包大小
     *
     * @param size 地图包大小 单位：Byte
     */
    public void setSize(long size) {
        this.size = size;
    }

    /**
     * 设置地图包状态
     *
     * @param state 地图包状态
     */
    public void setState(int state) {
        this.state = state;
    }

    /**
     * 增量包差分工具版本号
     *
     * @param version 版本号
     */
    public void setUpdateVersion(String version) {
        this.updateVersion = version;
    }

    /**
     * 地图包下载地址
     *
     * @param url 地址
     */
    public void setUrl(String url) {
        this.url = url;
    }
}
