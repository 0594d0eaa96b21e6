/*
 * Lets the user move and resize a vehicle's electronic fence on a map and then save it. Launch
 * extras supply the T-box code, the center and the radius, plus opened and alarm-type values that
 * are sent back unchanged on save. A long press or a marker drag moves the center, and a dialog
 * sets the radius. Each change clears the saved flag, redraws the circle, moves the camera and
 * asks the presenter for a new address. Saving goes through the presenter, whose onResponse hands
 * the stored fence back as the activity result, and a separate request fetches the vehicle's
 * position for its own marker.
 */
package com.lorrilin.map.gaode.ui.tbox;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.pelnorex.thinkride.base.BaseProActivity;
import com.pelnorex.thinkride.http.bean.BaseBean;
import com.pelnorex.thinkride.http.consumer.ConvertConsumer;
import com.qmuiteam.qmui.alpha.QMUIAlphaButton;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.lorrilin.data.oem.security.bean.ElectronicFenceBean;
import com.lorrilin.data.oem.security.bean.TBoxInfo;
import com.lorrilin.map.gaode.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BleConnectionManager;
import unnamed.DialogBuilder;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.ErrorHandler;
import unnamed.RxSchedulers;
import com.lorrilin.tbox.ft.tbox.http.ITBoxApi;

public class FenceSetMapActivity extends BaseProActivity<FenceSetPresenter>
    implements FenceSetContract.View
{
    private QMUIAlphaImageButton backButton;
    private TextureMapView mapView;
    private ImageView scaleButton;
    private ImageView locateButton;
    private TextView tipText;
    private QMUIAlphaButton saveButton;
    /**
     * Main-thread handler that swaps the tip text every five seconds; it reposts itself, so
     * onDestroy must clear it.
     */
    private Handler tipHandler;
    private TextView editRadiusText;
    private TextView addressText;

    private AMap aMap;
    /**
     * Created on first placement and then only moved; it is the only marker made draggable, so
     * drag events refer to it.
     */
    private Marker fenceMarker;
    private Marker vehicleMarker;
    /**
     * Replaced rather than updated on every redraw.
     */
    private Circle fenceCircle;

    private String tboxCode;

    // 电子围栏中心点纬度
    private double fenceLatitude;
    // 电子围栏中心点经度
    private double fenceLongitude;

    // 电子围栏半径，单位km
    private int fenceRadius;

    // 车辆当前位置纬度
    private double vehicleLatitude;
    // 车辆当前位置经度
    private double vehicleLongitude;

    /**
     * False after any unsaved edit to the center or radius; while false, back navigation asks
     * before leaving.
     */
    private boolean saved = true;
    // 保存后退出
    private boolean finishAfterSave = false;

    /**
     * The in-flight vehicle position request, kept so that a new request can cancel it.
     */
    private Disposable requestDisposable;

    @Override
    public boolean needEventBus()
    {
        return false;
    }

    @Override
    public boolean needTitleBar()
    {
        return false;
    }

    @Override
    public FenceSetPresenter setPresenter()
    {
        return new FenceSetPresenter();
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_fence_set_map;
    }

    @Override
    public void initView(Bundle savedInstanceState)
    {
        // Extras are read with the keys written by launch, before any map code uses the fields.
        tboxCode = getExtraString("tuc");
        fenceRadius = getExtraInt("ring");
        fenceLongitude = getExtraDouble("longitude");
        fenceLatitude = getExtraDouble("latitude");

        mapView = findViewById(R.id.map_view);
        backButton = findViewById(R.id.ib_back);
        saveButton = findViewById(R.id.btn_save);
        tipText = findViewById(R.id.tv_tip);
        addressText = findViewById(R.id.tv_set_address);

        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        // The map view must receive onCreate before getMap, and the lifecycle overrides below
        // forward the remaining callbacks.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        // Marker, circle and camera setup wait until the map has loaded; see onMapLoaded.
        aMap.setOnMapLoadedListener(this::onMapLoaded);

        tipHandler = new Handler(Looper.getMainLooper())
        {
            @Override
            public void handleMessage(@NonNull Message msg)
            {
                super.handleMessage(msg);

                // The tag acts as a toggle: null shows the first tip and sets a tag, while
                // non-null shows the second tip and clears it, so the two tips alternate.
                if (tipText.getTag() == null) {
                    tipText.setTag("");
                    tipText.setText(R.string.tip_1_long_press_the);
                } else {
                    tipText.setTag(null);
                    tipText.setText(R.string.tip_2_long_press_the);
                }

                // Reposts itself, so the rotation continues until onDestroy removes pending
                // messages.
                sendEmptyMessageDelayed(0, 5000);
            }
        };

        // 默认请求car地址
        loadVehicleLocation(false);
        // The first tip swap happens five seconds after start, not immediately.
        tipHandler.sendEmptyMessageDelayed(0, 5000);

        editRadiusText = findViewById(R.id.tv_edit);
        editRadiusText.setOnClickListener(this);
        // Shown here with a literal km suffix, while later edits use the distance_unit string.
        editRadiusText.setText(fenceRadius + "km");

        // 比例尺
        scaleButton = findViewById(R.id.iv_scale);
        scaleButton.setOnClickListener(this);

        // 定位
        locateButton = findViewById(R.id.iv_request_loc);
        locateButton.setOnClickListener(this);

        // Only drag end matters, because the marker's final position is read from it; the start
        // and move callbacks stay empty.
        aMap.setOnMarkerDragListener(new AMap.OnMarkerDragListener() {
            @Override
            public void onMarkerDragStart(Marker marker) {

            }

            @Override
            public void onMarkerDrag(Marker marker) {

            }

            @Override
            public void onMarkerDragEnd(Marker marker) {
                saved = false;

                fenceLatitude = marker.getPosition().latitude;
                fenceLongitude = marker.getPosition().longitude;

                mPresenter.fetchFenceAddress(fenceLatitude, fenceLongitude);

                // Drag end only recenters with a 300 ms animation and keeps the zoom, unlike a
                // long press, which refits the camera to the whole circle.
                aMap.animateCamera(CameraUpdateFactory.newLatLng(
                        new LatLng(fenceLatitude, fenceLongitude)), 300, null);
                drawFenceCircle();
            }
        });
        aMap.setOnMapLongClickListener(new AMap.OnMapLongClickListener() {
            @Override
            public void onMapLongClick(LatLng latLng) {
                saved = false;

                fenceLatitude = latLng.latitude;
                fenceLongitude = latLng.longitude;

                mPresenter.fetchFenceAddress(fenceLatitude, fenceLongitude);

                // The marker is moved here because a long press, unlike a drag, leaves it where it
                // was.
                updateFenceMarker();
                drawFenceCircle();
                moveCameraToFence();
            }
        });

        // Resolves the address of the launch center so the label is filled before any edit.
        mPresenter.fetchFenceAddress(fenceLatitude, fenceLongitude);
    }

    /**
     * Runs once the map is ready; the vehicle position may already have arrived from
     * loadVehicleLocation, so its marker is drawn here as well as in that request's callback.
     */
    private void onMapLoaded()
    {
        moveCameraToFence();
        updateFenceMarker();
        drawFenceCircle();

        if (hasVehicleLocation()) {
            updateVehicleMarker(new LatLng(vehicleLatitude, vehicleLongitude));
        }
    }

    @Override
    public void showAddress(String addressLine)
    {
        // Reverse geocoding answers asynchronously, so the result can arrive after the screen has
        // started closing.
        if (isFinishing() || isDestroyed()) {
            return;
        }

        addressText.setText(addressLine);
    }

    @Override
    public void doOnBackPressed()
    {
        // Unsaved edits reuse the back button path, so the system back key shows the same confirm
        // dialog.
        if (!saved) {
            onClick(backButton);
        } else {
            super.doOnBackPressed();
        }
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);

        if (backButton == v) {
            if (saved) {
                finish();
            } else {
                // Set before the dialog so that, if the user keeps the settings, onResponse
                // finishes the screen instead of showing a toast.
                finishAfterSave = true;

                DialogBuilder
                        .with(this)
                        .title("")
                        .message(getString(R.string.preserve_electronic_fence_range_modification))
                        .setNegativeButton(getString(R.string.cancel), new DialogBuilder.DialogClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                // Leaves without sending the current edits.
                                finish();
                            }
                        })
                        .setPositiveButton(getString(R.string.keep_settings), new DialogBuilder.DialogButtonListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                saveSettings();
                            }
                        })
                        .build()
                        .show();
            }
        } else if (v == locateButton) {
            // With a known vehicle position only the camera moves; otherwise the position is
            // requested with a loading dialog, and a toast appears if it comes back empty.
            if (hasVehicleLocation()) {
                aMap.animateCamera(
                        CameraUpdateFactory.newLatLng(
                                new LatLng(vehicleLatitude, vehicleLongitude)),
                        300,
                        null
                );
            } else {
                loadVehicleLocation(true);
            }
        } else if (v == scaleButton) {
            // Refits the camera around the whole circle; does nothing while there is no fence
            // center.
            if (hasFenceCenter()) {
                moveCameraToFence();
            }
        } else if (saveButton == v) {
            // Cleared so that a direct save keeps the screen open and shows a toast, whereas a
            // save from the back dialog sets it.
            finishAfterSave = false;

            saveSettings();
        } else if (v == editRadiusText) {
            View editView = getLayoutInflater().inflate(
                    R.layout.edit_fence_set_ring, null);
            Dialog dialog = DialogBuilder.with(this)
                    .contentView(editView).show();

            EditText radiusEdit;

            radiusEdit = editView.findViewById(R.id.et_ring);
            editView.findViewById(R.id.btn_confirm)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int nValue = 0;
                            String sValue = radiusEdit.getText().toString();

                            // The dialog closes before validation, so an invalid entry shows a
                            // separate error dialog rather than keeping the input open.
                            dialog.dismiss();

                            try {
                                // Text that is not an integer leaves nValue at 0, which then fails
                                // the range check.
                                nValue = Integer.parseInt(sValue);
                            } catch (Exception ignored) {
                            }

                            // Accepts 1 to 200 inclusive: an entry of 5 becomes the new radius and
                            // draws a 5000 m circle, while 0, 250 or "abc" show the error dialog
                            // and keep the old radius.
                            if (nValue > 0 && nValue <= 200) {
                                fenceRadius = nValue;
                                editRadiusText.setText(fenceRadius + getString(R.string.distance_unit));

                                saved = false;

                                drawFenceCircle();
                                moveCameraToFence();
                            } else {
                                DialogBuilder.with(FenceSetMapActivity.this)
                                        .titleRes(R.string.dvr_period_failed_set_tip)
                                        .message(getString(R.string.the_effective_radius_of_the))
                                        .button(getString(R.string.understood))
                                        .cancelable(false).show();
                            }
                        }
                    });
        }
    }

    @Override
    public void onDestroy()
    {
        // Removes markers and the circle from the map before the map view itself is destroyed at
        // the end.
        aMap.clear();

        if (tipHandler != null) {
            // Drops the self-reposting tip message so the handler stops touching views after
            // destruction.
            tipHandler.removeCallbacksAndMessages(null);
        }

        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onResponse(ElectronicFenceBean response)
    {
        // The result uses the same ring, latitude and longitude keys as launch, filled from the
        // fence the server returned rather than from local fields.
        Intent intent = new Intent();
        intent.putExtra("ring", response.getFenceAlarmKm());
        intent.putExtra("latitude", response.getLatitude());
        intent.putExtra("longitude", response.getLongitude());

        setResult(RESULT_OK, intent);

        // finishAfterSave tells whether the save came from the back dialog, which leaves, or from
        // the save button, which stays.
        if (finishAfterSave) {
            finish();
        } else {
            showToast(R.string.saved_successfully);
        }
    }

    private void saveSettings()
    {
        // Marked saved as soon as the request is sent, before the server answers.
        saved = true;

        // The opened and alarm_type values cannot be edited here; they are passed back as received
        // from launch.
        int opened = getExtraInt("opened");
        int alarmType = getExtraInt("alarm_type");

        mPresenter.saveSet(
                tboxCode,
                opened,
                alarmType,
                fenceRadius,
                fenceLongitude,
                fenceLatitude
        );
    }

    private boolean hasVehicleLocation()
    {
        // A coordinate of exactly 0 on either axis counts as no position, so both must be
        // non-zero.
        return vehicleLatitude != 0 && vehicleLongitude != 0;
    }

    private boolean hasFenceCenter()
    {
        return fenceLatitude != 0 && fenceLongitude != 0;
    }

    @SuppressLint("AutoDispose")
    private void loadVehicleLocation(boolean toastError)
    {
        // A new request cancels any request still running and hides its loading dialog, so only
        // the latest response updates the fields.
        if (requestDisposable != null && !requestDisposable.isDisposed()) {
            requestDisposable.dispose();
            hideLoadingDialog();
        }

        if (toastError) {
            // Only user-triggered loads show a loading dialog and the empty-position toast; the
            // load at startup is silent.
            showLoadingDialog();
        }

        requestDisposable = BleConnectionManager.getApiManager()
                .getApi(ITBoxApi.class)
                .getTBoxCarInfo(BleConnectionManager.getAccountManager().getToken(), tboxCode, 0)
                .applyFilter(ignored -> {})
                .subscribeOn(RxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ConvertConsumer<BaseBean<TBoxInfo>>()
                {
                    @Override
                    public void onResponse(BaseBean<TBoxInfo> response)
                    {
                        // The response may arrive after the activity has started closing, so view
                        // work is skipped then.
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }

                        hideLoadingDialog();

                        // A failed response keeps the previous vehicle coordinates.
                        if (!response.isSuccess()) {
                            return;
                        }

                        vehicleLatitude = response.getData().getLatitudeDouble();
                        vehicleLongitude = response.getData().getLongitudeDouble();

                        if (toastError && !hasVehicleLocation()) {
                            showToast(R.string.vehicle_location_not_obtained);
                            return;
                        }

                        // Refits the camera to the fence, or centers on the vehicle when there is
                        // no fence center, before placing the vehicle marker.
                        moveCameraToFence();

                        if (hasVehicleLocation()) {
                            updateVehicleMarker(new LatLng(vehicleLatitude, vehicleLongitude));
                        }
                    }
                }, new ErrorHandler()
                {
                    @Override
                    public void handleError(String errorText)
                    {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }

                        hideLoadingDialog();
                    }
                });
    }

    private void updateFenceMarker()
    {
        LatLng latLng = new LatLng(fenceLatitude, fenceLongitude);

        if (fenceMarker != null) {
            fenceMarker.setPosition(latLng);
            return;
        }

        // Anchored at its bottom center so the pin tip marks the point; z-index 2 keeps it above
        // the vehicle marker (1) and the circle (0).
        fenceMarker = aMap.addMarker(new MarkerOptions()
            .position(latLng)
            .anchor(0.5f, 1f)
            .zIndex(2f)
            .draggable(true)
            .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_tbox_loc))
        );
    }

    private void updateVehicleMarker(LatLng latLng)
    {
        if (latLng == null) {
            return;
        }

        if (vehicleMarker != null) {
            vehicleMarker.setPosition(latLng);
            return;
        }

        // Center-anchored and not draggable, so only the fence marker raises drag events.
        vehicleMarker = aMap.addMarker(new MarkerOptions()
            .position(latLng)
            .anchor(0.5f, 0.5f)
            .zIndex(1f)
            .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_tbox_car_loc))
        );
    }

    private void drawFenceCircle()
    {
        // Without a fence center nothing is drawn, and any earlier circle stays on the map.
        if (!hasFenceCenter()) {
            return;
        }

        if (fenceCircle != null) {
            // The old circle is removed and a new one added, since each call may change both the
            // center and the radius.
            fenceCircle.remove();
        }

        // The radius is stored in km while the circle takes meters, so 5 km gives 5000.
        fenceCircle = aMap.addCircle(new CircleOptions()
            .center(new LatLng(fenceLatitude, fenceLongitude))
            .radius(fenceRadius * 1000)
            .zIndex(0f)
            .fillColor(Color.parseColor("#30FF4760"))
            .strokeColor(Color.parseColor("#50FF4760"))
            .strokeWidth(1)
        );
    }

    private void moveCameraToFence()
    {
        // Without a fence center, the camera centers on the vehicle if its position is known,
        // otherwise on a fixed coordinate, and keeps the current zoom.
        if (!hasFenceCenter()) {
            if (hasVehicleLocation()) {
                aMap.animateCamera(
                        CameraUpdateFactory.newLatLng(
                                new LatLng(vehicleLatitude, vehicleLongitude)
                        )
                );
            } else {
                // 默认位置
                aMap.animateCamera(
                        CameraUpdateFactory.newLatLng(
                                new LatLng(39.909604, 116.397228)
                        )
                );
            }
            return;
        }

        // Four edge points of the circle go into a bounds builder, so the camera fits the full
        // circle with zero padding.
        List<LatLng> bounds = computeRadiusBounds(new LatLng(fenceLatitude, fenceLongitude),
                fenceRadius * 1000);
        LatLngBounds.Builder b = new LatLngBounds.Builder();

        for (LatLng latLng : bounds) {
            b.include(latLng);
        }

        LatLngBounds latLngBounds = b.build();
        aMap.animateCamera(
                CameraUpdateFactory.newLatLngBounds(
                        latLngBounds,
                        0
                )
        );
    }

    /**
     * Returns the west, east, north and south points that lie the given distance in meters from
     * center, expressed as degree offsets.
     */
    private List<LatLng> computeRadiusBounds(LatLng center, double radius)
    {
        // The east-west offset grows with the radius and also grows as the cosine of the latitude
        // term gets smaller.
        double xDevOffset = (360.0 / (40030173.59204114 * Math.cos((Math.PI * center.latitude / 125))) * radius);
        // The north-south offset is linear in meters: 5000 m gives about 0.045 degrees.
        double yDevOffset = (radius * 8.993216059187306e-06);

        List<LatLng> bounds = new ArrayList<>();

        LatLng west = new LatLng(center.latitude, (center.longitude - xDevOffset));
        LatLng east = new LatLng(center.latitude, (center.longitude + xDevOffset));

        LatLng north = new LatLng((center.latitude + yDevOffset), center.longitude);
        LatLng south = new LatLng((center.latitude - yDevOffset), center.longitude);

        bounds.add(west);
        bounds.add(east);
        bounds.add(north);
        bounds.add(south);

        return bounds;
    }

    /**
     * Starts the screen for a result with request code 0; the extra keys must match those read in
     * initView and saveSettings.
     */
    public static void launch(Activity activity,
                              String tboxCode,
                              int opened,
                              int alarmType,
                              double latitude,
                              double longitude,
                              int radius)
    {
        Intent intent = new Intent(activity, FenceSetMapActivity.class);
        intent.putExtra("tuc", tboxCode);
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        intent.putExtra("ring", radius);
        intent.putExtra("opened", opened);
        intent.putExtra("alarm_type", alarmType);

        activity.startActivityForResult(intent, 0);
    }
}
