/*
 * Builds and drives a navigation display from the AMap map and navigation SDK. It picks a root
 * layout and a per-mode content layout from the screen-type settings, and holds two maps: a plain
 * MapView showing the GPS position and an AMapNaviView used while guiding. Callbacks from AMapNavi
 * and cached state arrive through the listener methods, which turn them into ProjectionEvent2
 * objects posted on EventBus; freshMap receives them on the main thread and updates the lane,
 * cross, distance, GPS and service-area widgets. ProjectionCommandEvent commands show, tear down,
 * zoom or rebuild the display, and rebuildLayout must finish, clearing layoutBusy, before freshMap
 * applies any event.
 */
package unnamed;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CrossOverlay;
import com.amap.api.maps.model.CrossOverlayOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewOptions;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapExitDirectionInfo;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AMapTrafficStatus;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.RouteOverlayOptions;
import com.amap.api.navi.view.ZoomInIntersectionView;
import com.autonavi.base.ae.gmap.gloverlay.AVectorCrossAttr;
import com.pelnorex.thinkride.util.LogWrapper;
import com.lorrilin.map.common.constant.CarType;
import com.lorrilin.map.gaode.AppResources;
import com.lorrilin.map.gaode.navigation.AMapNavigation;
import com.lorrilin.map.gaode.ui.projection.view.CustomTrafficBar;
import com.lorrilin.map.gaode.ui.projection.view.FixNextTurnTipView;
import com.lorrilin.map.gaode.view.DriveWayLinear;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 投屏导航 UI 视图
 */
public class ProjectionNaviView implements AMapNaviListener, ProjectionCallback
{
    /**
     * Log tag shared by most log calls in this class.
     */
    public static final String TAG = ProjectionNaviView.class.getSimpleName();
    /** 弱GPS Layout */
    public LinearLayout gpsWeakLayout;
    /** 下方最上层布局，用来控制整个布局的显隐 */
    public View overlayContainer;
    /**
     * SDK navigation map; it is made visible by showProjection and hidden again by
     * onNaviStateChanged(false) or destroyProjection, with mapView swapped the other way.
     */
    public AMapNaviView naviView;
    /**
     * Options as configured in initViews; setupNaviInfo passes this object to
     * configureRouteOverlay, so it must be set before setupNaviInfo runs.
     */
    public AMapNaviViewOptions naviViewOptions;
    /**
     * Plain map shown while guidance is not displayed; onLocationChange moves the GPS marker only
     * while this view is VISIBLE.
     */
    public MapView mapView;
    public TextView timeView;
    public TextView mileAndTimeView;
    /**
     * Lane view. freshMap event 2 fills it, event 1 resets it, and updateCrossVisibility hides it
     * whenever the cross image container is showing.
     */
    public DriveWayLinear driveWayView;
    /**
     * Optional second lane view that mirrors driveWayView; several layouts lack it, so every use
     * checks it for null.
     */
    public DriveWayLinear extraDriveWayView;
    public View mileAndTimeContainer;

    /** GPS弱信号图标 */
    public ImageView gpsIconView;
    /**
     * Shows the bitmap produced for a model cross (event 6) or a placeholder in demo mode.
     */
    public ImageView crossImageView;
    /**
     * Parent of the cross views; its visibility decides whether updateCrossVisibility hides the
     * lane view.
     */
    public RelativeLayout imageContainer;
    /** 下一路口转向图标 */
    public FixNextTurnTipView nextTurnTipView;
    public TextView nextRoadDistanceView;
    public TextView nextRoadDistanceUnitView;
    public TextView nextRoadNameView;
    /**
     * Map of mapView, fetched once by initMap; the navigation view's own map is reached through
     * naviView.getMap() instead.
     */
    public AMap aMap;
    /**
     * Created lazily by updateGpsMarker on the navigation view's map and moved on later calls.
     */
    public Marker gpsMarker;
    public ZoomInIntersectionView crossView;
    /** 模型路口图层 */
    public CrossOverlay crossOverlay;

    /**
     * Static, so shared by all instances; multiplies sizes in scaleViewTree and lane image widths
     * in setupNaviInfo. At 1.0 scaleViewTree does nothing.
     */
    public static float screenScale = 1f;

    /** 投屏容器 */
    public RelativeLayout projectionContainer;

    public final float fixedScale = 0.8f;

    /** 上方服务区信息所有控件 */
    public ViewGroup serviceAreaContainer;
    public TextView serviceAreaNameView;
    public TextView serviceAreaMileView;
    public TextView serviceAreaMileUnitView;
    /** 上方高速收费站信息所有控件 */
    public ViewGroup feeStationView;
    public TextView feeStationNameView;
    public TextView feeStationMileView;
    public TextView feeStationUnitView;
    /** 路况光柱 */
    public CustomTrafficBar trafficBar;
    /** 投屏根布局 */
    public View rootView;
    /** 布局器 */
    public LayoutInflater inflater;
    public TextView probeTextView;

    /** 布局解析中标记 */
    public volatile boolean layoutBusy = true;
    /** 全局定时器 */
    public Timer scheduleTimer = new Timer();
    /** 服务区自动显隐任务 */
    public ServiceAreaHideTask serviceAreaTask = null;
    /**
     * Cancelled in onDismiss.
     */
    public Timer dismissTimer = new Timer();
    public SimpleDateFormat timestampFormat = new SimpleDateFormat("HH:mm:ss SSS");

    /** 上下文对象 */
    public final WeakReference<Context> contextRef;

    /**
     * Chooses the root layout in the same priority order as the screen checks (circle, ping-pong,
     * vertical, vertical big, horizontal big or 480p, default), then builds the content layout,
     * binds views and, when guidance is already running, replays the values held in NaviCache
     * through the normal handlers so the new display shows the current state at once.
     */
    public ProjectionNaviView(Context context, LayoutInflater inflater)
    {
        this.inflater = inflater;
        this.contextRef = new WeakReference<>(context);
        if (AppEnvironment.getSettings().isCircleScreen())
        {
            this.rootView = this.inflater.inflate(AppResources.Layout2.fragment_projection_layout_circle, null);
            projectionContainer = rootView.findViewById(AppResources.Id.view_projection_container);
        } else if (AppEnvironment.getSettings().isPingPongScreen())
        {
            this.rootView = this.inflater.inflate(AppResources.Layout2.fragment_projection_layout_ping_pong, null);
            projectionContainer = rootView.findViewById(AppResources.Id.view_projection_container);
        } else if (AppEnvironment.getSettings().isVerticalScreen())
        {
            this.rootView = this.inflater.inflate(AppResources.Layout2.fragment_projection_layout_vertical, null);
            projectionContainer = rootView.findViewById(AppResources.Id.view_projection_container);
        } else if (AppEnvironment.getSettings().isVerticalBigScreen() || AppEnvironment.getSettings().isVendorVerticalBigScreen())
        {
            this.rootView = this.inflater.inflate(AppResources.Layout2.fragment_projection_layout_vertical_big, null);
            projectionContainer = rootView.findViewById(AppResources.Id.view_projection_container);
        } else if (AppEnvironment.getSettings().isVendorHorizontalBigScreen() || AppEnvironment.getSettings().isVendor480pScreen())
        {
            this.rootView = this.inflater.inflate(AppResources.Layout2.fragment_projection_layout_horizontal_big, null);
            projectionContainer = rootView.findViewById(AppResources.Id.view_projection_container);
        } else
        {
            this.rootView = this.inflater.inflate(AppResources.Layout2.fragment_projection_layout, null);
            projectionContainer = rootView.findViewById(AppResources.Id.view_projection_container);
        }
        // Runs before initViews because the lookups in setupNaviInfo and bindViews search the
        // whole rootView tree, including the content layout inserted here; it also clears
        // layoutBusy so the replayed events below are not dropped.
        rebuildLayout();
        initViews(context);
        // The replay posts ProjectionEvent2 events; initViews has registered this object on
        // EventBus by now, so freshMap receives them.
        if (AppEnvironment.getSettings().isInNavigation())
        {
            if (NaviCache.naviInfo != null)
            {
                onNaviInfoUpdate(NaviCache.naviInfo);
            }
            if (NaviCache.serviceAreaInfos != null)
            {
                onServiceAreaUpdate(NaviCache.serviceAreaInfos);
            }
            if (NaviCache.naviCross != null)
            {
                showCross(NaviCache.naviCross);
            }
            if (NaviCache.modelCross != null)
            {
                showModeCross(NaviCache.modelCross);
            }
            if (NaviCache.laneInfo != null)
            {
                showLaneInfo(NaviCache.laneInfo);
            }
            // Sent even when false so the GPS widgets start in the cached state.
            onGpsSignalWeak(NaviCache.gpsWeak);
        }
    }

    /**
     * Full teardown: unhooks navigation callbacks, pauses and destroys both map views, clears the
     * map and unregisters from EventBus, so this instance takes no more events afterwards.
     */
    @Override
    public void onDismiss()
    {
        dismissTimer.cancel();
        removeNaviListener();
        if (mapView != null)
        {
            mapView.onPause();
            mapView.onDestroy();
        }
        if (naviView != null)
        {
            naviView.onPause();
            naviView.onDestroy();
        }
        if (aMap != null)
        {
            aMap.clear();
        }
        if (EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onShow()
    {
    }

    /**
     * Forwards resume to both map views; each is skipped if not yet created.
     */
    @Override
    public void onResumeMapViews()
    {
        if (mapView != null)
        {
            mapView.onResume();
        }
        if (naviView != null)
        {
            naviView.onResume();
        }
    }


    /**
     * Finds the plain map, registers on EventBus once, creates both maps and sets the navigation
     * view options. The steps run in order: applyCarBitmaps sets the default car icon first, so
     * the motorcycle icon below can replace it; naviViewOptions is assigned before setupNaviInfo,
     * which reads it.
     */
    public void initViews(Context context)
    {
        mapView = (MapView) rootView.findViewById(AppResources.Id.map);
        if (!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);
        }

        // Passing null gives the map no saved state to restore.
        mapView.onCreate(null);
        initMap();

        // 导航界面初始化
        naviView = rootView.findViewById(AppResources.Id.projection_navi_view);
        naviView.onCreate(null);
        // Night flags from getNightMode: 2 forces the night style, 0 lets the view follow the
        // system, and any other value turns both off, giving a fixed day style.
        AMapNaviViewOptions viewOptions = naviView.getViewOptions();
        // 是否为黑夜样式的导航界面。
        viewOptions.setNaviNight(AppEnvironment.getSettings().getNightMode() == 2);
        // 是否开启黑夜模式，开启时界面跟随系统修改黑夜模式。
        viewOptions.setAutoNaviViewNightMode(
                AppEnvironment.getSettings().getNightMode() == 0
        );

        applyCarBitmaps(viewOptions);
        // Motorcycle icon only for a motor car type when no account is signed in; otherwise the
        // icon from applyCarBitmaps stays.
        if (AppEnvironment.getSettings().getCarType() == CarType.Motor && !AppEnvironment.getSettings().getAccount().isSignedIn())
        {
            // 摩托车图标
            Bitmap carBitmap = BitmapFactory.decodeResource(context.getResources(), AppResources.AppDrawables.ic_nav_driving_motor);
            viewOptions.setCarBitmap(carBitmap);
        }

        NaviOptionsHelper.applyDefaults(viewOptions);

        naviView.setViewOptions(viewOptions);
        setupOverlays(context);
        naviViewOptions = viewOptions;

        setupNaviInfo();
        createProbeTextView(context);
    }

    /**
     * Applies the configured zoom level to both maps; each is skipped when absent, so this can run
     * before the navigation view exists.
     */
    public final void applyZoom()
    {
        LogWrapper.e(TAG, "执行缩放::" + AppEnvironment.getSettings().getZoomLevel());
        if (aMap != null)
        {
            aMap.moveCamera(CameraUpdateFactory.zoomTo(AppEnvironment.getSettings().getZoomLevel()));
        }
        if (naviView != null && naviView.getMap() != null)
        {
            naviView.getMap().moveCamera(CameraUpdateFactory.zoomTo(AppEnvironment.getSettings().getZoomLevel()));
        }
    }

    /**
     * 更新高德地图的中心点
     */
    public final void updateViewCenter()
    {
        if (naviView == null) return;
        double[] points = computeCenterRatios();
        AMapNaviViewOptions options = naviView.getViewOptions();
        options.setPointToCenter(points[0], points[1]);
        naviView.setViewOptions(options);
    }

    /**
     * Returns {x, y} as fractions of the navigation view's width and height, for setPointToCenter.
     * Branches follow the same screen priority as the layout choice. For example, a default
     * horizontal screen with showType 2 gives {0.7, 0.75}, while showType 5 keeps x at 0.5, giving
     * {0.5, 0.75}.
     */
    public final double[] computeCenterRatios()
    {
        double centerX = 0.5;
        double centerY;
        // 圆形投屏
        if (AppEnvironment.getSettings().isCircleScreen())
        {
            // showType 5 moves the point lower on circular screens: 0.72 instead of 0.65.
            if (AppEnvironment.getSettings().getShowType() == 5)
            {
                // 简约模式
                centerY = 0.72;
            } else
            {
                centerY = 0.65;
            }
            // 乒乓球
        } else if (AppEnvironment.getSettings().isPingPongScreen())
        {
            if (AppEnvironment.getSettings().getShowType() == 5)
            {
                centerY = 0.72;
            } else
            {
                centerY = 0.6;
            }
            // 竖屏
        } else if (AppEnvironment.getSettings().isVerticalScreen())
        {
            centerY = 0.72;
            // 垂直大屏幕
        } else if (AppEnvironment.getSettings().isVerticalBigScreen())
        {
            centerY = 0.71;
            // 垂直大屏幕
        } else if (AppEnvironment.getSettings().isVendorVerticalBigScreen())
        {
            centerY = 0.69;
            // 7寸横屏大屏幕
        } else if (AppEnvironment.getSettings().isVendorHorizontalBigScreen() || AppEnvironment.getSettings().isVendor480pScreen())
        {
            centerX = 0.7;
            centerY = 0.69;
            // 横屏
        } else
        {
            // Default horizontal screen: y is always 0.75, and x moves right to 0.7 except in
            // showType 5.
            int showType = AppEnvironment.getSettings().getShowType();
            centerY = 0.75;
            if (showType != 5)
            {
                centerX = 0.7;
            }
        }
        return new double[]{centerX, centerY};
    }

    /**
     * 清除控件的background，加快内存回收
     *
     * @param group 需要清理的布局
     */
    public final void clearBackgrounds(ViewGroup group)
    {
        final int count = group.getChildCount();
        for (int i = 0; i < count; i++)
        {
            View child = group.getChildAt(i);
            if (child != null)
            {
                if (child instanceof ViewGroup)
                {
                    clearBackgrounds((ViewGroup) child);
                } else
                {
                    child.setBackground(null);
                }
            }
        }
    }

    /**
     * 注册全局导航监听器
     */
    public final void registerNaviListener()
    {
        NaviProvider naviProvider = AppEnvironment.getNaviProvider();
        AMapNavi naviInstance = null;
        if (naviProvider instanceof AMapNavigation)
        {
            AMapNavigation navigation = (AMapNavigation) naviProvider;
            naviInstance = navigation.getMapNavi();
        }

        if (naviInstance != null)
        {
            naviInstance.addAMapNaviListener(this);
        }
    }

    /**
     * 移除全局导航监听器
     */
    public final void removeNaviListener()
    {
        NaviProvider naviProvider = AppEnvironment.getNaviProvider();
        AMapNavi naviInstance = null;
        if (naviProvider instanceof AMapNavigation)
        {
            AMapNavigation navigation = (AMapNavigation) naviProvider;
            naviInstance = navigation.getMapNavi();
        }

        if (naviInstance != null)
        {
            naviInstance.removeAMapNaviListener(this);
        }
    }

    /**
     * 按比例递归缩放控件的尺寸、边距、字号、内边距（底部内边距除外）和最小宽度，
     * 地图控件不缩放。
     *
     * @param v     需要缩放的控件
     * @param scale 缩放比例
     */
    public void scaleViewTree(View v, float scale)
    {
        if (v == null || scale == 1.0f)
        {
            // 无需缩放
            return;
        }
        // 跳过地图控件
        if (v instanceof AMapNaviView)
        {
            return;
        }
        if (v instanceof MapView)
        {
            return;
        }
        // 如果是ViewGroup，递归执行缩放
        if (v instanceof ViewGroup)
        {
            ViewGroup vg = (ViewGroup) v;
            for (int i = 0; i < vg.getChildCount(); i++)
            {
                scaleViewTree(vg.getChildAt(i), scale);
            }
        }
        // 执行缩放LayoutParams
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        // Casts to int, so fractional pixels are truncated: 15px at 0.8 gives 12px.
        if (lp != null)
        {
            if (lp.width > 0)
            {
                lp.width = (int) (lp.width * scale);
            }
            if (lp.height > 0)
            {
                lp.height = (int) (lp.height * scale);
            }
            v.setLayoutParams(lp);
        }
        // 执行缩放Margin
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)
        {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            layoutParams.leftMargin = (int) (layoutParams.leftMargin * scale);
            layoutParams.rightMargin = (int) (layoutParams.rightMargin * scale);
            layoutParams.topMargin = (int) (layoutParams.topMargin * scale);
            layoutParams.bottomMargin = (int) (layoutParams.bottomMargin * scale);
            v.setLayoutParams(layoutParams);
        }
        // 执行缩放TextView
        if (v instanceof TextView)
        {
            TextView textView = (TextView) v;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * scale);
        }
        // 执行缩放Padding
        v.setPadding(
                (int) (v.getPaddingLeft() * scale),
                (int) (v.getPaddingTop() * scale),
                (int) (v.getPaddingRight() * scale),
                v.getPaddingBottom()
        );
        // 执行缩放最小宽度
        v.setMinimumWidth((int) (v.getMinimumWidth() * scale));
    }

    /**
     * Runs once per instance, because later calls return at the guard; zoom controls are turned
     * off, and the location layer is styled and zoomed.
     */
    private void initMap()
    {
        if (aMap != null)
        {
            return;
        }
        aMap = mapView.getMap();
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.setMyLocationEnabled(true);
        // 设置定位图标样式
        setupLocationStyle();
        applyZoom();
    }

    /**
     * Builds the car and four-corner bitmaps from resources and pushes the options to the
     * navigation view at once, so the icons apply even if the caller sets the options again later.
     */
    public final void applyCarBitmaps(AMapNaviViewOptions options)
    {
        Context context = rootView.getContext();
        Bitmap carBitmap = ImageUtils2.createCenteredResourceBitmap(context, AppResources.AppDrawables.icon_navi_car_circle, 200, 58);
        options.setCarBitmap(carBitmap);
        Bitmap fourCornersBitmap = ImageUtils2.createCenteredResourceBitmap(context, AppResources.AppDrawables.navi_direction, 180, 118);
        options.setFourCornersBitmap(fourCornersBitmap);
        naviView.setViewOptions(options);
    }

    /**
     * Reuses the route overlay options already on the view when present. A lineWidth of 0 or below
     * falls back to 65, so configureRouteOverlay(options, 0) gives a 65px line. It then sets the
     * car, start, end and waypoint icons on the same options.
     */
    public final void configureRouteOverlay(AMapNaviViewOptions options, int lineWidth)
    {
        RouteOverlayOptions overlayOptions = options.getRouteOverlayOptions();
        if (overlayOptions == null)
        {
            overlayOptions = new RouteOverlayOptions();
        }
        if (lineWidth > 0)
        {
            overlayOptions.setLineWidth(lineWidth);
        } else
        {
            overlayOptions.setLineWidth(65);
        }

        options.setRouteOverlayOptions(overlayOptions);

        // 车标
        applyCarBitmaps(options);

        // 起点图标
        Bitmap startBitmap = BitmapFactory.decodeResource(
                rootView.getContext().getResources(), AppResources.AppDrawables.navi_start);
        options.setStartPointBitmap(startBitmap);

        // 终点图标
        Bitmap endBitmap = BitmapFactory.decodeResource(
                rootView.getContext().getResources(), AppResources.AppDrawables.navi_end);
        options.setEndPointBitmap(endBitmap);

        // 途径点图标
        Bitmap centerBitmap = BitmapFactory.decodeResource(
                rootView.getContext().getResources(), AppResources.AppDrawables.navi_center);
        options.setWayPointBitmap(centerBitmap);
    }

    /**
     * Re-binds the lane views and traffic bar, adjusts route and lane sizes per screen, zooms the
     * navigation map and binds the remaining widgets. Called at start and after each relayout
     * command, because rebuildLayout replaces the views these fields point to.
     */
    public final void setupNaviInfo()
    {
        trafficBar = rootView.findViewById(AppResources.Id.traffic_bar);
        driveWayView = rootView.findViewById(AppResources.Id.custom_navi_info_driveWayView);
        extraDriveWayView = rootView.findViewById(AppResources.Id.custom_navi_info_driveWayView_extra);
        // showType 3 uses enlarged lane images.
        boolean showZone = AppEnvironment.getSettings().getShowType() == 3;
        Context context = naviView.getContext();
        // 圆形显示
        if (AppEnvironment.getSettings().isCircleScreen())
        {
            configureRouteOverlay(naviViewOptions, 0);
            // 设置车道背景
            driveWayView.setBackgroundResource(AppResources.AppDrawables.navi_bg);
            // 设置车道边距
            driveWayView.setPadding(22, 0, 22, 0);
            driveWayView.setImgWidth(context, 33);
        }

        // 扩大路线
        if (AppEnvironment.getSettings().isVerticalScreen() || AppEnvironment.getSettings().isVerticalBigScreen() || AppEnvironment.getSettings().isVendorVerticalBigScreen())
        {
            configureRouteOverlay(naviViewOptions, 0);
        } else if (AppEnvironment.getSettings().isVendorHorizontalBigScreen())
        {
            // Lane images scale with screenScale: 16 * 1.5 gives 24, and (int) truncates 16 * 1.3
            // = 20.8 to 20.
            int width = (int) (16 * screenScale);
            if (driveWayView != null)
            {
                driveWayView.setImgWidth(context, width);
            }
            if (extraDriveWayView != null)
            {
                extraDriveWayView.setImgWidth(context, width);
            }
        }
        if (AppEnvironment.getSettings().isVendorVerticalBigScreen())
        {
            int width = (int) (16 * screenScale);
            if (driveWayView != null)
            {
                driveWayView.setImgWidth(context, width);
            }
            if (extraDriveWayView != null)
            {
                extraDriveWayView.setImgWidth(context, width);
            }
        }

        // Enlarges the current lane image width by 1.2, or 1.0 on the 480p screen. For example, a
        // width of 40 becomes 48 and is applied to both lane views.
        if (showZone)
        {
            float scale = 1.2f;
            if (AppEnvironment.getSettings().isVendor480pScreen())
            {
                scale = 1.0f;
            }
            int scaleWidth = (int) (driveWayView.getIMG_WIDTH() * scale);
            if (driveWayView != null)
            {
                driveWayView.setImgWidth(context, scaleWidth);
            }
            if (extraDriveWayView != null)
            {
                extraDriveWayView.setImgWidth(context, scaleWidth);
            }
        }

        AMap aMap = naviView.getMap();
        aMap.moveCamera(CameraUpdateFactory.zoomTo(AppEnvironment.getSettings().getZoomLevel()));

        // Starts INVISIBLE outside demo mode; the first event freshMap handles makes it visible.
        overlayContainer = rootView.findViewById(AppResources.Id.overlay_container);
        bindViews();
        if (AppConfig.demoMode)
        {
            overlayContainer.setVisibility(View.VISIBLE);
        } else
        {
            overlayContainer.setVisibility(View.INVISIBLE);
        }
        // Any exception from filling or clearing the demo widgets is ignored, so setup carries on
        // even if a layout lacks one of them.
        try
        {
            updateDemoInfo();
        } catch (Exception e)
        {
        }
    }

    public final void setupOverlays(Context context)
    {
    }

    /**
     * Uses the GPS point icon with no accuracy ring: a stroke width of 0 and a fully transparent
     * fill.
     */
    public final void setupLocationStyle()
    {
        if (aMap == null) return;
        MyLocationStyle myLocationStyle = aMap.getMyLocationStyle();
        BitmapDescriptor gpsBitmap = BitmapDescriptorFactory.fromResource(AppResources.AppDrawables.icon_gps_point);
        myLocationStyle.myLocationIcon(gpsBitmap);
        myLocationStyle.myLocationType(2);
        // 去掉自定义定位点周围的圆,精度圈
        myLocationStyle.strokeWidth(0f);
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
    }

    // 显示当前位置
    public final void showCurrentLocation()
    {
        mapView.setVisibility(View.VISIBLE);
        NaviProvider naviProvider = AppEnvironment.getNaviProvider();
        LocationInfo info = naviProvider.getLocation();
        if (info != null)
        {
            LatLng latLng = new LatLng(info.getLatitude(), info.getLongitude());
            mapView.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
            updateGpsMarker(latLng);
        }
    }

    /**
     * 添加并移动Marker
     */
    public void updateGpsMarker(LatLng latLng)
    {
        if (gpsMarker != null)
        {
            gpsMarker.setPosition(latLng);
        } else
        {
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(AppResources.AppDrawables.icon_gps_point);
            MarkerOptions markerOptions = new MarkerOptions()
                    .icon(bitmap)
                    .position(latLng)
                    // anchor是marker的固定点，此处设置成icon的中心点。
                    .anchor(0.5f, 0.5f)
                    .draggable(false);
            gpsMarker = naviView.getMap().addMarker(markerOptions);
        }
    }

    /**
     * Builds a bold, 20sp, black-on-yellow text view with a generated id and wrap-content size,
     * stored in probeTextView.
     */
    public final void createProbeTextView(Context context)
    {
        probeTextView = new TextView(context);
        probeTextView.setId(View.generateViewId());
        probeTextView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        probeTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        probeTextView.setTextColor(ContextCompat.getColor(context, AppResources.ColorRes2.black));
        probeTextView.setTypeface(Typeface.DEFAULT_BOLD);
        probeTextView.setBackgroundColor(ContextCompat.getColor(context, AppResources.ColorRes2.yellow));
    }

    /**
     * 隐藏路口放大图
     */
    @Override
    public void hideCross()
    {
        if (crossOverlay != null)
        {
            crossOverlay.remove();
            crossOverlay = null;
        }
        EventBus.getDefault().post(new ProjectionEvent2(5));
    }

    @Override
    public void hideModeCross()
    {
        if (crossOverlay != null)
        {
            crossOverlay.remove();
            crossOverlay = null;
        }
        EventBus.getDefault().post(new ProjectionEvent2(7));
    }

    /**
     * 隐藏车道线
     */
    @Override
    public void hideLaneInfo()
    {
        EventBus.getDefault().post(new ProjectionEvent2(1));
    }

    @Override
    public void onCalculateRouteSuccess(int[] ids)
    {
    }

    @Override
    public void notifyParallelRoad(int parallelRoadType)
    {

    }

    /**
     * 发生偏航需要重新进行路径规划后的回调函数。
     */
    @Override
    public void onReCalculateRouteForYaw()
    {

    }

    @Override
    public void onCalculateRouteFailure(int errorCode)
    {

    }

    @Override
    public void onStartNavi(int type)
    {
    }

    @Override
    public void onTrafficStatusUpdate()
    {
    }

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation)
    {
    }

    /**
     * Plain-location updates from EventBus on the main thread; the marker moves only while the
     * plain map is showing, that is while guidance is hidden.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocationChange(AMapLocation location)
    {
        if (mapView != null && mapView.getVisibility() == View.VISIBLE)
        {
            updateGpsMarker(new LatLng(location.getLatitude(), location.getLongitude()));
        }
    }


    /**
     * 当GPS信号弱或者丢失的时候回调此函数
     *
     * @param b 当GPS信号弱或者丢失的时候回调此函数
     */
    @Override
    public void onGpsSignalWeak(boolean isWeakSignal)
    {
        ProjectionEvent2 event = new ProjectionEvent2(8);
        event.setGpsWeak(isWeakSignal);
        EventBus.getDefault().post(event);
    }

    @Override
    public void onGpsOpenStatus(boolean enabled)
    {
    }

    /**
     * 路线更新后的回调
     *
     * @param naviInfo 地图核心事件转化后的详细的诱导信息
     */
    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo)
    {
        ProjectionEvent2 event = new ProjectionEvent2(3);
        event.setNaviInfo(naviInfo);
        EventBus.getDefault().post(event);
        if (trafficBar != null)
        {
            NaviProvider naviProvider = AppEnvironment.getNaviProvider();
            AMapNavi aMapNavi = null;
            if (naviProvider instanceof AMapNavigation)
            {
                AMapNavigation navigation = (AMapNavigation) naviProvider;
                aMapNavi = navigation.getMapNavi();
            }

            if (aMapNavi != null)
            {
                // Total length comes from the provider while segments come from AMapNavi; the bar
                // is given the total, the remaining path distance and the segment list.
                int allLength = AppEnvironment.getNaviProvider().getAllLength();
                List<AMapTrafficStatus> l = aMapNavi.getTrafficStatuses(0, 0);
                if (l == null)
                {
                    l = new ArrayList<>();
                }
                if (l.size() == 0)
                {
                    AMapTrafficStatus status = new AMapTrafficStatus();
                    status.setLength(allLength);
                    status.setLinkIndex(0);
                    status.setStatus(1);
                    l.add(status);
                }
                trafficBar.updateTraffic(allLength, naviInfo.getPathRetainDistance(), l);
            }
        }
    }

    /**
     * 更新下一路口信息
     *
     * @param naviInfo 路口信息参数
     */
    public void updateNextTurnInfo(NaviInfo naviInfo)
    {
        // 显示导航视图
        naviView.setVisibility(View.VISIBLE);

        StringBuilder roadName = new StringBuilder();

        // With exit info, the label is the first exit name in brackets followed by the first
        // direction, e.g. exit "A12" and direction "East" give "[A12]East". Text longer than 10
        // chars is cut to 10 plus "..", and an empty result falls back to the next road name.
        AMapExitDirectionInfo exitDirectionInfo = naviInfo.getExitDirectionInfo();
        if (exitDirectionInfo != null)
        {
            String[] exitNameInfo = exitDirectionInfo.getExitNameInfo();
            if (exitNameInfo != null && exitNameInfo.length > 0)
            {
                roadName.append("[");
                roadName.append(exitNameInfo[0]);
                roadName.append("]");
            }
            String[] directionInfo = exitDirectionInfo.getDirectionInfo();
            if (directionInfo != null && directionInfo.length > 0)
            {
                roadName.append(directionInfo[0]);
            }
            if (roadName.length() > 10)
            {
                nextRoadNameView.setText(roadName.substring(0, 10) + "..");
            } else
            {
                if (TextUtils.isEmpty(roadName))
                {
                    nextRoadNameView.setText(naviInfo.getNextRoadName());
                } else
                {
                    nextRoadNameView.setText(roadName);
                }
            }
        } else
        {
            String roadNameTxt = naviInfo.getNextRoadName();
            if (roadNameTxt != null)
            {
                if (roadNameTxt.length() > 10)
                {
                    nextRoadNameView.setText(naviInfo.getNextRoadName().substring(0, 10) + "..");
                } else
                {
                    nextRoadNameView.setText(naviInfo.getNextRoadName());
                }
            } else
            {
                nextRoadNameView.setText(naviInfo.getNextRoadName());
            }
        }

        // A negative step distance leaves the previous distance text on screen.
        int curStepRetainDistance = naviInfo.getCurStepRetainDistance();
        if (curStepRetainDistance < 0)
        {
            return;
        }

        Context context = contextRef.get();
        if (context == null)
        {
            return;
        }
        // 0 shows the "now" string with no unit, values under 1000 show whole metres, and larger
        // values show kilometres.
        if (curStepRetainDistance == 0)
        {
            nextRoadDistanceView.setText(context.getString(AppResources.AppStrings.navi_now));
            nextRoadDistanceUnitView.setText("");
        } else if (curStepRetainDistance < 1000)
        {
            nextRoadDistanceView.setText(String.format("%s", curStepRetainDistance));
            nextRoadDistanceUnitView.setText(context.getString(AppResources.AppStrings.metre_unit));
        } else
        {
            // Floors to one decimal instead of rounding: 12345 m gives 12.345*10 = 123.45, floored
            // to 123, shown as "12.3"; 2000 m gives "2.0", trimmed to "2" below.
            String distance = String.format(Locale.getDefault(), "%.1f", Math.floor(curStepRetainDistance / 1000.0 * 10.0) / 10.0);
            if (distance.endsWith(".0"))
            {
                nextRoadDistanceView.setText(distance.substring(0, distance.length() - 2));
            } else
            {
                nextRoadDistanceView.setText(distance);
            }
            nextRoadDistanceUnitView.setText(context.getString(AppResources.AppStrings.kilometre_unit));
        }
    }

    /**
     * Empty or null lists post nothing, so any panel already shown stays until its hide task
     * fires. Each non-empty update cancels the pending hide and schedules a new one, so the panel
     * disappears 3 s after the latest update, and it posts event 9 with the list.
     */
    @Override
    public void onServiceAreaUpdate(AMapServiceAreaInfo[] amapServiceAreaInfo)
    {
        List<AMapServiceAreaInfo> amapServiceAreaInfos = NaviCarHelper.toServiceAreaList(amapServiceAreaInfo);
        if (amapServiceAreaInfos == null || amapServiceAreaInfos.isEmpty())
        {
            return;
        }
        if (serviceAreaTask != null)
        {
            serviceAreaTask.cancel();
        }
        serviceAreaTask = new ServiceAreaHideTask();
        scheduleTimer.schedule(serviceAreaTask, 3000);
        ProjectionEvent2 event = new ProjectionEvent2(9);
        event.setServiceAreaInfos(amapServiceAreaInfos);
        EventBus.getDefault().post(event);
    }

    @Override
    public void onEndEmulatorNavi()
    {

    }

    @Override
    public void onArriveDestination()
    {
    }

    @Override
    public void onArrivedWayPoint(int wayId)
    {

    }

    @Override
    public void onGetNavigationText(int which, String text)
    {

    }

    @Override
    public void onGetNavigationText(String text)
    {

    }

    @Override
    public void onInitNaviFailure()
    {

    }

    @Override
    public void onInitNaviSuccess()
    {

    }

    @Override
    public void onReCalculateRouteForTrafficJam()
    {

    }

    /**
     * Posts event 4; freshMap shows the cross view and gives it this intersection image.
     */
    @Override
    public void showCross(AMapNaviCross aMapNaviCross)
    {
        ProjectionEvent2 event = new ProjectionEvent2(4);
        event.setNaviCross(aMapNaviCross);
        EventBus.getDefault().post(event);
        LogWrapper.e(TAG, "AMapNaviCross showCross: ");
    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] laneInfos, byte[] laneBackgroundInfo, byte[] laneRecommendedInfo)
    {
    }

    /**
     * Posts event 2; freshMap shows both lane views and fills them with this lane info.
     */
    @Override
    public void showLaneInfo(AMapLaneInfo laneInfo)
    {
        LogWrapper.e("全屏导航", "车道信息");
        ProjectionEvent2 event = new ProjectionEvent2(2);
        event.setLaneInfo(laneInfo);
        EventBus.getDefault().post(event);
    }

    @Override
    public void updateCameraInfo(AMapNaviCameraInfo[] aMapNaviCameraInfos)
    {
    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo)
    {
    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos)
    {

    }

    @Override
    public void updateIntervalCameraInfo(AMapNaviCameraInfo startCameraInfo, AMapNaviCameraInfo endCameraInfo, int status)
    {

    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo)
    {
    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat)
    {

    }

    @Override
    public void onNaviRouteNotify(AMapNaviRouteNotifyData aMapNaviRouteNotifyData)
    {
    }

    @Override
    public void onPlayRing(int type)
    {

    }

    @Override
    public void onCalculateRouteFailure(AMapCalcRouteResult result)
    {

    }

    @Override
    public void onCalculateRouteSuccess(AMapCalcRouteResult result)
    {

    }

    /**
     * 添加模型路口
     *
     * @param aMapModelCross 模型路口结构体
     */
    @Override
    public void showModeCross(AMapModelCross aMapModelCross)
    {
        AVectorCrossAttr attr = new AVectorCrossAttr();
        if (AppEnvironment.getSettings().isVendorVerticalBigScreen())
        {
            attr.stAreaRect = new Rect(0, 0, 460, 320);
        } else if (AppEnvironment.getSettings().isVendorHorizontalBigScreen())
        {
            attr.stAreaRect = new Rect(0, 0, 438, 318);
        } else
        {
            attr.stAreaRect = new Rect(0, 0, 680, 500);
        }
        // Each call adds a new overlay and stores it in the field. hideCross, hideModeCross and
        // destroyProjection remove the stored one.
        crossOverlay = naviView.getMap().addCrossOverlay(new CrossOverlayOptions()
                .setAttribute(attr)
                .setRes(BitmapFactory.decodeResource(naviView.getResources(), AppResources.AppDrawables.amap_navi_vector3d_arrow_in))
        );
        // The listener is attached before setData passes in the model's picture buffer. A code of
        // -1 posts nothing, so the previous cross display stays unchanged.
        crossOverlay.setGenerateCrossImageListener(new CrossOverlay.GenerateCrossImageListener()
        {
            @Override
            public void onGenerateComplete(Bitmap bitmap, int code)
            {
                if (code != -1)
                {
                    ProjectionEvent2 event = new ProjectionEvent2(6);
                    event.setModelCross(aMapModelCross);
                    event.setCrossBitmap(bitmap);
                    EventBus.getDefault().post(event);
                }
            }
        });
        crossOverlay.setImageMode(true);
        crossOverlay.setData(aMapModelCross.getPicBuf1());
    }

    /**
     * Recomputes the night flags with the same rule as initViews, then recolours the time panel on
     * the screen types applyNightMode handles.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDayNightModeChanged(DayNightEvent event)
    {
        if (naviView == null)
        {
            return;
        }
        AMapNaviViewOptions options = naviView.getViewOptions();
        // 是否为黑夜样式的导航界面。
        options.setNaviNight(AppEnvironment.getSettings().getNightMode() == 2);
        // 是否开启黑夜模式，开启时界面跟随系统修改黑夜模式。
        options.setAutoNaviViewNightMode(
                AppEnvironment.getSettings().getNightMode() == 0
        );
        naviView.setViewOptions(options);

        // 应用夜间模式
        applyNightMode();
    }

    @Override
    public void onPause()
    {
    }

    @Override
    public void onResume()
    {
    }

    @Override
    public void onStart()
    {
    }

    @Override
    public void onStop()
    {
    }

    /**
     * Main-thread handler for every ProjectionEvent2. Events are dropped while a relayout is in
     * progress, in demo mode (whose sample data must stay), or before the overlay container is
     * bound. Otherwise the overlay is made visible and the event type chooses the update.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void freshMap(ProjectionEvent2 event)
    {
        if (layoutBusy || AppConfig.demoMode || overlayContainer == null)
        {
            return;
        }
        overlayContainer.setVisibility(View.VISIBLE);
        // 1 hides the lanes, 2 shows them, 3 sets turn, distance and time, 4 to 7 switch the cross
        // views, 8 shows the GPS state, 9 shows a service area or toll station, and 10 hides both
        // panels.
        if (event.getType() == 1)
        {
            driveWayView.reset();
            driveWayView.setVisibility(View.INVISIBLE);
            if (extraDriveWayView != null)
            {
                extraDriveWayView.reset();
                extraDriveWayView.setVisibility(View.INVISIBLE);
            }
        } else if (event.getType() == 2)
        {
            driveWayView.setVisibility(View.VISIBLE);
            driveWayView.updateLanes(event.getLaneInfo());
            if (extraDriveWayView != null)
            {
                extraDriveWayView.setVisibility(View.VISIBLE);
                extraDriveWayView.updateLanes(event.getLaneInfo());
            }
            // Runs after the lanes are made visible, so an intersection image already on screen
            // hides the lane view again and takes precedence.
            updateCrossVisibility();
        } else if (event.getType() == 3)
        {
            updateNextTurnInfo(event.getNaviInfo());
            updateMileAndTime(event.getNaviInfo());
        } else if (event.getType() == 4)
        {
            // Shows only the intersection view; setCrossVisibility hides the model-cross image.
            setCrossVisibility(true, false);
            crossView.setIntersectionBitMap(event.getNaviCross());
            updateCrossVisibility();
        } else if (event.getType() == 5)
        {
            setCrossVisibility(false, false);
            updateCrossVisibility();
        } else if (event.getType() == 6)
        {
            setCrossVisibility(false, true);
            crossImageView.setImageBitmap(event.getCrossBitmap());
            updateCrossVisibility();
        } else if (event.getType() == 7)
        {
            setCrossVisibility(false, false);
            updateCrossVisibility();
        } else if (event.getType() == 8)
        {
            // Ping-pong screens use their own icon pair, vertical screens swap the icon, and all
            // other screens show or hide a separate weak-GPS bar.
            if (AppEnvironment.getSettings().isPingPongScreen())
            {
                gpsIconView.setImageResource(
                        event.isGpsWeak() ? AppResources.AppDrawables.icon_gps_weak_ping_pong :
                                AppResources.AppDrawables.icon_gps_normal_ping_pong
                );
            } else if (AppEnvironment.getSettings().isVerticalScreen() || AppEnvironment.getSettings().isVerticalBigScreen() || AppEnvironment.getSettings().isVendorVerticalBigScreen())
            {
                gpsIconView.setImageResource(
                        event.isGpsWeak() ? AppResources.AppDrawables.icon_gps_weak :
                                AppResources.AppDrawables.icon_gps_normal
                );
            } else
            {
                gpsWeakLayout.setVisibility(
                        event.isGpsWeak() ? View.VISIBLE : View.GONE
                );
            }
        } else if (event.getType() == 9)
        {
            // With no entries the traffic bar comes back, except on ping-pong screens, where this
            // handler never changes it.
            List<AMapServiceAreaInfo> infoList = event.getServiceAreaInfos();
            if (infoList == null || infoList.isEmpty())
            {
                if (!AppEnvironment.getSettings().isPingPongScreen())
                {
                    trafficBar.setVisibility(View.VISIBLE);
                }
                return;
            }
            if (!AppEnvironment.getSettings().isPingPongScreen())
            {
                trafficBar.setVisibility(View.GONE);
            }
            // Only the first, nearest entry is shown. The traffic bar is hidden while a panel is
            // up.
            AMapServiceAreaInfo areaInfo = infoList.get(0);
            int distance = areaInfo.getRemainDist();
            String mile;
            /* 剩余公里数 */
            if (distance >= 1000)
            {
                mile = new DecimalFormat("#.0").format(1.0 * distance / 1000);
            } else
            {
                mile = String.valueOf(distance);
            }
            String unit;
            if (distance >= 1000)
            {
                unit = "公里";
            } else
            {
                unit = "米";
            }
            // Type 0 fills the service-area panel and any other type fills the toll-station panel,
            // so the two can show at once.
            if (areaInfo.getType() == 0)
            {
                serviceAreaNameView.setText(areaInfo.getName());
                serviceAreaMileView.setText(mile);
                serviceAreaMileUnitView.setText(unit);
                serviceAreaContainer.setVisibility(View.VISIBLE);
            } else
            {
                feeStationNameView.setText(areaInfo.getName());
                feeStationMileView.setText(mile);
                feeStationUnitView.setText(unit);
                feeStationView.setVisibility(View.VISIBLE);
            }
        } else if (event.getType() == 10)
        {
            serviceAreaContainer.setVisibility(View.INVISIBLE);
            feeStationView.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Command 0 shows guidance, 1 tears it down while keeping the EventBus registration so it can
     * be shown again, 3 re-applies zoom, and 4 rebuilds the layout. Any other command is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProjectionEvent(ProjectionCommandEvent event)
    {
        switch (event.getCommand())
        {
            case 1:
                destroyProjection();
                break;
            case 0:
                showProjection();
                break;
            case 3:
                applyZoom();
                break;
            case 4:
                // The old widgets are discarded, so setupNaviInfo must re-bind them, and the
                // centre point is recomputed for the new showType.
                rebuildLayout();
                setupNaviInfo();
                // 更新地图中心点
                updateViewCenter();
                break;
            default:
                break;
        }
    }

    /**
     * Replaces the content layout with the one for the current screen type and showType (1 to 5);
     * any other showType leaves the container empty. layoutBusy is raised for the whole swap so
     * freshMap ignores events that would touch the old, detached views.
     */
    public void rebuildLayout()
    {
        LogWrapper.e(TAG, "执行布局解析");
        layoutBusy = true;
        // 清除背景数据
        clearBackgrounds(this.projectionContainer);
        projectionContainer.removeAllViews();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        int showType = AppEnvironment.getSettings().getShowType();
        LogWrapper.e(TAG, "showType====>>>" + showType + " - " + layoutParams);
        if (AppEnvironment.getSettings().isCircleScreen())
        {
            // 圆屏配置
            LogWrapper.e(TAG, "Circle");
            switch (showType)
            {
                case 1:
                    projectionContainer.addView(this.inflater.inflate(AppResources.Layout2.layout_projection_circle, null), layoutParams);
                    break;
                case 2:
                    this.projectionContainer.addView(this.inflater.inflate(AppResources.Layout2.layout_projection_circle_simple, null), layoutParams);
                    break;
                case 3:
                    this.projectionContainer.addView(this.inflater.inflate(AppResources.Layout2.layout_projection_circle_large_lane, null), layoutParams);
                    break;
                case 4:
                    this.projectionContainer.addView(this.inflater.inflate(AppResources.Layout2.layout_projection_circle_large_pointer, null), layoutParams);
                    break;
                case 5:
                    this.projectionContainer.addView(this.inflater.inflate(AppResources.Layout2.layout_projection_circle_simplest, null), layoutParams);
                    break;
            }
        } else if (AppEnvironment.getSettings().isPingPongScreen())
        {
            LogWrapper.e(TAG, "PingPong");
            // 乒乓球屏配置
            switch (showType)
            {
                case 1:
                    projectionContainer.addView(
                            inflater.inflate(AppResources.Layout2.layout_projection_ping_pong, null), layoutParams);
                    break;
                case 2:
                    projectionContainer.addView(
                            inflater.inflate(AppResources.Layout2.layout_projection_ping_pong_simple, null), layoutParams);
                    break;
                case 3:
                    projectionContainer.addView(
                            inflater.inflate(AppResources.Layout2.layout_projection_ping_pong_large_lane, null), layoutParams);
                    break;
                case 4:
                    projectionContainer.addView(
                            inflater.inflate(AppResources.Layout2.layout_projection_ping_pong_large_pointer, null), layoutParams);
                    break;
                case 5:
                    projectionContainer.addView(
                            inflater.inflate(AppResources.Layout2.layout_projection_ping_pong_simplest, null), layoutParams);
                    break;
                default:
                    break;
            }
        } else
        {
            // 横屏、竖屏配置
            // 竖屏
            if (AppEnvironment.getSettings().isVerticalScreen())
            {
                LogWrapper.e(TAG, "Vertical");
                switch (showType)
                {
                    case 1:
                        projectionContainer.addView(
                                inflater.inflate(AppResources.Layout2.layout_projection_vertical, null), layoutParams);
                        break;
                    case 2:
                        projectionContainer.addView(
                                inflater.inflate(AppResources.Layout2.layout_projection_vertical_simple, null), layoutParams);
                        break;
                    case 3:
                        projectionContainer.addView(
                                inflater.inflate(AppResources.Layout2.layout_projection_vertical_large_lane, null), layoutParams);
                        break;
                    case 4:
                        projectionContainer.addView(
                                inflater.inflate(AppResources.Layout2.layout_projection_vertical_large_pointer, null), layoutParams);
                        break;
                    case 5:
                        projectionContainer.addView(
                                inflater.inflate(AppResources.Layout2.layout_projection_vertical_simplest, null), layoutParams);
                        break;
                    default:
                        break;
                }
            } else if (AppEnvironment.getSettings().isVendorVerticalBigScreen())
            {
                LogWrapper.e(TAG, "VerticalBigAcme");
                switch (showType)
                {
                    case 1:
                        projectionContainer.addView(
                                inflater.inflate(AppResources.Layout2.tai_lin_layout_projection_vertical_big, null), layoutParams);
                        break;
                    case 2:
                        projectionContainer.addView(
                                inflater.inflate(AppResources.Layout2.tai_lin_layout_projection_vertical_big_simple, null), layoutParams);
                        break;
                    case 3:
                        projectionContainer.addView(
                                inflater.inflate(AppResources.Layout2.tai_lin_layout_projection_vertical_big_large_lane, null), layoutParams);
                        break;
                    case 4:
                        projectionContainer.addView(
                                inflater.inflate(AppResources.Layout2.tai_lin_layout_projection_vertical_big_large_pointer, null), layoutParams);
                        break;
                    case 5:
                        projectionContainer.addView(
                                inflater.inflate(AppResources.Layout2.tai_lin_layout_projection_vertical_big_simplest, null), layoutParams);
                        break;
                    default:
                        break;
                }
                // Only the vendor vertical big, vendor horizontal big and 480p layouts are scaled
                // by screenScale; they are scaled once, right after inflation.
                scaleViewTree(projectionContainer, screenScale);
            } else if (AppEnvironment.getSettings().isVerticalBigScreen())
            {
                LogWrapper.e(TAG, "VerticalBig");
                switch (showType)
                {
                    case 1:
                        projectionContainer.addView(
                                inflater.inflate(AppResources.Layout2.layout_projection_vertical_big, null),
                                layoutParams
                        );
                        break;
                    case 2:
                        projectionContainer.addView(
                                inflater.inflate(AppResources.Layout2.layout_projection_vertical_big_simple, null),
                                layoutParams
                        );
                        break;
                    case 3:
                        projectionContainer.addView(
                                inflater.inflate(AppResources.Layout2.layout_projection_vertical_big_large_lane, null),
                                layoutParams
                        );
                        break;
                    case 4:
                        projectionContainer.addView(
                                inflater.inflate(AppResources.Layout2.layout_projection_vertical_big_large_pointer, null),
                                layoutParams
                        );
                        break;
                    case 5:
                        projectionContainer.addView(
                                inflater.inflate(AppResources.Layout2.layout_projection_vertical_big_simplest, null),
                                layoutParams
                        );
                        break;
                    default:
                        break;
                }
            } else if (AppEnvironment.getSettings().isVendorHorizontalBigScreen())
            {
                LogWrapper.e(TAG, "Horizontal acme big " + showType);
                switch (showType)
                {
                    case 1:
                        projectionContainer.addView(
                                inflater.inflate(AppResources.Layout2.tl_layout_projection_rect_7_horizontal, null),
                                layoutParams
                        );
                        break;
                    case 2:
                        projectionContainer.addView(
                                inflater.inflate(AppResources.Layout2.tl_layout_projection_rect_simple_7_horizontal,
                                        null),
                                layoutParams
                        );
                        break;
                    case 3:
                        projectionContainer.addView(
                                inflater.inflate(AppResources.Layout2.tl_layout_projection_rect_large_lane_7_horizontal,
                                        null),
                                layoutParams
                        );
                        break;
                    case 4:
                        projectionContainer.addView(
                                inflater.inflate(AppResources.Layout2.tl_layout_projection_rect_large_pointer_7_horizontal,
                                        null),
                                layoutParams
                        );
                        break;
                    case 5:
                        projectionContainer.addView(
                                inflater.inflate(AppResources.Layout2.tl_layout_projection_rect_simplest_7_horizontal,
                                        null),
                                layoutParams
                        );
                        break;
                    default:
                        break;
                }
                scaleViewTree(projectionContainer, screenScale);
            } else if (AppEnvironment.getSettings().isVendor480pScreen())
            {
                LogWrapper.e(TAG, "Horizontal acme 480p " + showType);
                switch (showType)
                {
                    case 1:
                        projectionContainer.addView(
                                inflater.inflate(AppResources.Layout2.tl_layout_projection_rect_horizontal_480p, null),
                                layoutParams
                        );
                        break;
                    case 2:
                        projectionContainer.addView(
                                inflater.inflate(AppResources.Layout2.tl_layout_projection_rect_simple_horizontal_480p,
                                        null),
                                layoutParams
                        );
                        break;
                    case 3:
                        projectionContainer.addView(
                                inflater.inflate(AppResources.Layout2.tl_layout_projection_rect_large_lane_horizontal_480p,
                                        null),
                                layoutParams
                        );
                        break;
                    case 4:
                        projectionContainer.addView(
                                inflater.inflate(AppResources.Layout2.tl_layout_projection_rect_large_pointer_horizontal_480p,
                                        null),
                                layoutParams
                        );
                        break;
                    case 5:
                        projectionContainer.addView(
                                inflater.inflate(AppResources.Layout2.tl_layout_projection_rect_simplest_horizontal_480p,
                                        null),
                                layoutParams
                        );
                        break;
                    default:
                        break;
                }
                scaleViewTree(projectionContainer, screenScale);
            } else
            {
                LogWrapper.e(TAG, "Horizontal " + showType);
                switch (showType)
                {
                    case 1:
                        projectionContainer.addView(
                                inflater.inflate(AppResources.Layout2.layout_projection_rect, null),
                                layoutParams
                        );
                        break;
                    case 2:
                        projectionContainer.addView(
                                inflater.inflate(AppResources.Layout2.layout_projection_rect_simple, null), layoutParams);
                        break;
                    case 3:
                        projectionContainer.addView(
                                inflater.inflate(AppResources.Layout2.layout_projection_rect_large_lane, null), layoutParams);
                        break;
                    case 4:
                        projectionContainer.addView(
                                inflater.inflate(AppResources.Layout2.layout_projection_rect_large_pointer, null), layoutParams);
                        break;
                    case 5:
                        projectionContainer.addView(
                                inflater.inflate(AppResources.Layout2.layout_projection_rect_simplest, null), layoutParams);
                        break;
                    default:
                        break;
                }
            }
        }
        // Demo mode makes the whole content layout 80% opaque.
        if (AppConfig.demoMode)
        {
            projectionContainer.setAlpha(0.8f);
        } else
        {
            projectionContainer.setAlpha(1f);
        }
        layoutBusy = false;
    }

    /**
     * 将ViewGroup子控件宽度*1.1f
     *
     * @param view 需要遍历缩放的view
     */
    public final void enlargeChildWidths(View view)
    {
        if (view == null)
        {
            return;
        }
        ViewGroup viewGroup = (ViewGroup) view;
        for (int i = 0; i < viewGroup.getChildCount(); i++)
        {
            View childView = viewGroup.getChildAt(i);
            if (childView instanceof ViewGroup)
            {
                enlargeChildWidths(childView);
            } else
            {
                ViewGroup.LayoutParams layoutParams = childView.getLayoutParams();
                layoutParams.width = (int) (layoutParams.width * 1.1f);
                childView.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * 切换导航视图的显示状态
     *
     * @param isResume 恢复 - 暂停
     */
    @Override
    public void onNaviStateChanged(boolean isResume)
    {
        if (AppConfig.demoMode)
        {
            isResume = true;
        }
        LogWrapper.e(TAG, "设置导航状态:: - " + isResume);
        if (isResume)
        {
            showProjection();
        } else if (naviView != null)
        {
            naviView.post(()->{
                naviView.setVisibility(View.INVISIBLE);
                mapView.setVisibility(View.VISIBLE);
            });
        }
    }

    /**
     * 销毁投屏视图
     */
    private void destroyProjection()
    {
        removeNaviListener();
        releaseResources();
        if (overlayContainer != null)
        {
            overlayContainer.setVisibility(View.INVISIBLE);
        }
        if (naviView != null)
        {
            LogWrapper.e("导航投屏控制", "销毁");
            naviView.setVisibility(View.INVISIBLE);
        }
        if (mapView != null)
        {
            mapView.setVisibility(View.VISIBLE);
        }
        setCrossVisibility(false, false);
        if (crossOverlay != null)
        {
            crossOverlay.remove();
            crossOverlay = null;
        }
    }

    /**
     * 展示投屏视图
     */
    public final void showProjection()
    {
        if (naviView == null)
        {
            return;
        }
        naviView.post(new Runnable()
        {
            @Override
            public void run()
            {
                LogWrapper.e("导航投屏控制", "可见");
                naviView.setVisibility(View.VISIBLE);
                mapView.setVisibility(View.GONE);
            }
        });
        overlayContainer.post(new Runnable()
        {
            @Override
            public void run()
            {
                overlayContainer.setVisibility(View.VISIBLE);
            }
        });
        bindViews();
        updateViewCenter();
        hideNaviLayout();
        naviView.setOnMapLoadedListener(() -> {
            LogWrapper.d(TAG, "onMapLoaded: ");
            naviView.onResume();
        });
        registerNaviListener();
    }

    public final void hideNaviLayout()
    {
        // Hides the navigation view's built-in panels so only this class's widgets show guidance
        // info.
        LogWrapper.e(TAG, "隐藏导航界面图标::");
        // 隐藏导航布局
        AMapNaviViewOptions options = naviView.getViewOptions();
        options.setLayoutVisible(false);
        naviView.setViewOptions(options);
    }

    /**
     * Looks up every per-layout widget again from rootView, since rebuildLayout may have replaced
     * them. Outside demo mode the turn view is handed to the SDK and emptied first, so a stale
     * arrow is not shown. It ends with applyNightMode, which needs the time panel fields set here.
     */
    public final void bindViews()
    {
        imageContainer = rootView.findViewById(AppResources.Id.rl_image);
        nextTurnTipView = rootView.findViewById(AppResources.Id.icon_next_turn_tip);
        if (!AppConfig.demoMode)
        {
            naviView.setLazyNextTurnTipView(nextTurnTipView);
            if (nextTurnTipView != null)
            {
                // 提前清空下一路口的转向
                nextTurnTipView.setImageBitmap(null);
            }
        }
        nextRoadDistanceView = rootView.findViewById(AppResources.Id.text_next_road_distance);
        nextRoadDistanceUnitView = rootView.findViewById(AppResources.Id.text_next_road_distance_unit);
        nextRoadNameView = rootView.findViewById(AppResources.Id.text_next_road_name);
        TextView enterView = rootView.findViewById(AppResources.Id.tv_enter);
        if (enterView != null)
        {
            enterView.setTextColor(Color.parseColor("#FFFFFF"));
        }

        crossView = rootView.findViewById(AppResources.Id.custom_navi_info_crossView);
        crossImageView = rootView.findViewById(AppResources.Id.cross_iv);
        mileAndTimeContainer = rootView.findViewById(AppResources.Id.ll_mile_and_time);
        mileAndTimeView = rootView.findViewById(AppResources.Id.tv_mile_and_time);
        timeView = rootView.findViewById(AppResources.Id.tv_time);
        // 设置字体加粗
        timeView.setTypeface(timeView.getTypeface(), Typeface.BOLD);
        mileAndTimeView.setTypeface(timeView.getTypeface(), Typeface.BOLD);
        if (nextRoadNameView != null)
        {
            nextRoadNameView.setTypeface(nextRoadNameView.getTypeface(), Typeface.BOLD);
        }
        if (enterView != null)
        {
            enterView.setTypeface(enterView.getTypeface(), Typeface.BOLD);
        }
        if (nextRoadDistanceView != null)
        {
            nextRoadDistanceView.setTypeface(nextRoadDistanceView.getTypeface(), Typeface.BOLD);
        }
        gpsIconView = rootView.findViewById(AppResources.Id.iv_gps_weak);
        bindServiceAreaViews();
        // Vertical screens get 50dp of bottom padding under the mileage and time panel.
        if (AppEnvironment.getSettings().isVerticalScreen())
        {
            mileAndTimeContainer.setPadding(
                    mileAndTimeContainer.getPaddingLeft(),
                    mileAndTimeContainer.getPaddingTop(),
                    mileAndTimeContainer.getPaddingRight(),
                    DimenUtil.dp2px(getView().getContext(), 50)
            );
        }
        gpsWeakLayout = rootView.findViewById(AppResources.Id.ll_gps_weak);
        applyNightMode();
    }

    /**
     * Binds both top panels; freshMap event 9 fills them and event 10 hides them.
     */
    public final void bindServiceAreaViews()
    {
        serviceAreaContainer = rootView.findViewById(AppResources.Id.view_server_area);
        serviceAreaNameView = rootView.findViewById(AppResources.Id.tv_server_area_name);
        serviceAreaMileView = rootView.findViewById(AppResources.Id.tv_server_area_mile);
        serviceAreaMileUnitView = rootView.findViewById(AppResources.Id.tv_server_area_mile_unit);
        feeStationView = rootView.findViewById(AppResources.Id.view_fee_station);
        feeStationNameView = rootView.findViewById(AppResources.Id.tv_fee_station_name);
        feeStationMileView = rootView.findViewById(AppResources.Id.tv_fee_station_mile);
        feeStationUnitView = rootView.findViewById(AppResources.Id.tv_fee_station_unit);
    }

    /**
     * Only vendor horizontal big screens and night-panel screens are recoloured: a dark background
     * with white text when the navigation view is in night style, otherwise a white background
     * with dark grey text. Other screens keep their layout colours.
     */
    public final void applyNightMode()
    {
        if (naviView != null)
        {
            Context context = naviView.getContext();
            if (AppEnvironment.getSettings().isVendorHorizontalBigScreen() || AppEnvironment.getSettings().isNightPanelScreen())
            {
                if (naviView.getViewOptions().isNaviNight())
                {
                    mileAndTimeContainer.setBackground(ContextCompat.getDrawable(context, AppResources.AppDrawables.bg_navi_time_black_8px));
                    mileAndTimeView.setTextColor(Color.WHITE);
                    timeView.setTextColor(Color.WHITE);
                } else
                {
                    mileAndTimeContainer.setBackground(ContextCompat.getDrawable(context, AppResources.AppDrawables.bg_white_8px));
                    mileAndTimeView.setTextColor(Color.parseColor("#2C2C2C"));
                    timeView.setTextColor(Color.parseColor("#2C2C2C"));
                }
                if (trafficBar != null)
                {
                    trafficBar.setBarTextColor(naviView.getViewOptions().isNaviNight() ? Color.WHITE : Color.parseColor("#2C2C2C"));
                }
            }
        }
    }

    // *************** 辅助方法分组 ***************

    /**
     * 路口放大图显示时隐藏车道视图
     */
    public final void updateCrossVisibility()
    {
        if (imageContainer.getVisibility() == View.VISIBLE)
        {
            driveWayView.setVisibility(View.GONE);
        }
    }

    /**
     * 为尚未处理过的文字控件设置一次 20px 字号，并用 tag 标记已处理
     */
    public final void applyDefaultTextSize(TextView... views)
    {
        for (TextView view : views)
        {
            if (view != null && view.getTag() == null)
            {
                view.setTag("");
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20.0f);
            }
        }
    }

    /**
     * 释放相关资源
     */
    public final void releaseResources()
    {
        if (driveWayView != null)
        {
            driveWayView.reset();
            if (extraDriveWayView != null)
            {
                extraDriveWayView.reset();
            }
        }
        if (crossView != null)
        {
            crossView.recycleResource();
        }
    }

    /**
     * 显示模拟的详细信息
     */
    public final void updateDemoInfo()
    {
        if (!AppConfig.demoMode)
        {
            if (nextTurnTipView != null)
            {
                nextTurnTipView.setImageResource(AppResources.AppDrawables.img_navi_show_turn_normal);
            }
            nextRoadDistanceView.setText("");
            nextRoadNameView.setText("");
            gpsWeakLayout.setVisibility(View.INVISIBLE);
            crossImageView.setAlpha(1.0f);
            serviceAreaContainer.setVisibility(View.INVISIBLE);
            feeStationView.setVisibility(View.INVISIBLE);
            serviceAreaNameView.setText("");
            serviceAreaMileView.setText("");
            serviceAreaMileUnitView.setText("");
            feeStationNameView.setText("");
            feeStationMileView.setText("");
            feeStationUnitView.setText("");
            timeView.setText("");
            mileAndTimeView.setText("");
            return;
        }
        // A single lane with zeroed background and front values is enough for updateLanes to draw
        // one lane.
        int[] fl = new int[]{
                0
        };
        int[] fr = {
                0
        };
        AMapLaneInfo laneInfo = new AMapLaneInfo();
        laneInfo.backgroundLane = fl;
        laneInfo.frontLane = fr;
        laneInfo.setLaneTypeId(0);
        laneInfo.laneCount = 1;
        driveWayView.setVisibility(View.VISIBLE);
        driveWayView.updateLanes(laneInfo);
        if (extraDriveWayView != null)
        {
            extraDriveWayView.updateLanes(laneInfo);
        }
        if (nextTurnTipView != null)
        {
            nextTurnTipView.setImageResource(AppResources.AppDrawables.img_navi_show_turn_normal);
        }
        nextRoadDistanceView.setText("500.5");
        nextRoadDistanceUnitView.setText("米");
        nextRoadNameView.setText("无名道路");
        gpsWeakLayout.setVisibility(View.VISIBLE);
        crossImageView.setAlpha(0.5f);
        crossImageView.setImageResource(AppResources.AppDrawables.img_navi_image_placeholder);
        if (mileAndTimeView != null)
        {
            mileAndTimeView.setText("剩余10.8公里 22分钟");
        }
        serviceAreaContainer.setVisibility(View.VISIBLE);
        feeStationView.setVisibility(View.VISIBLE);
        serviceAreaNameView.setText("江北机场");
        serviceAreaMileView.setText("10.8");
        serviceAreaMileUnitView.setText("公里");
        feeStationNameView.setText("G5001重庆绕城高速");
        feeStationMileView.setText("10.8");
        feeStationUnitView.setText("公里");
        timeView.setText("预计12:30到达");
    }


    /**
     * 更新导航：时间、里程
     *
     * @param naviInfo 实时导航状态数据
     */
    public final void updateMileAndTime(NaviInfo naviInfo)
    {
        int distance = naviInfo.getPathRetainDistance();
        int time = naviInfo.getPathRetainTime();
        TimeTextBuilder mileTextBuilder = new TimeTextBuilder();
        String mile;
        if (distance < 1000)
        {
            mile = String.valueOf(distance);
        } else
        {
            mile = new DecimalFormat("#.0").format(1.0 * distance / 1000.0);
        }
        String unit;
        if (distance < 1000)
        {
            unit = "米";
        } else
        {
            unit = "公里";
        }
        mileTextBuilder.setMileUnit(unit);
        mileTextBuilder.setMile(mile);
        int hours = time / 3600;
        int minutes = (time - hours * 3600) / 60;
        String timeText = "";
        if (hours > 0)
        {
            timeText += hours;
            timeText += "小时";
        }
        // Under one minute left, 30 s for example, still shows 1 minute, so the time text is never
        // empty. A whole hour such as 3600 s shows only the hour part.
        if (minutes == 0 && hours == 0)
        {
            minutes = 1;
        }
        if (minutes > 0)
        {
            timeText += minutes;
            timeText += "分";
        }
        mileTextBuilder.setRemainTime(timeText);
        // Arrival is now plus the remaining seconds, formatted as HH:mm in the device's time zone.
        long millis = System.currentTimeMillis() + time * 1000;
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        String formatTime = format.format(millis);
        mileTextBuilder.setArriveTime(formatTime);
        String text = "剩余";
        text += mileTextBuilder.getMile();
        text += mileTextBuilder.getMileUnit();
        text += "  ";
        text += mileTextBuilder.getRemainTime();
        mileAndTimeView.setText(text);

        String textTime = "";
        textTime += "预计";
        textTime += mileTextBuilder.getArriveTime();
        textTime += "到达";
        if (timeView != null)
        {
            timeView.setText(textTime);
        }
    }

    /**
     * 设置路口放大图标签的显隐
     *
     * @param isShowCross 是否显示路口放大
     * @param isShowImage 是否显示3D-VR
     */
    public final void setCrossVisibility(boolean isShowCross, boolean isShowImage)
    {
        if (imageContainer != null)
        {
            imageContainer.setVisibility(isShowCross || isShowImage ? View.VISIBLE : View.GONE);
            crossView.setVisibility(isShowCross || isShowImage ? View.VISIBLE : View.GONE);
            crossImageView.setVisibility(isShowCross || isShowImage ? View.VISIBLE : View.GONE);
        }
        if (crossView != null)
        {
            crossView.setVisibility(isShowCross ? View.VISIBLE : View.GONE);
        }
        if (crossImageView != null)
        {
            crossImageView.setVisibility(isShowImage ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 定时隐藏服务区信息
     */
    public class ServiceAreaHideTask extends TimerTask
    {
        @Override
        public void run()
        {
            ProjectionEvent2 event = new ProjectionEvent2(10);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Root view the host attaches to its window; the content layout inside it is replaced on each
     * rebuild, but this root stays the same.
     */
    @Override
    public View getView()
    {
        return this.rootView;
    }

}
