/*
 * Shows one device's ride records for a chosen month, read through RideRecordManager.queryRecords.
 * onCreate resolves the device, keeps its MAC, reads an optional starting month from the "extra"
 * extra, asks the presenter to refresh, and builds a two-level year/month picker from the
 * presenter's years and monthsByYear lists. showMonth is the single place that relabels the
 * header, queries records and switches between the list and the no-result views; both
 * loadCurrentMonth and a picker choice go through it. The picker row stays hidden while the
 * presenter has no month labels.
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

import unnamed.DateTimeUtils;
import unnamed.DeviceNameUtil;
import unnamed.DeviceManager;
import unnamed.OptionsSelectListener;
import unnamed.SportMonthRecordPresenter;
import unnamed.ThemeColors;
import unnamed.SqDevice;
import unnamed.RideRecordManager;
import unnamed.OptionPickerDialogBuilder;
import unnamed.OptionPickerDialog;

public class SportMonthRecordActivity extends BaseActivity<SportMonthRecordPresenter> {

    public QMUITopBarLayout topBar;
    public TextView currentMonthView;
    public TextView timesMonthView;
    public TextView noResultText;
    public ImageView noResultImage;
    public LinearLayout timePicker;
    public RecyclerView recyclerView;
    public SportAdapter adapter = null;
    /**
     * A "year-month" string; start() leaves it empty, and loadCurrentMonth fills it when blank.
     */
    public String selectedMonth;
    public List<RideRecordEntity> records;
    public SqDevice device;
    /**
     * Cached in onCreate for the connection check in showMonth.
     */
    public String deviceMac;
    public DeviceFunction deviceFunction;

    public OptionPickerDialog pickerView = null;
    /**
     * Holds only the year position of the last picker choice, not the month position.
     */
    public int selectedIndex;

    /**
     * Passes an empty month, so loadCurrentMonth falls back to the current month.
     */
    public static void start(Context context, long deviceId) {
        startWithMonth(context, "", deviceId);
    }

    public static void startWithMonth(Context context, String month, long deviceId) {
        Intent intent = new Intent(context, SportMonthRecordActivity.class);
        intent.putExtra("extra", month);
        intent.putExtra("device_id", deviceId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra reads as 0; with no matching device the screen closes before inflating
        // views.
        long deviceId = getIntent().getLongExtra("device_id", 0);
        device = DeviceManager.getInstance().findByDeviceId(deviceId);
        if (device == null) {
            finish();
            return;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.activity_sport_month_record, null);
        setContentView(view);
        bindViews();

        deviceMac = device.getMacOrEmpty();
        deviceFunction = DeviceFunctionManager.get(device.getKey());
        // Empty when launched through start, null when the extra is absent; loadCurrentMonth
        // treats both as "use the current month".
        selectedMonth = getIntent().getStringExtra("extra");
        setupTopBar();
        // The refresh receives both the device's tuc and MAC; the picker is built right after it
        // is requested.
        mPresenter.refresh(device.getTucOrEmpty(), device.getMacOrEmpty());
        setupPicker();
    }

    public final void setupPicker() {
        // The back button is added here rather than in setupTopBar.
        topBar.addLeftImageButton(R.drawable.d_icon_back, ThemeColors.getBackButtonId()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        pickerView = new OptionPickerDialogBuilder(this, new OptionsSelectListener() {
            @Override
            public void onOptionsSelect(int yearIndex, int monthIndex, int option3, View v) {
                // Picker labels carry the 年 and 月 suffixes; removing them builds the year-month
                // key, so a month label 11月 contributes 11.
                String year = mPresenter.years.get(yearIndex).replace("年", "");
                String month = mPresenter.monthsByYear.get(yearIndex).get(monthIndex).replace("月", "");
                selectedIndex = yearIndex;
                showMonth(getContext(), year + "-" + month);
            }
        }).setDecorView((QMUIWindowInsetLayout) findViewById(R.id.activity_rootview))
                .setBackgroundColor(Color.parseColor("#FFFFFFFF"))
                .setSelectedTextColor(Color.parseColor("#0C0C0C"))
                .setNormalTextColor(Color.parseColor("#B5B6BB"))
                .setAccentColor(getResources().getColor(R.color.location_et_txt_color))
                .setSelectedOption(selectedIndex)
                .build();
        // Linked options are attached only when years is non-empty at the time setupPicker runs.
        if (mPresenter.years.size() > 0) {
            pickerView.setLinkedOptions(mPresenter.years, mPresenter.monthsByYear, null);
        }

        timePicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Whether the dialog opens depends on monthLabels, not on years.
                if (mPresenter.monthLabels.size() > 0) {
                    pickerView.show();
                }
            }
        });

        updatePickerVisibility();
    }

    public final void setupTopBar() {
        TextView centerTextView = getTitleView();
        topBar.setCenterView(centerTextView);
    }

    public final TextView getTitleView() {
        String title = getString(R.string.sport_data);
        // The monthly title needs both a riding-data entrance and a home ride-record flag other
        // than 1; otherwise the generic sport-data title stays.
        if (deviceFunction.hasRidingDataEntrance()) {
            if (deviceFunction.getHomeShowRideRecord() != 1) {
                title = getString(R.string.sp_monthly_cyqicling_data);
            }
        }
        TextView titleView = new TextView(this);
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.font_toolbar_title));
        titleView.setTextColor(getResources().getColor(R.color.textColor));
        return titleView;
    }

    /**
     * 加载本月运动数据
     */
    public void loadCurrentMonth() {
        // Months below 10 get a leading zero: month 7 gives "-07", month 12 gives "-12", so the
        // key always has a two-digit month.
        if (selectedMonth == null || selectedMonth.equals("")) {
            selectedMonth = DateTimeUtils.getCurrentYear() + "-" + DateTimeUtils.getCurrentMonth();
            if (DateTimeUtils.getCurrentMonth() < 10) {
                selectedMonth = DateTimeUtils.getCurrentYear() + "-0" + DateTimeUtils.getCurrentMonth();
            }
        }
        showMonth(this, selectedMonth);
    }

    public final void updatePickerVisibility() {
        // Hides the whole picker row while the presenter has no month labels.
        timePicker.setVisibility(mPresenter.monthLabels.size() == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public SportMonthRecordPresenter setPresenter() {
        return new SportMonthRecordPresenter();
    }

    public final void showMonth(Context context, String monthDateStr) {
        // Strings containing a dash are formatted by DateTimeUtils; any other string is shown as
        // given.
        if (monthDateStr.contains("-")) {
            currentMonthView.setText(DateTimeUtils.formatMonthWithoutLeadingZero(this, monthDateStr));
        } else {
            currentMonthView.setText(monthDateStr);
        }

        // The query uses the month with the device's tuc and MAC; the result replaces the list
        // that the item click listener reads.
        records = RideRecordManager.getInstance().queryRecords(monthDateStr, device.getTucOrEmpty(), device.getMacOrEmpty());
        for (RideRecordEntity entity : records) {
            LogWrapper.e(TAG, "entity---->>> " + entity);
        }

        if (RideRecordManager.getInstance().isDeviceConnected(deviceMac)) {
            timesMonthView.setText(getString(R.string.sport_motions_for_times_ride, "" + records.size()));
        } else {
            timesMonthView.setText(getString(R.string.sport_motions_for_times, "" + records.size()));
        }
        if (records.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            timesMonthView.setVisibility(View.VISIBLE);
            setHasResults(true);
            // The adapter is created on the first non-empty month, and later calls only swap its
            // records; an empty month leaves the adapter untouched and hides the list instead.
            if (adapter != null) {
                adapter.setRecords(records);
            } else {
                adapter = new SportAdapter(this, R.layout.item_sport_year_recycler, records, false, deviceFunction);
                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);
            }

            // updatePickerVisibility at the end has the final say and hides the row again if there
            // are no labels.
            timePicker.setVisibility(View.VISIBLE);
            // Reinstalled on every non-empty load; it reads the records field at tap time, so it
            // indexes the month currently shown.
            adapter.setItemClickListener(new SportAdapter.ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    SportDataDetailsActivity.start(SportMonthRecordActivity.this, records.get(position), device.getKey(), DeviceNameUtil.getDeviceName(device));
                }
            });
        } else {
            recyclerView.setVisibility(View.GONE);
            timesMonthView.setVisibility(View.GONE);
            setHasResults(false);
        }
        updatePickerVisibility();
    }

    public final void setHasResults(boolean hasResults) {
        // Both no-result views are visible exactly when hasResults is false.
        noResultImage.setVisibility(hasResults ? View.GONE : View.VISIBLE);
        noResultText.setVisibility(hasResults ? View.GONE : View.VISIBLE);
    }

    public final void bindViews() {
        topBar = findViewById(R.id.topbar);
        currentMonthView = findViewById(R.id.sport_curr_month);
        timesMonthView = findViewById(R.id.sport_times_month);
        noResultText = findViewById(R.id.no_result_tv);
        noResultImage = findViewById(R.id.no_result_iv);
        timePicker = findViewById(R.id.sport_time_picker);
        recyclerView = findViewById(R.id.activity_sport_month_recycler);

    }

}
