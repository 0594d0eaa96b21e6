/*
 * Holds one server reply decoded by Gson: each @SerializedName gives the JSON key, and @Expose
 * marks the field for a Gson built to honour that annotation. Any key missing from a reply leaves
 * its field at the Java default, so strings, lists and arrays read null while numbers read 0 and
 * booleans false. The fields ota and system nest further instances of this same class. Most
 * getters return the stored value unchanged, but the month ride getters rewrite "0",
 * getMappedTypeId permutes ids, and the psi getter truncates to int.
 */
package unnamed;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserDeviceInfo {
  /**
   * Read through getToken; null when the reply has no "token" key.
   */
  @Expose
  @SerializedName("token")
  private String token;
  @Expose
  @SerializedName("status_code")
  private int statusCode;

  /**
   * Returns 0, not null, when "uid" is absent, because the field is a primitive int.
   */
  public int getUid() {
    return uid;
  }

  @Expose
  @SerializedName("uid")
  private int uid;
  @Expose
  @SerializedName("uuid")
  private String uuid;
  @Expose
  @SerializedName("file_url")
  private String fileUrl;

  public int getMonthRideCount() {
    return monthRideCount;
  }

  @Expose
  @SerializedName("month_ride_count")
  private int monthRideCount;//骑行次数

  /**
   * TextUtils.equals compares null-safely, so a null time stays null; only the exact text "0"
   * becomes "0.0", while "0.00", " 0" or "12.5" pass through unchanged.
   */
  public String getMonthRideTime() {
    if (TextUtils.equals(monthRideTime, "0")) {
      return "0.0";
    }
    return monthRideTime;
  }

  /**
   * Gson's String adapter also reads a JSON number, so a numeric 0 arrives as "0" and the getter
   * then shows "0.0".
   */
  @Expose
  @SerializedName("month_ride_time")
  private String monthRideTime;//骑行时间
  @Expose
  @SerializedName("month_total_mile")
  private String monthTotalMile;//骑行里程


  public int getPType() {
    return pType;
  }

  @Expose
  @SerializedName("p_type")
  private int pType;

  public String getFileUrl() {
    return fileUrl;
  }

  public String getToken() {
    return token;
  }

  @Expose
  @SerializedName("task")
  private String task;
  @Expose
  @SerializedName("status")
  private int status;
  @Expose
  @SerializedName("td_file_name")
  private String tdFileName;
  @Expose
  @SerializedName("ini_file_name")
  private String iniFileName;
  @Expose
  @SerializedName("goods_type")
  private int goodsType;
  @Expose
  @SerializedName("name")
  private String name;
  @Expose
  @SerializedName("name_en")
  private String nameEn;
  @Expose
  @SerializedName("gender")
  private String gender;
  @Expose
  @SerializedName("birthday")
  private String birthday;
  @Expose
  @SerializedName("height")
  private String height;
  @Expose
  @SerializedName("weight")
  private String weight;
  @Expose
  @SerializedName("order_no")
  private String orderNumber;
  @Expose
  @SerializedName("order_status")
  private int orderStatus;
  @Expose
  @SerializedName("mobile")
  private String mobile;
  @Expose
  @SerializedName("email")
  private String email;
  @Expose
  @SerializedName("nickname")
  private String nickname;
  /**
   * Decoded as an array of AdvItem; getAdvList hands back this same array object, so a caller that
   * changes its slots changes this object too.
   */
  @Expose
  @SerializedName("adv_list")
  private AdvItem[] advList;
  @Expose
  @SerializedName("identification_code")
  private String identificationCode;
  @Expose
  @SerializedName("terminal_id")
  private String terminalId;
  @Expose
  @SerializedName("no_read")
  private int noRead;

  @Expose
  @SerializedName("knock_alarm")
  private int knockAlarm;
  @Expose
  @SerializedName("low_power_alarm")
  private int lowPowerAlarm;
  @Expose
  @SerializedName("no_power_alarm")
  private int noPowerAlarm;
  @Expose
  @SerializedName("file")
  private String file;
  @Expose
  @SerializedName("td_file")
  private String tdFile;
  @Expose
  @SerializedName("td_md5")
  private String tdMd5;
  /**
   * Held as long, so sizes above 2147483647 decode without overflow, unlike the int fields around
   * it.
   */
  @Expose
  @SerializedName("td_filesize")
  private long tdFilesize;
  @Expose
  @SerializedName("device_id")
  private String deviceId;
  @Expose
  @SerializedName("model")
  private String model;
  @Expose
  @SerializedName("version")
  private String version;
  @Expose
  @SerializedName("is_ota")
  private int isOta;
  @Expose
  @SerializedName("is_apk_ota")
  private int isApkOta;//是否apk 升级
  /**
   * Unlike the int flags beside it, this is a boolean: Gson needs JSON true or false (or a string
   * it can parse), and a numeric 0 or 1 makes decoding of the whole reply throw.
   */
  @Expose
  @SerializedName("is_rtk_ota")
  private boolean isRtkOta;

  public boolean isRtkOta() {
    return isRtkOta;
  }

  @Expose
  @SerializedName("is_btooth_ota")
  private int isBtoothOta;//蓝牙 是否升级

  public int getIsApkOta() {
    return isApkOta;
  }

  public int getIsBtoothOta() {
    return isBtoothOta;
  }

  @Expose
  @SerializedName("is_system_ota")
  private int isSystemOta;//系统是否 升级
  @Expose
  @SerializedName("is_firmware_ota")
  private int isFirmwareOta;//固件是否 升级

  public int getIsFirmwareOta() {
    return isFirmwareOta;
  }

  @Expose
  @SerializedName("has_bind")
  private int hasBind;//是否已经绑定了 设备

  public String getIniFileName() {
    return iniFileName;
  }

  @Expose
  @SerializedName("ini_file")
  private String iniFile;
  @Expose
  @SerializedName("ini_md5")
  private String iniMd5;
  @Expose
  @SerializedName("ini_filesize")
  private long iniFilesize;
  @Expose
  @SerializedName("is_dr")
  private int isDr;
  /**
   * Recursive field: Gson decodes a nested object here with the same key mapping, so a reply can
   * carry ota data in its own UserDeviceInfo.
   */
  @Expose
  @SerializedName("ota")
  private UserDeviceInfo ota;
  @Expose
  @SerializedName("system")
  private UserDeviceInfo system;
  @Expose
  @SerializedName("has_update")
  private int hasUpdate;
  /**
   * The key is camelCase, unlike most keys here, so the reply must spell "finalKey" exactly for
   * this field to fill.
   */
  @Expose
  @SerializedName("finalKey")
  private String finalKey;
  @Expose
  @SerializedName("has_buy")
  private int hasBuy;
  @Expose
  @SerializedName("user_expire_time")
  private long userExpireTime;
  @Expose
  @SerializedName("car_expire_time")
  private long carExpireTime;
  @Expose
  @SerializedName("is_trial")
  private int isTrial;
  @Expose
  @SerializedName("is_expire")
  private int isExpire;

  @Expose
  @SerializedName("is_bind_wx")
  private int isBindWx;

  public int getNoPowerAlarm()
  {
    return noPowerAlarm;
  }
  @Expose
  @SerializedName("time")
  private int time;

  public String getIniMd5() {
    return iniMd5;
  }

  public String getTdFile() {
    return tdFile;
  }

  public int getBluetoothUseTime() {
    return bluetoothUseTime;
  }

  @Expose
  @SerializedName("bluetooth_use_time")
  private int bluetoothUseTime;
  @Expose
  @SerializedName("wifi_use_time")
  private int wifiUseTime;
  @Expose
  @SerializedName("avatar")
  private String avatar;
  /**
   * Floats keep fractional thresholds such as 2.4; a missing key reads 0.0.
   */
  @Expose
  @SerializedName("bar_pressure_lower")
  private float barPressureLower;
  @Expose
  @SerializedName("bar_pressure_upper")
  private float barPressureUpper;
  @Expose
  @SerializedName("temperature")
  private int temperature;
  @Expose
  @SerializedName("last_time")
  private long lastTime;
  @Expose
  @SerializedName("type")
  private int type;

  @Expose
  @SerializedName("function")
  private String function;

  public String getTdFileName()
  {
    return tdFileName;
  }

  public String getCarCovers() {
    return carCovers;
  }

  @Expose
  @SerializedName("car_covers")
  private String carCovers;

  @Expose
  @SerializedName("warn")
  private String warn;

  public long getTdFilesize() {
    return tdFilesize;
  }

  public long getCarExpireTime() {
    return carExpireTime;
  }

  public String getTdMd5() {
    return tdMd5;
  }

  public String getVendorCover() {
    return vendorCover;
  }

  @Expose
  @SerializedName("vendor_cover")
  private String vendorCover;//品牌图

  @Expose
  @SerializedName("cover")
  private String cover;

  public String getCover() {
    return cover;
  }

  @Expose
  @SerializedName("code")
  private String code;

  public String getTerminalId() {
    return terminalId;
  }

  public String getDeviceId() {
    return deviceId;
  }

  public int getTime() {
    return time;
  }

  public String getEmail() {
    return email;
  }

  public String getTimeout() {
    return timeout;
  }

  @Expose
  @SerializedName("timeout")
  private String timeout;

  @Expose
  @SerializedName("position_cover")
  private String positionCover;

  public String getEndVersion() {
    return endVersion;
  }

  @Expose
  @SerializedName("end_version")
  private String endVersion;
  @Expose
  @SerializedName("end_version_file_size")
  private long endVersionFileSize;

  public long getEndVersionFileSize() {
    return endVersionFileSize;
  }

  public List<String> getFileList() {
    return fileList;
  }

  @Expose
  @SerializedName("file_list")
  private List<String> fileList;

  public String getTuc() {
    return tuc;
  }

  @Expose
  @SerializedName("latitude")
  private double latitude;//骑行位置
  @Expose
  @SerializedName("longitude")
  private double longitude;

  @Expose
  @SerializedName("is_remind")
  private int isRemind;



  /**
   * Another camelCase key, matched only by the exact spelling "curTime".
   */
  @Expose
  @SerializedName("curTime")
  private int curTime;

  @Expose
  @SerializedName("judge_auto_power_off")
  private int judgeAutoPowerOff;

  @Expose
  @SerializedName("tuc")
  private String tuc;

  public int getKnockAlarm()
  {
    return knockAlarm;
  }

  @Expose
  @SerializedName("type_id")
  private int typeId;

  @Expose
  @SerializedName("tp_config_type")
  private int tpConfigType;

  @Expose
  @SerializedName("speed_rate")
  private int speedRate;

  @Expose
  @SerializedName("distance_rate")
  private int distanceRate;

  // Remaps type ids 3 -> 1, 1 -> 2 and 2 -> 3; any other id is returned unchanged.
  public int getMappedTypeId() {
    // A reply without "type_id" gives 0, which falls through every test and comes back as 0.
    if (typeId == 3) {
      return 1;
    }
    if (typeId == 1) {
      return 2;
    }
    if (typeId == 2) {
      return 3;
    }
    return typeId;
  }

  /**
   * Separate from orderNumber: "orderNo" and "order_no" fill different fields, and getOrderNo
   * reads only this one.
   */
  @Expose
  @SerializedName("orderNo")
  private String orderNo;

  public int getIsExpire()
  {
    return isExpire;
  }

  public String getIdentificationCode() {
    return identificationCode;
  }

  public int getIsRemind() {
    return isRemind;
  }

  @Expose
  @SerializedName("create_time")
  private long createTime;

  /**
   * Returns 0 when "show_popup" is missing, so a caller cannot tell absence from an explicit 0.
   */
  public int getShowPopup()
  {
    return showPopup;
  }

  public int getShowSplash()
  {
    return showSplash;
  }

  @Expose
  @SerializedName("show_popup")
  private int showPopup;

  @Expose
  @SerializedName("show_splash")
  private int showSplash;

  public AdvItem[] getAdvList() {
    return advList;
  }

  public String getIniFile() {
    return iniFile;
  }

  public String getPayStr() {
    return payStr;
  }

  public String getNameEn() {
    return nameEn;
  }

  public String getUpdateMsg() {
    return updateMsg;
  }

  @Expose
  @SerializedName("update_msg")
  private String updateMsg;

  @Expose
  @SerializedName("platform")
  private String platform;

  @Expose
  @SerializedName("vendor")
  private String vendor;

  public String getGender()
  {
    return gender;
  }

  public String getMonthTotalMile()
  {
    // Same rule as getMonthRideTime: only the exact string "0" is widened to "0.0", and null is
    // returned as null.
    if (TextUtils.equals(monthTotalMile, "0")) {
      return "0.0";
    }
    return monthTotalMile;
  }

  public int getLowPowerAlarm()
  {
    return lowPowerAlarm;
  }

  public int getNoRead()
  {
    return noRead;
  }

  public int getJudgeAutoPowerOff()
  {
    return judgeAutoPowerOff;
  }

/**
 * An int flag like the other is_ fields here, so Gson accepts a JSON number but not true or false.
 */
@Expose
  @SerializedName("is_tire_pressure")
 private int isTirePressure;//是否采用的胎压硬件

  @Expose
  @SerializedName("is_buildin_tire_pressure")
  private int isBuildinTirePressure;
  @Expose
  @SerializedName("is_external_tire_pressure")
  private int isExternalTirePressure;
  @Expose
  @SerializedName("unit")
  private int unit;
  /**
   * The psi thresholds are floats like the bar ones; getPsiPressureLower alone converts its value
   * to int.
   */
  @Expose
  @SerializedName("psi_pressure_upper")
  private float psiPressureUpper;
  @Expose
  @SerializedName("psi_pressure_lower")
  private float psiPressureLower;
  /**
   * Read through getPayStr, which returns the string as decoded.
   */
  @Expose
  @SerializedName("pay_str")
  private String payStr;
  @Expose
  @SerializedName("force_update")
  private int forceUpdate;
  @Expose
  @SerializedName("app_force_update")
  private int appForceUpdate;
  @Expose
  @SerializedName("message")
  private String message;

  public String getAvatar() {
    return avatar;
  }

  public int getStatus() {
    // Distinct from statusCode: "status" and "status_code" are separate keys filling separate
    // fields.
    return status;
  }

  public String getTask() {
    return task;
  }

  public String getBirthday() {
    return birthday;
  }

  public int getType() {
    return type;
  }

  public int getForceUpdate() {
    return forceUpdate;
  }

  public String getFunction() {
    return function;
  }

  public int getIsOta() {
    return isOta;
  }

  public long getUserExpireTime() {
    return userExpireTime;
  }

  public int getIsSystemOta() {
    return isSystemOta;
  }

  public int getHasBind() {
    return hasBind;
  }

  public int getHasBuy() {
    return hasBuy;
  }

  public String getVersion() {
    return version;
  }

  public String getMessage() {
    return message;
  }

  public int getHasUpdate() {
    return hasUpdate;
  }

  public String getMobile() {
    return mobile;
  }

  public String getWarn() {
    return warn;
  }

  public String getModel() {
    return model;
  }

  public String getHeight() {
    return height;
  }

  public String getWeight() {
    return weight;
  }

  public int getWifiUseTime() {
    return wifiUseTime;
  }

  public String getName() {
    return name;
  }

  public String getNickname() {
    return nickname;
  }

  public int getIsBindWx() {
    return isBindWx;
  }

  public long getIniFilesize() {
    return iniFilesize;
  }

  public String getOrderNo() {
    return orderNo;
  }

  /**
   * Returns the "position_cover" string as decoded, or null when the key is absent.
   */
  public String getPositionCover() {
    return positionCover;
  }

  public int getIsDr() {
    return isDr;
  }

  @Expose
  @SerializedName("count")
  private int count;
  @Expose
  @SerializedName("content")
  private String content;
  @Expose
  @SerializedName("is_monthly")
  private int isMonthly;
  @Expose
  @SerializedName("module_type")
  private int moduleType;
  @Expose
  @SerializedName("relation_status")
  private int relationStatus;
  @Expose
  @SerializedName("relation_type")
  private int relationType;
  /**
   * Both token times are longs, so values past the int range decode intact.
   */
  @Expose
  @SerializedName("token_create_time")
  private long tokenCreateTime;
  @Expose
  @SerializedName("token_refresh_time")
  private long tokenRefreshTime;

  /**
   * Returns 0 when "count" is missing.
   */
  public int getCount() {
    return count;
  }

  public String getContent() {
    return content;
  }

  public int getIsMonthly() {
    return isMonthly;
  }

  public int getModuleType() {
    return moduleType;
  }

  public int getRelationStatus() {
    return relationStatus;
  }

  public int getRelationType() {
    return relationType;
  }

  public long getTokenCreateTime() {
    return tokenCreateTime;
  }

  public long getTokenRefreshTime() {
    return tokenRefreshTime;
  }

  /** The lower tyre-pressure threshold in psi, in whole units. */
  public int getPsiPressureLower() {
    // The cast truncates toward zero: 32.9 gives 32, 32.1 gives 32, and a missing key gives 0.
    return (int) psiPressureLower;
  }

  /** Another name of getIniFileName, as the OTA task reads it. */
  public String getTdVersion() {
    // Reads iniFileName, not tdFileName, so this and getTdFileName can return different names from
    // one reply.
    return iniFileName;
  }

  /** The lower tyre-pressure threshold in bar. */
  public float getBarPressureLower() {
    return barPressureLower;
  }

  /** Another name of getIniFilesize. */
  public long getTdInfo() {
    // Reads iniFilesize from "ini_filesize", not tdFilesize, which getTdFilesize returns.
    return iniFilesize;
  }

  /** Another name of getIniMd5. */
  public String getTdExtra() {
    // Reads iniMd5 from "ini_md5", not tdMd5, which getTdMd5 returns.
    return iniMd5;
  }

  /** The paired tyre sensors (api/get_tire_alarms). */
  @Expose
  @SerializedName("items")
  private List<TireScanItem> items;

  /**
   * Returns the list object held here, so changes a caller makes to it are seen by every later
   * call.
   */
  public List<TireScanItem> getItems() {
    return items;
  }
}
