/*
 * Holds the state of one terminal unit as a flat record of public fields. These cover identifiers
 * (mac, tuc, uc), the screen size string and its parsed width and height, version strings, OTA
 * download and update progress, tyre-pressure and ADAS settings, plus transient runtime values
 * that Java serialization skips. Most methods are plain accessors, and many are second names that
 * read the same field as another getter. A few derive values: getAddress, getKey and getSelectKey
 * choose an identifier by falling back when one is empty, parseSize and isResolutionKnown fill
 * width and height from "W*H", and getLocalizedName picks a name by locale. setSize, setUpResult
 * and setUpdateMessage each write more than one field, so calling them in a different order
 * changes the result.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.pelnorex.thinkride.util.LocaleUtils;

import java.util.List;

@Keep
public class SqDevice implements DeviceInfo {

    /**
     * Boxed so it can be null until a value is assigned. setIdBoxed and setDeviceId write it, and
     * getId and getIdBoxed read it.
     */
    public Long id;

    /**
     * 终端名称
     */
    public String name;

    /**
     * 屏幕尺寸，格式为“宽*高”
     */
    public String size;

    /**
     * 由size解析出的宽
     */
    public int width;

    /**
     * 由size解析出的高
     */
    public int height;

    /**
     * 终端型号
     */
    public String model;

    /**
     * 封面
     */
    public String cover;

    /**
     * 显示的设备图片
     */
    @Nullable
    public String positionCover;

    /**
     * MAC地址
     */
    public String mac;

    /**
     * WiFi MAC地址
     */
    public String wifiMac;

    /**
     * 无线名称
     */
    public String wifi;

    /**
     * 无线密码
     */
    public String wifiPass;

    /**
     * 终端唯一ID
     */
    public String uc;

    /**
     * 车机版本
     */
    public String vehicleVersion;

    /**
     * 模组版本
     */
    public String moduleVersion;

    /**
     * 数据版本
     */
    public String dataArea;

    /**
     * 平台版本
     */
    public String platform;

    /**
     * Four more version strings, held and returned as given. toString labels them xv, tv, sv and
     * ov.
     */
    public String xvVersion;

    public String tvVersion;

    public String svVersion;

    public String ovVersion;

    /**
     * 屏幕信息
     */
    public int screenInfo;

    /**
     * 是否支持ota无线升级
     */
    public int ota;

    /**
     * Three integer settings with plain accessors. toString labels them bt_set, bt_set_lang and
     * bt_set_uint.
     */
    public int btSet;

    public int btSetLang;

    public int btSetUint;

    /**
     * 传动方式
     */
    public int transmission;

    /**
     * 记录仪
     */
    public int dvr;

    /**
     * isSpecialForm reports true only when this holds 4 or 17.
     */
    public int form;

    /**
     * 车机终端的唯一ID
     */
    public String uniCode;

    /**
     * 自动连接
     */
    public int autoConnect;

    /**
     * 终端ID
     */
    public String tuc;

    /**
     * Another version string, printed by toString under the label cv.
     */
    public String cvVersion;

    /**
     * 日期
     */
    public long datetime;

    /**
     * 系统版本
     */
    public String sysVersion;

    /**
     * Counterpart of sysVersion with its own accessors. toString prints it as fasysVersion.
     */
    public String faSysVersion;

    /**
     * MCU版本
     */
    public String mcuVersion;

    /**
     * 对内导航版本
     */
    public String insideNaviVersion;

    /**
     * Counterpart of insideNaviVersion with its own accessors. toString prints it as
     * fainsidenaviversion.
     */
    public String faInsideNaviVersion;

    /**
     * BT版本
     */
    public String btVersion;

    /**
     * 主题版本
     */
    public String themeVersion;

    /**
     * 终端类型
     */
    public int type;

    /**
     * 更新状态
     */
    public boolean updateAttention = true;

    /**
     * 下发任务结果视图刷新
     */
    public boolean taskFresh = false;

    /**
     * 下发的任务
     */
    public String task;

    /**
     * 更新结果
     */
    public int upResult = -1;

    /**
     * 存在硬盘的文件名称
     */
    public String existFileName;

    /**
     * 已下载大小
     */
    public int existFileSize;

    /**
     * 当前文件
     */
    public String tdFile;

    /**
     * 固件的MD5
     */
    public String tdMd5;

    /**
     * 文件尺寸
     */
    public long tdFileSize;

    /**
     * 包名称
     */
    public String tdFileName;

    /**
     * A second file description shaped like the td fields above: location, MD5, size and name.
     * Each has a plain getter and setter and none is derived from another.
     */
    public String iniFile;

    public String iniMd5;

    public long iniFileSize;

    public String iniFileName;

    /**
     * 更新的终端版本
     */
    public String endVersion;

    /**
     * 有没有更新
     */
    public int hasUpdate;

    /**
     * 更新信息
     */
    public String updateMessage;

    /**
     * 重要提醒
     */
    public String updateImportantNotice;

    /**
     * 预计时间
     */
    public String updateEstimatedTime;

    /**
     * 版本
     */
    public String version;

    /**
     * 终端磁盘空间
     */
    public long diskSpace;

    /**
     * OTA出错信息编码
     */
    public int otaErrorCode;

    /**
     * 最后一次下发指令
     */
    public int lastSendType = -1;

    /**
     * 终端正在更新中
     */
    public boolean updating = false;

    /**
     * 远程更新 终端文件尺寸
     */
    public long endVersionFileSize;

    /**
     * 绑定提示
     */
    public int bindTip;

    /**
     * 终端激活状态
     */
    public int activationStatus;

    /**
     * 胎压显示
     */
    public int tirePressureFunc = 1;

    /**
     * 内部胎压
     */
    public int internalTirePressure;

    /**
     * 外部胎压
     */
    public int externalTirePressure;

    /**
     * 扩展胎压
     */
    public int exTire = -1;

    /**
     * 胎压配置类型
     */
    public int tpConfigType = 1;

    /**
     * Returned unchanged by getIccid, getDeviceIccid and getSimId.
     */
    public String iccid;

    /**
     * 终端的蓝牙名称
     */
    public String deviceName;

    /**
     * 判断设备是否有pair 信息
     */
    public boolean hasPairInfo;

    /**
     * T-Box序列号
     */
    public String tBoxSn;

    /**
     * 是否直接走蓝牙直连流程
     */
    public boolean directConnection;

    /**
     * ADAS的MAC地址
     */
    public String adasMac;

    /**
     * 摩托车车型类型
     */
    public int motorcycleType;

    /**
     * ADAS来源ID
     */
    @AdasSourceDef
    public int adasSource;

    /**
     * The wildcard type lets a list of any LinkItem subtype be assigned. setLinkList stores the
     * reference it is given, and the long constructor leaves this null.
     */
    public List<? extends LinkItem> linkList;

    /**
     * 是否通过了认证
     */
    @Certified
    public int isItCertified;

    /**
     * 固件支持的功能
     */
    public String function;

    /**
     * 设备的IMEI
     */
    public String imei;

    /**
     * 连接的状态
     */
    public int connectType;

    /**
     * setPType and setPTypeValue both write this field, and getPType and getPTypeAlias both read
     * it.
     */
    public int pType;

    /**
     * Defaults to 0, which isEcologyActive counts as active, so a device built without an ecology
     * type reports active.
     */
    @ActivationTypeDef
    public int ecologyType = 0;

    /**
     * 升级状态
     */
    public int upgradeStatus = -1;

    /**
     * 英文名称
     */
    public String nameEn;

    /**
     * 主单位
     */
    public int unit;

    /**
     * 动效类型
     */
    public int modeEffectType = -1;

    /**
     * Plain vendor cover string, set and returned as given.
     */
    public String vendorCover;

    /**
     * Plain car cover string, set and returned as given.
     */
    public String carCover;

    /**
     * 画面模式
     */
    public int useScene;

    /**
     * 画面模式对应的文件夹名称
     */
    public String useSceneKey;

    /**
     * Starts at -1 until a value is set. getFlashVer and getProtocolVersion both return it.
     */
    public int flashVer = -1;

    /**
     * 自定义播放模式状态
     */
    public int customPlayStatus = -1;

    /**
     * 摄像头数量
     */
    public int cameraNum;

    /**
     * Plain screen type; toString does not print it.
     */
    public int screenType;

    /**
     * Plain module type; toString does not print it.
     */
    public int moduleType;

    /**
     * 终端主题磁盘空间
     */
    public long diskSpaceStamp;

    /**
     * Also returned by getConnectMode, so setSceneType changes what both getters report.
     */
    public int sceneType;

    /**
     * Runtime state, not stored: sync state, extra type, ride times and the device's file paths.
     */
    public transient int syncState;

    /**
     * Starts at -1 on every construction because it is transient and never restored from a stored
     * object.
     */
    public transient int extraType = -1;

    /**
     * startTime and stopTime are held as given. Nothing in this class computes or checks a
     * duration between them.
     */
    public transient long startTime;

    public transient long stopTime;

    /**
     * The screen and logo file paths are transient strings, set and read as given.
     */
    public transient String screenFilePath;

    public transient String logoFilePath;

    /**
     * Builds a device from its mac alone. datetime is stamped with the current wall-clock
     * milliseconds and autoConnect is set to 1. Every other field keeps its declared default, such
     * as upResult -1 and tirePressureFunc 1, and width and height stay 0 because size is not set.
     */
    public SqDevice(String mac) {
        this.mac = mac;
        this.datetime = System.currentTimeMillis();
        autoConnect = 1;
    }

    /**
     * Short single-line text for logs, with only ten fields. The value under the label tucs is
     * activationStatus, not tuc.
     */
    public String toSummary() {
        return "SqDevice{" +
                "name='" + name + '\'' +
                ", version='" + version + '\'' +
                ", sysVersion='" + sysVersion + '\'' +
                ", btVersion='" + btVersion + '\'' +
                ", tucs='" + activationStatus + '\'' +
                ", uc='" + uc + '\'' +
                ", mac='" + mac + '\'' +
                ", adasMac='" + adasMac + '\'' +
                ", adasSource='" + adasSource + '\'' +
                ", ecologyType='" + ecologyType + '\'' +
                '}';
    }

    public int getMotorcycleType() {
        return motorcycleType;
    }

    public void setAutoConnect(int autoConnect) {
        this.autoConnect = autoConnect;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    /**
     * True only when bindTip is 0. Since an int field starts at 0, a freshly built device reports
     * bound until setBindTip stores another value.
     */
    public boolean isBound() {
        return bindTip == 0;
    }

    public String getName() {
        return name;
    }

    public int getBindTip() {
        return bindTip;
    }

    public void setBindTip(int bindTip) {
        this.bindTip = bindTip;
    }

    public void setOta(int ota) {
        this.ota = ota;
    }

    public int getSceneType() {
        return sceneType;
    }

    public String getNameEn() {
        return nameEn;
    }

    public void setSceneType(int sceneType) {
        this.sceneType = sceneType;
    }

    public void setOtaErrorCode(int otaErrorCode) {
        this.otaErrorCode = otaErrorCode;
    }

    public int getScreenType() {
        return screenType;
    }

    public int getOta() {
        return ota;
    }

    public void setScreenType(int screenType) {
        this.screenType = screenType;
    }

    public void setOvVersion(String ovVersion) {
        this.ovVersion = ovVersion;
    }

    public int getBtSet() {
        return btSet;
    }

    public int getOtaErrorCode() {
        return otaErrorCode;
    }

    public void setBtSet(int btSet) {
        this.btSet = btSet;
    }

    public void setPType(int pType) {
        this.pType = pType;
    }

    public int getBtSetLang() {
        return btSetLang;
    }

    public String getOvVersion() {
        return ovVersion;
    }

    public void setBtSetLang(int btSetLang) {
        this.btSetLang = btSetLang;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public int getBtSetUint() {
        return btSetUint;
    }

    public int getPType() {
        return pType;
    }

    public void setBtSetUint(int btSetUint) {
        this.btSetUint = btSetUint;
    }

    public void setPositionCover(String positionCover) {
        this.positionCover = positionCover;
    }

    public String getBtVersion() {
        return btVersion;
    }

    public String getPlatform() {
        return platform;
    }

    public void setBtVersion(String btVersion) {
        this.btVersion = btVersion;
    }

    public void setScreenInfo(int screenInfo) {
        this.screenInfo = screenInfo;
    }

    public String getCarCover() {
        return carCover;
    }

    public String getPositionCover() {
        return positionCover;
    }

    public void setCarCover(String carCover) {
        this.carCover = carCover;
    }

    /**
     * Reparses right after storing, so width and height follow the new string when it parses. For
     * example "1280*720" gives 1280 and 720. A string that fails to parse keeps the old values, as
     * described at parseSize.
     */
    public void setSize(String size) {
        this.size = size;
        parseSize();
    }

    public int getConnectType() {
        return connectType;
    }

    public int getScreenInfo() {
        return screenInfo;
    }

    public void setConnectType(int connectType) {
        this.connectType = connectType;
    }

    public void setSvVersion(String svVersion) {
        this.svVersion = svVersion;
    }

    public String getCover() {
        return cover;
    }

    public String getSvVersion() {
        return svVersion;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setSysVersion(String sysVersion) {
        this.sysVersion = sysVersion;
    }

    public int getCustomPlayStatus() {
        return customPlayStatus;
    }

    public String getSysVersion() {
        return sysVersion;
    }

    public void setCustomPlayStatus(int customPlayStatus) {
        this.customPlayStatus = customPlayStatus;
    }

    public void setTBoxSn(String tBoxSn) {
        this.tBoxSn = tBoxSn;
    }

    public String getCvVersion() {
        return cvVersion;
    }

    public String getTBoxSn() {
        return tBoxSn;
    }

    public void setCvVersion(String cvVersion) {
        this.cvVersion = cvVersion;
    }

    public void setTask(String task) {
        this.task = task;
    }

    public String getDataArea() {
        return dataArea;
    }

    public String getTask() {
        return task;
    }

    public void setDataArea(String dataArea) {
        this.dataArea = dataArea;
    }

    public void setTaskFresh(boolean taskFresh) {
        this.taskFresh = taskFresh;
    }

    public long getDatetime() {
        return datetime;
    }

    public boolean isTaskFresh() {
        return taskFresh;
    }

    public void setDatetime(long datetime) {
        this.datetime = datetime;
    }

    public void setTdFile(String tdFile) {
        this.tdFile = tdFile;
    }

    /**
     * Prefers tuc and falls back to mac when tuc is null or "". For example, tuc "" and mac "AA"
     * give "AA". The result can still be null when both are null.
     */
    public String getAddress() {
        return TextUtils.isEmpty(tuc) ? mac : tuc;
    }

    public String getTdFile() {
        return tdFile;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setTdFileName(String tdFileName) {
        this.tdFileName = tdFileName;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getTdFileName() {
        return tdFileName;
    }

    public void setDirectConnection(boolean directConnection) {
        this.directConnection = directConnection;
    }

    public void setTdFileSize(long tdFileSize) {
        this.tdFileSize = tdFileSize;
    }

    public boolean isDirectConnection() {
        return directConnection;
    }

    public long getTdFileSize() {
        return tdFileSize;
    }

    public void setDiskSpace(long diskSpace) {
        this.diskSpace = diskSpace;
    }

    public void setTdMd5(String tdMd5) {
        this.tdMd5 = tdMd5;
    }

    public long getDiskSpace() {
        return diskSpace;
    }

    public String getTdMd5() {
        return tdMd5;
    }

    public void setDiskSpaceStamp(long diskSpaceStamp) {
        this.diskSpaceStamp = diskSpaceStamp;
    }

    public void setThemeVersion(String themeVersion) {
        this.themeVersion = themeVersion;
    }

    public long getDiskSpaceStamp() {
        return diskSpaceStamp;
    }

    public String getThemeVersion() {
        return themeVersion;
    }

    public void setDvr(int dvr) {
        this.dvr = dvr;
    }

    public void setTirePressureFunc(int tirePressureFunc) {
        this.tirePressureFunc = tirePressureFunc;
    }

    public int getDvr() {
        return this.dvr;
    }

    public int getTirePressureFunc() {
        return tirePressureFunc;
    }

    public void setEcologyType(@ActivationTypeDef int ecologyType) {
        this.ecologyType = ecologyType;
    }

    public void setTpConfigType(int tpConfigType) {
        this.tpConfigType = tpConfigType;
    }

    public String getEndVersion() {
        return endVersion;
    }

    public int getTpConfigType() {
        return tpConfigType;
    }

    public void setEndVersion(String endVersion) {
        this.endVersion = endVersion;
    }

    public void setTransmission(int transmission) {
        this.transmission = transmission;
    }

    public long getEndVersionFileSize() {
        return endVersionFileSize;
    }

    public int getTransmission() {
        return transmission;
    }

    public void setEndVersionFileSize(long endVersionFileSize) {
        this.endVersionFileSize = endVersionFileSize;
    }

    public void setTuc(String tuc) {
        this.tuc = tuc;
    }

    public int getExTire() {
        return exTire;
    }

    /**
     * 获取终端TUC，为null时返回空字符串
     *
     * @return tuc or empty
     */
    public String getTucOrEmpty() {
        return null == tuc ? "" : tuc;
    }

    public void setExTire(int exTire) {
        this.exTire = exTire;
    }

    public void setTvVersion(String tvVersion) {
        this.tvVersion = tvVersion;
    }

    public String getExistFileName() {
        return existFileName;
    }

    public String getTvVersion() {
        return tvVersion;
    }

    public void setExistFileName(String existFileName) {
        this.existFileName = existFileName;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getExistFileSize() {
        return existFileSize;
    }

    public int getType() {
        return this.type;
    }

    public void setExistFileSize(int existFileSize) {
        this.existFileSize = existFileSize;
    }

    public void setUc(String uc) {
        this.uc = uc;
    }

    @ActivationTypeDef
    @Override
    public int getEcologyType() {
        return ecologyType;
    }

    public int getExternalTirePressure() {
        return externalTirePressure;
    }

    public String getUc() {
        return uc;
    }

    public void setExternalTirePressure(int externalTirePressure) {
        this.externalTirePressure = externalTirePressure;
    }

    public void setUniCode(String uniCode) {
        this.uniCode = uniCode;
    }

    @Override
    public Long getId() {
        return id;
    }

    public String getFaInsideNaviVersion() {
        return faInsideNaviVersion;
    }

    public String getUniCode() {
        return uniCode;
    }

    public void setFaInsideNaviVersion(String faInsideNaviVersion) {
        this.faInsideNaviVersion = faInsideNaviVersion;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    public String getFaSysVersion() {
        return faSysVersion;
    }

    public int getUnit() {
        return unit;
    }

    public void setFaSysVersion(String faSysVersion) {
        this.faSysVersion = faSysVersion;
    }

    /**
     * Each result update also raises taskFresh. Nothing here lowers it again, so the flag stays
     * true until setTaskFresh(false) is called.
     */
    public void setUpResult(int upResult) {
        this.upResult = upResult;
        this.taskFresh = true;
    }

    @Override
    public String getLocalizedName(final Context context) {
        // With no English name the plain name is returned whatever the locale, so the locale check
        // below is never reached.
        if (TextUtils.isEmpty(nameEn)) return name;
        // For example, name "X" and nameEn "Y" give "Y" under an English locale and "X" under any
        // other.
        return LocaleUtils.isEnglishLocale(context) ? nameEn : name;
    }

    public int getFlashVer() {
        return flashVer;
    }

    public int getUpResult() {
        return upResult;
    }

    public void setFlashVer(int flashVer) {
        this.flashVer = flashVer;
    }

    public void setUpdateAttention(boolean updateAttention) {
        this.updateAttention = updateAttention;
    }

    @Override
    public String getMac() {
        return mac;
    }

    public int getForm() {
        return form;
    }

    public boolean isUpdateAttention() {
        return updateAttention;
    }

    public void setForm(int form) {
        this.form = form;
    }

    public void setUpdateEstimatedTime(String updateEstimatedTime) {
        this.updateEstimatedTime = updateEstimatedTime;
    }

    /**
     * Checks whether both dimensions are positive. If either is not, it tries to parse size first,
     * so calling it can change width and height. This matters after the long constructor, which
     * stores size without parsing it.
     */
    public boolean isResolutionKnown() {
        if (width <= 0 || height <= 0) {
            // For example, size "1024*600" with width 0 parses here and the method returns true.
            // Size "0*600" parses but still returns false.
            if (!TextUtils.isEmpty(this.size)) parseSize();
        }
        return width > 0 && height > 0;
    }

    public String getFunction() {
        return function;
    }

    public String getUpdateEstimatedTime() {
        return updateEstimatedTime;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public void setUpdateImportantNotice(String updateImportantNotice) {
        this.updateImportantNotice = updateImportantNotice;
    }

    public boolean isHasPairInfo() {
        return hasPairInfo;
    }

    public String getUpdateImportantNotice() {
        return updateImportantNotice;
    }

    public void setHasPairInfo(boolean hasPairInfo) {
        this.hasPairInfo = hasPairInfo;
    }

    /**
     * Storing a new message also clears the estimated time and the important notice. Callers must
     * set those two after this call, or their values are wiped.
     */
    public void setUpdateMessage(String updateMessage) {
        this.updateMessage = updateMessage;
        setUpdateEstimatedTime(null);
        setUpdateImportantNotice(null);
    }

    /**
     * Returns the stored height without parsing size. Call isResolutionKnown first if size may not
     * have been parsed yet.
     */
    @Override
    public int getHeight() {
        return this.height;
    }

    @Override
    public String getSize() {
        return size;
    }

    @Override
    public String getVersion() {
        return version;
    }

    /**
     * Returns the stored width without parsing size. It is 0 until setSize, parseSize or
     * isResolutionKnown has filled it.
     */
    @Override
    public int getWidth() {
        return width;
    }

    /**
     * Goes through getTucOrEmpty, so callers of this interface method get "" instead of null.
     */
    @Override
    public String getDeviceTuc() {
        return getTucOrEmpty();
    }

    public int getHasUpdate() {
        return hasUpdate;
    }

    public String getUpdateMessage() {
        return updateMessage;
    }

    public void setHasUpdate(int hasUpdate) {
        this.hasUpdate = hasUpdate;
    }

    public void setUpdating(boolean updating) {
        this.updating = updating;
    }

    /**
     * Returns the same cover field as getCover.
     */
    @Override
    public String getDeviceCover() {
        return getCover();
    }

    public String getIccid() {
        return iccid;
    }

    public boolean isUpdating() {
        return updating;
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }

    public void setUpgradeStatus(int upgradeStatus) {
        this.upgradeStatus = upgradeStatus;
    }

    @Override
    public List<? extends LinkItem> getLinkList() {
        return linkList;
    }

    /**
     * Same value as getId. Both return the boxed id, which may be null.
     */
    public Long getIdBoxed() {
        return id;
    }

    public int getUpgradeStatus() {
        return upgradeStatus;
    }

    public void setIdBoxed(Long id) {
        this.id = id;
    }

    public void setUseScene(int useScene) {
        this.useScene = useScene;
    }

    /**
     * The primitive long is boxed on assignment, so after this call id is never null.
     */
    @Override
    public void setDeviceId(long id) {
        this.id = id;
    }

    public String getImei() {
        return imei;
    }

    public String getUseSceneKey() {
        return useSceneKey;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setUseSceneKey(String useSceneKey) {
        this.useSceneKey = useSceneKey;
    }

    /**
     * Returns the same field as getImei.
     */
    public String getDeviceImei() {
        return getImei();
    }

    public String getIniFile() {
        return iniFile;
    }

    public String getVehicleVersion() {
        return vehicleVersion;
    }

    public void setIniFile(String iniFile) {
        this.iniFile = iniFile;
    }

    public void setVehicleVersion(String vehicleVersion) {
        this.vehicleVersion = vehicleVersion;
    }

    @Override
    public void setLinkList(List<? extends LinkItem> linkItems) {
        this.linkList = linkItems;
    }

    public String getIniFileName() {
        return iniFileName;
    }

    public String getVendorCover() {
        return vendorCover;
    }

    public void setIniFileName(String iniFileName) {
        this.iniFileName = iniFileName;
    }

    public void setVendorCover(String vendorCover) {
        this.vendorCover = vendorCover;
    }

    @Override
    public String getModel() {
        return model;
    }

    public long getIniFileSize() {
        return iniFileSize;
    }

    public String getWifi() {
        return wifi;
    }

    public void setIniFileSize(long iniFileSize) {
        this.iniFileSize = iniFileSize;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Returns the same field as getUc.
     */
    @Override
    public String getDeviceUc() {
        return getUc();
    }

    public String getIniMd5() {
        return iniMd5;
    }

    public String getWifiMac() {
        return wifiMac;
    }

    public void setIniMd5(String iniMd5) {
        this.iniMd5 = iniMd5;
    }

    public void setWifi(String wifi) {
        this.wifi = wifi;
    }

    /**
     * 有uc时返回uc，否则返回“车机版本_模组版本”
     */
    public String getKey() {
        // String concatenation turns null parts into "null". For example, uc "" with
        // vehicleVersion "V1" and moduleVersion null gives "V1_null".
        return TextUtils.isEmpty(getUc()) ? getVehicleVersion() + "_" + getModuleVersion() : getUc();
    }

    public String getInsideNaviVersion() {
        return insideNaviVersion;
    }

    public String getWifiPass() {
        return wifiPass;
    }

    public void setInsideNaviVersion(String insideNaviVersion) {
        this.insideNaviVersion = insideNaviVersion;
    }

    public void setWifiMac(String wifiMac) {
        this.wifiMac = wifiMac;
    }

    /**
     * Same value as getKey.
     */
    public String getUniqueKey() {
        return getKey();
    }

    /**
     * The key the last selected device is kept under (PreferencesManager.setLastSelected): its mac,
     * or its tuc when it has no mac (ConnectHelper.loadSelectedCache reads it back).
     */
    public String getSelectKey() {
        // Never null. It returns mac unless mac is null or "", then falls back to tuc, and then to
        // "". For example, mac null and tuc "T9" give "T9".
        return getMacOrEmpty().isEmpty() ? getTucOrEmpty() : getMacOrEmpty();
    }

    public int getInternalTirePressure() {
        return internalTirePressure;
    }

    public int getCameraNum() {
        return cameraNum;
    }

    public void setInternalTirePressure(int internalTirePressure) {
        this.internalTirePressure = internalTirePressure;
    }

    public void setWifiPass(String wifiPass) {
        this.wifiPass = wifiPass;
    }

    public int getUseScene() {
        return useScene;
    }

    /**
     * Delegates the check on ecologyType to EcologyUtils. isEcologySupported returns the same
     * answer.
     */
    public boolean isEcologyValid() {
        return EcologyUtils.isEcologyValid(ecologyType);
    }

    public String getXvVersion() {
        return xvVersion;
    }

    public void setIsItCertified(int isItCertified) {
        this.isItCertified = isItCertified;
    }

    public void setCameraNum(int cameraNum) {
        this.cameraNum = cameraNum;
    }

    /**
     * Returns the same field as getTBoxSn and getTboxId.
     */
    @Override
    public String getDeviceTBoxSn() {
        return getTBoxSn();
    }

    public int getIsItCertified() {
        return isItCertified;
    }

    /**
     * Same field as getPType.
     */
    public int getPTypeAlias() {
        return pType;
    }

    public void setModuleType(int moduleType) {
        this.moduleType = moduleType;
    }

    public void setXvVersion(String xvVersion) {
        this.xvVersion = xvVersion;
    }

    public String getDeviceIccid() {
        return getIccid();
    }

    public int getModuleType() {
        return this.moduleType;
    }

    /**
     * True only for form 4 or form 17; every other value, including the default 0, gives false.
     */
    public boolean isSpecialForm() {
        return form == 4 || form == 17;
    }

    public void setLastSendType(int lastSendType) {
        this.lastSendType = lastSendType;
    }

    public void setPTypeValue(int pType) {
        this.pType = pType;
    }

    /**
     * Just forwards to isEcologyValid.
     */
    public boolean isEcologySupported() {
        return isEcologyValid();
    }

    public int getLastSendType() {
        return lastSendType;
    }

    /**
     * Same field as isHasPairInfo and isPaired.
     */
    public boolean isPairInfoPresent() {
        return hasPairInfo;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    /**
     * True for ecologyType 0, 2, 4 or 5 and false for anything else. This is separate from
     * isEcologyValid, which asks EcologyUtils instead.
     */
    public boolean isEcologyActive() {
        return ecologyType == 0 || ecologyType == 2 || ecologyType == 5 || ecologyType == 4;
    }

    /**
     * Uses only its argument and ignores this device's own ecologyType. Input 1 maps to 3 and
     * every other input maps to 0.
     */
    public @MapStatus
    int mapStatus(@ActivationTypeDef int ecologyType) {
        return 1 == ecologyType ? 3 : 0;
    }

    /**
     * Gives "" for a null mac, so getSelectKey and getConnectState can use the result without a
     * null check.
     */
    public String getMacOrEmpty() {
        return null == mac ? "" : mac;
    }

    /**
     * False for both null and "" because TextUtils.isEmpty covers both.
     */
    public boolean hasUc() {
        return !TextUtils.isEmpty(uc);
    }

    public void setMcuVersion(String mcuVersion) {
        this.mcuVersion = mcuVersion;
    }

    public int getActivationStatus() {
        return activationStatus;
    }

    public String getMcuVersion() {
        return mcuVersion;
    }

    /**
     * 按“宽*高”解析size得到width和height
     */
    public void parseSize() {
        // A null or empty size leaves width and height untouched.
        if (!TextUtils.isEmpty(size)) {
            try {
                // split takes a regular expression, and a bare * there is a quantifier, so the
                // backslashes are needed to split on the literal star.
                final String[] sizes = size.split("\\*");
                // Requires exactly two parts. For example, "1280*720*1" or "1280" is skipped and
                // the old dimensions are kept.
                if (sizes.length == 2) {
                    // width is written before height is parsed. So "800*abc" stores 800 as the
                    // width, then throws on the height and keeps the old height.
                    width = Integer.parseInt(sizes[0]);
                    height = Integer.parseInt(sizes[1]);
                }
            } catch (Exception e) {
                // A NumberFormatException only prints its stack trace, and callers get no signal
                // that parsing failed.
                e.printStackTrace();
            }
        }
    }

    public void setModuleVersion(String moduleVersion) {
        this.moduleVersion = moduleVersion;
    }

    public String getAdasMac() {
        return adasMac;
    }

    public String getModuleVersion() {
        return moduleVersion;
    }

    public void setActivationStatus(int activationStatus) {
        this.activationStatus = activationStatus;
    }

    public void setModeEffectType(int modeEffectType) {
        this.modeEffectType = modeEffectType;
    }

    public int getAdasSource() {
        return adasSource;
    }

    public int getModeEffectType() {
        return modeEffectType;
    }

    public void setAdasMac(String adasMac) {
        this.adasMac = adasMac;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public int getAutoConnect() {
        return autoConnect;
    }

    /**
     * Same field as getModel and getModelName.
     */
    public String getModelCopy() {
        return model;
    }

    public void setAdasSource(int adasSource) {
        this.adasSource = adasSource;
    }

    public void setMotorcycleType(int motorcycleType) {
        this.motorcycleType = motorcycleType;
    }

    /**
     * Prints every field under short labels, including width and height and the Wi-Fi fields. It
     * leaves out screenType, cameraNum, moduleType, diskSpaceStamp, sceneType and all transient
     * fields.
     */
    @Override
    public String toString() {
        return "SqDevice{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", nameEn='" + nameEn + '\'' +
                ", size='" + size + '\'' +
                ", model='" + model + '\'' +
                ", cover='" + cover + '\'' +
                ", positionCover='" + positionCover + '\'' +
                ", mac='" + mac + '\'' +
                ", wifiMac='" + wifiMac + '\'' +
                ", wifi='" + wifi + '\'' +
                ", wifiPass='" + wifiPass + '\'' +
                ", uc='" + uc + '\'' +
                ", ve='" + vehicleVersion + '\'' +
                ", mo='" + moduleVersion + '\'' +
                ", da='" + dataArea + '\'' +
                ", pl='" + platform + '\'' +
                ", xv='" + xvVersion + '\'' +
                ", tv='" + tvVersion + '\'' +
                ", sv='" + svVersion + '\'' +
                ", ov='" + ovVersion + '\'' +
                ", screen_info=" + screenInfo +
                ", ota=" + ota +
                ", bt_set=" + btSet +
                ", bt_set_lang=" + btSetLang +
                ", bt_set_uint=" + btSetUint +
                ", transmission=" + transmission +
                ", dvr=" + dvr +
                ", form=" + form +
                ", uniCode='" + uniCode + '\'' +
                ", autoConnect=" + autoConnect +
                ", tuc='" + tuc + '\'' +
                ", cv='" + cvVersion + '\'' +
                ", datetime=" + datetime +
                ", sysVersion='" + sysVersion + '\'' +
                ", fasysVersion='" + faSysVersion + '\'' +
                ", mcuVersion='" + mcuVersion + '\'' +
                ", insidenaviversion='" + insideNaviVersion + '\'' +
                ", fainsidenaviversion='" + faInsideNaviVersion + '\'' +
                ", btversion='" + btVersion + '\'' +
                ", themeversion='" + themeVersion + '\'' +
                ", type=" + type +
                ", updateAttention=" + updateAttention +
                ", taskFresh=" + taskFresh +
                ", task='" + task + '\'' +
                ", upResult=" + upResult +
                ", existFileName='" + existFileName + '\'' +
                ", existFileSize=" + existFileSize +
                ", td_file='" + tdFile + '\'' +
                ", td_md5='" + tdMd5 + '\'' +
                ", td_filesize=" + tdFileSize +
                ", td_file_name='" + tdFileName + '\'' +
                ", ini_file='" + iniFile + '\'' +
                ", ini_md5='" + iniMd5 + '\'' +
                ", ini_filesize=" + iniFileSize +
                ", ini_file_name='" + iniFileName + '\'' +
                ", endVersion='" + endVersion + '\'' +
                ", hasUpdate=" + hasUpdate +
                ", updateMessage='" + updateMessage + '\'' +
                ", updateImportantNotice='" + updateImportantNotice + '\'' +
                ", updateEstimatedTime='" + updateEstimatedTime + '\'' +
                ", version='" + version + '\'' +
                ", diskSpace=" + diskSpace +
                ", otaErrorCode=" + otaErrorCode +
                ", lastSendType=" + lastSendType +
                ", updating=" + updating +
                ", endVersionFileSize=" + endVersionFileSize +
                ", bindTip=" + bindTip +
                ", activationStatus=" + activationStatus +
                ", tirePressureFunc=" + tirePressureFunc +
                ", internalTirePressure=" + internalTirePressure +
                ", externalTirePressure=" + externalTirePressure +
                ", ex_tire=" + exTire +
                ", tpConfigType=" + tpConfigType +
                ", iccid='" + iccid + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", hasPairInfo=" + hasPairInfo +
                ", tBoxSn='" + tBoxSn + '\'' +
                ", directConnection=" + directConnection +
                ", adasMac='" + adasMac + '\'' +
                ", motorcycleType=" + motorcycleType +
                ", adasSource=" + adasSource +
                ", linkList=" + linkList +
                ", isItCertified=" + isItCertified +
                ", function='" + function + '\'' +
                ", imei='" + imei + '\'' +
                ", connectType=" + connectType +
                ", pType=" + pType +
                ", ecologyType=" + ecologyType +
                ", upgradeStatus=" + upgradeStatus +
                ", unit=" + unit +
                ", modeEffectType=" + modeEffectType +
                ", vendorCover='" + vendorCover + '\'' +
                ", carCover='" + carCover + '\'' +
                ", useScene=" + useScene +
                ", useSceneKey='" + useSceneKey + '\'' +
                ", flashVer=" + flashVer +
                ", width=" + width +
                ", height=" + height +
                ", customPlayStatus=" + customPlayStatus +
                '}';
    }

    /**
     * The BLE connect mode, stored in the BLE_CONNECT_MODE column (1 = connect over Wi-Fi too).
     */
    public int getConnectMode() {
        // Same field as getSceneType, so the two getters always agree.
        return sceneType;
    }

    public int getSyncState() {
        return syncState;
    }

    public void setSyncState(int syncState) {
        this.syncState = syncState;
    }

    /**
     * Same field as getType.
     */
    public int getDeviceKind() {
        return type;
    }

    public int getExtraType() {
        return extraType;
    }

    public void setExtraType(int extraType) {
        this.extraType = extraType;
    }

    /**
     * 1 when the unit reports extra tyre sensors.
     */
    public int getTirePressureSensor() {
        // Returns exTire, which is -1 until a value is set.
        return exTire;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStopTime(long stopTime) {
        this.stopTime = stopTime;
    }

    public long getStopTime() {
        return stopTime;
    }

    /**
     * The OTA task the unit is told to run.
     */
    public String getUpdateInfo() {
        // Same field as getTask.
        return task;
    }

    public String getScreenFilePath() {
        return screenFilePath;
    }

    public void setScreenFilePath(String screenFilePath) {
        this.screenFilePath = screenFilePath;
    }

    public String getLogoFilePath() {
        return logoFilePath;
    }

    public void setLogoFilePath(String logoFilePath) {
        this.logoFilePath = logoFilePath;
    }

    /**
     * Returns flashVer, which is -1 until a value is set.
     */
    public int getProtocolVersion() {
        return flashVer;
    }

    // ---- the names other screens read these fields by

    public String getBleAddress() {
        // Returns mac as stored, possibly null. Unlike getAddress, it never falls back to tuc.
        return mac;
    }

    /**
     * Same value as getKey.
     */
    public String getKeyAlias() {
        return getKey();
    }

    /**
     * Same field as getUc.
     */
    public String getUcAlias() {
        return uc;
    }

    /**
     * Same field as getUseScene.
     */
    public int getUseSceneAlias() {
        return useScene;
    }

    /** The product code sent with the device-info query (VE). */
    public String getDeviceCode() {
        // Same field as getVehicleVersion.
        return vehicleVersion;
    }

    /** The model number sent with the device-info query (MO). */
    public String getProductKey() {
        // Same field as getModuleVersion.
        return moduleVersion;
    }

    public String getModelName() {
        return model;
    }

    /**
     * Same field as getTBoxSn.
     */
    public String getTboxId() {
        return tBoxSn;
    }

    public String getSimId() {
        return iccid;
    }

    /**
     * Same field as isHasPairInfo.
     */
    public boolean isPaired() {
        return hasPairInfo;
    }

    /** The theme disk space (stored in the DISK_SPACE_THEME column). */
    public long getThemeDiskSpace() {
        // Same field as getDiskSpaceStamp.
        return diskSpaceStamp;
    }

    /**
     * Empty constructor. Fields keep their declared defaults, but unlike the mac constructor,
     * datetime stays 0, autoConnect stays 0 and mac stays null.
     */
    public SqDevice() {
    }

    /**
     * Restores a full record with one argument per stored field, overwriting every declared
     * default such as upResult -1. It does not set width, height, adasSource, linkList or any
     * transient field. size is stored unparsed, so getWidth and getHeight return 0 until
     * isResolutionKnown or parseSize runs.
     */
    public SqDevice(Long id, String name, String model, String cover, String positionCover, String mac, String wifiMac,
                    String wifi, String wifiPass, String uc, String vehicleVersion, String moduleVersion, String dataArea,
                    String platform, String xvVersion, String tvVersion, String svVersion, String ovVersion, int screenInfo,
                    int ota, int btSet, int btSetLang, int btSetUint, int transmission, int dvr, int form, String uniCode,
                    int autoConnect, String tuc, String cvVersion, long datetime, String sysVersion, String faSysVersion,
                    String mcuVersion, String insideNaviVersion, String faInsideNaviVersion, String btVersion, String themeVersion,
                    int type, boolean updateAttention, boolean taskFresh, String task, int upResult, String existFileName,
                    int existFileSize, String tdFile, String tdMd5, long tdFileSize, String tdFileName, String iniFile,
                    String iniMd5, long iniFileSize, String iniFileName, String endVersion, int hasUpdate, String updateMessage,
                    String updateImportantNotice, String updateEstimatedTime, String version, long diskSpace, int otaErrorCode,
                    int lastSendType, boolean updating, long endVersionFileSize, int bindTip, int activationStatus,
                    int tirePressureFunc, int internalTirePressure, int externalTirePressure, int exTire, int tpConfigType,
                    String iccid, String deviceName, boolean hasPairInfo, String tBoxSn, boolean directConnection,
                    String adasMac, int motorcycleType, int isItCertified, String function, String imei, int connectType,
                    int pType, int ecologyType, int upgradeStatus, String nameEn, int unit, int modeEffectType,
                    String vendorCover, String carCover, int useScene, String useSceneKey, int flashVer, String size,
                    int customPlayStatus, int screenType, int cameraNum, int moduleType, long diskSpaceStamp, int sceneType) {
        this.id = id;
        this.name = name;
        this.model = model;
        this.cover = cover;
        this.positionCover = positionCover;
        this.mac = mac;
        this.wifiMac = wifiMac;
        this.wifi = wifi;
        this.wifiPass = wifiPass;
        this.uc = uc;
        this.vehicleVersion = vehicleVersion;
        this.moduleVersion = moduleVersion;
        this.dataArea = dataArea;
        this.platform = platform;
        this.xvVersion = xvVersion;
        this.tvVersion = tvVersion;
        this.svVersion = svVersion;
        this.ovVersion = ovVersion;
        this.screenInfo = screenInfo;
        this.ota = ota;
        this.btSet = btSet;
        this.btSetLang = btSetLang;
        this.btSetUint = btSetUint;
        this.transmission = transmission;
        this.dvr = dvr;
        this.form = form;
        this.uniCode = uniCode;
        this.autoConnect = autoConnect;
        this.tuc = tuc;
        this.cvVersion = cvVersion;
        this.datetime = datetime;
        this.sysVersion = sysVersion;
        this.faSysVersion = faSysVersion;
        this.mcuVersion = mcuVersion;
        this.insideNaviVersion = insideNaviVersion;
        this.faInsideNaviVersion = faInsideNaviVersion;
        this.btVersion = btVersion;
        this.themeVersion = themeVersion;
        this.type = type;
        this.updateAttention = updateAttention;
        this.taskFresh = taskFresh;
        this.task = task;
        this.upResult = upResult;
        this.existFileName = existFileName;
        this.existFileSize = existFileSize;
        this.tdFile = tdFile;
        this.tdMd5 = tdMd5;
        this.tdFileSize = tdFileSize;
        this.tdFileName = tdFileName;
        this.iniFile = iniFile;
        this.iniMd5 = iniMd5;
        this.iniFileSize = iniFileSize;
        this.iniFileName = iniFileName;
        this.endVersion = endVersion;
        this.hasUpdate = hasUpdate;
        this.updateMessage = updateMessage;
        this.updateImportantNotice = updateImportantNotice;
        this.updateEstimatedTime = updateEstimatedTime;
        this.version = version;
        this.diskSpace = diskSpace;
        this.otaErrorCode = otaErrorCode;
        this.lastSendType = lastSendType;
        this.updating = updating;
        this.endVersionFileSize = endVersionFileSize;
        this.bindTip = bindTip;
        this.activationStatus = activationStatus;
        this.tirePressureFunc = tirePressureFunc;
        this.internalTirePressure = internalTirePressure;
        this.externalTirePressure = externalTirePressure;
        this.exTire = exTire;
        this.tpConfigType = tpConfigType;
        this.iccid = iccid;
        this.deviceName = deviceName;
        this.hasPairInfo = hasPairInfo;
        this.tBoxSn = tBoxSn;
        this.directConnection = directConnection;
        this.adasMac = adasMac;
        this.motorcycleType = motorcycleType;
        this.isItCertified = isItCertified;
        this.function = function;
        this.imei = imei;
        this.connectType = connectType;
        this.pType = pType;
        this.ecologyType = ecologyType;
        this.upgradeStatus = upgradeStatus;
        this.nameEn = nameEn;
        this.unit = unit;
        this.modeEffectType = modeEffectType;
        this.vendorCover = vendorCover;
        this.carCover = carCover;
        this.useScene = useScene;
        this.useSceneKey = useSceneKey;
        this.flashVer = flashVer;
        this.size = size;
        this.customPlayStatus = customPlayStatus;
        this.screenType = screenType;
        this.cameraNum = cameraNum;
        this.moduleType = moduleType;
        this.diskSpaceStamp = diskSpaceStamp;
        this.sceneType = sceneType;
    }


    /** Whether this is the unit currently selected in the app (the one the screens work with). */
    public boolean isMainDevice() {
        // Compares this object with ConnectHelper's selected device using equals. When nothing is
        // selected and null comes back, the equals contract makes this false.
        return this.equals(ConnectHelper.getInstance().getSelectedDevice());
    }

    /**
     * The Bluetooth link of this unit as DeviceStateManager reads it: 2 a data connection, 1 a plain
     * link, 0 none.
     */
    public int getConnectState() {
        // Passes getMacOrEmpty to ConnectHelper, so a device without a mac is queried with ""
        // instead of null.
        ConnectHelper helper = ConnectHelper.getInstance();
        // The data connection is tested first, so a unit for which both queries return true
        // reports 2 and not 1.
        if (helper.isDataConnected(getMacOrEmpty())) {
            return 2;
        }
        return helper.isConnected(getMacOrEmpty()) ? 1 : 0;
    }

    /** The last link state reported for this unit's radar (2 connected, 0 disconnected, -1 unknown); not saved. */
    public transient int bleState = -1;

    /**
     * Stores the value as given, with no check that it is one of 2, 0 or -1.
     */
    public void setBleState(int bleState) {
        this.bleState = bleState;
    }
}
