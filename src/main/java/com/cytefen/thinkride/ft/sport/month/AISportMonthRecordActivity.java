/*
 * Shows one device's ride records month by month, with both the month list and each month's
 * records requested through the presenter. Startup resolves the device from the launch extra,
 * builds the top bar and list, then asks for the recent months. onMonthsLoaded picks the last
 * month and requests its records, and showRecords fills the list and the count line. The picker
 * dialog switches months using the presenter's selectedMonths and monthLabels lists, read at the
 * same index, and shares the selectedIndex field with the initial load. Each request shows a
 * loading indicator that the matching result method hides.
 */
package com.cytefen.thinkride.ft.sport.month;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnorex.thinkride.base.BaseActivity;
import com.pelnorex.thinkride.util.LogWrapper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.QMUIWindowInsetLayout;
import com.lorrilin.data.DeviceFunction;
import com.lorrilin.data.DeviceFunctionManager;
import com.lorrilin.data.entity.RideRecordEntity;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.sport.SportAdapter;
import com.cytefen.thinkride.ft.sport.details.SportDataDetailsActivity;

import java.util.List;

import unnamed.SportMonthPresenter;
import unnamed.DeviceNameUtil;
import unnamed.DeviceManager;
import unnamed.OptionsSelectListener;
import unnamed.RecordListCallback;
import unnamed.ThemeColors;
import unnamed.SqDevice;
import unnamed.RideRecordManager;
import unnamed.OptionPickerDialogBuilder;
import unnamed.OptionPickerDialog;

/**
 * AI骑行月度记录
 */
public class AISportMonthRecordActivity extends BaseActivity<SportMonthPresenter> implements SportAdapter.ItemClickListener, RecordListCallback<RideRecordEntity> {
    public QMUITopBarLayout topBar;
    public TextView currentMonthView;
    public TextView timesMonthView;
    public TextView noResultText;
    public ImageView noResultImage;
    public LinearLayout timePicker;
    public ImageView spinnerImage;
    public RecyclerView recyclerView;

    /**
     * Created once in setupRecyclerView; later month loads only swap its records through
     * setRecords.
     */
    public SportAdapter adapter = null;
    /**
     * Holds the list last passed to showRecords; onItemClick indexes into it, so tap positions
     * line up with the adapter's rows.
     */
    public List<RideRecordEntity> records;
    public SqDevice device;
    public DeviceFunction deviceFunction;

    public OptionPickerDialog pickerView = null;
    /**
     * Position of the month now shown, in the presenter's month lists; the picker reopens at this
     * position.
     */
    public int selectedIndex;

    /**
     * The device id travels as the "device_id" long extra, which onCreate reads back.
     */
    public static void start(Context context, long deviceId) {
        Intent intent = new Intent(context, AISportMonthRecordActivity.class);
        intent.putExtra("device_id", deviceId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra reads as 0; when no device matches, the screen closes before any view is
        // inflated, so later methods can rely on device being set.
        long deviceId = getIntent().getLongExtra("device_id", 0);
        device = DeviceManager.getInstance().findByDeviceId(deviceId);
        if (device == null) {
            finish();
            return;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.activity_sport_month_record, null);
        setContentView(view);
        bindViews();

        // Must be set before setupRecyclerView, because setupTopBar reads it for the title and the
        // adapter receives it.
        deviceFunction = DeviceFunctionManager.get(device.getKey());
        setupRecyclerView();
        loadRecords();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public final void bindViews() {
        topBar = findViewById(R.id.topbar);
        currentMonthView = findViewById(R.id.sport_curr_month);
        timesMonthView = findViewById(R.id.sport_times_month);
        noResultText = findViewById(R.id.no_result_tv);
        noResultImage = findViewById(R.id.no_result_iv);
        spinnerImage = findViewById(R.id.sport_spinner);
        timePicker = findViewById(R.id.sport_time_picker);
        recyclerView = findViewById(R.id.activity_sport_month_recycler);
    }

    public final void setupTopBar() {
        TextView centerTextView = getTitleView();
        topBar.setCenterView(centerTextView);

        topBar.addLeftImageButton(R.drawable.d_icon_back, ThemeColors.getBackButtonId()).setOnClickListener(v -> onBackClick(v));
    }

    public final TextView getTitleView() {
        String title = getString(R.string.sport_data);
        // The monthly title is used only when the device supports month analysis; otherwise the
        // generic sport-data title stays.
        if (deviceFunction.getMonthAnalysis()) {
            title = getString(R.string.sp_monthly_cyqicling_data);
        }
        TextView titleView = new TextView(this);
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.font_toolbar_title));
        titleView.setTextColor(getResources().getColor(R.color.textColor));
        return titleView;
    }

    private void onBackClick(View view) {
        finish();
    }

    public final void setupRecyclerView() {
        setupTopBar();
        adapter = new SportAdapter(this, R.layout.item_sport_year_recycler, records, false, deviceFunction);
        adapter.setItemClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Starts the load chain; the loading indicator stays up until onMonthsLoaded hides it.
     */
    public final void loadRecords() {
        showLoading("");
        mPresenter.loadRecentMonths(device.getTucOrEmpty());
    }

    @Override
    public SportMonthPresenter setPresenter() {
        return new SportMonthPresenter();
    }

    /**
     * 加载月份数据回调
     */
    public void onMonthsLoaded(List<String> months) {
        // A null list leaves the picker unbuilt; an empty list builds the picker but selects
        // nothing, so no record request follows.
        hideLoading();
        if (months != null) {
            mPresenter.setMonthList(months);
            // The picker is built before selectedIndex is updated below, so it starts with the old
            // index; the click handler re-applies selectedIndex before every show.
            setupPicker();

            if (months.size() > 0) {
                // The last entry is the default; with three months this is index 2, and the header
                // takes the last entry of monthLabels.
                String selectedMonth = months.get(months.size() - 1);
                selectedIndex = months.size() - 1;
                requestMonthData(selectedMonth);
                spinnerImage.setVisibility(View.VISIBLE);
                currentMonthView.setText(mPresenter.monthLabels.get(mPresenter.monthLabels.size() - 1));
            }
        }
    }

    public final void setupPicker() {
        timePicker.setVisibility(View.VISIBLE);
        
        pickerView = new OptionPickerDialogBuilder(this, new OptionsSelectListener() {
            @Override
            public void onOptionsSelect(int monthIndex, int option2, int option3, View v) {
                // One index picks the request key from selectedMonths and the display text from
                // monthLabels, so both lists must stay in the same order.
                String selectedMonth = mPresenter.selectedMonths.get(monthIndex);
                String selectedLabel = mPresenter.monthLabels.get(monthIndex);
                requestMonthData(selectedMonth);
                selectedIndex = monthIndex;
                spinnerImage.setVisibility(View.VISIBLE);
                currentMonthView.setText(selectedLabel);
            }
        }).setDecorView((QMUIWindowInsetLayout) findViewById(R.id.activity_rootview))
                .setBackgroundColor(Color.parseColor("#FFFFFFFF"))
                .setSelectedTextColor(Color.parseColor("#0C0C0C"))
                .setNormalTextColor(Color.parseColor("#B5B6BB"))
                .setAccentColor(getResources().getColor(R.color.location_et_txt_color))
                .setSelectedOption(selectedIndex)
                .build();
        pickerView.setOptions(mPresenter.monthLabels);

        timePicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing opens while there are no labels; resetting the selection makes the wheel
                // open on the month currently displayed.
                if (mPresenter.monthLabels.size() > 0) {
                    pickerView.setSelectedOption(selectedIndex);
                    pickerView.show();
                }
            }
        });
    }

    /**
     * Each call shows loading; showRecords hides it when the records arrive.
     */
    public final void requestMonthData(String month) {
        showLoading("");
        mPresenter.loadMonth(month, device.getTucOrEmpty());
    }

    /**
     * 显示记录
     */
    public void showRecords(List<RideRecordEntity> newRecords) {
        hideLoading();
        // Replaced before the adapter update so that taps after this point index the new month's
        // list.
        records = newRecords;

        // The wording of the count line depends on whether RideRecordManager reports the device's
        // MAC as connected.
        if (RideRecordManager.getInstance().isDeviceConnected(device.getMacOrEmpty())) {
            timesMonthView.setText(getString(R.string.sport_motions_for_times_ride, "" + records.size()));
        } else {
            timesMonthView.setText(getString(R.string.sport_motions_for_times, "" + records.size()));
        }

        LogWrapper.e(TAG, "得到请求数据---->>> " + records.size());

        adapter.setRecords(records);
        // An empty month hides the list and the count and shows the no-result image and text
        // instead.
        if (records.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            timesMonthView.setVisibility(View.VISIBLE);
            setHasResults(true);
        } else {
            recyclerView.setVisibility(View.GONE);
            timesMonthView.setVisibility(View.GONE);
            setHasResults(false);
        }
    }

    /**
     * 设置无结果视图
     */
    public final void setHasResults(boolean hasResults) {
        noResultImage.setVisibility(hasResults ? View.GONE : View.VISIBLE);
        noResultText.setVisibility(hasResults ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onItemClick(View view, int position) {
        SportDataDetailsActivity.start(this, records.get(position), 1, device.getKey(), DeviceNameUtil.getDeviceName(device));
    }

    @Override
    public void onResult(@Nullable @org.jetbrains.annotations.Nullable List<RideRecordEntity> result) {
    }
}
