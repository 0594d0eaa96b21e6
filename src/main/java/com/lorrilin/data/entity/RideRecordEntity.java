/*
 * Holds one ride's summary (times, start and end points, speeds, distance, climb, calories) and
 * moves it between a greenDAO database row, Gson JSON for the annotated fields, and an Android
 * Parcel. After a ride, finalizeRecord rewrites the raw values into their stored form in place.
 * The parse methods turn the text trail in trailData into RidePoint lists. parseTrailSegments also
 * fills the shared highSpeedEntity and stopList fields as a side effect. Lazy loading of
 * locationEntities and the update, refresh and delete calls work only after attachDaoSession has
 * given the entity its session and DAO.
 */
package com.lorrilin.data.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lorrilin.data.greendao.RideRecordEntityDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.DaoException;

import unnamed.DaoSession;
import unnamed.RidePoint;
import unnamed.RideSpot;

/**
 * 保存骑行记录到数据库表
 */

public class RideRecordEntity implements Parcelable {
    public static final String TAG = "RideRecordEntity";

    @SerializedName(value = "id")
    private Long id;

    /**
     * Nullable, so it is parcelled behind a presence byte. finalizeRecord overwrites it with
     * startTime.
     */
    public Long createTime;

    public int status = 0;

    /**
     * Null means "not loaded yet". getLocationEntities fills it on first access, and
     * clearLocationEntities sets it back to null so the next access queries again.
     */
    public List<RidePoint> locationEntities;

    @Expose
    @SerializedName(value = "start_time")
    private Long startTime;

    @Expose
    @SerializedName(value = "end_time")
    private Long endTime;

    /**
     * Nullable, and getDuration maps null to 0. updateCalorie unboxes it into estimateCalorie, so
     * a null here throws there.
     */
    @Expose
    @SerializedName(value = "ride_time")
    private Long totalDuration;

    public String totalDurationStr;

    public String blueDeviceId;

    public String userId;

    public String tuc;

    public String weather;

    public String startLoc;

    public String endLoc;

    @Expose
    @SerializedName(value = "start_lat")
    private String startLat;

    @Expose
    @SerializedName(value = "start_lon")
    private String startLon;

    @Expose
    @SerializedName(value = "end_lat")
    private String endLat;

    @Expose
    @SerializedName(value = "end_lon")
    private String endLon;

    @Expose
    @SerializedName(value = "start_address")
    private String startAddress;

    @Expose
    @SerializedName(value = "end_address")
    private String endAddress;

    /**
     * finalizeRecord divides this and avgSpeed by 3.6 in place.
     */
    @Expose
    @SerializedName(value = "max_speed")
    private double maxSpeed;

    @Expose
    @SerializedName(value = "avg_speed")
    private double avgSpeed;

    /**
     * estimateCalorie divides this value by 1000 before choosing a speed band, so 20000 counts as
     * 20 in the band test.
     */
    @Expose
    @SerializedName(value = "total_mile")
    private double distance;

    public Integer calorie;

    /**
     * finalizeRecord multiplies this by 1000 in place.
     */
    @Expose
    @SerializedName(value = "total_climb")
    private float totalClimbing;

    /**
     * Set by finalizeRecord to maxAltitude minus minAltitude; for example, 120 and 80 give 40.
     */
    public float totalDrop;

    @Expose
    @SerializedName(value = "avg_altitude")
    private float avgAltitude;

    @Expose
    @SerializedName(value = "min_altitude")
    private float minAltitude;

    @Expose
    @SerializedName(value = "max_altitude")
    private float maxAltitude;

    public long baseTime;

    public long stopTime;

    /**
     * Defaults to the string "0", not null.
     */
    public String extra = "0";

    public int dataSources = 0;

    @Expose
    @SerializedName(value = "trail_file")
    private String trail;

    //轨迹文件大小
    public int fileSize;

    /**
     * Raw trail text read by parseTrailSegments and parseTrailPoints: one point per line in
     * brackets with comma-separated fields, and segments ended by "[end]" followed by a newline.
     */
    public String trailData;

    @Expose
    @SerializedName(value = "ride_month")
    private String rideMonth;

    @Expose
    @SerializedName(value = "ride_month_total_mile")
    private double rideMonthTotalMile;

    public String trailFile;

    public int isSelfTBox;

    @SerializedName(value = "merge_data")
    private String mergeData;

    /**
     * Defaults to 0 and is parcelled as a plain int.
     */
    @Expose
    @SerializedName(value = "is_merge")
    private int isMerge = 0;

    /**
     * Nullable here, but the parcel stores it as a plain int, so a null comes back from a parcel
     * as 0.
     */
    @Expose
    @SerializedName(value = "collect_id")
    private Integer collectId;

    public RideRecordEntity() {
    }

    public static final String TRAIL_PATH_PREFIX= "/customer/disk/trail/";

    /**
     * Reads fields in exactly the order writeToParcel writes them. A change to either method must
     * be mirrored in the other, or every later field is read from the wrong bytes. Nullable Longs
     * and calorie are preceded by a presence byte, where 0 means null. mergeData,
     * locationEntities, highSpeedEntity, stopList and the DAO links are not read, so they keep
     * their defaults on the copy.
     */
    public RideRecordEntity(Parcel in) {
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readLong();
        }
        if (in.readByte() == 0) {
            createTime = null;
        } else {
            createTime = in.readLong();
        }
        status = in.readInt();
        if (in.readByte() == 0) {
            startTime = null;
        } else {
            startTime = in.readLong();
        }
        if (in.readByte() == 0) {
            endTime = null;
        } else {
            endTime = in.readLong();
        }
        if (in.readByte() == 0) {
            totalDuration = null;
        } else {
            totalDuration = in.readLong();
        }
        totalDurationStr = in.readString();
        blueDeviceId = in.readString();
        userId = in.readString();
        tuc = in.readString();
        weather = in.readString();
        startLoc = in.readString();
        endLoc = in.readString();
        startLat = in.readString();
        startLon = in.readString();
        endLat = in.readString();
        endLon = in.readString();
        startAddress = in.readString();
        endAddress = in.readString();
        maxSpeed = in.readDouble();
        avgSpeed = in.readDouble();
        distance = in.readDouble();
        if (in.readByte() == 0) {
            calorie = null;
        } else {
            calorie = in.readInt();
        }
        totalClimbing = in.readFloat();
        totalDrop = in.readFloat();
        avgAltitude = in.readFloat();
        minAltitude = in.readFloat();
        maxAltitude = in.readFloat();
        baseTime = in.readLong();
        stopTime = in.readLong();
        extra = in.readString();
        dataSources = in.readInt();
        trail = in.readString();
        fileSize = in.readInt();
        trailData = in.readString();
        rideMonth = in.readString();
        rideMonthTotalMile = in.readDouble();
        trailFile = in.readString();
        isSelfTBox = in.readInt();
        isMerge = in.readInt();
        // No presence byte is read before collectId, matching writeToParcel, which writes 0 in
        // place of null.
        collectId = in.readInt();
    }

    /**
     * Sets every field passed in. totalDurationStr, trailFile, isSelfTBox, mergeData and the
     * relation and DAO fields are not parameters, so they keep their declared defaults.
     */
    public RideRecordEntity(Long id, Long createTime, int status, Long startTime, Long endTime, Long totalDuration, String blueDeviceId, String userId, String tuc, String weather, String startLoc, String endLoc, String startLat, String startLon, String endLat, String endLon, String startAddress, String endAddress, double maxSpeed, double avgSpeed, double distance, Integer calorie, float totalClimbing, float totalDrop, float avgAltitude, float minAltitude, float maxAltitude, long baseTime, long stopTime, String extra, int dataSources, String trail, int fileSize, String trailData, String rideMonth, double rideMonthTotalMile, int isMerge, Integer collectId) {
        this.id = id;
        this.createTime = createTime;
        this.status = status;
        this.startTime = startTime;
        this.endTime = endTime;
        this.totalDuration = totalDuration;
        this.blueDeviceId = blueDeviceId;
        this.userId = userId;
        this.tuc = tuc;
        this.weather = weather;
        this.startLoc = startLoc;
        this.endLoc = endLoc;
        this.startLat = startLat;
        this.startLon = startLon;
        this.endLat = endLat;
        this.endLon = endLon;
        this.startAddress = startAddress;
        this.endAddress = endAddress;
        this.maxSpeed = maxSpeed;
        this.avgSpeed = avgSpeed;
        this.distance = distance;
        this.calorie = calorie;
        this.totalClimbing = totalClimbing;
        this.totalDrop = totalDrop;
        this.avgAltitude = avgAltitude;
        this.minAltitude = minAltitude;
        this.maxAltitude = maxAltitude;
        this.baseTime = baseTime;
        this.stopTime = stopTime;
        this.extra = extra;
        this.dataSources = dataSources;
        this.trail = trail;
        this.fileSize = fileSize;
        this.trailData = trailData;
        this.rideMonth = rideMonth;
        this.rideMonthTotalMile = rideMonthTotalMile;
        this.isMerge = isMerge;
        this.collectId = collectId;
    }


    /** Used to resolve relations */
    public transient DaoSession daoSession;

    /** Used for active entity operations. */
    public transient RideRecordEntityDao myDao;

    /**
     * Point of highest speed seen by parseTrailSegments. It is never reset there, so across
     * repeated calls on one object it keeps the maximum over all of them.
     */
    public RideSpot highSpeedEntity;

    /**
     * Created on the first stop parseTrailSegments detects, and appended to by every later call.
     * It stays null when no stop is found.
     */
    public List<RideSpot> stopList;

    public double getMaxSpeed() {
        return maxSpeed;
    }

    public void setLocationEntities(List<RidePoint> locationEntities) {
        this.locationEntities = locationEntities;
    }

    public String getMergeData() {
        return mergeData;
    }

    public void setMaxAltitude(float maxAltitude) {
        this.maxAltitude = maxAltitude;
    }

    public float getMinAltitude() {
        return minAltitude;
    }

    public void setMaxSpeed(double maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public String getRideMonth() {
        return rideMonth;
    }

    public void setMergeData(String mergeData) {
        this.mergeData = mergeData;
    }

    public double getRideMonthTotalMile() {
        return rideMonthTotalMile;
    }

    public void setMinAltitude(float minAltitude) {
        this.minAltitude = minAltitude;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public void setRideMonth(String rideMonth) {
        this.rideMonth = rideMonth;
    }

    public String getStartLat() {
        return startLat;
    }


    public void setRideMonthTotalMile(double rideMonthTotalMile) {
        this.rideMonthTotalMile = rideMonthTotalMile;
    }

    /**
     * Strips parentheses from the startLoc field itself, then splits on commas. formatCoordinates
     * writes "(lat,lon)", so index 0 is latitude and index 1 is longitude; for example,
     * "(31.2,121.5)" becomes "31.2,121.5" and returns {31.2, 121.5}. startLoc must be non-null and
     * contain a comma, or the string calls or the array indexing throw. An unparsable part yields
     * 0.0.
     */
    public double[] getStartCoordinates() {
        if (startLoc.contains("(") || startLoc.contains(")")) {
            startLoc = startLoc.replace("(", "").replace(")", "");
        }
        String[] temp = startLoc.split(",");
        return new double[]{parseDoubleSafe(temp[0]), parseDoubleSafe(temp[1])};
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public String getStartLoc() {
        return startLoc;
    }

    public void setStartLat(String startLat) {
        this.startLat = startLat;
    }

    public String getStartLon() {
        return startLon;
    }

    public void setStartLoc(String startLoc) {
        this.startLoc = startLoc;
    }

    public Long getStartTime() {
        return startTime;
    }


    public void setStartLon(String startLon) {
        this.startLon = startLon;
    }

    public int getStatus() {
        return status;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public List<RideSpot> getStopList() {
        return stopList;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getStopTime() {
        return stopTime;
    }


    public void setStopTime(long stopTime) {
        this.stopTime = stopTime;
    }

    public float getTotalClimbing() {
        return totalClimbing;
    }

    public void setTotalClimbing(float totalClimbing) {
        this.totalClimbing = totalClimbing;
    }

    public float getTotalDrop() {
        return totalDrop;
    }


    public void setTotalDrop(float totalDrop) {
        this.totalDrop = totalDrop;
    }

    public Long getTotalDuration() {
        return totalDuration;
    }

    public void setTotalDuration(Long totalDuration) {
        this.totalDuration = totalDuration;
    }

    public String getTotalDurationStr() {
        return totalDurationStr;
    }

    public void setTotalDurationStr(String totalDurationStr) {
        this.totalDurationStr = totalDurationStr;
    }

    public String getTrail() {
        return trail;
    }

    public void setTrail(String trail) {
        this.trail = trail;
    }

    public String getTrailData() {
        return trailData;
    }

    public void setTrailData(String trailData) {
        this.trailData = trailData;
    }

    public String getTrailFile() {
        return trailFile;
    }


    public void setTrailFile(String trailFile) {
        this.trailFile = trailFile;
    }

    public String getTuc() {
        return tuc;
    }


    public void setTuc(String tuc) {
        this.tuc = tuc;
    }

    public String getUserId() {
        return userId;
    }


    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getWeather() {
        return weather;
    }


    public void setWeather(String weather) {
        this.weather = weather;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so both addresses must hold at least one
     * character.
     */
    public boolean hasStartAndEndAddress() {
        return !TextUtils.isEmpty(startAddress) && !TextUtils.isEmpty(endAddress);
    }

    public double getAvgSpeed() {
        return avgSpeed;
    }


    public long getBaseTime() {
        return baseTime;
    }


    public void setBaseTime(long baseTime) {
        this.baseTime = baseTime;
    }

    public String getBlueDeviceId() {
        return blueDeviceId;
    }

    public Integer getCalorie() {
        return calorie;
    }


    public float getAvgAltitude() {
        return avgAltitude;
    }

    public void setAvgAltitude(float avgAltitude) {
        this.avgAltitude = avgAltitude;
    }

    public Integer getCollectId() {
        return collectId;
    }

    public void setAvgSpeed(double avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public Long getCreateTime() {
        return createTime;
    }


    public void setCalorie(Integer calorie) {
        this.calorie = calorie;
    }

    public int getDataSources() {
        return dataSources;
    }

    public void setBlueDeviceId(String blueDeviceId) {
        this.blueDeviceId = blueDeviceId;
    }


    public double getDistance() {
        return distance;
    }

    public void setCollectId(Integer collectId) {
        this.collectId = collectId;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public String getEndLat() {
        return endLat;
    }


    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    /**
     * Works like getStartCoordinates but on endLoc, again changing the field in place; for
     * example, "(30.5,120.1)" returns {30.5, 120.1}.
     */
    public double[] getEndCoordinates() {
        if (endLoc.contains("(") || endLoc.contains(")")) {
            endLoc = endLoc.replace("(", "").replace(")", "");
        }
        String[] temp = endLoc.split(",");
        return new double[]{parseDoubleSafe(temp[0]), parseDoubleSafe(temp[1])};
    }

    /**
     * Double.parseDouble throws NullPointerException for null and NumberFormatException for bad
     * text. Both are caught, so any failure returns 0.0, which callers cannot tell apart from a
     * real zero.
     */
    public static double parseDoubleSafe(String val) {
        try {
            return Double.parseDouble(val);
        } catch (Exception e) {
            e.printStackTrace();
            return 0.0d;
        }
    }

    public void setDataSources(int dataSources) {
        this.dataSources = dataSources;
    }

    public String getEndLoc() {
        return endLoc;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }


    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }


    public String getEndLon() {
        return endLon;
    }


    public void setEndLat(String endLat) {
        this.endLat = endLat;
    }

    public Long getEndTime() {
        return endTime;
    }

    public String getExtra() {
        return extra;
    }

    public void setEndLoc(String endLoc) {
        this.endLoc = endLoc;
    }

    public int getFileSize() {
        return fileSize;
    }


    public void setEndLon(String endLon) {
        this.endLon = endLon;
    }

    public RideSpot getHighSpeedEntity() {
        return highSpeedEntity;
    }


    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public Long getId() {
        return id;
    }


    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getIsMerge() {
        return isMerge;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }


    public int getIsSelfTBox() {
        return isSelfTBox;
    }

    public void setIsSelfTBox(int isSelfTBox) {
        this.isSelfTBox = isSelfTBox;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<RidePoint> getLocationEntities() {
        // The first call loads the child points whose key is this record's id. Later calls return
        // the cached list until clearLocationEntities resets it.
        if (locationEntities == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The query runs outside the lock, so two threads may both query. The re-check inside
            // the synchronized block keeps whichever result was assigned first and drops the
            // other.
            List<RidePoint> locationEntitiesNew = daoSession.getRidePointDao()._queryRideRecordEntity_LocationEntities(id);
            synchronized (this) {
                if (locationEntities == null) {
                    locationEntities = locationEntitiesNew;
                }
            }
        }
        return locationEntities;
    }

    /**
     * Converts raw ride values into stored form in place, so it is not idempotent: a second call
     * divides the speeds by 3.6 again and multiplies climbing by 1000 again. Any exception from
     * calorie estimation, such as a null totalDuration being unboxed, is swallowed and leaves
     * calorie unchanged.
     */
    public void finalizeRecord(String measurementSystem, String userId) {
        // Rebuilds startLoc and endLoc from the separate lat and lon strings, overwriting whatever
        // they held.
        formatCoordinates();

        try {
            updateCalorie();
        } catch (Exception ignored) {
        }
        this.setUserId(userId);
        this.setCreateTime(startTime);
        // 3.6 is the factor between km/h and m/s; for example, 18 becomes 5.
        this.setAvgSpeed(avgSpeed / 3.6);
        this.setMaxSpeed(maxSpeed / 3.6);
        // Derived from the altitude extremes, not from the trail, so it ignores intermediate ups
        // and downs.
        this.setTotalDrop(maxAltitude - minAltitude);
        this.setTotalClimbing(totalClimbing * 1000);
        tuc = measurementSystem;
    }

    /**
     * %s prints a null as the text "null", so a missing latitude gives "(null,121.5)", and
     * getStartCoordinates later turns that part into 0.0.
     */
    public void formatCoordinates() {
        startLoc = String.format("(%s,%s)", startLat, startLon);
        endLoc = String.format("(%s,%s)", endLat, endLon);
    }


    public void updateCalorie() {

        // The cast truncates toward zero, so 937.5 becomes 937.
        calorie = (int) estimateCalorie(distance, totalDuration);
    }

    public void setIsMerge(int isMerge) {
        this.isMerge = isMerge;
    }

    /**
     * Convenient call for the DAO's update.
     * Entity must attached to an entity context.
     */
    public void updateRecord() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    public float getMaxAltitude() {
        return maxAltitude;
    }


    /**
     * Splits the trail into segments of parsed points and, as a side effect, updates
     * highSpeedEntity and appends detected stops of three minutes or more to stopList. Lines that
     * fail to parse are logged and skipped. An empty or null trailData returns an empty list
     * without touching either field.
     */
    public List<List<RidePoint>> parseTrailSegments() {
        if (TextUtils.isEmpty(trailData)) {
            return new ArrayList<>();
        }
        // The pattern matches a literal "[end]" directly followed by a newline. String.split drops
        // trailing empty strings, so a final delimiter adds no empty segment.
        String[] dataStr = trailData.split("\\[end\\]\\" + "\n");
        List<List<RidePoint>> result = new ArrayList<>();
        for (String str : dataStr) {
            String[] lines = str.split("\n");
            // Stop tracking restarts for each segment. A lastSpeed of -1 marks "no previous
            // point", so the first point of a segment never produces a stop.
            long preCreateTime = 0;
            float lastSpeed = -1;
            List<RidePoint> list = new ArrayList<>();
            for (String s : lines) {
                // Brackets are removed before splitting. Fields are read as latitude, longitude,
                // speed, altitude, avgBTM, avgPower, cadence, brake action, accuracy and a seconds
                // timestamp. A line with fewer than ten fields throws on indexing and is skipped
                // by the catch below.
                String[] g = s.replace("[", "").replace("]", "")
                        .split(",");
                try {
                    double latitude = Double.parseDouble(g[0]);
                    double longitude = Double.parseDouble(g[1]);
                    float speed = Float.parseFloat(g[2]);
                    float altitude = Float.parseFloat(g[3]);
                    double avgBTM = Double.parseDouble(g[4]);
                    double avgPower = Double.parseDouble(g[5]);
                    int avgCadence = Integer.parseInt(g[6]);
                    String brkAction = g[7];
                    int accuracy = Integer.parseInt(g[8]);
                    // Seconds become milliseconds; for example, 60 becomes 60000.
                    long createTime = Long.parseLong(g[9]) * 1000;
                    RidePoint push = new RidePoint();
                    push.setLatitude(latitude);
                    push.setLongitude(longitude);
                    push.setSpeed(speed);
                    push.setAltitude(altitude);
                    push.setAvgBtm(avgBTM);
                    push.setAvgPower(avgPower);
                    push.setAvgCadence(avgCadence);
                    push.setBrakeAction(brkAction);
                    push.setAccuracy(accuracy);
                    push.setCreateTime(createTime);
                    push.setRecordTime(createTime);

                    // The point joins the segment before the stop checks, so the continue
                    // statements below still keep it in the list.
                    list.add(push);
                    // The comparison is strictly less-than, so a later point with an equal speed
                    // does not replace the earlier one.
                    if (highSpeedEntity == null) {
                        highSpeedEntity = new RideSpot(longitude, latitude, 0, 0);
                        highSpeedEntity.setSpeed(speed);
                    } else if (highSpeedEntity.getSpeed() < push.getSpeed()) {
                        highSpeedEntity.setSpeed(speed);
                        highSpeedEntity.setLongitude(longitude);
                        highSpeedEntity.setLatitude(latitude);
                    }
                    RideSpot rideSpot;
                    // 停留三分钟及以上记为一个停止点
                    if (lastSpeed != -1) {
                        // Gap in milliseconds since the reference point, which is the last point
                        // that passed through all the checks, not necessarily the previous line.
                        long stopTime = createTime - preCreateTime;
                        if (lastSpeed == 0 && speed == 0) {
                            if (stopTime < 3 * 60 * 1000) {
                                // continue skips the reference update at the end of the loop, so
                                // the gap keeps growing from the earlier point. For example, with
                                // speeds 0 at 0 s, 0 at 60 s and 0 at 200 s, the 60 s point is
                                // skipped, and at 200 s the gap is 200000 ms, which records a
                                // stop.
                                continue;
                            }
                            if (stopList == null) {
                                stopList = new ArrayList<>();
                            }
                            rideSpot = new RideSpot(longitude, latitude, 1, stopTime);
                            stopList.add(rideSpot);
                        } else if (lastSpeed == 0 && speed > 0) {
                            // Going from stopped to moving records a stop at the moving point only
                            // when the gap is at least 180000 ms. A shorter gap simply moves the
                            // reference forward.
                            if (stopTime >= 3 * 60 * 1000) {
                                if (stopList == null) {
                                    stopList = new ArrayList<>();
                                }
                                rideSpot = new RideSpot(longitude, latitude, 1, stopTime);
                                stopList.add(rideSpot);
                            }
                        } else if (lastSpeed > 0 && speed == 0) {
                            // Going from moving to stopped behaves like the stopped-to-stopped
                            // case: a short gap keeps the old reference, and a long one records a
                            // stop. Two moving points in a row never record a stop.
                            if (stopTime < 3 * 60 * 1000) {
                                continue;
                            }
                            if (stopList == null) {
                                stopList = new ArrayList<>();
                            }
                            rideSpot = new RideSpot(longitude, latitude, 1, stopTime);
                            stopList.add(rideSpot);
                        }
                    }
                    preCreateTime = createTime;
                    lastSpeed = speed;
                } catch (Exception e) {
                    // A failed line never reaches the reference update, so the next point measures
                    // its gap from the last good point.
                    e.printStackTrace();
                }
            }
            // A segment is added even when none of its lines parsed, so the result can contain
            // empty lists.
            result.add(list);
        }
        return result;
    }


    /**
     * Convenient call for the DAO's refresh.
     * Entity must attached to an entity context.
     */
    public void refreshRecord() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Reads the first two comma fields of each line as latitude and longitude but returns each
     * pair as {longitude, latitude}; for example, "[31.2,121.5]" gives {121.5, 31.2}. Lines that
     * fail to parse are logged and skipped, and empty input returns an empty list.
     */
    public static List<double[]> parseCoordinates(String locationFile) {
        if (TextUtils.isEmpty(locationFile)) {
            return new ArrayList<>();
        }
        String[] dataStr = locationFile.split("\n");
        List<double[]> result = new ArrayList<>();
        for (String string : dataStr) {
            String[] g = string.replace("[", "").replace("]", "")
                    .split(",");
            if (g.length < 2) {//格式有问题
                continue;
            }
            try {
                double latitude = Double.parseDouble(g[0]);
                double longitude = Double.parseDouble(g[1]);
                result.add(new double[]{longitude, latitude});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Uses the same lock on this as the re-check in getLocationEntities, so a reset and a lazy
     * assignment cannot interleave.
     */
    public synchronized void clearLocationEntities() {
        locationEntities = null;
    }

    /**
     * Convenient call for the DAO's delete.
     * Entity must attached to an entity context.
     */
    public void deleteRecord() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void attachDaoSession(DaoSession daoSession) {
        // A null session detaches the entity: myDao becomes null, so the update, refresh, delete
        // and lazy-load calls then throw DaoException.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getRideRecordEntityDao() : null;
    }

    /**
     * 解析trailData中的轨迹点
     */
    public List<RidePoint> parseTrailPoints() {
        // Splits on newlines only. A "[end]" line becomes the single field "end" and is dropped by
        // the length check.
        if (TextUtils.isEmpty(trailData)) {
            return new ArrayList<>();
        }
        String[] dataStr = trailData.split("\n");
        List<RidePoint> list = new ArrayList<>();
        for (String s : dataStr) {
            String[] g = s.replace("[", "").replace("]", "")
                    .split(",");
            // Only lines with exactly five fields are used, read as longitude, latitude, speed,
            // avgBTM and avgPower, which is the reverse coordinate order of parseTrailSegments.
            // Ten-field lines in the format that method reads are skipped here.
            if (g.length == 5) {//防止轨迹点不全
                try {
                    double startLon = Double.parseDouble(g[0]);
                    double startLat = Double.parseDouble(g[1]);
                    float speed = Float.parseFloat(g[2]);
                    double avgBTM = Double.parseDouble(g[3]);
                    double avgPower = Double.parseDouble(g[4]);
                    // Speed is divided by 3.6, and every point gets the record's startTime. The
                    // locals startLon and startLat shadow the fields of the same name, which stay
                    // unchanged.
                    list.add(new RidePoint(0L, 0L, startTime, startLat, startLon, 0f, 0L, speed / 3.6f, avgBTM, avgPower));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }

    /**
     * Picks a band from the average speed, then scales that band's base value by both distance and
     * speed relative to the band. For example, distance 20000 and duration 3600 give speed 20,
     * which falls in the band above 16 with base 600. The result is 600 * (20/16) * (20/16) =
     * 937.5.
     */
    public static double estimateCalorie(double distance, double duration) {
        double calorie;
        double speedLevel;
        // Hours are floored at 0.01, so a zero duration does not divide by zero. For example,
        // distance 1000 with duration 0 gives speed 1 / 0.01 = 100.
        double speed = distance / 1000 / Math.max(duration / 3600, 0.01);
        if (speed > 25) {
            speedLevel = 25.0;
            calorie = 730.0;
        } else if (speed > 16) {
            speedLevel = 16.0;
            calorie = 600.0;
        } else if (speed > 10) {
            speedLevel = 10.0;
            calorie = 500.0;
        } else if (speed > 5) {
            speedLevel = 5.0;
            calorie = 320.0;
        } else if (speed > 3) {
            speedLevel = 3.0;
            calorie = 220.0;
        } else {
            speedLevel = 1.0;
            calorie = 100.0;
        }
        // The same formula covers the floored case: at speed 100 the band is 25 with base 730,
        // giving 730 * (1/25) * (100/25) = 116.8. Because both factors grow with speed, a tiny
        // duration inflates the result.
        return calorie * (distance / 1000 / speedLevel) * (speed / speedLevel);
    }

    @Override
    public String toString() {
        return "RideRecordEntity{" +
                "id=" + id +
                ", createTime=" + createTime +
                ", status=" + status +
                ", locationEntities=" + locationEntities +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", totalDuration=" + totalDuration +
                ", totalDurationStr='" + totalDurationStr + '\'' +
                ", blueDeviceId='" + blueDeviceId + '\'' +
                ", userId='" + userId + '\'' +
                ", tuc='" + tuc + '\'' +
                ", weather='" + weather + '\'' +
                ", startLoc='" + startLoc + '\'' +
                ", endLoc='" + endLoc + '\'' +
                ", startLat='" + startLat + '\'' +
                ", startLon='" + startLon + '\'' +
                ", endLat='" + endLat + '\'' +
                ", endLon='" + endLon + '\'' +
                ", startAddress='" + startAddress + '\'' +
                ", endAddress='" + endAddress + '\'' +
                ", maxSpeed=" + maxSpeed +
                ", avgSpeed=" + avgSpeed +
                ", distance=" + distance +
                ", calorie=" + calorie +
                ", totalClimbing=" + totalClimbing +
                ", totalDrop=" + totalDrop +
                ", avgAltitude=" + avgAltitude +
                ", minAltitude=" + minAltitude +
                ", maxAltitude=" + maxAltitude +
                ", baseTime=" + baseTime +
                ", stopTime=" + stopTime +
                ", extra='" + extra + '\'' +
                ", dataSources=" + dataSources +
                ", trail='" + trail + '\'' +
                ", fileSize=" + fileSize +
                ", trailData='" + trailData + '\'' +
                ", rideMonth='" + rideMonth + '\'' +
                ", rideMonthTotalMile=" + rideMonthTotalMile +
                ", trailFile='" + trailFile + '\'' +
                ", isSelfTBox=" + isSelfTBox +
                ", isMerge=" + isMerge +
                ", mergeData='" + mergeData + '\'' +
                ", collectId=" + collectId +
                ", daoSession=" + daoSession +
                ", myDao=" + myDao +
                ", highSpeedEntity=" + highSpeedEntity +
                ", stopList=" + stopList +
                '}';
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // Written in exactly the order the Parcel constructor reads. Each nullable Long and
        // calorie gets a presence byte, 1 for a value and 0 for null, with the value following
        // only when present.
        if (id == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(id);
        }
        if (createTime == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(createTime);
        }
        dest.writeInt(status);
        if (startTime == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(startTime);
        }
        if (endTime == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(endTime);
        }
        if (totalDuration == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(totalDuration);
        }
        dest.writeString(totalDurationStr);
        dest.writeString(blueDeviceId);
        dest.writeString(userId);
        dest.writeString(tuc);
        dest.writeString(weather);
        dest.writeString(startLoc);
        dest.writeString(endLoc);
        dest.writeString(startLat);
        dest.writeString(startLon);
        dest.writeString(endLat);
        dest.writeString(endLon);
        dest.writeString(startAddress);
        dest.writeString(endAddress);
        dest.writeDouble(maxSpeed);
        dest.writeDouble(avgSpeed);
        dest.writeDouble(distance);
        if (calorie == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(calorie);
        }
        dest.writeFloat(totalClimbing);
        dest.writeFloat(totalDrop);
        dest.writeFloat(avgAltitude);
        dest.writeFloat(minAltitude);
        dest.writeFloat(maxAltitude);
        dest.writeLong(baseTime);
        dest.writeLong(stopTime);
        dest.writeString(extra);
        dest.writeInt(dataSources);
        dest.writeString(trail);
        dest.writeInt(fileSize);
        dest.writeString(trailData);
        dest.writeString(rideMonth);
        dest.writeDouble(rideMonthTotalMile);
        dest.writeString(trailFile);
        dest.writeInt(isSelfTBox);
        dest.writeInt(isMerge);
        // Unlike the other nullable fields, no presence byte is written, so null is sent as 0 and
        // the reader cannot tell it apart from a real 0.
        if (collectId != null) {
            dest.writeInt(collectId);
        } else {
            dest.writeInt(0);
        }
    }

    /**
     * Android uses this public static CREATOR to rebuild instances. createFromParcel hands the
     * whole parcel to the Parcel constructor.
     */
    public static final Creator<RideRecordEntity> CREATOR = new Creator<RideRecordEntity>() {
        @Override
        public RideRecordEntity createFromParcel(Parcel in) {
            return new RideRecordEntity(in);
        }

        @Override
        public RideRecordEntity[] newArray(int size) {
            return new RideRecordEntity[size];
        }
    };

    /** The ride's duration in milliseconds (0 while unknown). */
    public long getDuration() {
        // Unlike getTotalDuration, this never returns null, so callers need no null check.
        return totalDuration == null ? 0L : totalDuration;
    }

    /** Another name of totalDurationStr. */
    public String getDurationText() {
        // Returns the stored text as is. Nothing in this class fills it from totalDuration.
        return totalDurationStr;
    }

    /** Another name of setTotalClimbing. */
    public void setTotalAscent(float totalAscent) {
        // Stores the value unchanged, so a later finalizeRecord still multiplies it by 1000.
        setTotalClimbing(totalAscent);
    }
}
