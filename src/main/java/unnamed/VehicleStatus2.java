/*
 * Holds the mutable state of a vehicle unit: identity and tokens, version strings, form and
 * transmission settings, lock and binding data, tire and fuel readings, storage figures and update
 * progress. Most fields are public and have plain accessors, while a few parsers fill groups of
 * them: applyParams splits an underscore-separated KEY=VALUE version string, and applyFormJson,
 * applyLockJson, applyCodeJson and updateTireData read JSONObjects. State is linked across calls:
 * setFormType turns autoSync on, and hasForm, set by initialize, makes applyFormJson keep the
 * stored form type. applyParams and updateTireData also post EventBus events.
 */
package unnamed;

import org.greenrobot.eventbus.EventBus;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class VehicleStatus2 implements DiskSpaceHolder {
    public String vehicleName;
    public long expireTime;
    public String vehicleBrand;
    public long sequenceNo;
    public long lastSyncTime;
    public int screenInfo;
    public int speedLimit;
    public int btSetting;
    public int flashState;
    public int modeState;
    public int alarmState;
    public int formType;
    public int modeCode;
    public int tirePressure;
    public int remainingOil;
    public int endure;
    public String tokenValue;
    public String deviceId;
    public String registrationId;
    public String vehicleId;
    public String bindId;
    public int lockStatus;
    public int needActive;
    public int lockCount;
    public String rawParams;
    public int alarmLevel;
    public int bandCode;
    public int batchId;
    public int scopeCode;
    public long tagId;
    public String errorCode;
    public String vehicleKey;
    public String vehicleVersion;
    public String model;
    public int eventCount;
    public String platform;
    public String dateValue;
    public int formId;
    public String flagValue;
    public int tranCount;
    public String extraVersion;
    public int optionValue;
    public String targetVersion;
    public String nameValue;
    public String systemVersion;
    public int nodeCount;
    public String osVersion;
    public int ready;
    public String tucCode;
    public String configVersion;
    public int versionCode;
    public Integer resultCode;
    public String vinValue;
    public long syncDeadline;
    public String wifiName;
    public String connectionId;
    public String wifiMac;
    public long startTime;
    public String macValue;
    public long stopTime;
    public String uuid;
    public long connectTime;
    /**
     * Only incrementCounter changes this and getCounter reads it; it starts at zero for each new
     * instance.
     */
    public long eventCounter = 0L;
    /**
     * Named values for the transmission field; transmission starts at 1, and isTransmissionTwo
     * tests against the literal 2.
     */
    public final int singleTransmission = 1;
    public final int dualTransmission = 2;
    /**
     * Set true by applyCodeJson; among the methods here only setCodeSet can turn it back to false.
     */
    public boolean codeSet = false;
    /**
     * applyParams turns this on when the version string carries a vehicle key, or both a version
     * and a model; applyParams never turns it off.
     */
    public boolean paired = false;
    /**
     * Switched on as a side effect of setFormType with a positive form type.
     */
    public boolean autoSync = false;
    public int transmission = 1;
    public boolean touchState = false;
    /**
     * Once true (initialize sets it), applyFormJson ignores the form value in its JSON and keeps
     * the stored formType.
     */
    public boolean hasForm = false;
    public boolean bindingFlag = false;
    public int progressCode = -1;
    public int sessionCode = 0;
    public int retryCount = 0;
    public int batchCount = 0;
    public int syncState = 0;
    public int connectMode = 1;
    @ResultCodeDef
    public int annotatedCode = -1;
    public String key;
    @ActivationTypeDef
    public int auxState;

    public VehicleStatus2() {
    }

    /**
     * Only this constructor fills key and auxState; the no-argument one leaves them null and 0.
     */
    public VehicleStatus2(String key, @ActivationTypeDef int auxState) {
        this.key = key;
        this.auxState = auxState;
    }

    public Integer getResultCode() {
        return resultCode;
    }

    public void setRegistrationId(String registrationId) {
        this.registrationId = registrationId;
    }

    public String getWifiName() {
        return wifiName;
    }

    public String getTargetVersion() {
        return targetVersion;
    }

    public boolean getAutoSync() {
        return autoSync;
    }

    public void setTirePressure(int tirePressure) {
        this.tirePressure = tirePressure;
    }

    public String getVehicleKey() {
        return vehicleKey;
    }

    public int getFlashState() {
        return flashState;
    }

    /**
     * applyParams calls this with the UC value, which is null when the parsed string has no UC
     * key.
     */
    public void setVehicleKey(String uc) {
        this.vehicleKey = uc;
    }

    public void incrementCounter() {
        this.eventCounter++;
    }

    public void setEventCount(int eventCount) {
        this.eventCount = eventCount;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setScopeCode(int scopeCode) {
        this.scopeCode = scopeCode;
    }

    public void setTokenValue(String tokenValue) {
        this.tokenValue = tokenValue;
    }

    public void setConnectMode(int connectMode) {
        this.connectMode = connectMode;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public boolean getBindingFlag() {
        return bindingFlag;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Null is accepted here; isResultOk treats null as not OK.
     */
    public void setResultCode(Integer resultCode) {
        this.resultCode = resultCode;
    }

    public int getModeState() {
        return modeState;
    }

    public int getFormType() {
        return formType;
    }

    /**
     * 解析形如 KEY=VALUE_KEY=VALUE 的参数串，并写入对应的版本信息
     */
    public void applyParams(String params) {
        // Null or empty input returns at once, leaving rawParams, paired and every parsed field as
        // they were.
        if (!TextUtils.isEmpty(params)) {
            String[] parts = params.split("_");
            // String.split drops trailing empty strings, so input such as "___" yields an empty
            // array and this guard skips all work, including the event below.
            if (parts != null && parts.length > 0) {
                this.rawParams = params;
                // The InitEvent is posted before any field below is parsed, so subscribers that
                // run on the posting thread still see the previous version fields.
                EventBus.getDefault().post(new InitEvent());
                Map map = new HashMap<>();
                for (String part : parts) {
                    if (!TextUtils.isEmpty(part)) {
                        String[] pair = part.split("=");
                        // Only parts with exactly one '=' are kept: "VE=1.2" maps VE to 1.2, while
                        // "VE", "VE=" (its empty value is dropped by split) and "VE=a=b" are
                        // skipped; a later duplicate key overwrites an earlier one, and a value
                        // containing '_' is cut at it.
                        if (pair != null && pair.length == 2) {
                            map.put(pair[0], pair[1]);
                        }
                    }
                }
                setRawParams(params);
                // Every setter here takes map.get, so a key missing from this string sets its
                // field to null and clears what an earlier call stored. Example: "UC=abc_VE=1.2"
                // stores vehicleKey abc and vehicleVersion 1.2, and sets model, platform, tucCode
                // and the rest to null.
                setVehicleKey((String) map.get("UC"));
                setVehicleVersion((String) map.get("VE"));
                setModel((String) map.get("MO"));
                setPlatform((String) map.get("PL"));
                setFlagValue((String) map.get("FL"));
                setDateValue((String) map.get("DA"));
                setExtraVersion((String) map.get("XV"));
                setTargetVersion((String) map.get("TV"));
                setSystemVersion((String) map.get("SV"));
                setOsVersion((String) map.get("OV"));
                setTucCode((String) map.get("TUC"));
                setConfigVersion((String) map.get("CV"));
                // A vehicle key alone marks the unit paired; otherwise both VE and MO must be
                // non-empty. With only "VE=1.2", paired keeps its previous value.
                if (!TextUtils.isEmpty(vehicleKey)) {
                    setPaired(true);
                    return;
                }
                if (!TextUtils.isEmpty(vehicleVersion) && !TextUtils.isEmpty(model)) {
                    setPaired(true);
                }
            }
        }
    }

    public void setReady(int ready) {
        this.ready = ready;
    }

    public void setOptionValue(int optionValue) {
        this.optionValue = optionValue;
    }

    public void initialize(String deviceId, String vehicleId, String tokenValue, String registrationId,
                           int formType, int connect, int formId, int tranCount, int optionValue) {
        // hasForm is set before setFormType, so later applyFormJson calls keep this form type; a
        // positive formType also turns autoSync on through setFormType. The connect argument is
        // stored as connectMode.
        setVehicleId(vehicleId);
        setDeviceId(deviceId);
        setTokenValue(tokenValue);
        setRegistrationId(registrationId);
        setHasForm(true);
        setFormType(formType);
        setConnectMode(connect);
        setFormId(formId);
        setTranCount(tranCount);
        setOptionValue(optionValue);
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public void setVehicleVersion(String vehicleVersion) {
        this.vehicleVersion = vehicleVersion;
    }

    public void updateTireData(String vehicleId, JSONObject dataObj) {
        // optInt gives 0 for missing or non-numeric keys, so an absent reading overwrites the
        // earlier value with 0.
        int tirePressure = dataObj.optInt("tire_pressure");
        int remainingOil = dataObj.optInt("remaining_oil");
        int endure = dataObj.optInt("endurance");

        setTirePressure(tirePressure);
        setRemainingOil(remainingOil);
        setEndure(endure);

        // Uses the vehicleId argument, not this object's vehicleId field. The same three values go
        // first to this object, then to the cached CarInfo2, and only then into the posted
        // CarInfoEvent, so subscribers find the cache already updated.
        CarInfo2 carInfo = CarInfoCache.get(vehicleId);
        carInfo.setRemainingOil(remainingOil);
        carInfo.setTirePressure(tirePressure);
        carInfo.setEndurance(endure);
        EventBus.getDefault().post(new CarInfoEvent(vehicleId, tirePressure, remainingOil, endure));
    }

    public boolean isTransmissionTwo() {
        // applyFormJson copies transmission from its JSON, so a missing key there leaves
        // transmission at 0 and this returns false.
        return transmission == 2;
    }

    /**
     * api 拉取codeSet和FORM_INFO，都统一结构
     **/
    public void applyFormJson(JSONObject jsonObject) {
        jsonObject.toString();
        // optInt gives 0 for each missing key; if the resulting form type is 0, the method returns
        // before writing anything.
        int mode = jsonObject.optInt("transmission");
        int btSet = jsonObject.optInt("bt_set");
        int formType = jsonObject.optInt("form");
        // With hasForm set, the JSON form value is discarded and the stored formType wins, as set
        // by initialize.
        if (getHasForm()) {
            formType = getFormType();
        }
        // Returning here leaves transmission, bt setting, screen info and modeCode untouched.
        if (formType == 0) return;
        int screenInfo = jsonObject.optInt("screen_info");

        setTransmission(mode);
        setBtSetting(btSet);
        // A positive formType also switches autoSync on inside setFormType; a negative one is
        // stored but leaves autoSync as it was.
        setFormType(formType);
        setScreenInfo(screenInfo);
        // Form 1 gives modeCode 1 and forms 2 to 4 give modeCode 2, whatever the screen info. For
        // example, form 3 with screen_info 7 still gives 2.
        if (formType == 1) {
            setModeCode(1);
            return;
        }
        if (formType == 2 || formType == 3 || formType == 4) {
            setModeCode(2);
            return;
        }
        // 其余表单类型先按屏幕信息判断
        if (screenInfo == 0 || screenInfo == 1) {
            setModeCode(2);
            return;
        }
        // Reached only for form types other than 1 to 4 with screenInfo outside 0 and 1. Form 5
        // with screen_info 2 gives modeCode 5, form 5 with screen_info 0 gave 2 above, and form 6
        // with screen_info 2 leaves modeCode as it was.
        if (formType == 5) {
            setModeCode(5);
        }
    }

    public String getVehicleName() {
        return vehicleName;
    }

    public void setHasForm(boolean hasForm) {
        this.hasForm = hasForm;
    }

    public void setBatchCount(int batchCount) {
        this.batchCount = batchCount;
    }

    public long getConnectTime() {
        return connectTime;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getNeedActive() {
        return needActive;
    }

    /**
     * Checks tucCode, which applyParams fills from the TUC key, not the separate tuc field. The
     * result is true only for exactly 16 characters, so null or a code of 15 or 17 characters
     * gives false.
     */
    public boolean isValidKeyLength() {

        if (getTucCode() == null) return false;
        int keylength = getTucCode().length();
        if (keylength != 16) {
            return false;
        }
        return true;
    }

    public void setBtSetting(int btSetting) {
        this.btSetting = btSetting;
    }

    public String getNameValue() {
        return nameValue;
    }

    public void setStopTime(long stopTime) {
        this.stopTime = stopTime;
    }

    public void setSyncState(int syncState) {
        this.syncState = syncState;
    }

    public void setConnectionId(String connectionId) {
        this.connectionId = connectionId;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public void applyLockJson(JSONObject dataObj) {
        // Missing keys give 0 for the two ints and an empty string for bid, as org.json's opt
        // methods return. bindingFlag becomes true whatever the object holds.
        setLockStatus(dataObj.optInt("lock_status"));
        setNeedActive(dataObj.optInt("need_active"));
        setBindId(dataObj.optString("bid"));
        setBindingFlag(true);
    }

    /**
     * These three setters are private, so among the methods only applyLockJson writes lockStatus,
     * needActive and bindId; the fields themselves are still public.
     */
    private void setLockStatus(int lockStatus) {
        this.lockStatus = lockStatus;
    }

    private void setNeedActive(int needActive) {
        this.needActive = needActive;
    }

    private void setBindId(String bindId) {
        this.bindId = bindId;
    }

    public boolean getCodeSet() {
        return codeSet;
    }

    public void setAutoSync(boolean autoSync) {
        this.autoSync = autoSync;
    }

    public int getNodeCount() {
        return nodeCount;
    }

    public String getVehicleVersion() {
        return vehicleVersion;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public String getConnectionId() {
        return connectionId;
    }

    public void setFlagValue(String flagValue) {
        this.flagValue = flagValue;
    }

    public void setNodeCount(int nodeCount) {
        this.nodeCount = nodeCount;
    }

    public boolean isPaired() {
        return paired;
    }

    public void setTagId(long tagId) {
        this.tagId = tagId;
    }

    public String getConfigVersion() {
        return configVersion;
    }

    public void setVehicleName(String vehicleName) {
        this.vehicleName = vehicleName;
    }

    public void setProgressCode(int progressCode) {
        this.progressCode = progressCode;
    }

    public void applyCodeJson(JSONObject codeObj) {
        // A missing code key stores "N/A" rather than null or an empty string; codeSet becomes
        // true in every case.
        setErrorCode(codeObj.optString("code", "N/A"));
        setCodeSet(true);
    }

    public void setMacValue(String macValue) {
        this.macValue = macValue;
    }

    public void setBindingFlag(boolean bindingFlag) {
        this.bindingFlag = bindingFlag;
    }

    public String getDateValue() {
        return dateValue;
    }

    public String getMacValue() {
        return macValue;
    }

    public String getRawParams() {
        return rawParams;
    }

    public void setSessionCode(int sessionCode) {
        this.sessionCode = sessionCode;
    }

    public void setTransmission(int transmission) {
        this.transmission = transmission;
    }

    public int getScopeCode() {
        return scopeCode;
    }

    public void setWifiMac(String wifiMac) {
        this.wifiMac = wifiMac;
    }

    public void setRawParams(String rawParams) {
        this.rawParams = rawParams;
    }

    public void setEndure(int endure) {
        this.endure = endure;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getEventCount() {
        return eventCount;
    }

    public void setSyncDeadline(long syncDeadline) {
        this.syncDeadline = syncDeadline;
    }

    public void setLockCount(int lockCount) {
        this.lockCount = lockCount;
    }

    public void setExtraVersion(String extraVersion) {
        this.extraVersion = extraVersion;
    }

    public void setNameValue(String nameValue) {
        this.nameValue = nameValue;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public boolean isReady() {
        // Only a ready value of exactly 1 counts; 0, 2 or any other value reads as not ready.
        return ready == 1;
    }

    public void setCodeSet(boolean codeSet) {
        this.codeSet = codeSet;
    }

    public String getRegistrationId() {
        return registrationId;
    }

    public int getBatchCount() {
        return batchCount;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setModeCode(int modeCode) {
        this.modeCode = modeCode;
    }

    public int getSyncState() {
        return syncState;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setTranCount(int tranCount) {
        this.tranCount = tranCount;
    }

    public String getTokenValue() {
        return tokenValue;
    }

    public int getProgressCode() {
        return progressCode;
    }

    public void setSequenceNo(long sequenceNo) {
        this.sequenceNo = sequenceNo;
    }

    public void setBatchId(int batchId) {
        this.batchId = batchId;
    }

    public int getSessionCode() {
        return sessionCode;
    }

    public void setConfigVersion(String configVersion) {
        this.configVersion = configVersion;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public int getLockStatus() {
        return lockStatus;
    }

    public void setPaired(boolean paired) {
        this.paired = paired;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public String getKey() {
        return key;
    }

    public String getExtraVersion() {
        return extraVersion;
    }

    public void setAnnotatedCode(@ResultCodeDef int annotatedCode) {
        this.annotatedCode = annotatedCode;
    }

    public String getWifiMac() {
        return wifiMac;
    }

    public long getStopTime() {
        return stopTime;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public long getCounter() {
        return eventCounter;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public long getTagId() {
        return tagId;
    }

    public String getModel() {
        return model;
    }

    public void setLastSyncTime(long lastSyncTime) {
        this.lastSyncTime = lastSyncTime;
    }

    public void setRemainingOil(int remainingOil) {
        this.remainingOil = remainingOil;
    }

    public int getSpeedLimit() {
        return speedLimit;
    }

    public void setDateValue(String dateValue) {
        this.dateValue = dateValue;
    }

    public void setVinValue(String vinValue) {
        this.vinValue = vinValue;
    }

    @ResultCodeDef
    public int getAnnotatedCode() {
        return annotatedCode;
    }

    public boolean isResultOk() {
        Integer resultCode = this.resultCode;
        // The null check comes before intValue, because unboxing null would throw
        // NullPointerException; only a result code of exactly 1 returns true.
        return resultCode != null && resultCode.intValue() == 1;
    }

    public long getSyncDeadline() {
        return syncDeadline;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getBindId() {
        return bindId;
    }

    public void setScreenInfo(int screenInfo) {
        this.screenInfo = screenInfo;
    }

    public String getPlatform() {
        return platform;
    }

    public void setFormType(int formType) {
        // Zero or negative values are stored but leave autoSync unchanged; nothing here ever sets
        // autoSync back to false.
        this.formType = formType;
        //已经明确了formType，则autoSync为true
        if (formType > 0)
            setAutoSync(true);
    }

    public void setVehicleBrand(String vehicleBrand) {
        this.vehicleBrand = vehicleBrand;
    }

    public int getScreenInfo() {
        return screenInfo;
    }

    public void setConnectTime(long connectTime) {
        this.connectTime = connectTime;
    }

    public int getAlarmState() {
        return alarmState;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setAlarmLevel(int alarmLevel) {
        this.alarmLevel = alarmLevel;
    }

    public String getVinValue() {
        return vinValue;
    }

    public boolean getHasForm() {
        return hasForm;
    }

    public void setTucCode(String tucCode) {
        this.tucCode = tucCode;
    }

    public String getVehicleBrand() {
        return vehicleBrand;
    }

    public int getBtSetting() {
        return btSetting;
    }

    public String getUuid() {
        return uuid;
    }

    public int getTransmission() {
        return transmission;
    }

    public void setFormId(int formId) {
        this.formId = formId;
    }

    public void setBandCode(int bandCode) {
        this.bandCode = bandCode;
    }

    public String getTucCode() {
        return tucCode;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setTargetVersion(String targetVersion) {
        this.targetVersion = targetVersion;
    }

    /**
     * Separate from tucCode: setTuc and getTuc touch only this field, and neither applyParams nor
     * isValidKeyLength reads it.
     */
    public String tuc;
    /**
     * Storage figures for the unit. Only diskSpace and themeDiskSpace are written through the
     * DiskSpaceHolder overrides below; the others have plain setters.
     */
    public long diskSpace;
    public long themeDiskSpace;
    public String activeBank;
    public long bank0Space;
    public long bank1Space;
    public long userdataSpace;
    public long userdata1Space;
    public long wallpaperSpace;
    public long otaTmpSpace;
    /**
     * The update file the device is installing and its state (BleConnectWrapper.updateFileProgress).
     */
    public String carUpdateFile;
    /**
     * Written only together with carUpdateFile, through setCarUpdate.
     */
    public int carUpdateStatus;

    public String getMac() {
        // Alias that reads macValue; wifiMac is a separate field that this does not read.
        return getMacValue();
    }

    public long getStartStamp() {
        // Alias that reads startTime under another name.
        return getStartTime();
    }

    public void setTuc(String tuc) {
        this.tuc = tuc;
    }

    public String getTuc() {
        return tuc;
    }

    /**
     * The device's version string ("UC=..._VE=..._TUC=..."), parsed by applyParams.
     */
    public void setVersionString(String versionString) {
        // Passes through applyParams, so null or empty input leaves the old string and fields in
        // place, and getVersionString keeps returning the previous value. A new string also nulls
        // every parsed field whose key it lacks.
        applyParams(versionString);
    }

    public String getVersionString() {
        // Returns rawParams, which only applyParams or setRawParams write, so this is null until a
        // non-empty string has been applied.
        return getRawParams();
    }

    @Override
    public void setDiskSpace(long diskSpace) {
        this.diskSpace = diskSpace;
    }

    public long getDiskSpace() {
        return diskSpace;
    }

    @Override
    public void setThemeDiskSpace(long themeDiskSpace) {
        this.themeDiskSpace = themeDiskSpace;
    }

    public long getThemeDiskSpace() {
        return themeDiskSpace;
    }

    /**
     * 1 while the unit has an upgrade task of its own running (then the about-device screen asks
     * for the task instead of new versions).
     */
    public int statusFlag;

    /** The unit's inside-navigation version, sent with the upgrade query. */
    public String tagValue;

    public int getStatusFlag() {
        // The javadoc above gives 1 as the meaning of a running upgrade task; any other value
        // counts as no task.
        return statusFlag;
    }

    public String getTagValue() {
        return tagValue;
    }

    /** The active bank, under the name the transfer screens check it by (null: not reported yet). */
    public String getLastCommand() {
        return activeBank;
    }

    public String getActiveBank() {
        return activeBank;
    }

    public long getBank0Space() {
        return bank0Space;
    }

    public long getBank1Space() {
        return bank1Space;
    }

    public long getUserdata1Space() {
        return userdata1Space;
    }

    public void setActiveBank(String activeBank) {
        this.activeBank = activeBank;
    }

    public void setBank0Space(long bank0Space) {
        this.bank0Space = bank0Space;
    }

    public void setBank1Space(long bank1Space) {
        this.bank1Space = bank1Space;
    }

    public void setUserdataSpace(long userdataSpace) {
        this.userdataSpace = userdataSpace;
    }

    public void setUserdata1Space(long userdata1Space) {
        this.userdata1Space = userdata1Space;
    }

    public void setWallpaperSpace(long wallpaperSpace) {
        this.wallpaperSpace = wallpaperSpace;
    }

    public void setOtaTmpSpace(long otaTmpSpace) {
        this.otaTmpSpace = otaTmpSpace;
    }

    public void setCarUpdate(String file, int status) {
        // File and status are set in one call so that the pair stays matched; this class has no
        // separate setter for either field.
        this.carUpdateFile = file;
        this.carUpdateStatus = status;
    }

    public String getCarUpdateFile() {
        return carUpdateFile;
    }

    public int getCarUpdateStatus() {
        return carUpdateStatus;
    }
}
