/*
 * Shows the current ride on a map: it draws the recorded route of the active ride record, or a
 * single marker at the latest location when the ride has no path line. EventBus ride-update and
 * location events drive the redraws. When the position has not moved, scheduleUpdate posts one
 * delayed handler message that retries after 7 seconds, and cancelPending clears it. The
 * longitude, latitude and time fields hold the last drawn position, and each new update is
 * compared against them, so updateLocation and refreshPath must keep them current.
 */
package com.cytefen.thinkride.ft.home.go;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelnorex.thinkride.base.BaseActivity;
import com.pelnorex.thinkride.base.IBasePresenter;
import com.pelnorex.thinkride.bean.PathLineEntity;
import com.pelnorex.thinkride.util.LogWrapper;
import com.qmuiteam.qmui.arch.SwipeBackLayout;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.lorrilin.map.common.info.LatLng;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.home.go.ride.Riding;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.CameraChangeListener;
import unnamed.LatLngFormatter;
import unnamed.RidingUpdateEvent;
import unnamed.LocationFactory;
import unnamed.AppEnvironment;
import unnamed.HttpEvent;
import unnamed.LocationInfo;
import unnamed.MapFragment2;
import unnamed.RidePoint;
import unnamed.ThemeColors;
import unnamed.RideRecordManager;
import org.greenrobot.eventbus.Subscribe;

/**
 * 骑行轨迹可视化
 */
public class GoActivity extends BaseActivity {

    /**
     * Obtained from AppEnvironment in onCreate; every draw call checks it for null before use.
     */
    public MapFragment2 mapFragment;
    public QMUITopBarLayout topBar;
    /**
     * Part of the last drawn position; it starts at 0.0, so a first location away from 0,0 is
     * drawn rather than deferred.
     */
    public double longitude;
    public double latitude;
    public long time;

    /**
     * True while a delayed retry message is pending, so repeated no-change updates post only one
     * message.
     */
    public boolean updateScheduled;

    /**
     * Runs the delayed retry: with no path line it redraws the single marker from the stored
     * latitude, longitude and time; otherwise it forces a full route redraw.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (Riding.INSTANCE.getPathLine() == null) {
                LocationInfo entity = LocationFactory.create(latitude, longitude, time);
                updateLocation(entity);
            } else {
                refreshPath(true);
            }
        }
    };

    @Override
    public boolean needEventBus() {
        return true;
    }

    @Override
    public IBasePresenter setPresenter() {
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View inflate = LayoutInflater.from(this).inflate(R.layout.activity_go, null);

        setContentView(inflate);

        initTopBar();

        mapFragment = AppEnvironment.getInstance().makeMapFragment();
        LogWrapper.e(TAG, "地图模块::" + mapFragment);

        // The map fragment is added before the first forced route draw and before setupMap. Any
        // exception here, including from the cast to Fragment, is only printed.
        try {
            addMapFragment((Fragment) mapFragment);
            refreshPath(true);
            mapFragment.setupMap(false, true, new CameraChangeListener() {
                @Override
                public void onCameraChangeFinish() {
                    cancelPending();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDestroy() {
        // Drops the pending retry message so it cannot run after the activity is destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHttpEventReceived(HttpEvent event) {
        // An HTTP event with value 1 closes this screen; all other values are ignored.
        switch (event.getValue()) {
            case 1:
                finish();
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocationChanged(RidingUpdateEvent event) {
        // Ride updates use the non-forced path, which skips redrawing when nothing new was
        // recorded.
        refreshPath(false);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateMapRiding(LocationInfo location) {
        // Raw location events are handled only while the ride has no path line; otherwise this
        // does nothing.
        if (Riding.INSTANCE.getPathLine() == null) {
            // Example: with 31.2/121.5 stored, an event at 31.2/121.5 schedules a retry in 7
            // seconds, while an event at 31.3/121.5 redraws the marker at once.
            if (!(longitude == location.getLongitude() && latitude == location.getLatitude())) {
                updateLocation(location);
            } else {
                scheduleUpdate();
            }

        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, GoActivity.class);
        context.startActivity(intent);
    }

    /**
     * 取消待同步
     */
    public final void cancelPending() {
        updateScheduled = false;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 设置待同步标志，7秒后再次刷新
     */
    public final void scheduleUpdate() {
        // Returns early while a retry is already pending, so a burst of unchanged updates still
        // yields one message 7000 ms after the first.
        if (updateScheduled) return;
        updateScheduled = true;
        if (handler != null) {
            handler.sendEmptyMessageDelayed(0, 7000);
        }
    }

    public final void refreshPath(boolean force) {

        // Without an active record id nothing is drawn or scheduled.
        Long recordId = Riding.INSTANCE.getRecordId();
        if (recordId != null) {
            List<RidePoint> locations = RideRecordManager.getInstance().getLocations(recordId);
            List<LatLng> points = new ArrayList<>();
            // Non-forced calls defer by 7 seconds when the record has no points or its last point
            // equals the stored position.
            if (!force) {
                if (locations == null || locations.size() == 0) {
                    scheduleUpdate();
                    return;
                }
                RidePoint ridePoint = locations.get(locations.size() - 1);
                if (longitude == ridePoint.getLongitude() && latitude == ridePoint.getLatitude()) {
                    scheduleUpdate();
                    return;
                }
            }
            // From here a redraw always happens, so any pending retry is cancelled.
            cancelPending();
            // With force set, a null list from getLocations is treated as having no points.
            for (int i = 0; locations != null && i < locations.size(); i++) {
                LatLng latLng = new LatLng(locations.get(i).getLatitude(), locations.get(i).getLongitude());
                points.add(latLng);
            }
            // With no points the ride's path line is drawn instead; otherwise the last point
            // becomes the stored position and the route is drawn with start and current-position
            // markers.
            if (points.size() == 0) {
                if (mapFragment != null)
                    mapFragment.drawPathLines(Riding.INSTANCE.getPathLine());
            } else {
                latitude = points.get(points.size() - 1).getLatitude();
                longitude = points.get(points.size() - 1).getLongitude();
                if (mapFragment != null)
                    mapFragment.drawRoute(points, R.drawable.start_location, R.drawable.cur_location);
            }

        }
    }

    public final void addMapFragment(Fragment target) {
        // commitNow adds the fragment synchronously so the following calls in onCreate find it
        // attached, and AllowingStateLoss lets the commit proceed even after state has been saved.
        getFragmentManager().beginTransaction().add(R.id.go_map_fragment, target).commitNowAllowingStateLoss();
    }

    public final void initTopBar() {
        topBar = (QMUITopBarLayout) findViewById(R.id.topbar);
        topBar.setBackgroundAlpha(0);
        topBar.updateBottomDivider(0, 0, 0, 0);

        topBar.addLeftImageButton(R.drawable.sq_icon_back, ThemeColors.getBackButtonId()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public final void updateLocation(LocationInfo entity) {
        // Cancels the retry first, since this draw replaces it; the stored position and time are
        // then updated so later events compare against this point.
        cancelPending();

        this.longitude = entity.getLongitude();
        this.latitude = entity.getLatitude();
        this.time = entity.getTime();

        // The location is formatted and passed as a single-entry path line list.
        PathLineEntity pathLineEntity = new PathLineEntity();
        pathLineEntity.setPoint(LatLngFormatter.format(new LatLng(entity.getLatitude(), entity.getLongitude())));
        List<PathLineEntity> pathLines = new ArrayList<>();
        pathLines.add(pathLineEntity);
        if (mapFragment != null)
            mapFragment.drawPathLines(pathLines);
    }

    @Override
    public int getDragDirection(@NonNull SwipeBackLayout swipeBackLayout, @NonNull SwipeBackLayout.ViewMoveAction swipeBackForwardDirection, float absorbVelocity, float deltaX, float deltaY, float currentFinishFraction, float dragOffset) {
        return 0;
    }


}
