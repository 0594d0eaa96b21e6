/*
 * Builds one page of ride records from a JSON object. In it, each per-ride value is stored as a
 * single ";"-joined string, and position i in every one of those strings belongs to ride i. The
 * paging ints are read first. The loop then creates pageSize RideRecordEntity objects tagged with
 * the given device id and fills the fields the JSON does not carry with fixed defaults. Parse
 * problems are caught and logged, so the method always returns a result object.
 */
package unnamed;

import com.lorrilin.data.entity.RideRecordEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RidingPageData {

    public int totalCount;

    public int currentPage;
    public int pageSize;

    public int hasData;

    public int sn;

    public List<RideRecordEntity> data;


    public static RidingPageData parseRidePage(JSONObject jsonObject, String deviceId) {


        RidingPageData result = new RidingPageData();
        try {
            // org.json optInt gives 0 for a missing or non-numeric key. This is in its own try, so
            // totalCount is kept even when the block below fails.
            result.totalCount = jsonObject.optInt("totalCount");


        } catch (Exception e) {
        }

        try {
            result.currentPage = jsonObject.optInt("currentPage");
            result.pageSize = jsonObject.optInt("pageSize");
            result.hasData = jsonObject.optInt("hasData");
            result.sn = jsonObject.optInt("sn");


            // optString gives "" for a missing key, and "".split(";") is one empty string. Parsing
            // that empty entry as a number later throws.
            String[] trails = jsonObject.optString("trail").split(";");
            String[] startTimes = jsonObject.optString("start_time").split(";");
            String[] endTimes = jsonObject.optString("end_time").split(";");
            String[] startlats = jsonObject.optString("startlat").split(";");
            String[] startlones = jsonObject.optString("startlong").split(";");
            String[] endlats = jsonObject.optString("endlat").split(";");
            String[] endlones = jsonObject.optString("endlong").split(";");
            String[] mileage = jsonObject.optString("mileage").split(";");
            String[] avgspeed = jsonObject.optString("avgspeed").split(";");
            String[] maxspeed = jsonObject.optString("maxspeed").split(";");
            String[] maxaltitude = jsonObject.optString("maxaltitude").split(";");
            String[] minaltitude = jsonObject.optString("minaltitude").split(";");
            String[] climb = jsonObject.optString("totalClimbong").split(";");
            String[] filesize = jsonObject.optString("filesize").split(";");

            List<RideRecordEntity> recordEntities = new ArrayList<>();
            // The loop count comes from pageSize, not from the array lengths. If any array has
            // fewer than pageSize entries, or any entry is not a number, the exception is caught
            // below. data then stays null, and the paging fields set above are kept.
            for (int i = 0; i < result.pageSize; i++) {
                String trail = trails[i];
                String start_time = startTimes[i];
                String end_time = endTimes[i];
                String startlat = startlats[i];
                String startlong = startlones[i];
                String endlat = endlats[i];
                String endlong = endlones[i];
                String mileagestr = mileage[i];
                String avgspeedstr = avgspeed[i];
                String maxspeedstr = maxspeed[i];
                String maxaltitudestr = maxaltitude[i];
                String minaltitudestr = minaltitude[i];
                String climbstr = climb[i];
                String filesizestr = filesize[i];

                // Start and end are parsed as longs in the same unit. The duration is their
                // difference, so start 1000 and end 4000 give 3000.
                long start_time_long = Long.parseLong(start_time);
                long end_time_long = Long.parseLong(end_time);

                double mileage_ = Double.parseDouble(mileagestr);
                double avgspeed_ = Double.parseDouble(avgspeedstr);
                double maxspeed_ = Double.parseDouble(maxspeedstr);
                double maxaltitude_ = Double.parseDouble(maxaltitudestr);
                double minaltitude_ = Double.parseDouble(minaltitudestr);
                double climb_ = Double.parseDouble(climbstr);
                // The file size must fit an int. Integer.parseInt throws on a decimal point or a
                // value past 2147483647, and that fails the whole page.
                int file_size_ = Integer.parseInt(filesizestr);

                RideRecordEntity recordEntity = new RideRecordEntity();
                recordEntity.setBlueDeviceId(deviceId);
                recordEntity.setStartTime(start_time_long);
                recordEntity.setEndTime(end_time_long);

                // 骑行时间
                recordEntity.setTotalDuration(end_time_long - start_time_long);

                // The location is stored as "lat,long" from the raw strings, so "22.5" and "114.0"
                // become "22.5,114.0".
                String startloction = String.format("%s,%s", startlat, startlong);
                String endloction = String.format("%s,%s", endlat, endlong);
                recordEntity.setStartLoc(startloction);
                recordEntity.setEndLoc(endloction);

                recordEntity.setMaxSpeed(maxspeed_);
                recordEntity.setAvgSpeed(avgspeed_);
                // The altitudes and the climb are narrowed from double to float for the entity.
                recordEntity.setMaxAltitude((float) maxaltitude_);
                recordEntity.setMinAltitude((float) minaltitude_);
                recordEntity.setTotalClimbing((float) climb_);
                recordEntity.setDistance(mileage_);
                recordEntity.setTrail(trail);
                recordEntity.setFileSize(file_size_);
                // The JSON has no weather, calorie or status, so these fixed defaults are written
                // instead.
                recordEntity.setWeather("");
                recordEntity.setCalorie(0);
                recordEntity.setBaseTime(start_time_long);
                recordEntity.setStatus(0);
                // Total drop takes the same climb value as total climbing.
                recordEntity.setTotalDrop((float) climb_);
                // The base and create times reuse the ride start time.
                recordEntity.setCreateTime(start_time_long);

                recordEntity.setStartAddress("");
                recordEntity.setEndAddress("");
                recordEntity.setUserId("1");


                recordEntities.add(recordEntity);
            }
            // The list is assigned only after every row has parsed, so data is either the full
            // page or null.
            result.data = recordEntities;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    public String toString() {
        // totalCount is left out of this text.
        return "RidingPageData{" +
                "currentPage=" + currentPage +
                ", pageSize=" + pageSize +
                ", hasData=" + hasData +
                ", sn=" + sn +
                ", data=" + data +
                '}';
    }
}
