/*
 * Shows one ride record in detail: summary figures, the route drawn on a map fragment, and speed
 * and altitude line charts, with an option to share the whole page as one image. Callers launch it
 * through start, which packs the record, a source type, a device name and a device id into the
 * Intent. onCreate reads those extras, looks up a DeviceFunction that decides which panels and
 * labels appear, and hands the record to the presenter. The presenter then holds the derived state
 * (ride points, chart entries, average and maximum speed) that the map, the charts and the text
 * fields all read. For cloud records with no trail data, the trail file is downloaded and parsed,
 * and the route is drawn back on the main thread.
 */
package com.cytefen.thinkride.ft.sport.details;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.business.BusinessUtil;
import com.pelnorex.thinkride.base.BaseActivity;
import com.pelnorex.thinkride.util.ImageLoader;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.qmuiteam.qmui.alpha.QMUIAlphaRelativeLayout;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.QMUIWrapContentScrollView;
import com.lorrilin.data.DeviceFunction;
import com.lorrilin.data.DeviceFunctionManager;
import com.lorrilin.data.entity.RideRecordEntity;
import com.lorrilin.map.common.info.LatLng;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.home.go.ride.Riding;
import com.cytefen.thinkride.ft.record.TrackPlayActivity;
import com.cytefen.thinkride.ft.sport.landscape.LandScapeSportChartActivity;
import com.cytefen.thinkride.util.AppUtil;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import unnamed.PermissionManager;
import unnamed.ResultCallback;
import unnamed.AltitudeChartData;
import unnamed.PhoneUtils;
import unnamed.PermissionCallback2;
import unnamed.MapFragment2;
import unnamed.RideXAxisFormatter;
import unnamed.AppStateUtil;
import unnamed.SportDataDetailsPresenter;
import unnamed.ThemeColors;
import unnamed.RidePoint;
import unnamed.DateTimeUtils;
import org.greenrobot.eventbus.EventBus;
import unnamed.ImageUtils2;
import unnamed.AppContext;
import unnamed.FileUtil;
import com.lorrilin.tbox.recode.RideRecodeDownloadUtil;
import com.lorrilin.tbox.recode.RideRecodeDownloadListener;
import unnamed.NumberFormatUtil;
import unnamed.RideChartData;

public class SportDataDetailsActivity extends BaseActivity<SportDataDetailsPresenter> {

    /**
     * Intent extra key for the source type that start writes and onCreate reads into sportType.
     */
    public static String typeKey = "key_type";
    public MapFragment2 mapFragment = null;
    public final int mode = 1;
    /**
     * Set by shareScreenshot and read in onResume to decide which share-only views to hide when
     * the screen comes back.
     */
    public boolean sharing = false;
    /**
     * Created with no looper argument while the activity is being built on the main thread, so it
     * is bound to the main looper and its posts run on the UI thread.
     */
    public Handler handler = new Handler();
    public RideRecordEntity rideRecord;
    public DeviceFunction deviceFunction;
    /**
     * Source of the record: 0 means it comes from a detail record whose points the presenter
     * already has, and 1 means a cloud record whose trail may need to be downloaded; other values
     * draw no route.
     */
    public int sportType;
    public QMUITopBarLayout topBarLayout;
    public LineChart speedChart;
    public LineChart altitudeChart;
    public ImageView mapView;
    public QMUIAlphaRelativeLayout mapFragmentLayout;
    public QMUIRadiusImageView headView;
    public TextView userView, createTimeView, distanceView, timeView,
            avgSpeedView, calorieView, totalClimbingView,
            totalDropView, avgAltitudeView, chartAvgSpeedView, chartMaxSpeedView,
            chartMinAltitudeView, chartMaxAltitudeView, chartTotalAltitudeView;
    public RelativeLayout shareLogoLayout;
    public LinearLayout shareQrLayout;
    public TextView deviceNameView, calorieUnitView, codeContentView;

    /**
     * Shortcut for the detail-record case: it forwards sportType 0, so the route comes from the
     * presenter's points and no download starts.
     */
    public static void start(Context context, RideRecordEntity rideRecord, String devEui, String dName) {
        start(context, rideRecord, 0, devEui, dName);
    }

    @Override
    public void onCreate(@Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_sport_data_detail, null);
        sportType = getIntent().getIntExtra(typeKey, 0);
        // The "uc" extra carries the devEui passed to start, so the device's feature set is looked
        // up by that id.
        deviceFunction = DeviceFunctionManager.get(getIntent().getStringExtra("uc"));

        setContentView(view);

        bindViews();
        // Raised here and cleared in onDestroy, so the shared Riding state marks this screen as
        // open for its whole life.
        Riding.INSTANCE.setSportFragment(true);

        setupTopBar();

        // 绑定详情页展示的数据
        mPresenter.setRideRecord(rideRecord, sportType == 0);

        // 设置地图显示
        loadRecordPoints();

        setupCharts();

        bindRecordInfo();

        setListeners();
    }

    /**
     * Besides looking up every view, this shows or hides the device name and both altitude
     * sections together, based on whether the device reports altitude.
     */
    public final void bindViews() {
        deviceNameView = findViewById(R.id.sport_device_name);
        userView = findViewById(R.id.sport_user);
        headView = findViewById(R.id.sport_ico_head);
        headView.setVisibility(AppStateUtil.isShowAvatar() ? View.VISIBLE : View.GONE);
        timeView = findViewById(R.id.sport_time);
        shareLogoLayout = findViewById(R.id.sport_share_logo);
        createTimeView = findViewById(R.id.sport_createTime);
        calorieView = findViewById(R.id.sport_Calorie);
        calorieUnitView = findViewById(R.id.sport_calorie_unit);
        distanceView = findViewById(R.id.sport_distance);
        mapFragmentLayout = findViewById(R.id.sport_data_map_fragment_layout);
        mapView = findViewById(R.id.display_mapview);
        shareQrLayout = findViewById(R.id.share_qr_layout);
        avgAltitudeView = findViewById(R.id.sport_avg_altitude);
        totalClimbingView = findViewById(R.id.sport_total_climbing);
        totalDropView = findViewById(R.id.sport_total_drop);
        avgSpeedView = findViewById(R.id.sport_avgspeed);
        chartAvgSpeedView = findViewById(R.id.sport_chart_avg_speed);
        chartMaxSpeedView = findViewById(R.id.sport_chart_max_speed);
        speedChart = findViewById(R.id.activity_sport_data_speed_chart);
        altitudeChart = findViewById(R.id.activity_sport_data_altitude_chart);
        chartMinAltitudeView = findViewById(R.id.sport_chart_avg_altitude);
        chartMaxAltitudeView = findViewById(R.id.sport_chart_max_altitude);
        chartTotalAltitudeView = findViewById(R.id.sport_chart_total_altitude);
        codeContentView = findViewById(R.id.sport_code_content);
        topBarLayout = findViewById(R.id.topbar);

        if (deviceFunction.isShowAltitude()) {
            deviceNameView.setVisibility(View.VISIBLE);
            findViewById(R.id.ll_sport_data_altitude).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_sport_data_altitude_chart).setVisibility(View.VISIBLE);
        } else {
            deviceNameView.setVisibility(View.GONE);
            findViewById(R.id.ll_sport_data_altitude).setVisibility(View.GONE);
            findViewById(R.id.ll_sport_data_altitude_chart).setVisibility(View.GONE);
        }
    }

    /**
     * The title is riding_data only when the device has a riding-data entrance and
     * getHomeShowRideRecord is not 1; otherwise it is sport_data. bindRecordInfo tests the
     * opposite value (== 1) to pick the calorie layout.
     */
    public final TextView getTitleView() {
        TextView topbar = new TextView(this);
        topbar.setText(getString(deviceFunction.hasRidingDataEntrance() && deviceFunction.getHomeShowRideRecord() != 1 ? R.string.riding_data : R.string.sport_data));
        topbar.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.font_toolbar_title));
        topbar.setTextColor(getResources().getColor(R.color.textColor));
        return topbar;
    }

    public final void setupTopBar() {
        TextView topbar = getTitleView();
        // 设置标题栏中间的标题
        topBarLayout.setCenterView(topbar);
        // 读取骑行记录并加载头像
        rideRecord = getIntent().getParcelableExtra("ride_model");
        ImageLoader.displayImage(getContext(), AppContext.getAccount().getAvatarUrl(), headView);
    }


    public final void loadRecordPoints() {
        // The map fragment is found by tag rather than created, and showRoute calls it directly,
        // so the layout must already hold a fragment with this tag.
        mapFragment = (MapFragment2) getFragmentManager().findFragmentByTag("tag_ride_record_map");
        switch (sportType) {
            case 0: //来自详情
                showRoute(mPresenter.ridePoints, null);
                break;
            case 1: //来自云端
                // 云端记录
                if (!TextUtils.isEmpty(rideRecord.getTrailData())) {
                    List<RidePoint> data = rideRecord.parseTrailPoints();
                    //得到绘图点和速度时间图数据
                    mPresenter.setRidePoints(data);
                    showRoute(mPresenter.ridePoints, null);
                } else {
                    fetchRideRoute();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Fills the text fields from the presenter's copy of the record. When the presenter has no
     * record it returns early, and every field keeps its layout default.
     */
    @SuppressLint("SetTextI18n")
    public final void bindRecordInfo() {
        // 绑定数据
        if (mPresenter.rideRecord == null) {
            return;
        }

        deviceNameView.setText(getIntent().getStringExtra("dName"));
        //骑行记录
        RideRecordEntity record = mPresenter.rideRecord;
        userView.setText(PhoneUtils.mask(record.getUserId()));
        createTimeView.setText(DateTimeUtils.formatDateTime(record.getCreateTime()));
        // The record distance is divided by 1000 before formatting, so 12345 becomes 12.345.
        distanceView.setText(NumberFormatUtil.format(1, record.getDistance() / 1000.0));
        Format formatter = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        // The duration in milliseconds is formatted as a time of day. Taking away the zone's raw
        // offset cancels the local shift, so 3,723,000 ms shows as 01:02:03. Durations of 24 hours
        // or more wrap around, because the pattern has no day field.
        timeView.setText(formatter.format(record.getTotalDuration() - TimeZone.getDefault().getRawOffset()));
        avgSpeedView.setText(NumberFormatUtil.format(1, mPresenter.averageSpeed));

        // When true, the calorie slot shows kilocalories with a health slogan; when false, the
        // same slot shows the presenter's maximum speed with a speed unit and a different slogan.
        boolean isConsume = deviceFunction.hasRidingDataEntrance() && deviceFunction.getHomeShowRideRecord() == 1;
        calorieView.setText(NumberFormatUtil.format(1, isConsume ? record.getCalorie() : mPresenter.maxSpeed));
        calorieUnitView.setText(getString(isConsume ? R.string.sport_consume_kcal : R.string.maximum_speed_km));
        codeContentView.setText(getString(isConsume ? R.string.ride_healthy_with_me : R.string.make_riding_smarter));

        totalClimbingView.setText(NumberFormatUtil.format(1, record.getTotalClimbing()));
        totalDropView.setText(NumberFormatUtil.format(1, record.getTotalDrop()));

        avgAltitudeView.setText(NumberFormatUtil.format(1, record.getAvgAltitude()));

        chartMaxSpeedView.setText(getString(R.string.sport_max) + " " +
                NumberFormatUtil.format(1, mPresenter.maxSpeed));
        chartMinAltitudeView.setText(getString(R.string.minimum) + " " +
                NumberFormatUtil.format(1, record.getMinAltitude()));
        chartMaxAltitudeView.setText(getString(R.string.maximum) + " " +
                NumberFormatUtil.format(1, record.getMaxAltitude()));
        chartTotalAltitudeView.setText(getString(R.string.sport_total_rise_and_fall) + " " +
                NumberFormatUtil.format(1, record.getTotalDrop()));
    }

    public final void setListeners() {

        // The back button only finishes the activity; no result is set.
        topBarLayout.addLeftImageButton(R.drawable.d_icon_back, ThemeColors.getBackButtonId()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        topBarLayout.addRightImageButton(R.drawable.right_share_img, R.id.topbar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screenshot is shared only when the callback reports that every requested
                // permission was granted; a partial grant does nothing.
                PermissionManager.request(SportDataDetailsActivity.this, new PermissionCallback2() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            shareScreenshot();
                        }
                    }
                });
            }
        });

        // The landscape chart screen gets its data through a sticky EventBus post sent before launch.
        speedChart.setOnClickListener((v) -> {
            EventBus.getDefault().postSticky(new RideChartData(mPresenter.speedEntries, mPresenter.rideRecord, mPresenter.ridePoints));
            LandScapeSportChartActivity.launch(this);
        });
        // The map card (a pressable layout) opens the ride's track playback; 0 local, 1 cloud, as sportType.
        mapFragmentLayout.setOnClickListener((v) -> TrackPlayActivity.launch(this, rideRecord, sportType,
                rideRecord.getId() == null ? -1L : rideRecord.getId(),
                deviceFunction.isHighConfiguration(), deviceFunction.isSupportBrakeForce()));
        // Same hand-off as the speed chart, but with altitude entries wrapped in
        // AltitudeChartData, so the landscape screen can tell which chart to draw from the type of
        // the sticky event.
        altitudeChart.setOnClickListener((v) -> {
            EventBus.getDefault().postSticky(new AltitudeChartData(mPresenter.altitudeEntries, mPresenter.rideRecord, mPresenter.ridePoints));
            LandScapeSportChartActivity.launch(this);
        });
    }

    /**
     * The trails argument is passed straight through, and every caller here passes null, so the
     * track is drawn from the ride points alone; after drawing, all map gestures are turned on.
     */
    public final void showRoute(List<RidePoint> points, List<LatLng> trails) {
        mapFragment.drawTrack(points, trails, true);
        mapFragment.setAllGesturesEnabled(true);
    }

    /**
     * The listener only acts on success. If the download fails or is canceled, nothing is drawn
     * and the map stays empty.
     */
    public final void fetchRideRoute() {
        SportDataDetailsActivity act = this;

        RideRecodeDownloadUtil.download(getApplicationContext(), act, rideRecord.getTrail(), new RideRecodeDownloadListener() {
            @Override
            public void onDownloadStart() {
            }

            @Override
            public void onDownloading(int progress) {
            }

            @Override
            public void onDownloadSuccess(String filePath) {
                act.loadRideRecord(filePath);
            }

            @Override
            public void onDownloadFailed() {
            }

            @Override
            public void onDownloadCanceled() {
            }
        });
    }

    /**
     * Reads the downloaded file into the record's trail data and parses it right here, wherever
     * the callback runs. Only the presenter update and the map drawing are posted to the main
     * thread through handler. An empty path returns at once, and no route is drawn.
     */
    private void loadRideRecord(final String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        final String trailStr = FileUtil.readFileContent(filePath);

        // Storing the text on the record before parsing matters, because parseTrailPoints works
        // from the record's own trail data, not from the string.
        rideRecord.setTrailData(trailStr);
        final List<RidePoint> rPoints = rideRecord.parseTrailPoints();//得到点数据

        handler.post(new Runnable() {
            @Override
            public void run() {
                applyRecordList(rPoints);
            }
        });
    }

    /**
     * Runs on the main thread. The presenter turns the raw points into its own ridePoints, and the
     * route is drawn from those, not from the list passed in.
     */
    private void applyRecordList(List<RidePoint> points) {
        //得到绘图点和速度时间图数据
        mPresenter.setRidePoints(points);
        showRoute(mPresenter.ridePoints, null);
    }

    @Override
    public SportDataDetailsPresenter setPresenter() {
        return new SportDataDetailsPresenter();
    }

    /**
     * Calls the chart setup again. Because both charts already hold data, the existing data sets
     * get new entries instead of being rebuilt.
     */
    public void refreshCharts() {
        setupCharts();
    }

    /**
     * The extras written here are the full contract that onCreate, setupTopBar and bindRecordInfo
     * read back: "ride_model", typeKey, "dName" and "uc".
     */
    public static void start(Context context, RideRecordEntity rideRecord, int sportType, String devEui, String dName) {
        Intent intent = new Intent(context, SportDataDetailsActivity.class);
        intent.putExtra("ride_model", rideRecord);
        intent.putExtra(typeKey, sportType);
        intent.putExtra("dName", dName);
        intent.putExtra("uc", devEui);
        context.startActivity(intent);
    }

    /**
     * Returns false at the first result that is not PERMISSION_GRANTED. An empty array passes the
     * loop and returns true.
     */
    public final boolean allGranted(int grantResults[]) {
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 is the only code handled; when every permission in that request is
        // granted, the share flow starts.
        switch (requestCode) {
            case 1:
                if (!allGranted(grantResults)) {

                } else {
                    shareScreenshot();
                }
                break;
            default:
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        // On return while sharing, this hides the QR and logo overlays and the captured map image
        // that shareScreenshot showed. Otherwise it keeps the image view visible.
        super.onResume();
        if (sharing) {
            shareQrLayout.setVisibility(View.GONE);
            shareLogoLayout.setVisibility(View.GONE);
            mapView.setVisibility(View.GONE);
        } else {
            mapView.setVisibility(View.VISIBLE);
            sharing = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Riding.INSTANCE.setSportFragment(false);
        // Clears the image view before recycling, so the view no longer points at a bitmap that
        // has been freed. The cast assumes the drawable is a BitmapDrawable, which is what
        // setImageBitmap in shareScreenshot installs.
        if (mapView != null && mapView.getDrawable() != null) {
            BitmapDrawable drawable = (BitmapDrawable) mapView.getDrawable();
            mapView.setImageDrawable(null);
            if (drawable != null) {
                Bitmap bitmap = drawable.getBitmap();
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }
        }
    }

    /**
     * Sharing works in two steps. First the map fragment returns a screenshot asynchronously. That
     * bitmap is put into mapView so the page's scroll view holds a still image of the map, and
     * then the whole scroll content is captured on a white background and shared. The logo and QR
     * overlays are shown before the capture only when that business switch is on.
     */
    public final void shareScreenshot() {
        sharing = true;
        if (BusinessUtil.rideShareLogoEnabled()) {
            shareQrLayout.setVisibility(View.VISIBLE);
            shareLogoLayout.setVisibility(View.VISIBLE);
        }
        mapFragment.takeScreenshot(new ResultCallback<Bitmap>() {
            @Override
            public void result(Bitmap bitmap) {
                mapView.setVisibility(View.VISIBLE);
                mapView.setImageBitmap(bitmap);
                QMUIWrapContentScrollView qmuiWrapContentScrollView = findViewById(R.id.text_share_scrollview);
                Bitmap shot = ImageUtils2.captureScrollView(qmuiWrapContentScrollView, R.color.white);
                AppUtil.shareBitmapPic(SportDataDetailsActivity.this, shot, "");
            }
        });
    }

    public final void setupSpeedChart() {
        // The average is joined as a raw double, so 15.0 appears as "15.0" with no rounding,
        // unlike the formatted figures in bindRecordInfo.
        chartAvgSpeedView.setText(getString(R.string.sport_average) + " " + mPresenter.averageSpeed);
        // 对图表基本样式修改
        speedChart.setBackgroundColor(Color.WHITE);
        //  不显示描述
        speedChart.getDescription().setEnabled(false);
        //  不显示边
        speedChart.setDrawBorders(false);
        //  不显示图例
        speedChart.getLegend().setEnabled(false);

        //  底部之前的距离
        speedChart.setExtraBottomOffset(10.0F);
        //  触摸图表时的交互方式
        //  点击图表隐藏，显示高亮等，主要用来处理不同的手势事件
        speedChart.setTouchEnabled(true);
        //  是否显示网格背景
        speedChart.setDrawGridBackground(false);
        //  是否拖动图表
        speedChart.setDragEnabled(false);
        //  是不缩放图表
        speedChart.setScaleEnabled(false);
        speedChart.setScaleXEnabled(false);
        speedChart.setScaleYEnabled(false);
        //  是否允许用手指在图表上同时放大水平轴和垂直轴(图表上的两手指缩放)
        //  当设为true，无论setScaleXEnabled / setScaleYEnabled如何设置，均生效且只生效图表上的两指缩放；
        //  如果设为false，则上面两项只要有一个为false，则两指缩放无效
        speedChart.setPinchZoom(true);

        //  X轴
        XAxis xAxis = speedChart.getXAxis();
        //  不显示所有的网格线
        xAxis.setDrawGridLines(false);
        //  不绘制竖向的X轴线
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawLabels(true);
        //  X轴位置
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // X-axis labels come from the ride points and the record, not from the entry x values. The
        // formatter is built from whatever points the presenter holds at the time of this call.
        xAxis.setValueFormatter(new RideXAxisFormatter(mPresenter.ridePoints, mPresenter.rideRecord));
        //  X轴字体颜色
        xAxis.setTextColor(Color.parseColor("#B5B6BB"));

        //  左边Y轴
        YAxis yAxisLeft = speedChart.getAxisLeft();
        //  不显示右边Y轴
        speedChart.getAxisRight().setEnabled(false);
        //  不显示所有的网格线
        yAxisLeft.setDrawAxisLine(false);
        yAxisLeft.setDrawLabels(true);
        //  Y轴字体颜色
        yAxisLeft.setTextColor(Color.parseColor("#B5B6BB"));

        // When the chart already has a data set (after refreshCharts), only its values are
        // replaced, and the set, the data and the chart are each notified so the change is
        // redrawn. Otherwise a new styled set is built.
        if (speedChart.getData() != null && ((LineData) speedChart.getData()).getDataSetCount() > 0) {
            LineDataSet set1 = (LineDataSet) ((LineData) speedChart.getData()).getDataSetByIndex(0);
            // 更新点集
            set1.setValues(mPresenter.speedEntries);
            // 更新所有线条
            set1.notifyDataSetChanged();
            //刷新数据
            ((LineData) speedChart.getData()).notifyDataChanged();
            //刷新界面
            speedChart.notifyDataSetChanged();
        } else {// 创建点集
            LineDataSet set1 = new LineDataSet(mPresenter.speedEntries, "DataSet 1");
            // 点击后高亮的点周围会动
            set1.setDrawValues(false);
            // 禁用圆点
            set1.setDrawIcons(false);
            // 禁止显示数值
            set1.setDrawCircles(false);
            // 曲线的颜色
            set1.setColor(Color.parseColor("#FFFFFF"));
            // 圆点颜色
            set1.setHighLightColor(Color.parseColor("#00FFFFFF"));
            set1.setDrawCircleHole(false);
            set1.setValueTextSize(9);
            set1.setDrawFilled(true);
            // Fills the area under the line down to the left axis's current minimum instead of
            // zero, so the shaded area keeps to the visible range.
            set1.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet series, LineDataProvider provider) {
                    return speedChart.getAxisLeft().getAxisMinimum();
                }
            });
            // Gradient drawable fills are used from API 18 on; older versions take the other
            // branch.
            if (android.os.Build.VERSION.SDK_INT >= 18) {
                set1.setFillDrawable(ContextCompat.getDrawable(this, R.drawable.sport_chart_fill));
            } else {
                set1.setFillColor(R.drawable.sport_chart_fill);
            }
            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);
            LineData data = new LineData(dataSets);
            speedChart.setData(data);
        }

        speedChart.setGridBackgroundColor(Color.parseColor("#B5B6BB"));
        // 显示平均值线条
        speedChart.getAxisLeft().removeAllLimitLines();
        speedChart.getAxisLeft().addLimitLine(createAverageLine((float) mPresenter.averageSpeed));
        //  动画：沿X轴动画
        //  在1.2秒内完成
        speedChart.animateX(1200);
    }

    /**
     * Built the same way as the speed chart, including reusing the data set on refresh, but with
     * no average limit line and no average text field.
     */
    public final void setupAltitudeChart() {
        // 对图表基本样式修改
        altitudeChart.setBackgroundColor(Color.WHITE);
        //  不显示描述
        altitudeChart.getDescription().setEnabled(false);
        //  不显示边
        altitudeChart.setDrawBorders(false);
        //  不显示图例
        altitudeChart.getLegend().setEnabled(false);

        //  底部之前的距离
        altitudeChart.setExtraBottomOffset(10.0F);
        //  触摸图表时的交互方式
        //  点击图表隐藏，显示高亮等，主要用来处理不同的手势事件
        altitudeChart.setTouchEnabled(true);
        //  是否显示网格背景
        altitudeChart.setDrawGridBackground(false);
        //  是否拖动图表
        altitudeChart.setDragEnabled(false);
        //  是不缩放图表
        altitudeChart.setScaleEnabled(false);
        altitudeChart.setScaleXEnabled(false);
        altitudeChart.setScaleYEnabled(false);
        //  是否允许用手指在图表上同时放大水平轴和垂直轴(图表上的两手指缩放)
        //  当设为true，无论setScaleXEnabled / setScaleYEnabled如何设置，均生效且只生效图表上的两指缩放；
        //  如果设为false，则上面两项只要有一个为false，则两指缩放无效
        altitudeChart.setPinchZoom(true);

        //  X轴
        XAxis xAxis = altitudeChart.getXAxis();
        //  不显示所有的网格线
        xAxis.setDrawGridLines(false);
        //  不绘制竖向的X轴线
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawLabels(true);
        //  X轴位置
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Uses the same formatter type and inputs as the speed chart, so both charts label their x
        // axes the same way.
        xAxis.setValueFormatter(new RideXAxisFormatter(mPresenter.ridePoints, mPresenter.rideRecord));
        //  X轴字体颜色
        xAxis.setTextColor(Color.parseColor("#B5B6BB"));

        //  左边Y轴
        YAxis yAxisLeft = altitudeChart.getAxisLeft();
        //  不显示右边Y轴
        altitudeChart.getAxisRight().setEnabled(false);
        //  不显示所有的网格线
        yAxisLeft.setDrawAxisLine(false);
        yAxisLeft.setDrawLabels(true);
        //  Y轴字体颜色
        yAxisLeft.setTextColor(Color.parseColor("#B5B6BB"));

        // On refresh, the existing data set takes the presenter's current altitude entries; on
        // first setup, a new set is created.
        if (altitudeChart.getData() != null && ((LineData) altitudeChart.getData()).getDataSetCount() > 0) {
            LineDataSet set1 = (LineDataSet) ((LineData) altitudeChart.getData()).getDataSetByIndex(0);
            // 更新点集
            set1.setValues(mPresenter.altitudeEntries);
            // 更新所有线条
            set1.notifyDataSetChanged();
            //刷新数据
            ((LineData) altitudeChart.getData()).notifyDataChanged();
            //刷新界面
            altitudeChart.notifyDataSetChanged();
        } else {// 创建点集
            LineDataSet set1 = new LineDataSet(mPresenter.altitudeEntries, "DataSet 1");
            // 点击后高亮的点周围会动
            set1.setDrawValues(false);
            // 禁用圆点
            set1.setDrawIcons(false);
            // 禁止显示数值
            set1.setDrawCircles(false);
            // 曲线的颜色
            set1.setColor(Color.parseColor("#FFFFFF"));
            // 圆点颜色
            set1.setHighLightColor(Color.parseColor("#00FFFFFF"));
            set1.setDrawCircleHole(false);
            set1.setValueTextSize(9);
            set1.setDrawFilled(true);
            set1.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet series, LineDataProvider provider) {
                    return altitudeChart.getAxisLeft().getAxisMinimum();
                }
            });
            if (android.os.Build.VERSION.SDK_INT >= 18) {
                set1.setFillDrawable(ContextCompat.getDrawable(this, R.drawable.sport_chart_fill));
            } else {
                set1.setFillColor(R.drawable.sport_chart_fill);
            }
            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);
            LineData data = new LineData(dataSets);
            altitudeChart.setData(data);
        }

        altitudeChart.setGridBackgroundColor(Color.parseColor("#B5B6BB"));
        //  动画：沿X轴动画
        //  在1.2秒内完成
        altitudeChart.animateX(1200);
    }

    /**
     * The speed chart is set up before the altitude chart. Both read the presenter's current
     * entries, so this must run after the presenter has its points.
     */
    public final void setupCharts() {

        setupSpeedChart();
        setupAltitudeChart();
    }

    /**
     * The line's y position is the average passed in. The label adds the presenter's unformatted
     * average speed after the label text, so a value of 12.5 reads as that string followed by
     * 12.5.
     */
    public final LimitLine createAverageLine(float average) {
        LimitLine line = new LimitLine(average);
        line.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        line.setLabel(getString(R.string.sport_average_velocity) + mPresenter.averageSpeed);
        line.setTextColor(Color.parseColor("#FFFB823C"));
        line.setLineWidth(1);
        line.setEnabled(true);
        line.setLineColor(Color.parseColor("#FF0047E7"));
        // The dash length is 10 with a space length of 0, so the segments meet and the line draws
        // as a solid line.
        line.enableDashedLine(10, 0, 0);
        line.setTextSize(10);
        return line;
    }
}
