package com.lorrilin.data.entity;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;

import unnamed.RidePoint;
import unnamed.RidingPageData;

public class RideRecordEntityTest {

    @Test
    public void theTrailSplitsIntoSegmentsAndMarksTheFastestPointAndStopsOfThreeMinutesOrMore() {
        RideRecordEntity ride = new RideRecordEntity();
        // latitude, longitude, speed, altitude, BTM, power, cadence, brake, accuracy, seconds
        ride.setTrailData("[30.1,120.1,10,5,0,0,0,0,5,1000]\n"
                + "[30.2,120.2,25,5,0,0,0,0,5,1010]\n"
                + "[30.3,120.3,0,5,0,0,0,0,5,1020]\n"
                + "[30.3,120.3,0,5,0,0,0,0,5,1260]\n"
                + "[end]\n"
                + "[31.0,121.0,5,5,0,0,0,0,5,2000]");

        List<List<RidePoint>> segments = ride.parseTrailSegments();

        assertEquals(2, segments.size());
        assertEquals(4, segments.get(0).size());
        assertEquals(1, segments.get(1).size());
        assertEquals(1010000L, (long) segments.get(0).get(1).getCreateTime());
        assertEquals(120.2, ride.getHighSpeedEntity().getLongitude(), 0);
        assertEquals(25f, ride.getHighSpeedEntity().getSpeed(), 0);
        // The 10 s halt at 1020 is no stop; standing from 1010 s (the last moving fix) to 1260 s is.
        assertEquals(1, ride.getStopList().size());
        assertEquals(250000L, ride.getStopList().get(0).getStopTime());
    }

    @Test
    public void aRidePageKeepsTheRecordsTimesAndStatistics() throws Exception {
        RideRecordEntity ride = RidingPageData.parseRidePage(new JSONObject("{\"pageSize\":1,\"trail\":\"t1\","
                + "\"start_time\":\"1000\",\"end_time\":\"61000\",\"startlat\":\"30.1\",\"startlong\":\"120.2\","
                + "\"endlat\":\"30.2\",\"endlong\":\"120.3\",\"mileage\":\"12.5\",\"avgspeed\":\"30\",\"maxspeed\":\"60\","
                + "\"maxaltitude\":\"50\",\"minaltitude\":\"10\",\"totalClimbong\":\"40\",\"filesize\":\"2048\"}"), "dev").data.get(0);
        assertEquals(61000L, (long) ride.getEndTime());
        assertEquals(60000L, (long) ride.getTotalDuration());
        assertEquals(12.5, ride.getDistance(), 0);
        assertEquals(60, ride.getMaxSpeed(), 0);
        assertEquals(10f, ride.getMinAltitude(), 0);
        assertEquals(40f, ride.getTotalClimbing(), 0);
    }
}
