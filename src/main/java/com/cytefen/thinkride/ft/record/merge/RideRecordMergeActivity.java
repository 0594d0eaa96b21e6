/*
 * Lets the user check two or more ride records and merge them, with a popup that filters the list
 * by device and by a month range. onCreate builds the views, the device list and the popup in that
 * order, then loads the first records. loadRecords goes either to the folder presenter (data
 * source 0) or to the paged list presenter, and the answers come back through onRecordsLoaded or
 * onRecordPageResult. Checking records enables the merge button once more than one is checked.
 * Both merge paths, local and server, end in onMergeResult.
 */
package com.cytefen.thinkride.ft.record.merge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.pelnorex.thinkride.base.BaseActivity;
import com.pelnorex.thinkride.util.ImageLoader;
import com.pelnorex.thinkride.widget.TagItemDecoration;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.lorrilin.data.DeviceFunctionManager;
import com.lorrilin.data.entity.RideRecordEntity;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.record.AIRidingRecordListPresenter;
import com.cytefen.thinkride.ft.record.RideRecordAdapter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.ConnectHelper;
import unnamed.DeviceFilterItem;
import unnamed.DeviceNameUtil;
import unnamed.TBoxDeviceUtil;
import unnamed.DialogBuilder;
import unnamed.DimenUtil;
import io.reactivex.disposables.Disposable;
import org.greenrobot.eventbus.EventBus;
import unnamed.FolderListPresenter;
import unnamed.HttpEvent;
import unnamed.MergeView;
import unnamed.RecordItem;
import unnamed.RecordMerger;
import unnamed.RecordMergeView;
import unnamed.RecordPage;
import unnamed.RecordPageView;
import unnamed.RecordPaging;
import unnamed.ResultObserver;
import io.reactivex.Observable;
import unnamed.RxSchedulers;
import unnamed.SqDevice;
import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.NotNull;
import unnamed.ThemeColors;
import unnamed.ToastUtil;

public class RideRecordMergeActivity extends BaseActivity<FolderListPresenter>
        implements RecordMergeView, RecordPageView, MergeView {


    /**
     * Formats picked months for the start and end labels, e.g. a time in March 2021 shows as
     * "2021-03".
     */
    public static final SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM");

    public QMUITopBarLayout topBar;
    public TextView noResultText;
    public ImageView noResultImage;
    public RecyclerView recordList;
    public TextView deviceNameText;
    public Button mergeButton;

    public AIRidingRecordListPresenter listPresenter;
    public RideRecordMergePresenter mergePresenter;
    public RideRecordAdapter recordAdapter;

    /**
     * Last page number reported by onRecordPageResult; the next page requested is pageIndex + 1.
     */
    public int pageIndex = 1;
    /**
     * Total record count from the last page result; it stays -1 until one arrives, which keeps the
     * scroll listener from requesting more pages.
     */
    public int totalCount = -1;
    /**
     * Cursor taken from page 1's result and sent with every later page request; a fresh load sends
     * -1 instead.
     */
    public long cursor = -1L;

    /**
     * Backs the record adapter: cleared on a fresh load, appended to by page results and replaced
     * outright by onRecordsLoaded.
     */
    public List<RecordItem> records = new ArrayList<>();
    /**
     * Set while a load is in flight so scroll events and filter confirms cannot start a second
     * one; both result callbacks reset it.
     */
    public AtomicBoolean loading = new AtomicBoolean(false);

    public Long startTime = 1577808000000L;// 2020-01-01
    /**
     * Captured once when the activity is created; picking an end month moves it to the start of
     * the month after the pick.
     */
    public Long endTime = System.currentTimeMillis();

    public PopupWindow filterPopup;
    public TextView startTimeText;
    public TextView endTimeText;

    public List<DeviceFilterItem> devices = new ArrayList<>();
    public MergeRecordDeviceAdapter deviceAdapter;
    /**
     * Device filter values passed to the folder presenter; selectDevice sets both from the chosen
     * item, while initDeviceFilter sets at most one of them.
     */
    public String deviceSn;
    public String deviceMac;
    /**
     * Filter item whose device decides the data source, the name label and the merge target;
     * updateDeviceNameText, loadRecords and merging all read it.
     */
    public DeviceFilterItem selectedDevice;

    public DialogBuilder loadingDialog;

    @Override
    public FolderListPresenter setPresenter() {
        listPresenter = new AIRidingRecordListPresenter();
        mergePresenter = new RideRecordMergePresenter();
        addPresenter(listPresenter);
        addPresenter(mergePresenter);
        return new FolderListPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutInflater.from(this).inflate(R.layout.activity_merge_riding_records, null));

        initViews();
        initTopBar();
        initRecordList();
        // The list is still empty here, so this shows the no-result views until data arrives.
        updateEmptyState(records != null && records.size() > 0);
        // Must run before initParamsPopup, which attaches the device adapter created here to the
        // popup's list, and before loadRecords, which reads selectedDevice.
        initDeviceFilter();
        initParamsPopup();
        loadRecords(false);
    }

    public final void initViews() {
        topBar = findViewById(R.id.topbar);
        noResultText = findViewById(R.id.no_result_tv);
        noResultImage = findViewById(R.id.no_result_iv);

        deviceNameText = findViewById(R.id.tv_filter_device_name);
        recordList = findViewById(R.id.riding_records_recyclerView);
        findViewById(R.id.ll_record_filter).setOnClickListener(this);
        mergeButton = findViewById(R.id.bt_merge_record);
        mergeButton.setOnClickListener(this);

        recordList.setPadding(DimenUtil.dp(getContext(), 20), DimenUtil.dp(getContext(), 20),
                DimenUtil.dp(getContext(), 20), 0);
    }

    public final void updateEmptyState(boolean hasRecords) {
        noResultImage.setVisibility(hasRecords ? View.GONE : View.VISIBLE);
        noResultText.setVisibility(hasRecords ? View.GONE : View.VISIBLE);
        recordList.setVisibility(hasRecords ? View.VISIBLE : View.GONE);
    }

    // 初始化骑乘记录列表
    public final void initRecordList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recordList.setLayoutManager(layoutManager);
        recordAdapter = new RideRecordAdapter(this, R.layout.item_riding_record, false, records, true);
        recordList.setAdapter(recordAdapter);
        // 点击监听
        recordAdapter.setOnItemClickListener(new OnItemClickListener() {
            // Tapping a row does nothing; checking goes through the select listener below.
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {
            }
        });
        // 选中监听
        recordAdapter.setSelectListener(new RideRecordAdapter.OnSelectListener() {
            @Override
            public void onSelectChanged(RecordItem item, boolean checked) {
                updateRecordSelection(item, checked);
            }
        });
        // 列表滑动加载下一页事件
        recordList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // RecyclerView滑动状态监听
            @Override
            public void onScrollStateChanged(@NonNull @NotNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 已经停止滑动的状态下
                    if (pageIndex * 15 < totalCount) {
                        if (!isDestroyed() && !isFinishing()) {
                            loadRecords(true);
                        }
                    }
                }
            }
        });
    }

    // 更新骑乘记录选中状态
    public final void updateRecordSelection(RecordItem theItem, boolean checked) {
        // Applies the new checked state to the row whose record id matches theItem's entity id,
        // then recounts every checked row in the adapter; a null theItem only recounts.
        int checkedCount = 0;
        List<RecordItem> items = recordAdapter.getData();
        for (RecordItem item : items) {
            if (theItem != null && Objects.equals(theItem.getEntity().getId(), item.getRecordId())) {
                item.setChecked(checked);
            }
            if (item.isChecked()) {
                checkedCount++;
            }
        }
        // Merging needs at least two records, e.g. one checked row keeps the button disabled.
        setMergeEnabled(checkedCount > 1);
    }

    // 初始化设备过滤器
    public final void initDeviceFilter() {
        // 不限设备
        SqDevice allDevice = new SqDevice();
        allDevice.setName(getString(R.string.ride_record_filter_non_device));
        allDevice.setEcologyType(-1);
        DeviceFilterItem allDeviceItem = new DeviceFilterItem();
        allDeviceItem.setDevice(allDevice);
        // 已绑定设备
        SqDevice curDevice = ConnectHelper.getInstance().getSelectedDevice();
        List<SqDevice> devices = ConnectHelper.getInstance().getDeviceList();
        for (SqDevice device : devices) {
            DeviceFilterItem item = new DeviceFilterItem();
            item.setDevice(device);
            // Pre-selects whichever bound device equals the connection's currently selected
            // device.
            boolean selected = device.equals(curDevice);
            item.setSelected(selected);
            if (selected) {
                this.selectedDevice = item;
            }
            this.devices.add(item);
        }
        // With a current device, the filter uses its serial when present and falls back to its
        // MAC; with no bound devices or no current device, both are emptied and the no-restriction
        // entry is selected.
        if (!this.devices.isEmpty() && curDevice != null) {
            if (!TextUtils.isEmpty(curDevice.getTucOrEmpty())) {
                this.deviceSn = curDevice.getTucOrEmpty();
            } else if (!TextUtils.isEmpty(curDevice.getMacOrEmpty())) {
                this.deviceMac = curDevice.getMacOrEmpty();
            }
        } else {
            this.deviceSn = "";
            this.deviceMac = "";
            allDeviceItem.setSelected(true);
            this.selectedDevice = allDeviceItem;
        }
        // The no-restriction entry always goes last, after every bound device.
        this.devices.add(allDeviceItem);
        deviceAdapter = new MergeRecordDeviceAdapter();
        // The adapter's data is filled from devices in the same order, which lets selectDevice use
        // one position for both lists.
        deviceAdapter.addData(this.devices);
        deviceAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {
                selectDevice(position);
            }
        });

        updateDeviceNameText();
    }

    public final void updateDeviceNameText() {
        // Relies on selectedDevice having been assigned by initDeviceFilter or selectDevice.
        deviceNameText.setText(DeviceNameUtil.getDisplayName(selectedDevice.getDevice()));
    }

    public final void selectDevice(int position) {
        // Only changes the pending filter; records reload when the popup's OK button is pressed.
        this.deviceSn = this.devices.get(position).getDevice().getTucOrEmpty();
        this.deviceMac = this.devices.get(position).getDevice().getMacOrEmpty();
        // Clears every flag, sets only the tapped one and redraws each row, so just the tapped
        // chip shows as selected.
        for (int i=0; i<deviceAdapter.getData().size(); i++) {
            deviceAdapter.getData().get(i).setSelected(false);
            if (position == i) {
                deviceAdapter.getData().get(i).setSelected(true);
                this.selectedDevice = deviceAdapter.getData().get(i);
            }
            deviceAdapter.notifyItemChanged(i);
        }
    }

    public final void initParamsPopup() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_merge_ride_record_params, null);
        // Full-width popup holding the time labels, the OK and Cancel buttons and the device
        // chips; its clicks go to this activity's onClick.
        filterPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.findViewById(R.id.bt_cancel).setOnClickListener(this);
        view.findViewById(R.id.bt_ok).setOnClickListener(this);

        startTimeText = view.findViewById(R.id.tv_starttime);
        startTimeText.setOnClickListener(this);
        endTimeText = view.findViewById(R.id.tv_endtime);
        endTimeText.setOnClickListener(this);

        RecyclerView recyclerView = view.findViewById(R.id.rv_device);
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new TagItemDecoration());
        recyclerView.setAdapter(deviceAdapter);
    }

    public final void showFilterPopup() {
        // Outside touches dismiss the popup; it drops down just below the top bar.
        filterPopup.setOutsideTouchable(true);
        filterPopup.showAsDropDown(topBar);
    }

    public final void initTopBar() {
        TextView title = getTitleView();

        topBar.setCenterView(title);
        topBar.addLeftImageButton(R.drawable.d_icon_back, ThemeColors.getBackButtonId()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public final void loadRecords(boolean loadNext) {
        // Ignores the call while a load is pending.
        if (loading.get()) {
            return;
        }
        loading.set(true);
        showLoading("");

        // A fresh load (first start or filter confirm) empties the list before requesting; a
        // next-page load keeps the existing rows and appends.
        if (!loadNext) {
            if (!records.isEmpty()) {
                records.clear();
                recordAdapter.notifyDataSetChanged();
            }
        }

        // The selected device's data source picks the path: 0 loads records through the folder
        // presenter with the serial, MAC and time range, and any other value requests the paged
        // list.
        int dataSource = DeviceFunctionManager.get(this.selectedDevice.getDevice().getKey()).getRideDatasource();
        if (dataSource == 0) {
            mPresenter.loadMedia(getApplicationContext(),
                    0,
                    this.deviceSn,
                    this.deviceMac,
                    startTime,
                    endTime);
        } else {
            // A fresh load asks for page 1 with cursor -1; a next page asks for pageIndex + 1 with
            // the cursor kept from page 1, 15 records per page.
            int pageNum = loadNext ? pageIndex + 1 : 1;
            // Months go out without zero padding, e.g. March 2021 becomes "2021-3".
            DateFormat format = new SimpleDateFormat("yyyy-M");
            listPresenter.requestRecordsPage(TBoxDeviceUtil.isTBox(this.selectedDevice.getDevice()),
                    this.selectedDevice.getDevice().getTucOrEmpty(), pageNum, 15, loadNext ? cursor : -1L,
                    format.format(new Date(startTime)), format.format(new Date(endTime)), 2);
        }
    }

    public final void showMergeLoadingDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_merge_record_loading, null);
        ImageView gifImage = view.findViewById(R.id.iv_gif);
        ImageLoader.loadGif(getContext(), R.drawable.gif_merge_record_loading , gifImage);
        // Kept in loadingDialog so onMergeResult can dismiss it.
        this.loadingDialog = DialogBuilder.create(this).setCustomView(view).build();
        this.loadingDialog.show();
    }

    public final void showOverLimitDialog() {
        DialogBuilder.create(this)
                .setTitle(getString(R.string.ride_record_merge_over10000_title))
                .setMessage(getString(R.string.ride_record_merge_over10000_content))
                .addButton(getString(R.string.ride_record_merge_over10000_confirm), new DialogBuilder.OnButtonClickListener() {
                    @Override
                    public boolean onClick(DialogBuilder dialog, View v) {
                        return false;
                    }
                })
                .setCancelable(false)
                .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // TimePickerActivity reports a pick with request code 15 and RESULT_CANCELED, carrying
        // which bound was picked and the chosen time; a picker closed without a pick returns no
        // data and is ignored.
        if (requestCode == 15 && resultCode == RESULT_CANCELED) {
            if (data != null && data.hasExtra("INTENT_DATA_TYPE") &&
                data.hasExtra("INTENT_DATA_TIME")) {
                int pickType = data.getIntExtra("INTENT_DATA_TYPE", 0);
                long pickTime = data.getLongExtra("INTENT_DATA_TIME", System.currentTimeMillis());

                if (pickType == 0) {
                    startTime = pickTime;
                    startTimeText.setText(monthFormat.format(new Date(pickTime)));
                } else if (pickType == 1) {
                    Date date = new Date(pickTime);
                    // The end bound moves to local midnight on the first day of the following
                    // month so the whole picked month is included, e.g. a pick in March 2021 gives
                    // 1 April 2021; a December pick rolls into January of the next year.
                    endTime = new Date(date.getYear(), date.getMonth() + 1, 1).getTime();
                    endTimeText.setText(monthFormat.format(date));
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (v.getId() == R.id.ll_record_filter) {
            showFilterPopup();
        } else if (v.getId() == R.id.bt_cancel) {
            // Cancel only hides the popup and reloads nothing.
            if (filterPopup != null) {
                filterPopup.dismiss();
            }
        } else if (v.getId() == R.id.bt_ok) {

            // Confirming applies the device chosen in the popup: the label updates and the list
            // reloads from page 1 with the current filters.
            updateDeviceNameText();
            loadRecords(false);

            if (filterPopup != null) {
                filterPopup.dismiss();
            }
        } else if (v.getId() == R.id.bt_merge_record) {

            mergeSelectedRecords();

        } else if (v.getId() == R.id.tv_starttime) {

            // Type 0 edits the start month and 1 the end month; the result comes back in
            // onActivityResult.
            TimePickerActivity.start(this, 0, startTime);

        } else if (v.getId() == R.id.tv_endtime) {

            TimePickerActivity.start(this, 1, endTime);
        }
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, RideRecordMergeActivity.class);
        // Started for a result with request code 15; a successful merge answers with result code
        // 15.
        activity.startActivityForResult(intent, 15);
    }

    public final void setMergeEnabled(boolean enable) {
        mergeButton.setEnabled(enable);
        if (enable) {
            mergeButton.setBackgroundResource(R.drawable.btn_large_primary_bg);
            mergeButton.setTextColor(0xFFFFFFFF);
        } else {
            mergeButton.setBackgroundResource(R.drawable.bg_f6f6f6_20dp);
            mergeButton.setTextColor(0xFFB5B6BB);
        }
    }

    public final TextView getTitleView() {
        TextView title = new TextView(this);
        title.setText(getString(R.string.merge_ride_record_title));
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(R.dimen.font_toolbar_title));
        title.setTextColor(getResources().getColor(R.color.textColor));

        return title;
    }

    public final void mergeSelectedRecords() {
        List<RideRecordEntity> selectEntityList = new ArrayList<>();
        // totalDistance adds up the distances of the checked records, and ids joins their ids with a
        // trailing comma, for example "12,15,".
        double totalDistance = 0;
        String ids = "";
        List<RecordItem> items = recordAdapter.getData();
        for (RecordItem item : items) {
            if (item.isChecked()) {
                selectEntityList.add(item.getEntity());
                totalDistance += item.getEntity().getDistance();
                ids += item.getEntity().getId() + ",";
            }
        }
        // Fewer than two checked records shows a toast instead of merging.
        if (selectEntityList.size() < 2) {
            ToastUtil.show(this, getString(R.string.ride_record_merge_less));
            return;
        }
        // A summed distance above 10000000, in the entities' own distance unit, is refused with a
        // dialog and nothing is merged.
        if (totalDistance > 10000000) {
            showOverLimitDialog();
            return;
        }

        // Same data-source switch as loadRecords: 0 merges the entities on the device, and any
        // other value sends the joined ids to the server with "tbox" or "500G" as the device type.
        int dataSource = DeviceFunctionManager.get(this.selectedDevice.getDevice().getKey()).getRideDatasource();
        if (dataSource == 0) {
            mergeLocally(selectEntityList);
        } else {
            String deviceType = TBoxDeviceUtil.isTBox(this.selectedDevice.getDevice()) ? "tbox" : "500G";
            mergeRecords(deviceType, ids);
        }
    }

    @SuppressLint("AutoDispose")
    public final void mergeLocally(List<RideRecordEntity> entityList) {
        showMergeLoadingDialog();
        // The merge runs on the io scheduler and its result is delivered on the main thread, bound
        // to the activity's lifecycle through bindAutoDispose.
        Observable.create(emitter -> {
            long startTime = System.currentTimeMillis();
            // An exception thrown by the merge is caught by Observable.create and reaches onError,
            // which reports failure.
            RecordMerger.merge(entityList);
            long consumedTime = System.currentTimeMillis() - startTime;
            // E.g. a merge taking 500 ms gives delayTime 1500, so completion is signalled 1500 ms
            // later; one taking 2500 ms completes at once.
            long delayTime = 2000 - consumedTime;
            // keep the loading dialog visible for at least two seconds
            if (delayTime > 0) {
                Observable.timer(delayTime, TimeUnit.MILLISECONDS).subscribe(aLong -> emitter.onComplete());
            } else {
                emitter.onComplete();
            }
        }).subscribeOn(RxSchedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                as(bindAutoDispose()).
                subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {}

                    @Override
                    public void onNext(Object o) {}

                    // No value is ever emitted; completion alone signals success.
                    @Override
                    public void onComplete() {
                        onMergeResult(true);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        onMergeResult(false);
                    }

                });
    }

    public final void mergeRecords(String type, String recordIds) {
        this.showMergeLoadingDialog();
        // The answer arrives through onMergeResult, called by the presenter.
        mergePresenter.mergeRecords(type,
                recordIds,
                this.selectedDevice.getDevice().getTucOrEmpty());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHttpEventReceived(HttpEvent event) {
        // Only event value 1 has an effect: it closes this screen.
        switch (event.getValue()) {
            case 1:
                finish();
                break;
            default:break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs on every return to the screen, so registration is guarded, since EventBus
        // rejects registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (recordAdapter != null) {
            recordAdapter.getData().clear();
        }
    }

    @Override
    public void onMergeResult(boolean success) {
        // Dismisses the merge loading dialog on either path before reporting.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (success) {
            // Result code 15 tells the caller that started this screen through start() that a
            // merge finished.
            setResult(15);
            finish();
        } else {
            showToast(getString(R.string.saved_failed));
        }
    }

    @Override
    public void onRecordPageResult(int pageIndex, RecordPage recordPage, int pageSize) {
        hideLoading();
        // Clears the loading guard first, so a null page does not block the next load.
        loading.set(false);

        if (recordPage == null) {
            return;
        }

        this.pageIndex = pageIndex;
        // The cursor is only taken from the first page; later pages send that same cursor back.
        if (pageIndex == 1) {
            cursor = recordPage.getCursor();
        }

        totalCount = recordPage.getTotal();

        // An empty page adds nothing and only refreshes the empty-state views from what is already
        // listed.
        if (recordPage.getRecords().isEmpty()) {
            updateEmptyState(records.size() > 0);
            return;
        }
        // Converted items are appended to records, which is then handed to the adapter as its
        // data.
        List<RecordItem> items = RecordPaging.toRecordItems(recordPage.getRecords(), pageSize);
        records.addAll(items);

        updateEmptyState(!records.isEmpty());
        recordAdapter.setNewInstance(records);
        recordAdapter.notifyDataSetChanged();
        updateEmptyState(records.size() > 0);
    }

    @Override
    public void onLoadingChanged(boolean show) {

    }

    /**
     * Results from the local source replace records with the given list instead of appending, so a
     * later fresh load clears this list.
     */
    @Override
    public void onRecordsLoaded(List<RecordItem> items) {
        hideLoading();
        loading.set(false);

        this.records = items;
        updateEmptyState(records != null && records.size() > 0);
        recordAdapter.setNewInstance(records);
        recordAdapter.notifyDataSetChanged();
    }

}
