/*
 * Lets the user pick a start and an end date-time on four wheels (year, month, day, hour) inside a
 * popup, then hands the result to a subclass. The constructor builds both sets of options from a
 * millisecond range. createPopupWindow then builds the view and wires two tabs that share the same
 * four wheels, and bindWheelAdapters refills those wheels from the start or end lists according to
 * mCurrStartTab. The selection listeners keep a text and an index for each tab. Confirming parses
 * those texts back to millis and passes them to onSelect, and show displays the popup.
 */
package com.lorrilin.tbox.ft.tbox.window;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.contrarywind.view.WheelView;
import com.lorrilin.tbox.R;
import com.lorrilin.tbox.ft.tbox.adapter.AlarmTimeAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import com.contrarywind.listener.OnItemSelectedListener;
import unnamed.ToastUtil;

public abstract class ChooseRidingTimeWindow implements View.OnClickListener {
    private WheelView wheelHour;
    private WheelView wheelYear;
    private WheelView wheelMonth;
    private WheelView wheelDay;

    /**
     * Start-tab options, kept in first-seen order without duplicates; hour entries read "H:mm",
     * e.g. "8:25" or "9:00".
     */
    private List<String> mListYear = new ArrayList<>();
    private List<String> mListMonth = new ArrayList<>();
    private List<String> mListDay = new ArrayList<>();
    private List<String> mListHour = new ArrayList<>();


    /**
     * End-tab options, taken from each step's moment one hour later; their hour entries always end
     * in ":00".
     */
    private List<String> mListEndYear = new ArrayList<>();
    private List<String> mListEndMonth = new ArrayList<>();
    private List<String> mListEndDay = new ArrayList<>();
    private List<String> mListEndHour = new ArrayList<>();

    private AlarmTimeAdapter yearAdapter;
    private AlarmTimeAdapter monthAdapter;
    private AlarmTimeAdapter dayAdapter;
    private AlarmTimeAdapter hourAdapter;

    /**
     * Wheel positions for each tab, restored by bindWheelAdapters when the user switches tabs; all
     * begin at the first entry.
     */
    private int mIndexStartYear = 0;
    private int mIndexStartMonth = 0;
    private int mIndexStartDay = 0;
    private int mIndexStartHour = 0;

    private int mIndexEndYear = 0;
    private int mIndexEndMonth = 0;
    private int mIndexEndDay = 0;
    private int mIndexEndHour = 0;

    /**
     * Texts currently chosen for each tab as the wheels show them, e.g. "3月"; onClick strips the
     * suffixes to parse them.
     */
    private String mYearStart;
    private String mMonthStart;
    private String mDayStart;
    private String mHourStart;

    private String mYearEnd;
    private String mMonthEnd;
    private String mDayEnd;
    private String mHourEnd;


    private PopupWindow popupWindow;
    /**
     * Held weakly so this window does not keep the activity reachable; once it has been collected,
     * createPopupWindow builds nothing.
     */
    private WeakReference<Activity> activityWeakReference;

    /**
     * True while the start tab is active; decides which lists the wheels show and which fields the
     * listeners update.
     */
    private boolean mCurrStartTab = true;

    /**
     * startTime must be before endTime so that every list gets at least one entry, because
     * setupWheels reads index 0 of each list.
     */
    public ChooseRidingTimeWindow(Activity activity, long startTime, long endTime) {
        activityWeakReference = new WeakReference<>(activity);

        // Build the start and end option lists hour by hour over the range
        {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(startTime);
            // Worked example: start 8:25, end 11:00. Step one adds "8:25" to the start hours,
            // moves to 9:25, adds "9:00" to the end hours and snaps to 9:00. The steps at 9:00 and
            // 10:00 add "9:00"/"10:00" and "10:00"/"11:00", and at 11:00 the loop stops. Start
            // hours are then 8:25, 9:00, 10:00 and end hours 9:00, 10:00, 11:00.
            while (calendar.getTimeInMillis() < endTime) {
                String year = String.valueOf(calendar.get(Calendar.YEAR));
                String month = String.valueOf((calendar.get(Calendar.MONTH) + 1));
                String day = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
                String hour = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
                int minute = calendar.get(Calendar.MINUTE);
                // Minutes are zero-padded to two digits but hours are not, so 8:05 becomes "8:05";
                // only the first step can have a non-zero minute.
                String min = String.valueOf(minute < 10 ? ("0" + minute) : minute);
                // The contains checks keep each value once, so a range spanning several days lists
                // each hour of day only once and each wheel varies on its own.
                if (!mListYear.contains(year + "年")) mListYear.add(year + "年");
                if (!mListMonth.contains(month + "月")) mListMonth.add(month + "月");
                if (!mListDay.contains(day + "日")) mListDay.add(day + "日");
                if (!mListHour.contains(hour + ":" + min)) mListHour.add(hour + ":" + min);
                calendar.add(Calendar.HOUR, 1);

                String endYear = String.valueOf(calendar.get(Calendar.YEAR));
                String endMonth = String.valueOf((calendar.get(Calendar.MONTH) + 1));
                String endDay = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
                String endHour = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
                if (!mListEndYear.contains(endYear + "年")) mListEndYear.add(endYear + "年");
                if (!mListEndMonth.contains(endMonth + "月")) mListEndMonth.add(endMonth + "月");
                if (!mListEndDay.contains(endDay + "日")) mListEndDay.add(endDay + "日");
                if (!mListEndHour.contains(endHour + ":00")) mListEndHour.add(endHour + ":00");

                // Snapping to the whole hour after the first step makes every later start entry
                // read "H:00".
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
            }
        }

        // Runs after the lists are complete, because setupWheels reads their first entries.
        createPopupWindow();
    }


    @Override
    public void onClick(View v) {
        // Only the confirm button registers this listener in createPopupWindow; any other view id
        // goes straight to dismiss.
        if (v.getId() == R.id.btn_confirm) {
            // Parsing relies on the suffixes added in the constructor: "3月" gives 3, and "8:25"
            // splits into hour 8 and minute 25.
            int yearStart = Integer.parseInt(mYearStart.replace("年", ""));
            int monthStart = Integer.parseInt(mMonthStart.replace("月", ""));
            int dayStart = Integer.parseInt(mDayStart.replace("日", ""));
            int hourStart = Integer.parseInt(mHourStart.split(":")[0]);
            int minStart = Integer.parseInt(mHourStart.split(":")[1]);


            int yearEnd = Integer.parseInt(mYearEnd.replace("年", ""));
            int monthEnd = Integer.parseInt(mMonthEnd.replace("月", ""));
            int dayEnd = Integer.parseInt(mDayEnd.replace("日", ""));
            int hourEnd = Integer.parseInt(mHourEnd.split(":")[0]);
            int minEnd = Integer.parseInt(mHourEnd.split(":")[1]);


            long startTime = toMillis(yearStart, monthStart, dayStart, hourStart, minStart);
            long endTime = toMillis(yearEnd, monthEnd, dayEnd, hourEnd, minEnd);

            // Both branches reject a start later than the end; only the toast message depends on
            // the active tab, and equal times pass.
            if (mCurrStartTab) {
                if (startTime > endTime) {
                    ToastUtil.showToast(v.getContext(), v.getContext().getString(R.string.the_start_time_cannot_be));
                    return;
                }
            } else {
                if (endTime < startTime) {
                    ToastUtil.showToast(v.getContext(), v.getContext().getString(R.string.the_end_time_cannot_be));
                    return;
                }
            }

            // The display strings join year.month.day, a space and the hour text. A true return
            // keeps the popup open, while false falls through to dismiss.
            if (onSelect(
                    startTime,
                    endTime,
                    yearStart + "." + monthStart + "." + dayStart + " " + mHourStart,
                    yearEnd + "." + monthEnd + "." + dayEnd + " " + mHourEnd
            )) {
                return;
            }
        }
        popupWindow.dismiss();
    }

    /**
     * Receives both times in millis plus their display strings; return true to keep the popup
     * showing.
     */
    public abstract boolean onSelect(long startTime, long endTime, String startTimeStr, String endTimeStr);

    /**
     * Builds the popup only while the activity is still reachable; a repeat call dismisses the
     * previous popup and replaces it.
     */
    public final void createPopupWindow() {
        Activity activity = activityWeakReference.get();
        if (activity != null) {
            View contentView = View.inflate(activity, R.layout.tbox_layout_ring_choose, null);

            final TextView tvStart = contentView.findViewById(R.id.tv_start);
            final TextView tvEnd = contentView.findViewById(R.id.tv_end);
            // Each tab restyles itself, flips mCurrStartTab and rebinds, so the shared wheels show
            // that tab's lists at its remembered positions.
            tvStart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setBackgroundResource(R.drawable.bg_ring_choose_time_selected);
                    tvEnd.setBackground(null);
                    tvStart.setTextColor(v.getContext().getResources().getColor(unnamed.ResourceIds.Color2.white));
                    tvEnd.setTextColor(v.getContext().getResources().getColor(R.color.tbox_choose_tab));

                    mCurrStartTab = true;
                    bindWheelAdapters();
                }
            });

            tvEnd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setBackgroundResource(R.drawable.bg_ring_choose_time_selected);
                    tvStart.setBackground(null);
                    tvEnd.setTextColor(v.getContext().getResources().getColor(unnamed.ResourceIds.Color2.white));
                    tvStart.setTextColor(v.getContext().getResources().getColor(R.color.tbox_choose_tab));

                    mCurrStartTab = false;
                    bindWheelAdapters();
                }
            });

            wheelHour = contentView.findViewById(R.id.wheel_hour);
            wheelYear = contentView.findViewById(R.id.wheel_year);
            wheelMonth = contentView.findViewById(R.id.wheel_month);
            wheelDay = contentView.findViewById(R.id.wheel_day);
            // The wheels must be looked up before setupWheels, which configures them and binds the
            // start lists.
            setupWheels();

            contentView.findViewById(R.id.btn_confirm).setOnClickListener(this);

            if (popupWindow != null) popupWindow.dismiss();
            popupWindow = new PopupWindow(activity);

            popupWindow.setContentView(contentView);
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // A background set together with outside-touchable lets a touch outside the popup
            // dismiss it.
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setOutsideTouchable(true);
        }
    }


    /**
     * Assumes createPopupWindow has already looked up the four wheels.
     */
    public final void setupWheels() {
        wheelHour.setCyclic(false);
        wheelYear.setCyclic(false);
        wheelMonth.setCyclic(false);
        wheelDay.setCyclic(false);

        wheelHour.setTextSize(16F);
        wheelHour.setLineSpacingMultiplier(3.0f);
        wheelHour.setTextColorCenter(Color.parseColor("#3976FF"));
        wheelHour.setTextColorOut(Color.parseColor("#9D9D9D"));
        wheelHour.setDividerColor(Color.parseColor("#EBEBEB"));
        wheelHour.setDividerWidth(1);
        wheelHour.setItemsVisibleCount(3);
        wheelHour.setCyclic(false);
        wheelHour.setOnItemSelectedListener(hourListener);

        wheelYear.setTextSize(16F);
        wheelYear.setLineSpacingMultiplier(3.0f);
        wheelYear.setTextColorCenter(Color.parseColor("#3976FF"));
        wheelYear.setTextColorOut(Color.parseColor("#9D9D9D"));
        wheelYear.setDividerColor(Color.parseColor("#EBEBEB"));
        wheelYear.setDividerWidth(1);
        wheelYear.setItemsVisibleCount(3);
        wheelYear.setOnItemSelectedListener(yearListener);

        wheelMonth.setTextSize(16F);
        wheelMonth.setLineSpacingMultiplier(3.0f);
        wheelMonth.setTextColorCenter(Color.parseColor("#3976FF"));
        wheelMonth.setTextColorOut(Color.parseColor("#9D9D9D"));
        wheelMonth.setDividerColor(Color.parseColor("#EBEBEB"));
        wheelMonth.setDividerWidth(1);
        wheelMonth.setItemsVisibleCount(3);
        wheelMonth.setOnItemSelectedListener(monthListener);

        wheelDay.setTextSize(16F);
        wheelDay.setLineSpacingMultiplier(3.0f);
        wheelDay.setTextColorCenter(Color.parseColor("#3976FF"));
        wheelDay.setTextColorOut(Color.parseColor("#9D9D9D"));
        wheelDay.setDividerColor(Color.parseColor("#EBEBEB"));
        wheelDay.setDividerWidth(1);
        wheelDay.setItemsVisibleCount(3);
        wheelDay.setOnItemSelectedListener(dayListener);


        // These calls replace the visible counts set above, leaving 0 for year, month and day and
        // 2 for hour.
        wheelYear.setItemsVisibleCount(0);
        wheelMonth.setItemsVisibleCount(0);
        wheelDay.setItemsVisibleCount(0);
        wheelHour.setItemsVisibleCount(2);

        // Must run before the getItem calls because it creates the adapters. mCurrStartTab is
        // still true here, so the start texts come from the start lists at their indexes, which
        // are 0 on the first build.
        bindWheelAdapters();

        mYearStart = yearAdapter.getItem(mIndexStartYear);
        mMonthStart = monthAdapter.getItem(mIndexStartMonth);
        mDayStart = dayAdapter.getItem(mIndexStartDay);
        mHourStart = hourAdapter.getItem(mIndexStartHour);

        // End texts come straight from the end lists' first entries because the end tab has not
        // been bound yet.
        mYearEnd = mListEndYear.get(0);
        mMonthEnd = mListEndMonth.get(0);
        mDayEnd = mListEndDay.get(0);
        mHourEnd = mListEndHour.get(0);
    }

    /**
     * Swaps in the active tab's lists and restores the remembered index. The index fields are
     * updated on selection, so switching tabs returns each wheel to the item chosen on that tab.
     */
    public final void bindWheelAdapters() {
        yearAdapter = new AlarmTimeAdapter(mCurrStartTab ? mListYear : mListEndYear);
        int indexYear = mCurrStartTab ? mIndexStartYear : mIndexEndYear;
        wheelYear.setAdapter(yearAdapter);
        wheelYear.setCurrentItem(indexYear);

        monthAdapter = new AlarmTimeAdapter(mCurrStartTab ? mListMonth : mListEndMonth);
        int indexMonth = mCurrStartTab ? mIndexStartMonth : mIndexEndMonth;
        wheelMonth.setAdapter(monthAdapter);
        wheelMonth.setCurrentItem(indexMonth);

        dayAdapter = new AlarmTimeAdapter(mCurrStartTab ? mListDay : mListEndDay);
        int indexDay = mCurrStartTab ? mIndexStartDay : mIndexEndDay;
        wheelDay.setAdapter(dayAdapter);
        wheelDay.setCurrentItem(indexDay);

        hourAdapter = new AlarmTimeAdapter(mCurrStartTab ? mListHour : mListEndHour);
        wheelHour.setAdapter(hourAdapter);
        int indexHour = mCurrStartTab ? mIndexStartHour : mIndexEndHour;
        wheelHour.setCurrentItem(indexHour);
    }

    /**
     * Each listener reads the picked text from the adapter the wheel currently holds and stores
     * it, with its index, for whichever tab is active.
     */
    private OnItemSelectedListener yearListener = new OnItemSelectedListener() {
        @Override
        public void onItemSelected(int index) {
            if (mCurrStartTab) {
                mYearStart = yearAdapter.getItem(index);
                mIndexStartYear = index;
            } else {
                mYearEnd = yearAdapter.getItem(index);
                mIndexEndYear = index;
            }
        }
    };

    private OnItemSelectedListener monthListener = new OnItemSelectedListener() {
        @Override
        public void onItemSelected(int index) {
            if (mCurrStartTab) {
                mMonthStart = monthAdapter.getItem(index);
                mIndexStartMonth = index;
            } else {
                mMonthEnd = monthAdapter.getItem(index);
                mIndexEndMonth = index;
            }

        }
    };

    private OnItemSelectedListener dayListener = new OnItemSelectedListener() {
        @Override
        public void onItemSelected(int index) {

            if (mCurrStartTab) {
                mDayStart = dayAdapter.getItem(index);
                mIndexStartDay = index;
            } else {
                mDayEnd = dayAdapter.getItem(index);
                mIndexEndDay = index;
            }
        }
    };

    private OnItemSelectedListener hourListener = new OnItemSelectedListener() {
        @Override
        public void onItemSelected(int index) {
            if (mCurrStartTab) {
                mHourStart = hourAdapter.getItem(index);
                mIndexStartHour = index;
            } else {
                mHourEnd = hourAdapter.getItem(index);
                mIndexEndHour = index;
            }
        }
    };


    /**
     * Anchors the popup below the given view; does nothing when createPopupWindow built no popup.
     */
    public void show(View contextView) {
        if (popupWindow != null) {
            popupWindow.showAsDropDown(contextView);
        }
    }

    /**
     * Builds local time from the given fields with seconds and millis cleared. Month is 1-based
     * here, so 3 sets Calendar.MONTH to 2. The default lenient Calendar rolls a day past the
     * month's end into the next month.
     */
    public final long toMillis(int year, int month, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
