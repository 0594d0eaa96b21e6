/*
 * Picker dialog with two modes: a status wheel for shortcut choices and a year, month, day and
 * hour cascade for a custom deadline. The constructor builds the dialog, picks the mode from
 * checkIndex[0] and restores wheel positions from the rest of checkIndex. Each level's adapter is
 * built from the item selected one level up, and the selected* fields hold the current text of
 * each level. Confirming reports through Listener either the status position or a formatted date,
 * each with a checkIndex array in the same layout the constructor reads, so the caller can reopen
 * the dialog at the same place.
 */
package com.lorrilin.tbox.centercontrol.authority.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.contrarywind.view.WheelView;
import com.pelnorex.thinkride.util.LogWrapper;
import com.lorrilin.tbox.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.ListItemProvider;
import com.contrarywind.listener.OnItemSelectedListener;

/**
 * 时间选择器
 */
public class DeadlineDialog implements View.OnClickListener {

    public static final int ACTION_SHORTCUT = 1;
    public static final int ACTION_CUSTOM = 2;
    /**
     * A weak reference does not keep the activity from being collected; if it is gone when
     * initDialog runs, no views or dialog are built.
     */
    public WeakReference<Activity> activityRef;
    public Dialog dialog;
    /**
     * Nested tree: each year holds its months, each month its days and each day its hours; null
     * disables the custom wheels.
     */
    public List<TimeData.Year> years;
    public LinearLayout timeLayout;
    public WheelView statusWheel;
    public WheelView yearWheel;
    public WheelView monthWheel;
    public WheelView dayWheel;
    public WheelView hourWheel;
    public Listener callback;
    public List<String> statusItems = new ArrayList<>();
    public ListItemProvider<String> statusAdapter;
    /**
     * Set only through switchType; confirmSelection reads it to choose which callback to fire.
     */
    public int selectedType;// 1=状况、2=自定义
    public TextView statusTab;
    public TextView timeTab;

    public DeadlineDialog(Activity activity,
                          int[] checkIndex,
                          List<TimeData.Year> years,
                          List<String> statusItems,
                          Listener callback) {
        // initDialog must run first, because switchType and initWheels both work on the views it
        // finds.
        this.activityRef = new WeakReference<>(activity);
        this.years = years;
        this.statusItems = statusItems;
        this.callback = callback;
        initDialog();
        // checkIndex[0] is the mode, ACTION_SHORTCUT or ACTION_CUSTOM, as written by
        // confirmSelection.
        switchType(checkIndex[0]);
        initWheels(checkIndex);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            dialog.dismiss();
        } else if (id == R.id.tv_ok) {
            // Cancel only dismisses; OK can leave the dialog open when the custom date is
            // incomplete.
            confirmSelection();
        } else if (id == R.id.tv_search_by_status) {
            switchType(ACTION_SHORTCUT);
        } else if (id == R.id.tv_search_by_time) {
            switchType(ACTION_CUSTOM);
        }
    }


    public void show() {
        // dialog stays null when the activity was already gone in initDialog, so show does nothing
        // then.
        if (dialog != null) {
            dialog.show();
        }
    }

    public final void initDialog() {
        Activity activity = activityRef.get();
        if (activity != null) {
            View view = View.inflate(activity, R.layout.layout_dialog_deadline, null);
            timeLayout = view.findViewById(R.id.ll_time);
            statusWheel = view.findViewById(R.id.wheel_status);
            yearWheel = view.findViewById(R.id.wheel_year);
            monthWheel = view.findViewById(R.id.wheel_month);
            dayWheel = view.findViewById(R.id.wheel_day);
            hourWheel = view.findViewById(R.id.wheel_hour);
            TextView cancelTextView = view.findViewById(R.id.tv_cancel);
            TextView okTextView = view.findViewById(R.id.tv_ok);
            statusTab = view.findViewById(R.id.tv_search_by_status);
            timeTab = view.findViewById(R.id.tv_search_by_time);
            cancelTextView.setOnClickListener(this);
            okTextView.setOnClickListener(this);
            statusTab.setOnClickListener(this);
            timeTab.setOnClickListener(this);
            dialog = new Dialog(activity, R.style.style_dialog);
            dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            Window window = dialog.getWindow();
            window.setDimAmount(0.7f);
            // The params are changed on the object from getAttributes and then pushed back through
            // onWindowAttributesChanged.
            WindowManager.LayoutParams params = window.getAttributes();
            params.x = 0;
            params.y = activity.getWindowManager().getDefaultDisplay().getHeight();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.onWindowAttributesChanged(params);
            dialog.setCanceledOnTouchOutside(true);

        }
    }

    public final void confirmSelection() {
        // In custom mode every level must have a value; if any is empty the method returns before
        // the callback and before dismiss, so the dialog stays open.
        if (selectedType == ACTION_CUSTOM) {
            if (TextUtils.isEmpty(selectedYear)) {
                return;
            }
            if (TextUtils.isEmpty(selectedMonth)) {
                return;
            }
            if (TextUtils.isEmpty(selectedDay)) {
                return;
            }
            if (TextUtils.isEmpty(selectedHour)) {
                return;
            }
            // The string is year/month/day, a space, then the hour with ":00"; the array holds the
            // mode followed by the four wheel positions, the five-element layout initWheels
            // restores.
            callback.onCustomSelect(
                    selectedYear + "/" + selectedMonth + "/" + selectedDay + " " + selectedHour + ":00",
                    new int[]{
                            ACTION_CUSTOM,
                            yearWheel.getCurrentItem(),
                            monthWheel.getCurrentItem(),
                            dayWheel.getCurrentItem(),
                            hourWheel.getCurrentItem()
                    }
            );
        } else if (selectedType == ACTION_SHORTCUT) {
            // The shortcut reports the status wheel position, with a two-element array of mode and
            // position.
            callback.onShortcut(statusWheel.getCurrentItem(), new int[]{
                    ACTION_SHORTCUT, statusWheel.getCurrentItem()
            });
        }
        // A selectedType other than the two constants dismisses without any callback.
        dialog.dismiss();
    }

    public final void switchType(int action) {
        // Views are null when the activity was gone in initDialog; returning early also leaves
        // selectedType unchanged.
        if (timeLayout == null || statusWheel == null) {
            return;
        }
        selectedType = action;
        // Only one panel shows at a time; the chosen tab gets the selected background and white
        // text, the other the unselected style.
        timeLayout.setVisibility(action == ACTION_CUSTOM ? View.VISIBLE : View.GONE);
        statusWheel.setVisibility(action == ACTION_SHORTCUT ? View.VISIBLE : View.GONE);
        timeTab.setBackgroundResource(action == ACTION_CUSTOM ?
                R.drawable.shape_round_deadline_type_select : R.drawable.shape_round_deadline_type_unselect);
        statusTab.setBackgroundResource(action == ACTION_SHORTCUT ?
                R.drawable.shape_round_deadline_type_select : R.drawable.shape_round_deadline_type_unselect);
        timeTab.setTextColor(Color.parseColor(action == ACTION_CUSTOM ? "#FFFFFF" : "#0090FF"));
        statusTab.setTextColor(Color.parseColor(action == ACTION_SHORTCUT ? "#FFFFFF" : "#0090FF"));
    }

    public YearAdapter yearAdapter;
    public MonthAdapter monthAdapter;
    public DayAdapter dayAdapter;
    public HourAdapter hourAdapter;
    /**
     * Text of the chosen item at each level; an empty or null value blocks confirmSelection in
     * custom mode.
     */
    public String selectedYear;
    public String selectedMonth;
    public String selectedDay;
    public String selectedHour;

    public final void initWheels(int[] checkIndex) {
        // None of the wheels wrap from the last item back to the first.
        statusWheel.setCyclic(false);
        yearWheel.setCyclic(false);
        monthWheel.setCyclic(false);
        dayWheel.setCyclic(false);
        hourWheel.setCyclic(false);
        //状况
        statusWheel.setTextSize(15);
        statusWheel.setLineSpacingMultiplier(3);
        statusWheel.setTextColorCenter(Color.parseColor("#0C0C0C"));
        statusWheel.setTextColorOut(Color.parseColor("#B5B6BB"));
        statusWheel.setDividerColor(Color.parseColor("#E7E7E7"));
        statusWheel.setDividerWidth(1);
        statusWheel.setItemsVisibleCount(3);
        //年
        yearWheel.setTextSize(15);
        yearWheel.setLineSpacingMultiplier(3);
        yearWheel.setTextColorCenter(Color.parseColor("#0C0C0C"));
        yearWheel.setTextColorOut(Color.parseColor("#B5B6BB"));
        yearWheel.setDividerColor(Color.parseColor("#E7E7E7"));
        yearWheel.setDividerWidth(1);
        yearWheel.setItemsVisibleCount(3);
        //月
        monthWheel.setTextSize(15);
        monthWheel.setLineSpacingMultiplier(3);
        monthWheel.setTextColorCenter(Color.parseColor("#0C0C0C"));
        monthWheel.setTextColorOut(Color.parseColor("#B5B6BB"));
        monthWheel.setDividerColor(Color.parseColor("#E7E7E7"));
        monthWheel.setDividerWidth(1);
        monthWheel.setItemsVisibleCount(3);
        //日
        dayWheel.setTextSize(15);
        dayWheel.setLineSpacingMultiplier(3);
        dayWheel.setTextColorCenter(Color.parseColor("#0C0C0C"));
        dayWheel.setTextColorOut(Color.parseColor("#B5B6BB"));
        dayWheel.setDividerColor(Color.parseColor("#E7E7E7"));
        dayWheel.setDividerWidth(1);
        dayWheel.setItemsVisibleCount(3);
        //时
        hourWheel.setTextSize(15);
        hourWheel.setLineSpacingMultiplier(3);
        hourWheel.setTextColorCenter(Color.parseColor("#0C0C0C"));
        hourWheel.setTextColorOut(Color.parseColor("#B5B6BB"));
        hourWheel.setDividerColor(Color.parseColor("#E7E7E7"));
        hourWheel.setDividerWidth(1);
        hourWheel.setItemsVisibleCount(3);

        // Status selection is not tracked here; confirmSelection reads the status wheel's current
        // item directly.
        statusWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
            }
        });
        // With no year data the custom wheels are disabled and get no listeners, and the lists
        // below stay null, so their adapters are empty.
        if (years == null) {
            yearWheel.setEnabled(false);
            monthWheel.setEnabled(false);
            dayWheel.setEnabled(false);
            hourWheel.setEnabled(false);
        } else {
            yearWheel.setOnItemSelectedListener(yearListener);
            monthWheel.setOnItemSelectedListener(monthListener);
            dayWheel.setOnItemSelectedListener(dayListener);
            hourWheel.setOnItemSelectedListener(hourListener);
        }
        int status = 0;
        int year = 0;
        int month = 0;
        int day = 0;
        int hour = 0;
        // Two elements mean a shortcut restore (mode, status) and five a custom one (mode, year,
        // month, day, hour); any other length leaves every position at 0.
        if (checkIndex.length == 2) {
            status = checkIndex[1];
        } else if (checkIndex.length == 5) {
            int[] place = checkIndex;
            year = place[1];
            month = place[2];
            day = place[3];
            hour = place[4];
        }
        // A stored index past the end of its level (the data starts at the current hour, so it
        // shrinks as time passes) is taken as that level's last item. Any missing level is caught
        // here; the selected fields set before the failure are kept, and the rest stay null.
        try {
            //状态类型。设置索引
            statusAdapter = new ListItemProvider<String>(statusItems);
            statusWheel.setAdapter(statusAdapter);
            statusWheel.setCurrentItem(1);
            //年
            yearAdapter = new YearAdapter(years);
            yearWheel.setAdapter(yearAdapter);
            year = Math.min(year, yearAdapter.getItemsCount() - 1);
            yearWheel.setCurrentItem(year);
            //月
            List<TimeData.Month> months = years == null ? null : years.get(yearWheel.getCurrentItem()).getList();
            monthAdapter = new MonthAdapter(months);
            monthWheel.setAdapter(monthAdapter);
            month = Math.min(month, monthAdapter.getItemsCount() - 1);
            monthWheel.setCurrentItem(month);
            //日
            List<TimeData.Day> days = months == null ? null : monthAdapter.getItemData(monthWheel.getCurrentItem()).getList();
            dayAdapter = new DayAdapter(days);
            dayWheel.setAdapter(dayAdapter);
            day = Math.min(day, dayAdapter.getItemsCount() - 1);
            dayWheel.setCurrentItem(day);
            //时
            List<TimeData.Hour> hours = days == null ? null : dayAdapter.getItemData(dayWheel.getCurrentItem()).getList();
            hourAdapter = new HourAdapter(hours);
            hourWheel.setAdapter(hourAdapter);
            // For example, a stored hour of 5 with only 3 hours left becomes 2.
            hour = Math.min(hour, hourAdapter.getItemsCount() - 1);
            hourWheel.setCurrentItem(hour);
            //设置时间默认值
            selectedYear = yearAdapter.getItemData(year).getYear();
            selectedMonth = monthAdapter.getItemData(month).getMonth();
            selectedDay = dayAdapter.getItemData(day).getDay();
            selectedHour = hourAdapter.getItemData(hour).getHour();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public OnItemSelectedListener yearListener = new OnItemSelectedListener() {
        @Override
        public void onItemSelected(int index) {
            // Changing the year rebuilds the month wheel from that year's months and moves it to
            // the middle item, e.g. index 6 of 12.
            selectedYear = yearAdapter.getItemData(index).getYear();
            LogWrapper.e("时间选择", "年" + selectedYear);
            monthAdapter = new MonthAdapter(yearAdapter.getItemData(index).getList());
            monthWheel.setAdapter(monthAdapter);
            monthWheel.setCurrentItem(monthAdapter.getItemsCount() / 2);
            // The month listener is called directly with the same middle index, so selectedMonth
            // and then the day and hour wheels are refreshed in turn.
            monthListener.onItemSelected(monthAdapter.getItemsCount() / 2);
        }
    };

    public OnItemSelectedListener monthListener = new OnItemSelectedListener() {
        @Override
        public void onItemSelected(int index) {
            selectedMonth = monthAdapter.getItemData(index).getMonth();
            LogWrapper.e("时间选择", "月" + selectedMonth);
            dayAdapter = new DayAdapter(monthAdapter.getItemData(index).getList());
            dayWheel.setAdapter(dayAdapter);
            // Days default to the middle item too: 31 days give index 15.
            dayWheel.setCurrentItem(dayAdapter.getItemsCount() / 2);
            dayListener.onItemSelected(dayAdapter.getItemsCount() / 2);
        }
    };

    public OnItemSelectedListener dayListener = new OnItemSelectedListener() {
        @Override
        public void onItemSelected(int index) {
            selectedDay = dayAdapter.getItemData(index).getDay();
            LogWrapper.e("时间选择", "日" + selectedDay);
            hourAdapter = new HourAdapter(dayAdapter.getItemData(index).getList());
            hourWheel.setAdapter(hourAdapter);
            // getDataCount equals getItemsCount, so hours also default to the middle, e.g. index
            // 12 of 24.
            hourWheel.setCurrentItem(hourAdapter.getDataCount() / 2);
            hourListener.onItemSelected(hourAdapter.getDataCount() / 2);
        }
    };

    public OnItemSelectedListener hourListener = new OnItemSelectedListener() {
        @Override
        public void onItemSelected(int index) {
            // Last level of the cascade: it only records the hour text, which confirmSelection
            // reads later.
            selectedHour = hourAdapter.getItemData(index).getHour();
            LogWrapper.e("时间选择", "时" + selectedHour);
        }
    };


    public interface Listener {
        /**
         * position and checkIndex[1] carry the same status wheel index.
         */
        void onShortcut(int position, int[] checkIndex);

        /**
         * date has the year/month/day hour:00 form built in confirmSelection.
         */
        void onCustomSelect(String date, int[] checkIndex);
    }
}
