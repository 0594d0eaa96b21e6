/*
 * Keeps one process-wide ride session and turns each location fix into ride statistics, stored
 * record updates and messages for the selected device. Callers drive the state with start, pause,
 * toContinue and stop, where rideState 0 means idle, 1 riding and 2 paused, and updateRiding
 * advances the ride only in state 1. Each accepted fix flows from updateRiding into sendStopWatch
 * and then totalClimbingAndDrop. All three share currentLocation and currentNaviLocation as the
 * previous fix, so those fields are replaced only after the stats are written. Distance and climb
 * sums are cleared by reset, which start calls for a new ride and setRecordId calls when given
 * null.
 */
package com.cytefen.thinkride.ft.home.go.ride;

import android.content.Context;
import android.text.TextUtils;

import com.pelnorex.thinkride.bean.PathLineEntity;
import com.pelnorex.thinkride.util.LogWrapper;
import com.lorrilin.data.DeviceFunction;
import com.lorrilin.data.bean.PathRecordBean;
import com.lorrilin.data.entity.RideRecordEntity;
import com.lorrilin.data.greendao.RideRecordEntityDao;
import com.lorrilin.map.common.bean.SqRegeocodeAddress;
import com.lorrilin.map.common.info.LatLng;
import com.cytefen.thinkride.R;

import java.text.DecimalFormat;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppEnvironment;
import unnamed.CarInfoCache;
import unnamed.ConnectHelper;
import unnamed.DeviceMessageBuilder;
import org.greenrobot.eventbus.EventBus;
import unnamed.GlobalData;
import unnamed.HttpEvent;
import unnamed.LatLngFormatter;
import unnamed.LocationInfo;
import unnamed.NaviLocationInfo;
import unnamed.NumberFormatUtil;
import unnamed.RideRecordManager;
import unnamed.RideStateEvent;
import unnamed.RideTimer;
import unnamed.RidingUpdateEvent;
import unnamed.ResultCallback;
import unnamed.ScreenInfoEvent;
import unnamed.SqDevice;
import org.greenrobot.eventbus.Subscribe;

/**
 * A single-constant enum, so INSTANCE is the only session and its fields are shared by every
 * caller; only start, pause, toContinue and stop are synchronized.
 */
public enum Riding {
    INSTANCE
    ;

    public static final String TAG = "RIDING";

    /**
     * Ride state: 0 idle, 1 riding, 2 paused; inRiding treats any non-zero value as riding, so a
     * paused ride still counts as riding.
     */
    private int rideState = 0;
    /**
     * Running sum in meters of accepted fix-to-fix distances, copied into pathRecordBean after
     * each update and zeroed by reset.
     */
    private float totalDistance = 0;
    private double totalMile = 0;
    private PathRecordBean pathRecordBean;
    /**
     * Position of the previous fix; each new fix is measured against it, and null marks the first
     * fix of a ride.
     */
    private LatLng currentLocation = null;
    /**
     * Previous fix in navi form, kept as one mutable object by convertLocation; its time and
     * altitude feed the one-second check and the climb delta.
     */
    private NaviLocationInfo currentNaviLocation;
    private Long recordId = null;
    /**
     * Ride time in seconds, since getTotalDurTime multiplies it by 1000 to get milliseconds.
     */
    private int ridingTime = 0;
    /**
     * isEmulator reports true only when this holds 2.
     */
    private int isEmulator = 0;
    private boolean isSportFragment = false;

    //缓存热量
    private int tempCacheCalorie = 0;

    /**
     * 总爬升高度
     */
    private double climbing = 0.;
    /**
     * Count of accepted fixes whose altitude rose over the previous fix, sent to the device as the
     * number of climbs.
     */
    private int climbTime = 0;
    /**
     * 标识是否移动触发广播
     */
    public volatile boolean isRideMove = true;
    /**
     * 骑行地址
     */
    private String locationCurr;
    /**
     * Last code from a ScreenInfoEvent, or -1 until one arrives.
     */
    private int mScreenInfo = -1;
    private String deviceMac = "";


    /**
     * Copies a fix into the shared currentNaviLocation, creating it once, and returns that same
     * object, so the returned value changes on the next call. Altitude is truncated to an int
     * here.
     */
    private NaviLocationInfo convertLocation(LocationInfo locationInfo) {
        if(currentNaviLocation == null){
            currentNaviLocation = new NaviLocationInfo();
        }
        currentNaviLocation.setLatitude(locationInfo.getLatLng().getLatitude());
        currentNaviLocation.setLongitude(locationInfo.getLatLng().getLongitude());
        currentNaviLocation.setSpeed(locationInfo.getSpeed());
        // The time is taken from the fix, so updateRiding compares fix times for its one-second
        // check.
        currentNaviLocation.setTime(locationInfo.getTime());
        currentNaviLocation.setAltitude((int) locationInfo.getAltitude());
        currentNaviLocation.setBearing(locationInfo.getBearing());
        currentNaviLocation.setAccuracy(locationInfo.getAccuracy());
        return currentNaviLocation;
    }

    /**
     * While riding or paused, starts a stored record if there is no id yet and makes sure a path
     * bean exists; this method does not assign recordId itself.
     */
    private void checkRiding(){
        if(this.inRiding()){
            if(this.getRecordId() == null){
                RideRecordManager.getInstance().startRecord(getTuc(), getLocationCurr());
            }
            if(pathRecordBean == null){
                pathRecordBean = new PathRecordBean();
            }
        }
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    /**
     * Ends the ride record: sends a report if the selected device function wants one, finishes the
     * record with the last position text, posts a RideStateEvent, then completes the record
     * silently. rideState is not changed here.
     */
    public static void endAll() {
        if(ConnectHelper.getSelectedFunction().getRideReport()){
            sendRideReport();
        }
        RideRecordManager.getInstance().finishRecord(INSTANCE.getLocationCurr());
        EventBus.getDefault().post(new RideStateEvent(1, true));
        RideRecordManager.getInstance().completeRecordSilently();
    }

    private String getTuc() {
        //查询设备.
        SqDevice connectedDevice = ConnectHelper.getInstance().getSelectedDevice();
        // With no selected device the record is started with an empty string.
        if (connectedDevice == null) {
            return "";
        }
        return connectedDevice.getTucOrEmpty();
    }

    /**
     * Writes one accepted fix into the stored record and the device: distance, calorie, mileage,
     * duration, end location, track point and climb data, in that order. It must run before
     * updateRiding replaces currentLocation, because both the same-point check and the line
     * distance compare against the previous fix. A null id skips everything.
     */
    private void sendStopWatch(Long id, LocationInfo locationInfo) {
        if(id == null){
            return;
        }
        long recordId = id;
        RideRecordManager.getInstance().updateRecordDistance(recordId, getDistance());
        int calorie = (int) RideRecordEntity.estimateCalorie(getDistance(), getRidingTime());
        // Calorie is written and cached only when it grows, so a lower estimate never overwrites a
        // higher stored value.
        if(calorie > tempCacheCalorie) {
            RideRecordManager.getInstance().updateCalorie(recordId, calorie);
            tempCacheCalorie = calorie;
        }
        if(ConnectHelper.getSelectedFunction().getSubMileage()){
            /*
            距离单位转换 米 转 千米
             */
            String afterConversion = NumberFormatUtil.format(
                    2, getDistance() / 1000);
            // Truncates to one decimal instead of rounding: a formatted 12.37 keeps the point and
            // one digit and becomes 12.3.
            if (afterConversion.contains(".")){
                afterConversion = afterConversion.substring(0, afterConversion.indexOf(".") + 2);
            }
            ConnectHelper.sendToSelected(DeviceMessageBuilder.mileageMessage(Double.parseDouble(afterConversion)));
        }
        // The cached value is sent, which is the highest estimate so far and not necessarily this
        // call's value.
        if(!inPause() && ConnectHelper.getSelectedFunction().getCalorie()){
            ConnectHelper.sendToSelected(DeviceMessageBuilder.calorieMessage(tempCacheCalorie));
        }
        //骑行时长
        RideRecordManager.getInstance().updateRecordTimes(recordId, getTotalDurTime(), System.currentTimeMillis());
        RideRecordManager.getInstance().updateEndLoc(recordId, getLocationCurr());

        //保存位置点.
        LatLng latLng = new LatLng(locationInfo.getLatitude(), locationInfo.getLongitude());
        // A fix at the same position is still stored, using the previous point's text form, so
        // stationary periods keep track points.
        if(currentLocation.equals(latLng)) {
            //与上一个坐标点相同，也记录.
            RideRecordManager.getInstance().saveLocationPoint(locationInfo);
            PathLineEntity pathLineEntity = new PathLineEntity();
            pathLineEntity.setPoint(LatLngFormatter.format(currentLocation));
            addPoint(pathLineEntity);
        }else {
            double spaceDist = AppEnvironment.getMapService().calculateLineDistance(currentLocation, latLng);//两点间直线距离
            // A moved fix enters the track only when more than 1 meter from the previous one;
            // smaller moves are left out of the track but updateRiding still adds them to the
            // distance.
            if(spaceDist > 1d) {
                //记录点.
                RideRecordManager.getInstance().saveLocationPoint(locationInfo);
                //存储轨迹.
                PathLineEntity pathLineEntity = new PathLineEntity();
                pathLineEntity.setPoint(locationInfo.getLatitude() + "," + locationInfo.getLongitude());
                addPoint(pathLineEntity);
            }
        }

        //计算骑行爬升、落差.
        totalClimbingAndDrop(recordId, locationInfo);
    }

    /**
     * 计算爬坡数据
     */
    public void totalClimbingAndDrop(long recordId, LocationInfo locationInfo) {
        // Fixes with a zero latitude or longitude, or with no previous navi fix, skip the
        // recalculation and the device message.
        if (locationInfo.getLatitude() == 0 || locationInfo.getLongitude() == 0 || currentNaviLocation == null) {
            return;
        }
        // The previous altitude was truncated to an int by convertLocation, so a fix at 100.4 m
        // after one at 100.4 m gives a rise of 0.4 and counts as a climb.
        double rise = locationInfo.getAltitude() - currentNaviLocation.getAltitude();
        if(rise > 0.0D){
            climbTime++;
            //累计爬升高度
            float spaceDist = (float) AppEnvironment.getMapService()
                    .calculateLineDistance(locationInfo.getLatLng(), currentLocation);//两点间直线距离
            double riseSquared = rise * rise;//平方
            // Adds the slope length, not only the height: a 3 m rise over 4 m of ground adds 5 m
            // to climbing.
            climbing += Math.sqrt(riseSquared + spaceDist * spaceDist);
        }
        RideRecordManager.getInstance().recalculateRecordStats(recordId);
        RideRecordManager.getInstance().updateRecordTotalAscent(recordId, (float) climbing);
        // Read after recalculateRecordStats, so the stored drop and maximum altitude include this
        // fix.
        RideRecordEntity rideRecord = getRideRecordEntityById(recordId);
        //海拔
        int currAltitude = (int)locationInfo.getAltitude();
        //平均海拔
        int avgAltitude = (int)RideRecordManager.getInstance().getRecordAvgAltitude(recordId);
        //总爬升
        double climbingKm = climbing / 1000;
        // Total climb in km, formatted by NumberFormatUtil at precision 1 and parsed back to a
        // double.
        double totalClimbingForKm
                = Double.parseDouble(NumberFormatUtil.format(1, climbingKm));
        //总下降
        int totalDrop = (int) rideRecord.getTotalDrop();
        //最大海拔(顶峰)
        int topAltitude = (int) rideRecord.getMaxAltitude();
        if(ConnectHelper.getSelectedFunction().getAltitude()){
            ConnectHelper.sendToSelected(DeviceMessageBuilder.elevationAndPondMessage(

                    currAltitude,
                    avgAltitude,
                    totalClimbingForKm,
                    climbTime, //累积爬升次数
                    totalDrop,
                    topAltitude
            ));
        }
    }

    /**
     * Loads the record with this id through greenDAO; unique returns null when none matches.
     */
    private RideRecordEntity getRideRecordEntityById(long recordId) {
        return GlobalData.getDaoSession().getRideRecordEntityDao().queryBuilder()
                .where(RideRecordEntityDao.Properties.Id.eq(recordId)).unique();
    }

    public void addPoint(PathLineEntity pathLineEntity) {
        if (pathRecordBean != null) {
            pathRecordBean.addPathLine(pathLineEntity);
        }
    }

    /**
     * Stores the current average speed and, only if that store succeeds, sends the stored value
     * times 3.6, turning meters per second into km/h.
     */
    public void avgSpeed() {
        if(!ConnectHelper.getSelectedFunction().getAvgSpeed()) return;
        boolean successAvgSpeed = RideRecordManager.getInstance()
                .updateAverageSpeed(getRecordId(), getAverageSpeed());
        if(!successAvgSpeed) return;
        RideRecordEntity rideRecord = getRideRecordEntityById(getRecordId());
        ConnectHelper.sendToSelected(DeviceMessageBuilder.avgSpeedMessage(rideRecord.getAvgSpeed() * 3.6));
    }

    /**
     * 发送/广播骑行报告
     */
    public static void sendRideReport() {
        // Uses the latest stored record; when none exists an all-zero report is still sent.
        RideRecordEntity rideRecord = RideRecordManager.getInstance().getLatestRecord();
        if (rideRecord != null){
            ConnectHelper.sendToSelected(DeviceMessageBuilder.rideReportMessage(
                    INSTANCE.getRidingTime(),
                    rideRecord.getCalorie(),
                    (int)(rideRecord.getMaxSpeed()*3.6),
                    rideRecord.getAvgSpeed()*3.6,
                    (int)rideRecord.getTotalDrop(),
                    (int)rideRecord.getAvgAltitude()
            ));
        }else {
            ConnectHelper.sendToSelected(DeviceMessageBuilder.rideReportMessage(
                    0,
                    0,
                    0,
                    0.0,
                    0,
                    0
            ));
        }
    }


    public LocationInfo getAMapNaviLocation() {
        return currentNaviLocation;
    }

    /**
     * Meters per second from meters over ride seconds; with zero seconds, 0 m gives NaN and 500 m
     * gives infinity, and both return 0.
     */
    public double getAverageSpeed(){
        double avg = getDistance() / getRidingTime();
        if(Double.isNaN(avg) || Double.isInfinite(avg)) return 0d;
        return avg;
    }


    public Float getDistance() {
        return pathRecordBean != null ? pathRecordBean.getDistance().floatValue() : 0;
    }

    public Float getDistanceForKm() {
        return getDistance() / 1000;
    }

    public String getDistanceTip(Context context) {
        return context.getString(R.string.float_format, getDistance() / 1000);
    }

    public String getLocationCurr() {
        return locationCurr;
    }

    public Float getMaxSpeed() {
        return pathRecordBean != null ? pathRecordBean.getSpeed().floatValue() : 0;
    }

    public String getMaxSpeedTip() {
        return String.valueOf(getMaxSpeed().intValue());
    }

    /**
     * Returns null, not an empty list, when there is no path bean.
     */
    public List<PathLineEntity> getPathLine() {
        return pathRecordBean != null ? pathRecordBean.getPathLines() : null;
    }

    public Long getRecordId() {
        return recordId;
    }

    public int getRideState() {
        return rideState;
    }

    public int getRidingTime() {
        return ridingTime;
    }

    /**
     * 获取读取的屏幕信息
     * @return 状态码
     */
    public int getScreenInfo() {
        return mScreenInfo;
    }

    /**
     * 取一位小数的里程
     */
    public double getSingleDigitMile() {
        // Rounds to one decimal with DecimalFormat's default half-even mode; 1234 m gives 1.2.
        DecimalFormat format = new DecimalFormat("#.0");
        return Double.parseDouble(format.format(getDistance().doubleValue() / 1000.0));
    }

    public long getTotalDurTime() {
        return getRidingTime() * 1000;
    }

    /**
     * Sets state 2 and pauses the timer only on a change, so repeated calls leave the timer alone.
     */
    public synchronized void pause() {
        if (getRideState() != 2) {
            setRideState(2);
            RideTimer.pause();
        }
    }


    /**
     * Both methods check registration first, since EventBus throws when the same subscriber
     * registers twice.
     */
    public void registerEventBus(){
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    public void unregisterEventBus(){
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * A value of 1 ends the ride; this runs on an EventBus background thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onLogStatusChanged(HttpEvent event){
        if(event.getValue() == 1){
            GlobalData.endRiding();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void readScreenInfo(ScreenInfoEvent event){
        mScreenInfo = event.getScreenInfo();
        LogWrapper.e(TAG, "读取到屏幕信息:" + mScreenInfo);
    }

    /**
     * 继续骑行
     */
    public synchronized void toContinue() {
        if (getRideState() != 1) {
            setRideState(1);
            RideTimer.start();
        }
        checkRiding();
    }

    /**
     * Clears per-ride totals and the previous-fix fields; pathRecordBean, recordId, rideState and
     * tempCacheCalorie keep their values.
     */
    private void reset(){
        totalDistance = 0;
        currentLocation = null;
        currentNaviLocation = null;
        climbing = 0.;
        climbTime = 0;
        setRidingTime(0);
    }

    public void setDistance(Float distance) {
        if (pathRecordBean != null) {
            pathRecordBean.setDistance(distance);
        }
    }

    public void setIsEmulator(int isEmulator) {
        this.isEmulator = isEmulator;
    }

    public void setLocationCurr(String locationCurr) {
        this.locationCurr = locationCurr;
    }

    public void setMaxSpeed(Float maxSpeed) {
        if (pathRecordBean != null) {
            pathRecordBean.setSpeed(maxSpeed);
        }
    }

    /**
     * A null id clears the ride totals before it is stored.
     */
    public void setRecordId(Long recordId) {
        if(recordId == null){
            reset();
        }
        this.recordId = recordId;
    }

    public void setRideState(int state) {
        rideState = state;
    }

    public void setRidingTime(int time) {
        ridingTime = time;
    }

    public void setSportFragment(boolean sportFragment) {
        isSportFragment = sportFragment;
    }

    /**
     * Only from idle does this clear the path bean and totals and set state 1; while riding or
     * paused the data and state stay and it just starts GPS, checks the record and starts the
     * timer.
     */
    public synchronized void start() {
        if(!this.inRiding()) {
            if (pathRecordBean != null) {
                pathRecordBean.reset();
            } else {
                pathRecordBean = new PathRecordBean();
            }
            reset();
            setRideState(1);
        }
        AppEnvironment.getMapService().startNaviGps();
        checkRiding();
        RideTimer.start();
    }

    /**
     * 停止骑行
     */
    public synchronized void stop() {
        // State, ride time, previous position and timer are cleared only while riding; recordId
        // and the totals are not cleared here.
        if (inRiding()) {
            setRideState(0);
            setRidingTime(0);
            currentLocation = null;
            RideTimer.stop();
        }
        // GPS is stopped only when map navigation is not active.
        if(!AppEnvironment.getNavigation().hasMapNavi()){
            if(!inRiding()){
                AppEnvironment.getMapService().stopNaviGps();
            }
        }
    }

    /**
     * Reverse-geocodes a point asynchronously and writes the address as the start or end address
     * of the given record; empty results are ignored.
     */
    public void updateAddress(final boolean isStart, final long recordID, final LatLng location) {
        AppEnvironment.getMapService().reGeocode(GlobalData.getInstance()
                .getTopActivity(), location, new ResultCallback<SqRegeocodeAddress>() {
            @Override
            public void result(SqRegeocodeAddress sqRegeocodeAddress) {
                if(TextUtils.isEmpty(sqRegeocodeAddress.getFormatAddress())){
                    return;
                }
                LogWrapper.e(TAG, "反编码地址::" + location + " - " + sqRegeocodeAddress.getFormatAddress());
                if(isStart){
                    RideRecordManager.getInstance().updateStartAddress(recordID, sqRegeocodeAddress.getFormatAddress());
                }else {
                    RideRecordManager.getInstance().updateEndAddress(recordID, sqRegeocodeAddress.getFormatAddress());
                }
            }
        });
    }

    /**
     * Handles one location fix. While idle or paused it only tracks the position, so after a
     * resume the first distance is measured from the last seen point, not from where the pause
     * began.
     */
    public void updateRiding(LocationInfo locationInfo) {
        if(!inRiding()){
            //没有骑行
            this.currentLocation = locationInfo.getLatLng();
            return;
        }
        if (inPause()) {
            //暂停骑行
            this.currentLocation = locationInfo.getLatLng();
            return;
        }
        // The first fix of a ride seeds both previous-fix fields, so the one-second check below
        // compares the fix with itself (difference 0) and returns.
        if (currentLocation == null) {
            //开始骑行.
            this.currentLocation = locationInfo.getLatLng();
            this.currentNaviLocation = this.convertLocation(locationInfo);
        }

        //骑行中....更新骑行数据
        float speed;
        // Speed comes from the data device's cache when the home top panel is selected and that
        // device is connected, otherwise from the fix.
        if(ConnectHelper.getSelectedFunction().getHomeTop() == DeviceFunction.HOME_TOP_PANEL && ConnectHelper.getInstance().isDataDeviceConnected()){
            speed = CarInfoCache.get(ConnectHelper.getInstance().getDataAddress()).getSpeed();
        }else {
            speed = locationInfo.getSpeed();
        }
        // Maximum speed is updated for every fix, including ones dropped by the checks below.
        setMaxSpeed(Math.max(speed, getMaxSpeed()));

        /*==骑行中更新====*/
        if(!GlobalData.checkRidingUpdate(locationInfo, speed)) return;
        // Fixes less than 1000 ms after the previous accepted fix are dropped: fix times 5000 then
        // 5600 skip the second.
        if(this.currentNaviLocation != null
                && (locationInfo.getTime() - this.currentNaviLocation.getTime()) < 1000) return;
        setLocationCurr(locationInfo.getLatitude()+","+locationInfo.getLongitude());

        float spaceDist = (float) AppEnvironment.getMapService()
                .calculateLineDistance(currentLocation, locationInfo.getLatLng());//两点间直线距离
        //单次位移达到100米视为异常，不计入距离
        if(spaceDist < 100.0F){
            totalDistance += spaceDist;
        }
        setDistance(totalDistance);

        // Marks the record as type 1 whenever speed was taken from the fix rather than the data
        // device.
        if(!(ConnectHelper.getSelectedFunction().getHomeTop() == DeviceFunction.HOME_TOP_PANEL && ConnectHelper.getInstance().isDataDeviceConnected())){
            if(getRecordId() != null){
                RideRecordManager.getInstance().updateRecordType(getRecordId(), 1);
            }
        }
        //记录骑行秒表数据/更新位置/存储轨迹
        this.sendStopWatch(getRecordId(), locationInfo);
        // The previous-fix fields move forward only after sendStopWatch, which still needs the old
        // ones.
        this.currentLocation = locationInfo.getLatLng();
        this.currentNaviLocation = this.convertLocation(locationInfo);
        EventBus.getDefault().post(new RidingUpdateEvent());
        LogWrapper.e(TAG, "更新骑行数据::" + totalDistance + " - " + locationInfo);
    }

    /**
     * True while riding or paused.
     */
    public boolean inRiding() {
        return getRideState() != 0;
    }

    public boolean inPause() {
        return getRideState() == 2;
    }

    /**
     * True only when the stored flag is 2.
     */
    public boolean isEmulator() {
        return isEmulator == 2;
    }

    public boolean isSportFragment() {
        return isSportFragment;
    }




}
