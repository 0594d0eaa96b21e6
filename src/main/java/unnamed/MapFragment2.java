/*
 * Is the contract that map fragments created by the navigation module implement for the app.
 * Callers pass message and click handlers, then setupMap and setMapState configure the map.
 * Routes, ride records and track points are drawn with the draw methods, and the move methods
 * control playback speed and pausing.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;

import com.lorrilin.data.entity.RideRecordEntity;
import com.lorrilin.map.common.info.LatLng;
import com.pelnorex.thinkride.bean.PathLineEntity;

import java.util.List;

/**
 * A map screen piece that the navigation module makes for the app (AMapNavigation.makeMapFragment
 * and makeFindCarMapFragment): the home map, the riding map, the track playback map and the find
 * the car map. The fragments are android.app.Fragment; callers cast to add them.
 */
public interface MapFragment2 {

    /**
     * The callback receives the Handler messages that the fragment sends.
     */
    void setMessageHandler(Handler.Callback callback);

    void initMap();

    /**
     * The two booleans turn the zoom buttons and scroll gestures on or off; camera changes are
     * reported to the callback.
     */
    void setupMap(boolean zoomControlsEnabled, boolean scrollGesturesEnabled, CameraChangeListener callback);

    void setAllGesturesEnabled(boolean enable);

    void setMapState(MapState mapState);

    void setMapMarkerClickListener(View.OnClickListener listener);

    void setMapOnClickListener(View.OnClickListener listener);

    void takeScreenshot(ResultCallback<Bitmap> callback);

    void drawRoute(List<LatLng> points, int start, int end);

    /**
     * Takes both the raw ride points and their LatLng list, plus an icon resource and a total
     * distance.
     */
    void setRideData(List<RidePoint> records, List<LatLng> points, int movingIcon, int totalDistance);

    void drawPathLines(List<PathLineEntity> pointList);

    void drawTrack(List<RidePoint> rawPoints, List<LatLng> points, boolean flag);

    void drawRecords(List<RidePoint> rawPoints, List<LatLng> points, int count, List<RideRecordEntity> records,
                     String trackJson, boolean flat);

    /**
     * The restart, continue, pause and resume methods control the movement; restart and continue
     * take a speed.
     */
    void restartMove(float speed);

    void continueMove(float speed);

    void pauseMove();

    void resumeMove();

    void setPath(List<LatLng> pathPointList, int totalDistance);

    void setCustomColor(int color);

    void addTrackPointMarker(TrackPoint point, int index);

    /**
     * Reports whether the map has finished loading.
     */
    boolean isLoaded();
}
