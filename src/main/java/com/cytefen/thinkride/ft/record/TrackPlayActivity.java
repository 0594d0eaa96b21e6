/*
 * Plays back a recorded ride on a map fragment and mirrors each replayed point on gauges. initView
 * reads the ride entity, load type and record id from the launching intent, fills the summary
 * texts and attaches the map fragment. It then loads track points from local storage, from cached
 * trail text or from a download. Each segment goes through loadTrack, which keeps trackPoints as
 * the joined list used for time-range seeking, and then drawTrackSegment, which draws the combined
 * track once the last segment index arrives. The map fragment reports progress through messages
 * that a main-looper handler turns into gauge updates and the stopped state, and playState drives
 * the play, pause and replay buttons.
 */
package com.cytefen.thinkride.ft.record;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.pelnorex.thinkride.base.BaseProActivity;
import com.pelnorex.thinkride.base.IBasePresenter;
import com.pelnorex.thinkride.util.LogWrapper;
import com.qmuiteam.qmui.arch.SwipeBackLayout;
import com.lorrilin.data.entity.MergeRideRecordEntity;
import com.lorrilin.data.entity.RideRecordEntity;
import com.lorrilin.map.common.info.LatLng;
import com.lorrilin.tbox.dialog.DoubleSpeedDialog;
import com.lorrilin.tbox.ft.tbox.window.ChooseRidingTimeWindow;
import com.lorrilin.tbox.recode.RideRecodeDownloadListener;
import com.lorrilin.tbox.recode.RideRecodeDownloadUtil;
import com.lorrilin.tbox.wedigt.AngleView;
import com.lorrilin.tbox.wedigt.DashboardView;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.util.AppUtil;
import com.cytefen.thinkride.widget.BrakingForceParent;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppEnvironment;
import unnamed.FileUtil;
import unnamed.HttpEvent;
import unnamed.MapFragment2;
import unnamed.RecordMerger;
import unnamed.RideRecordManager;
import unnamed.RidePoint;
import unnamed.TrackPoint;
import unnamed.ToastUtil;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TrackPlayActivity extends BaseProActivity {

    public ImageView gearImage;

    public ImageButton replayButton;

    public View playbackView;

    public MapFragment2 mapFragment;

    /**
     * Intent extra keys written by launch and read back in initView.
     */
    public static String ID_KEY_EXTRA = "id_key";
    public static String ENTITY_KEY_EXTRA = "key_entity";
    public static String TYPE_KEY_EXTRA = "key_type";

    public RideRecordEntity rideRecord;              //选择骑行对象
    public long recordId;                                          //骑行数据记录id
    public int rideType;                                           // type == 0 从本地记录加载轨迹，type == 1 使用缓存或下载的轨迹数据

    public ImageButton exitButton;                                   // 这些都是运动轨迹回放的按钮
    public TextView mileageText;
    public TextView durationText;
    public TextView speedText;
    public TextView maxSpeedText;
    public TextView angleText;

    public TextView altitudeText;

    public TextView chooseText;
    public ImageButton playPauseButton;
    public TextView doubleSpeedText;
    /**
     * Starts at 4 and is handed to DoubleSpeedDialog as the initially selected position;
     * setDoubleSpeed replaces it.
     */
    public int doubleSpeedIndex = 4;          //指定了某个数组索引值对应的倍速

    public final int STATE_STOPPED = 0;    //停止播放
    public final int STATE_PLAYING = 1;    //播放
    public final int STATE_PAUSED = 2;     //暂停
    /**
     * Starts as playing; handler message what 0 sets stopped, the pause button toggles between
     * playing and paused, and replay sets playing.
     */
    public int playState = STATE_PLAYING;  //播放状态

    public DoubleSpeedDialog doubleSpeedDialog;           //倍速弹框
    public BrakingForceParent brakingForceView;      //刹车力
    public AngleView angleView;
    public DashboardView dashboardView;
    /**
     * Created lazily on the main looper by sendHandlerMessage and cleared in onDestroy.
     */
    public Handler handler;
    /**
     * Joined points of every loaded segment, in load order; seekTrack searches this list by time.
     */
    public List<RidePoint> trackPoints; // 路线的 坐标
    public ChooseRidingTimeWindow timeWindow;            //时间弹框

    /**
     * Multi-segment accumulators filled by drawTrackSegment; the combined lists go to
     * drawTrackPoints when the last segment index arrives.
     */
    public List<RidePoint> accumulatedTracks; // 轨迹 点
    public List<LatLng> accumulatedPoints;

    @Override
    public int getLayoutId() {
        return R.layout.activity_track_palyer;
    }

    @Override
    public boolean needTitleBar() {
        return false;
    }

    @Override
    public IBasePresenter setPresenter() {
        return null;
    }

    @Override
    public int getDragDirection(@NonNull SwipeBackLayout swipeBackLayout, @NonNull SwipeBackLayout.ViewMoveAction curDragState, float moveEdge, float xvel, float yvel, float canMoveEdge, float openPercent) {
        return 0;
    }


    //初始化顶部栏
    public final void initTopBar() {
        // The window is created on the first click with the ride's start and end time and reused
        // afterwards; its selection comes back through ChooseTimePeriodWindow.onSelect into
        // seekTrack.
        chooseText.setOnClickListener(v -> {
            if (timeWindow == null) {
                timeWindow = new ChooseTimePeriodWindow(this, this, rideRecord.getStartTime(), rideRecord.getEndTime());
            }
            if (timeWindow != null) {
                timeWindow.show(findViewById(R.id.fl_title));
            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Order matters: bindViews must run before updateStatistics writes the text views, and the
        // map fragment must exist before setupPlayback registers its message handler and draws.
        bindPlaybackView();

        // When the extras are absent, rideType falls back to 0 (local loading) and recordId to -1.
        rideRecord = getIntent().getParcelableExtra(ENTITY_KEY_EXTRA);
        rideType = getIntent().getIntExtra(TYPE_KEY_EXTRA, 0);
        recordId = getIntent().getLongExtra(ID_KEY_EXTRA, -1);
        bindViews();
        updateStatistics();
        mapFragment = AppEnvironment.getInstance().makeMapFragment();
        // commitNowAllowingStateLoss attaches the fragment synchronously, so it is in place when
        // setupPlayback runs.
        addMapFragment((Fragment) mapFragment);
        setupPlayback();
        initTopBar();
    }

    @Override
    @RequiresApi(api = 23)
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        LogWrapper.d(TAG, "onActivityResult: requestCode = " + requestCode + " resultCode = " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        //倍速点击事件
        if (v.getId() == R.id.fl_double_speed) {
            // The dialog is built once with the current speed index and then reshown; its
            // selection calls setDoubleSpeed.
            if (doubleSpeedDialog != null) {
                doubleSpeedDialog.show();
                return;
            }
            doubleSpeedDialog = new DoubleSpeedDialog(this, doubleSpeedIndex, this::setDoubleSpeed);
            doubleSpeedDialog.show();
        }
        // 退出按钮点击事件
        else if (v.getId() == R.id.iv_exit) {
            finish();
        }
        //  暂停按钮
        else if (v.getId() == R.id.iv_player_pause) {
            MapFragment2 mapFragment = this.mapFragment;
            if (mapFragment != null) {
                int mPlayerState = this.playState;
                // From the stopped state, the pause button behaves like the replay button.
                if (mPlayerState == this.STATE_STOPPED) {              //停止播放
                    onClick(findViewById(R.id.iv_replayer));             //重新播放
                } else if (mPlayerState == this.STATE_PLAYING) {       //播放状态
                    this.playPauseButton.setImageResource(R.drawable.ic_track_palyer);
                    this.mapFragment.pauseMove();                        //暂停播放
                    this.playState = this.STATE_PAUSED;
                } else {                               //暂停状态
                    this.playState = this.STATE_PLAYING;
                    this.mapFragment.resumeMove();                       //暂停恢复播放
                    this.playPauseButton.setImageResource(R.drawable.ic_track_pause);
                }
            }
        }
        //  回放按钮
        else if (v.getId() == R.id.iv_replayer) {
            if (mapFragment != null) {
                // The tag holds the last factor chosen in setDoubleSpeed, so a replay keeps the
                // selected speed; before any choice, it replays at 1.
                Object tag = doubleSpeedText.getTag();
                mapFragment.restartMove(tag == null ? 1 : ((float) tag));
                playPauseButton.setImageResource(R.drawable.ic_track_pause);
                playState = STATE_PLAYING;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHttpEventReceived(HttpEvent event) {
        // Only an event value of 1 closes the player; any other value is ignored.
        if (event.getValue() != 1) {
            return;
        }
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        //订阅网络事件
        if (!EventBus.getDefault().isRegistered(this)) {
            // The isRegistered check avoids registering twice when the activity resumes more than
            // once; onDestroy unregisters.
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        if (handler != null) {
            // Drops pending gauge updates so none reach the views after destruction.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (doubleSpeedDialog != null) {
            doubleSpeedDialog.release();
            doubleSpeedDialog = null;
        }
        // Removes work tagged with this activity, the same reference downloadTrack passes to
        // download.
        RideRecodeDownloadUtil.removeTag(this);
        //取消订阅网络事件
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    public final void updateStatistics() {
        // Distance is divided by 1000 and speeds are multiplied by 3.6 before float_format is
        // applied; for example, a distance of 12500 becomes 12.5 and an average speed of 10
        // becomes 36.0.
        mileageText.setText(getString(R.string.float_format,
                rideRecord.getDistance() / 1000.0));
        Format format = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        if (!TextUtils.isEmpty(rideRecord.getTotalDurationStr())) {
            durationText.setText(rideRecord.getTotalDurationStr());
        } else {
            // The total duration is formatted as a clock time in the default zone, so the zone's
            // raw offset is subtracted first to cancel the one the formatter adds; for example,
            // 3725000 shows 01:02:05.
            durationText.setText(
                    format.format(rideRecord.getTotalDuration() - TimeZone.getDefault().getRawOffset()));
        }
        speedText.setText(getString(R.string.float_format, rideRecord.getAvgSpeed() * 3.6));
        maxSpeedText.setText(getString(R.string.float_format, rideRecord.getMaxSpeed() * 3.6));
    }

    public final void setupPlayback() {
        mapFragment.setMessageHandler(this::onMessage);
        // Type 0 reads the points stored on the device for recordId, type 1 uses trail text on the
        // entity or downloads it, and any other type loads nothing.
        if (rideType == 0) {
            if (rideRecord.getIsMerge() == 0) {
                List<RidePoint> points =
                        RideRecordManager.getInstance().getLocations(recordId);
                // An unmerged ride is one segment, so totalCount 1 sends it down the single-track
                // path of drawTrackSegment.
                loadTrack(points, null, 1, null, 1, true);
            } else {
                // For a merged ride, the entity of each merged record is collected first. Each
                // record's points are then loaded with indices 1 to n, so the last call, where
                // index equals totalCount, draws the combined track.
                List<MergeRideRecordEntity> mergeRecords = RecordMerger.getMergeRecords(recordId);
                List<RideRecordEntity> rideRecordEntities = new ArrayList<>();
                for (MergeRideRecordEntity record : mergeRecords) {
                    rideRecordEntities.add(
                            RideRecordManager.getInstance().getRecordById(record.getMergeId()));
                }

                int index = 1;
                for (MergeRideRecordEntity record : mergeRecords) {
                    List<RidePoint> points =
                            RideRecordManager.getInstance()
                                    .getLocations(record.getMergeId());
                    loadTrack(points, null, mergeRecords.size(), rideRecordEntities, index, true);
                    index++;
                }
            }
        } else if (rideType == 1) {
            String data = rideRecord.getTrailData();
            if (!TextUtils.isEmpty(data)) {
                LogWrapper.e(TAG, "已经有缓存--->> " + data);
                drawCachedTracks();
            } else {
                downloadTrack();
            }
        }
    }

    /**
     * 绑定所属界面控件
     */
    public final void bindViews() {
        angleText = findViewById(R.id.tv_angle);
        mileageText = findViewById(R.id.tv_cycling_mileage);
        durationText = findViewById(R.id.tv_cycling_duration);
        speedText = findViewById(R.id.tv_speed);
        maxSpeedText = findViewById(R.id.tv_max_speed);

        exitButton = findViewById(R.id.iv_exit);
        playPauseButton = findViewById(R.id.iv_player_pause);
        replayButton = findViewById(R.id.iv_replayer);
        doubleSpeedText = findViewById(R.id.tv_double_speed);
        angleView = findViewById(R.id.iv_angle);
        chooseText = findViewById(R.id.tv_choose);
        brakingForceView = findViewById(R.id.brake_force);
        dashboardView = findViewById(R.id.dashboard_view);

        altitudeText = findViewById(R.id.tv_speed_car);
        gearImage = findViewById(R.id.tv_dang);

        findViewById(R.id.fl_double_speed).setOnClickListener(this);
        playPauseButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        replayButton.setOnClickListener(this);

        boolean haveRotation = getIntent().getBooleanExtra("key_hight_Configration", false);
        if (!haveRotation) {                     //设置刹车力以及角度显示
            findViewById(R.id.ll_angle).setVisibility(View.INVISIBLE);
        }
        boolean haveBrakingForce = getIntent().getBooleanExtra("key_support_brake_force", false);
        if (!haveBrakingForce) {
            findViewById(R.id.ll_force).setVisibility(View.INVISIBLE);
            brakingForceView.setVisibility(View.INVISIBLE);
        }
    }



    public final void downloadTrack() {
        // The activity is passed as the download tag that onDestroy removes. On success the file
        // text is stored on the entity as trail data and drawn through the cached path; a failure
        // only shows a toast, posted to the UI thread.
        RideRecodeDownloadUtil.download(getApplicationContext(), this, rideRecord.getTrail(), new RideRecodeDownloadListener() {
            @Override
            public void onDownloadSuccess(String path) {
                String data = FileUtil.readFileContent(path);
                LogWrapper.e(TAG, "下载文件--->> " + path + " - " + data);
                rideRecord.setTrailData(data);
                drawCachedTracks();
            }

            @Override
            public void onDownloadFailed() {
                runOnUiThread(this::showDownloadFailedToast);
            }

            @Override
            public void onDownloadCanceled() {
            }

            @Override
            public void onDownloadStart() {
            }

            @Override
            public void onDownloading(int progress) {
            }

            private void showDownloadFailedToast() {
                showToast(R.string.riding_trail_download_failed);
            }
        });
    }


    // 判断一个 回放 轨迹 轨迹 bean 是否有 轨迹的 点
    public final boolean hasTrackPoints() {
        return trackPoints != null && trackPoints.size() != 0;
    }

    public final void drawCachedTracks() {
        // Trailing empty segments are stepped over to find lastIndex, the 1-based index of the
        // last non-empty segment, which never goes below 1.
        List<List<RidePoint>> tracks = rideRecord.parseTrailSegments();

        int lastIndex = tracks.size();
        while (lastIndex > 1 && tracks.get(lastIndex - 1).isEmpty()) {
            lastIndex--;
        }
        int index = 1;
        for (List<RidePoint> segment: tracks) {
            if (!segment.isEmpty()) {
                // Example: segments a, b and an empty one give lastIndex 2, so b is loaded with
                // index 3, which equals the segment count.
                loadTrack(segment, null, tracks.size(), null, index == lastIndex ? tracks.size() : index, false);
            }
            index++;
        }

        // The high-speed point is marked with index 1, and each stop point with its position in
        // the stop list; stop list entries are cast to TrackPoint.
        mapFragment.addTrackPointMarker(rideRecord.getHighSpeedEntity(), 1);
        if (rideRecord.getStopList() != null) {
            for (int i = 0; i < rideRecord.getStopList().size(); i++) {
                TrackPoint stopPoint = (TrackPoint) rideRecord.getStopList().get(i);
                mapFragment.addTrackPointMarker(stopPoint, i);
            }
        }
    }

    private void setPlayState(int playState) {
        this.playState = playState;
    }

    /**
     * Registered with the map fragment in setupPlayback; each message is forwarded to the
     * main-looper handler, and false is returned.
     */
    private boolean onMessage(Message msg) {
        // 发送 消息
        sendHandlerMessage(msg);
        return false;
    }

    /**
     * 打开界面
     *
     * @param rideRecord 选择骑行对象
     * @param type       type == 0 从本地记录加载轨迹，type == 1 使用缓存或下载的轨迹数据
     * @param id    记录 id
     */
    public static void launch(Context context, RideRecordEntity rideRecord, int type, long id, boolean haveRotation, boolean haveBrakeForce) {
        Intent intent = new Intent(context, TrackPlayActivity.class);
        intent.putExtra(ID_KEY_EXTRA, id);
        intent.putExtra(ENTITY_KEY_EXTRA, rideRecord);
        intent.putExtra(TYPE_KEY_EXTRA, type);
        intent.putExtra("key_hight_Configration", haveRotation);
        intent.putExtra(RideRecordActivity.KEY_BRAKE_FORCE, haveBrakeForce);
        context.startActivity(intent);
    }

    public final void bindPlaybackView() {
        playbackView = findViewById(R.id.fl_track_playback);
    }

    public final void addMapFragment(Fragment mapFragment) {
        getFragmentManager()
                .beginTransaction()
                .add(R.id.track_play_map_fragment, mapFragment)
                .commitNowAllowingStateLoss();
    }

    /**
     * A later segment of a multi-segment ride is appended to a copy of the earlier points, while a
     * first or single segment replaces the list. Example: segments of 50 and 30 points leave 80
     * points.
     */
    public final void loadTrack(List<RidePoint> points, List<LatLng> latLngs, int totalCount, List<RideRecordEntity> rideRecords, int currentIndex, boolean needNotice) {
        // On a multi-segment ride the segments are joined in order, so seekTrack searches all of
        // them.
        if (totalCount > 1 && currentIndex > 1 && trackPoints != null) {
            List<RidePoint> allPoints = new ArrayList<>(trackPoints);
            if (points != null) {
                allPoints.addAll(points);
            }
            trackPoints = allPoints;
        } else {
            trackPoints = points;
        }

        mapFragment.setCustomColor(0xFF3976FF);

        // If the map is not loaded yet, the draw runs once, one second later, on the UI thread via
        // the text view's postDelayed.
        if (!mapFragment.isLoaded()) {
            maxSpeedText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    drawTrackSegment(mapFragment, points, latLngs, totalCount, rideRecords, currentIndex, needNotice);
                }
            }, 1000);
            return;
        }
        drawTrackSegment(mapFragment, points, latLngs, totalCount, rideRecords, currentIndex, needNotice);
    }

    public final void drawTrackSegment(MapFragment2 fragment,
                                  List<RidePoint> points, List<LatLng> latLngs, int totalCount,
                                  List<RideRecordEntity> rideRecords, int currentIndex, boolean needNotice) {
        // In a multi-segment ride, each segment is added to the accumulators and also drawn on its
        // own through drawRecords with the track label extra. A single track goes to
        // drawTrackPoints and drawTrack instead.
        if (totalCount > 1) {
            if (points != null) {
                if (accumulatedTracks == null) {
                    accumulatedTracks = new ArrayList<>();
                }
                accumulatedTracks.addAll(points);
            }

            if (latLngs != null) {
                if (accumulatedPoints == null) {
                    accumulatedPoints = new ArrayList<>();
                }
                accumulatedPoints.addAll(latLngs);
            }

            // Indices run from 1 to totalCount. In drawCachedTracks an empty segment is skipped
            // but its index still advances; the last non-empty segment is passed as totalCount so
            // the combined track is still drawn.
            if (currentIndex == totalCount) {
                drawTrackPoints(fragment, accumulatedTracks, accumulatedPoints);
            }

            // When no coordinates were passed, they are built from the points, so points must then
            // be non-null.
            if (latLngs == null) {
                latLngs = new ArrayList<>();
                for (RidePoint trackPoint : points) {
                    latLngs.add(new LatLng(trackPoint.getLatitude(), trackPoint.getLongitude()));
                }
            }
            fragment.drawRecords(points, latLngs, totalCount, rideRecords,
                    getIntent().getStringExtra(RideRecordActivity.KEY_TRACK_LABEL), needNotice);
            return;
        }

        if (latLngs == null) {
            latLngs = new ArrayList<>();
            for (RidePoint trackPoint : points) {
                latLngs.add(new LatLng(trackPoint.getLatitude(), trackPoint.getLongitude()));
            }
        }

        drawTrackPoints(fragment, points, latLngs);

        fragment.drawTrack(points, latLngs, needNotice);
    }

    public final void drawTrackPoints(MapFragment2 fragment, List<RidePoint> points, List<LatLng> latLngs) {
        long endTime = rideRecord.getEndTime();
        long startTime = rideRecord.getStartTime();
        // The playback interval is the ride's span divided by 1000, made positive and capped at
        // 60; for example, a span of 45000 gives 45 and a span of 300000 gives 60.
        int interval = (int) ((endTime - startTime) / 1000);
        interval = Math.abs(interval);
        interval = Math.min(60, interval);

        // With no points, the passed coordinates are used as they are; otherwise the coordinates
        // are rebuilt from the points and latLngs is not used.
        if (points == null || points.size() == 0) {
            fragment.setRideData(null, latLngs, R.drawable.motor_track, interval);
            return;
        }

        List<LatLng> lists = new ArrayList<>();
        for (int i = 0; i < points.size(); i++) {
            lists.add(new LatLng(points.get(i).getLatitude(), points.get(i).getLongitude()));
        }

        fragment.setRideData(points, lists, R.drawable.motor_track, interval);
    }

    public final boolean seekTrack(long start, long end) {
        // Returns false without touching the map when nothing is loaded; otherwise playback is
        // paused before the search.
        if (!hasTrackPoints()) {
            return false;
        }
        if (mapFragment != null) {
            mapFragment.pauseMove();
        }

        // startIndex is the first point at or after start. endIndex is the point exactly at end,
        // or the one before the first point past end, or the last point when none passes end. The
        // loop stops at the first point past end, so it relies on times in ascending order.
        int startIndex = -1;
        int endIndex = trackPoints.size() - 1;
        for (int i = 0; i < trackPoints.size(); i++) {
            RidePoint rideTrack = trackPoints.get(i);

            if (startIndex == -1 && rideTrack.getTime() >= start) {
                startIndex = i;
            }

            if (rideTrack.getTime() == end) {
                endIndex = i;
                break;
            }

            if (rideTrack.getTime() > end) {
                endIndex = i - 1;
                break;
            }
        }

        // Both failure checks show the toast and return true, while a completed seek returns
        // false.
        if (startIndex == -1 || endIndex == -1 || endIndex < startIndex) {
            ToastUtil.show(this, "此时段无骑行记录");
            return true;
        }

        // The upper bound of subList is exclusive, so the point at endIndex is left out. Example:
        // times 10 to 50 in steps of 10, with start 15 and end 45, give indices 1 and 3 and a
        // segment of the points at 20 and 30.
        List<RidePoint> segment = trackPoints.subList(startIndex, endIndex);
        if (segment == null || segment.size() < 2) {
            ToastUtil.show(this, "此时段无骑行记录");
            return true;
        }

        List<LatLng> pointsL = new ArrayList<>();
        for (int i = 0; i < segment.size(); i++) {
            pointsL.add(new LatLng(segment.get(i).getLatitude(), segment.get(i).getLongitude()));
        }

        // The first point's time minus the last's, so the abs() keeps the interval positive.
        // Example: 0 ms and 150000 ms give 150 s, capped to 60.
        long firstTime = segment.get(0).getTime();
        long lastTime = segment.get(segment.size() - 1).getTime();
        int interval = Math.abs((int) (firstTime - lastTime)) / 1000;
        interval = Math.min(60, interval);

        // The selected points replace the ride data and the path on the map, using the interval
        // computed above.
        mapFragment.setRideData(segment, pointsL, R.drawable.motor_track, interval);
        mapFragment.setPath(pointsL, interval);

        return false;
    }

    /**
     * The handler is built on first use on the main looper, so messages are handled on the UI
     * thread whichever thread sends them.
     */
    public final void sendHandlerMessage(Message message) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(@NonNull Message message) {
                    super.handleMessage(message);
                    int what = message.what;
                    //track running finish callback
                    if (what == 0) {
                        // The state becomes stopped, so the next press of the pause button replays
                        // from the start.
                        setPlayState(STATE_STOPPED);
                        playPauseButton.setImageResource(R.drawable.ic_track_palyer);
                    }
                    else if (what == 1) {
                    } else if (what == 2) {
                        // Message what 2 carries the current RidePoint in obj and refreshes the
                        // gauges. Brake force is only updated, with speed times 10, when bindViews
                        // left its view visible.
                        RidePoint point = (RidePoint) message.obj;
                        if (point != null) {
                            angleView.setToRotation(point.getAngle());
                            angleText.setText(point.getAngle() + "°");
                            if (brakingForceView.getVisibility() == View.VISIBLE) {
                                brakingForceView.setData((point.getSpeed() * 10.0));
                            }
                            dashboardView.setRotationAngle(point.getRotation());

                            altitudeText.setText(String.valueOf((int) point.getAltitude()));

                            // 设置  当前 档位
                            String currentDang = "dang_" + point.getGear();
                            // The gear drawable is looked up by name; for example, gear 3 resolves
                            // the resource named dang_3.
                            gearImage.setImageResource(AppUtil.getDrawableId(TrackPlayActivity.this, currentDang));
                        }
                    }
                }
            };
        }
        handler.sendMessage(message);
    }

    /**
     * Choosing the already selected position does nothing. Otherwise the factor is shown as, for
     * example, X1.5, kept in the text's tag for replays, and applied to the running playback.
     */
    private void setDoubleSpeed(float factor, int position) {
        if (doubleSpeedIndex != position) {
            doubleSpeedIndex = position;
            doubleSpeedText.setText("X" + factor);
            doubleSpeedText.setTag(factor);
            MapFragment2 fragment = mapFragment;
            if (fragment != null) {
                fragment.continueMove(factor);
            }
        }
    }
}
