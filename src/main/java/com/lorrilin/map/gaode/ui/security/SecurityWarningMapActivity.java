/*
 * Shows a list of security warnings next to a map and keeps the map focused on the selected
 * warning. The entries arrive through the intent from start and are loaded by setup. Selecting an
 * entry, or the map finishing its load, runs focusWarning, which may ask the presenter for detail,
 * moves the camera and redraws the single marker through refreshMarker. Scrolling to the bottom
 * requests the next page of 10, and onWarning appends it to the shared warnings list. Results come
 * back through onWarningDetail, and MapView lifecycle calls are forwarded from the activity's own
 * lifecycle methods.
 */
package com.lorrilin.map.gaode.ui.security;

import org.greenrobot.eventbus.EventBus;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pelnorex.thinkride.listener.OnItemClickListener;
import com.pelnorex.thinkride.util.LogWrapper;
import com.pelnorex.thinkride.widget.RecyclerViewScrollListener;
import com.lorrilin.data.DeviceFunction;
import com.lorrilin.data.DeviceFunctionManager;
import com.lorrilin.data.oem.security.BaseSecurityWarningMapActivity;
import com.lorrilin.data.oem.security.SecurityWarning;
import com.lorrilin.data.oem.security.SecurityWarningMapAdapter;
import com.lorrilin.map.gaode.AppResources;

import java.util.ArrayList;
import java.util.List;

import unnamed.EventDispatcher;
import unnamed.NaviManager;
import unnamed.PreviewDialogHelper;
import unnamed.SelectedIndexEvent;
import unnamed.SecurityWarningList;
import unnamed.BleConnectionManager;

/**
 * Acts as its own list click listener, map location source and info window adapter, so the map
 * asks this activity for marker popup views.
 */
public class SecurityWarningMapActivity extends BaseSecurityWarningMapActivity implements OnItemClickListener<SecurityWarning>, LocationSource, AMap.InfoWindowAdapter {
    public static final String LOG_TAG = "SecurityWarningMapActivity";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_MODEL_LIST = "model_list";
    public static final String EXTRA_MODEL_SELECT = "model_select";
    public static final String EXTRA_MODEL_TUC = "model_tuc";
    public static final String EXTRA_TOTAL_COUNT = "total_count";
    public static final String EXTRA_QUERY_TIME = "query_time";
    public static final String EXTRA_CURRENT_PAGE = "current_page";
    public static final String EXTRA_WARNING_TYPE = "warning_type";
    public static final String EXTRA_IS_SELF_TBOX = "is_self_tbox";
    public static final long REQUEST_TIMEOUT_MILLIS = 10000L;
    public MapView mapView;
    public MyLocationStyle myLocationStyle;
    public AMap map;
    /**
     * Zoom 9 is used only when the camera sits on the fallback center and zoom 14 for a real
     * warning location; see getCurrentZoom.
     */
    public float defaultZoom = 9;
    public float focusZoom = 14;
    public boolean isSelfTbox;
    public int currentPage = 1;
    /**
     * The -1 initial values are replaced in setup by intent extras, which default to 0 when
     * absent.
     */
    public int totalCount = -1;
    public long queryTime = -1;
    /**
     * Set when a page request starts and cleared in onWarning, so repeated bottom-scroll events
     * cannot stack duplicate requests.
     */
    public boolean loading = false;
    public int warningType;
    public int selectedIndex;
    public LatLng center;
    public List<SecurityWarning> warnings;
    public SecurityWarningMapAdapter adapter;
    public ImageView previewImage;
    public RecyclerView recyclerView;
    public CardView previewCard;
    /**
     * One popup view is inflated lazily and reused for every marker by refreshMarker and
     * getInfoWindow.
     */
    public View infoWindowView;
    public String tuc;
    public SecurityWarning selectedWarning;

    /**
     * Obtains the map only once, so repeat calls do not re-register the listeners and styles in
     * setupMap.
     */
    private void initMap() {
        if (map == null) {
            map = mapView.getMap();
            setupMap();
        }
    }

    private void setupMap() {
        map.setLocationSource(this);// 设置定位监听
        map.getUiSettings().setZoomPosition(1);
        map.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        map.setMapType(AMap.MAP_TYPE_NAVI);//设置地图类型
        map.setInfoWindowAdapter(this);
        initLocationStyle();

    }

    /**
     * The list is cast to ArrayList, so callers must pass an ArrayList of parcelable
     * SecurityWarning items or the cast throws.
     */
    public static void start(Context context, String tuc, String title, List<SecurityWarning> warnings,
                             int selectIndex, int warningType, int currentPage, int totalCount, long queryTime, boolean isSelfTbox) {
        Intent intent = new Intent(context, SecurityWarningMapActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_MODEL_LIST, (ArrayList<? extends Parcelable>) warnings);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_MODEL_SELECT, selectIndex);
        intent.putExtra(EXTRA_MODEL_TUC, tuc);
        intent.putExtra(EXTRA_WARNING_TYPE, warningType);
        intent.putExtra(EXTRA_CURRENT_PAGE, currentPage);
        intent.putExtra(EXTRA_TOTAL_COUNT, totalCount);
        intent.putExtra(EXTRA_QUERY_TIME, queryTime);
        intent.putExtra(EXTRA_IS_SELF_TBOX, isSelfTbox);
        context.startActivity(intent);
    }

    /**
     * Reads everything start put into the intent; map must already exist because a load listener
     * is registered on it at the end.
     */
    private void setup() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        Drawable drawable = getDrawable(AppResources.drawable.warning_divider);
        divider.setDrawable(drawable);
        recyclerView.addItemDecoration(divider);
        adapter = new SecurityWarningMapAdapter(this, this);
        recyclerView.setAdapter(adapter);
        // The selected warning is looked up right after, so a missing list or an out-of-range
        // index from the intent throws here.
        warnings = getIntent().getParcelableArrayListExtra(EXTRA_MODEL_LIST);
        warningType = getIntent().getIntExtra(EXTRA_WARNING_TYPE, 0);
        currentPage = getIntent().getIntExtra(EXTRA_CURRENT_PAGE, 0);
        totalCount = getIntent().getIntExtra(EXTRA_TOTAL_COUNT, 0);
        queryTime = getIntent().getLongExtra(EXTRA_QUERY_TIME, 0);
        tuc = getIntent().getStringExtra(EXTRA_MODEL_TUC);
        isSelfTbox = getIntent().getBooleanExtra(EXTRA_IS_SELF_TBOX, false);
        CharSequence title = getIntent().getStringExtra(EXTRA_TITLE);

        tvTitle.setText(title);
        selectedIndex = getIntent().getIntExtra(EXTRA_MODEL_SELECT, 0);
        selectedWarning = warnings.get(selectedIndex);
        recyclerView.scrollToPosition(selectedIndex);
        // Paging uses a fixed size of 10 that matches requestWarnings.
        recyclerView.addOnScrollListener(new RecyclerViewScrollListener() {
            @Override
            public void onScrollToBottom() {
                super.onScrollToBottom();
                if (loading) {
                    return;
                }
                // With currentPage 2 and totalCount 25, 20 < 25 requests page 3; with currentPage
                // 3, 30 >= 25 and nothing is requested.
                if (currentPage * 10 < totalCount) {
                    requestWarnings(true);
                }
                LogWrapper.e(LOG_TAG, "onScrollToBottom----->>> " + totalCount + " - " + currentPage * 10);
            }
        });
        adapter.setData(warnings);
        adapter.setSelectedPosition(selectedIndex);
        // A warning with no image yet shows a toast and re-runs focusWarning so its detail is
        // fetched again; otherwise the image opens in a preview dialog.
        previewImage.setOnClickListener(view -> {
            SecurityWarning selectedItem = adapter.getSelectedItem();
            if (selectedItem != null) {
                if (TextUtils.isEmpty(selectedItem.getImg())) {
                    showToast(AppResources.string.warning_image_uploading);
                    focusWarning(selectedItem);
                } else {
                    PreviewDialogHelper.showPreview(getContext(), selectedItem.getImg());
                }
            }
        });
        // The first focus waits for the map to load, so the initial camera move and detail request
        // use a ready map.
        map.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                focusWarning(selectedWarning);
            }
        });
    }


    /**
     * Decides from warningType and the device's tBox type whether to show the cached image, hide
     * the preview card or request detail, then always recenters the camera and redraws the marker.
     */
    public final void focusWarning(SecurityWarning selectedItem) {
        DeviceFunction function = DeviceFunctionManager.get(BleConnectionManager.getDeviceManager().getDbSqDevice(tuc).getKey());
        // Types 2 and 3 always hide the card and request detail unless tBox type is 1; type 1
        // shows an image it already has and requests detail only when it has none; any other type
        // always requests detail.
        switch (warningType) {
            case 2:
            case 3:
                previewCard.setVisibility(View.INVISIBLE);
                if (function.gettBoxType() == 1) {
                    break;
                }
                requestWarningDetail(warningType, tuc, selectedItem);
                break;
            case 1:
                if (function.gettBoxType() == 1) {
                    previewCard.setVisibility(View.INVISIBLE);
                    break;
                }
                if (!selectedItem.hasImage()) {
                    requestWarningDetail(warningType, tuc, selectedItem);
                    break;
                }
                previewCard.setVisibility(View.VISIBLE);
                loadImage(selectedItem.getImg());
                break;
            default:
                requestWarningDetail(warningType, tuc, selectedItem);
                break;
        }
        // A warning without a location falls back to fixed coordinates, which getCurrentZoom later
        // recognises to pick the wider zoom.
        if (selectedItem.hasLocation()) {
            center = new LatLng(selectedItem.getLatitude(), selectedItem.getLongitude());
        } else {
            // fallback center when the warning carries no location
            center = new LatLng(39.909604, 116.397228);
        }
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(center, getCurrentZoom()));
        refreshMarker();
    }

    /**
     * Exact double comparison works because the same literals are assigned in focusWarning, so any
     * real location that differs at all counts as non-default.
     */
    public final boolean isDefaultLocation() {
        return center.latitude == 39.909604 && center.longitude == 116.397228;
    }

    public final float getCurrentZoom() {
        return isDefaultLocation() ? defaultZoom : focusZoom;
    }

    /**
     * Self tbox devices never show a preview: the card is set to GONE, which also frees its layout
     * space, unlike the INVISIBLE used elsewhere.
     */
    public final void loadImage(final String url) {
        if (isSelfTbox) {
            previewCard.setVisibility(View.GONE);
            return;
        }
        if (TextUtils.isEmpty(url)) {
            previewImage.setImageResource(AppResources.drawable.img_layer_placeholder);
            return;
        }
        // Glide first shows a thumbnail at 20% of full size, falls back to the failure drawable on
        // error and caches both source and resized images on disk.
        Glide.with(this).load(url).placeholder(AppResources.drawable.img_layer_placeholder).error(AppResources.drawable.img_layer_placeholder_fail).thumbnail(0.2f).diskCacheStrategy(DiskCacheStrategy.ALL).into(
            previewImage);
    }

    /**
     * Merges a fetched detail into the selected list item in place; for types other than 1 the
     * card stays hidden, while type 1 also copies the no-query flag and may show the image.
     */
    @Override
    public void onWarningDetail(int warningType, SecurityWarning detail, SecurityWarning selected) {
        LogWrapper.e(LOG_TAG, "onWarningDetail:: " + warningType + " - " + detail + "|||" + selected);
        if (warningType != 1) {
            previewCard.setVisibility(View.INVISIBLE);
            if (detail != null) {
                // indexOf gives -1 when selected is no longer in the list, and that value is
                // posted unchanged.
                EventBus.getDefault().post(new SelectedIndexEvent(warnings.indexOf(selected)));
                selected.setImg(detail.getImg());
                selected.setRead(1);
            } else {
                showToast(AppResources.string.network_error);
            }
            return;
        }
        if (detail != null) {
            EventBus.getDefault().post(new SelectedIndexEvent(warnings.indexOf(selected)));
            selected.setImg(detail.getImg());
            selected.setRead(1);
            selected.setNoNeedQuery(detail.getNoNeedQuery());
            // The card is hidden when the merged item reports its image as invisible, otherwise
            // the newly fetched image URL is loaded.
            if (selected.imageInvisible()) {
                previewCard.setVisibility(View.INVISIBLE);
            } else {
                previewCard.setVisibility(View.VISIBLE);
                loadImage(selected.getImg());
            }
        } else {
            showToast(AppResources.string.network_error);
        }
    }

    // 初始化定位蓝点样式类myLocationStyle
    public final void initLocationStyle() {
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(AppResources.drawable.location));
        myLocationStyle.strokeWidth(0);
        myLocationStyle.radiusFillColor(0);
        myLocationStyle.anchor(0.5f, 0.5f);
        map.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style
        myLocationStyle.myLocationType(5);
        map.setMyLocationStyle(myLocationStyle);
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {

    }

    @Override
    public void deactivate() {

    }

    /**
     * The queryTime taken from the first page's result is sent with every request; loading stays
     * true until onWarning runs, whether or not it gets a result.
     */
    public final void requestWarnings(boolean next) {
        loading = true;
        int page = next ? currentPage + 1 : currentPage;
        mPresenter.requestWarning(tuc, warningType, page, 10, queryTime);
    }

    /**
     * Only the warning at selectedIndex gets a marker; if the index is outside the list no marker
     * is drawn.
     */
    public final void refreshMarker() {
        // Clearing first removes the previous selection's marker, so at most one marker is on the
        // map.
        map.clear();
        if (infoWindowView == null) {
            infoWindowView = LayoutInflater.from(this).inflate(AppResources.layout.marker_security_warning_location_info, null);
        }
        SecurityWarning SecurityWarning = null;
        for (int i = 0; i < warnings.size(); i++) {
            final SecurityWarning model = warnings.get(i);
            if (i == selectedIndex) {
                SecurityWarning = model;
                break;
            }

        }
        if (SecurityWarning != null) {
            LatLng latLng = new LatLng(SecurityWarning.getLatitude(), SecurityWarning.getLongitude());
            MarkerOptions options = new MarkerOptions();
            options.snippet(SecurityWarning.describeAddress(this));
            options.icon(BitmapDescriptorFactory.fromResource(AppResources.drawable.ic_warning_mark_selected));
            options.anchor(0.5f, 0.5f).draggable(false);
            // The address goes into both snippet and title; fillInfoWindow reads the snippet, and
            // showInfoWindow opens the popup immediately.
            Marker marker = map.addMarker(options);
            marker.showInfoWindow();
            marker.setPosition(latLng);
            marker.setTitle(SecurityWarning.describeAddress(this));
        }

    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    /**
     * Returning a view here makes the map use this shared layout as the whole popup for any
     * marker.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        if (infoWindowView == null) {
            infoWindowView = LayoutInflater.from(this).inflate(AppResources.layout.marker_security_warning_location_info, null);
        }
        fillInfoWindow(marker, infoWindowView);
        return infoWindowView;
    }

    /**
     * An empty or null snippet sets the text to empty so a reused view never keeps a previous
     * marker's address.
     */
    public void fillInfoWindow(Marker marker, View view) {
        String snippet = marker.getSnippet();
        TextView textView = view.findViewById(AppResources.id.title);
        if (!TextUtils.isEmpty(snippet)) {
            textView.setText(snippet);
        } else {
            textView.setText("");
        }
    }

    /**
     * Self tbox devices fetch a status instead of full detail; both answers come back through the
     * presenter.
     */
    public final void requestWarningDetail(int warningType, String tuc, SecurityWarning selectedItem) {
        if (isSelfTbox) {
            mPresenter.fetchWarningStatus(warningType, tuc, selectedItem);
            return;
        }
        mPresenter.fetchWarningDetail(warningType, tuc, selectedItem);
    }

    @Override
    public void bindView() {
        mapView = findViewById(AppResources.id.amapview);
        previewImage = findViewById(AppResources.id.img_preview);
        previewCard = findViewById(AppResources.id.img_cardview);
        recyclerView = findViewById(AppResources.id.recycler_view);
    }

    /**
     * The activity does not subscribe to events itself, though it still posts SelectedIndexEvent
     * through the default bus.
     */
    @Override
    public boolean needEventBus() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return AppResources.layout.activity_security_warning_map;
    }

    @Override
    public void onWarningRead(boolean success) {
    }

    /**
     * Updates selectedIndex before focusing because refreshMarker places the marker from that
     * index.
     */
    @Override
    public void onItemClick(SecurityWarning item, int position) {
        this.selectedIndex = position;
        this.selectedWarning = item;
        focusWarning(item);
    }

    /**
     * mapView must already be bound when its onCreate runs, and initMap must precede setup, which
     * registers the map load listener; the marker drawn here appears before the camera is focused.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mapView.onCreate(savedInstanceState);
        initMap();
        setup();
        refreshMarker();
    }

    /**
     * MapView is destroyed before the activity so the map releases its resources while the
     * activity is still valid.
     */
    @Override
    public void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Failed requests only clear the loading state; currentPage, totalCount and the list change
     * only when a result arrives.
     */
    @Override
    public void onWarning(int warningType, int page, SecurityWarningList resultModel) {
        hideLoading();
        loading = false;
        if (resultModel != null) {
            currentPage = page;
            // The query time is taken only from page 1 so later pages query against the same
            // snapshot time.
            if (page == 1) {
                queryTime = resultModel.getQueryTime();
            }
            totalCount = resultModel.getTotalCount();
            // New entries are appended to the same list object that the adapter, focusWarning and
            // refreshMarker use, so existing indices stay valid.
            warnings.addAll(resultModel.getWarnings());
            adapter.setData(warnings);
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

}
