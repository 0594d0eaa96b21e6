/*
 * Builds a dialog for searching a list of videos (listType 1) or images (listType 2), either by
 * status or by a time chosen on four cascading year, month, day and hour wheels. The constructor
 * stores the previous search (lastType and selectTime), then builds the view. parseSelection turns
 * that previous search into wheel indexes, and bindWheels applies them and seeds year, month, day,
 * hour and searchType. The wheel listeners keep those fields in step as the user scrolls; picking
 * a higher time wheel rebuilds every wheel below it and centres each one. OK posts a SearchEvent2
 * on the default EventBus and dismisses the dialog, while cancel only dismisses it.
 */
package unnamed;

import org.greenrobot.eventbus.EventBus;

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

import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.pelnorex.thinkride.util.LogWrapper;
import com.google.gson.Gson;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.dvr.home.bean.DayAdapter;
import com.cytefen.thinkride.ft.dvr.home.bean.HourAdapter;
import com.cytefen.thinkride.ft.dvr.home.bean.MonthAdapter;
import com.cytefen.thinkride.ft.dvr.home.bean.TimeData;
import com.cytefen.thinkride.ft.dvr.home.bean.YearAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DvrSearchDialog implements View.OnClickListener {

    public Dialog dialog;
    /**
     * Held weakly; if the activity is already gone, initView builds nothing, dialog stays null,
     * and show does nothing.
     */
    public WeakReference<Activity> activityRef;
    public LinearLayout timeLayout;//时间布局
    public WheelView statusWheel;//状态选择
    public WheelView yearWheel;//年选择
    public WheelView monthWheel;//月选择
    public WheelView dayWheel;//日选择
    public WheelView hourWheel;//时选择
    /**
     * Filled in initView before bindWheels builds the adapter from it. For videos, index 0 is all
     * videos and index 1 is locked videos, which appears only when lockedHidden is false; for
     * images there is a single entry.
     */
    public List<String> statusItems = new ArrayList<>();
    public ListItemProvider<String> statusAdapter;

    public TextView statusTab;
    public TextView timeTab;

    /**
     * The value 4 marks a previous search by time, which opens the dialog in time mode; any other
     * value is treated as a previous status type.
     */
    public int lastType;
    /**
     * parseSelection reads it as yyyyMMdd_HH: characters 0-3 are the year, 4-5 the month, 6-7 the
     * day and 9-10 the hour, with character 8 skipped. submitSearch writes "_" at that position.
     */
    public String selectTime;
    public int listType;
    /**
     * For videos, wheel index 0 gives type 1 and any other index gives type 3; for images, the
     * type equals the wheel index.
     */
    public int searchType;//视频或者图片的状态类型
    public int searchMode;//搜索条件：1-状态，2-时间

    public YearAdapter yearAdapter;
    public MonthAdapter monthAdapter;
    public DayAdapter dayAdapter;
    public HourAdapter hourAdapter;
    /**
     * A null list disables all four time wheels and leaves their listeners unattached.
     */
    public List<TimeData.Year> years;
    /**
     * The current time picks that submitSearch joins together; hour becomes "全部" when the hour
     * wheel is past the last real hour.
     */
    public String year;
    public String month;
    public String day;
    public String hour;
    public boolean lockedHidden;//是否隐藏锁定视频

    public DvrSearchDialog(Activity activity, int type, int lastType, String selectTime, List<TimeData.Year> years, boolean lockedHidden) {
        LogWrapper.e("默认信息", "lastType：" + lastType + " selectTime：" + selectTime);
        activityRef = new WeakReference<>(activity);
        this.listType = type;
        this.lastType = lastType;
        this.selectTime = selectTime;
        this.years = years;
        this.lockedHidden = lockedHidden;
        initView();
    }

    /**
     * Holds the wheel indexes that parseSelection recovered. bindWheels applies them only when
     * selected is true; otherwise it centres the wheels instead.
     */
    public class Selection {

        public int yearIndex;//年selected下标
        public int monthIndex;//月selected下标
        public int dayIndex;//日selected下标
        public int hourIndex;//时selected下标
        public int type;//状态selected下标
        public boolean selected;//是否能选中，如果没有指定就选中中间

        public Selection() {
        }

        public int getDayIndex() {
            return dayIndex;
        }

        public void setDayIndex(int dayIndex) {
            this.dayIndex = dayIndex;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public int getHourIndex() {
            return hourIndex;
        }

        public void setHourIndex(int hourIndex) {
            this.hourIndex = hourIndex;
        }

        public int getMonthIndex() {
            return monthIndex;
        }

        public void setMonthIndex(int monthIndex) {
            this.monthIndex = monthIndex;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getYearIndex() {
            return yearIndex;
        }

        public void setYearIndex(int yearIndex) {
            this.yearIndex = yearIndex;
        }

        public boolean isSelected() {
            return selected;
        }

    }

    /**
     * For a status search, selected is set at once and type becomes the status wheel index. For a
     * time search, it walks the year, month, day and hour lists in turn, and any level without a
     * match returns early with selected still false. selected becomes true only once the hour
     * matches or equals "全部". An empty selectTime also returns unselected.
     */
    public Selection parseSelection() {
        Selection selection = new Selection();
        if (lastType != 4) {//未选中时间
            selection.setSelected(true);
            if (listType == 1) {//视频列表的状态
                // Video type 1 is wheel index 0 and type 3 is index 1, which exists only while the
                // locked entry is shown.
                selection.setType(lastType == 3 && !lockedHidden ? 1 : 0);
            } else {//图片列表的状态
                selection.setType(lastType);
            }
        } else {//选中时间
            if (TextUtils.isEmpty(selectTime)) {
                LogWrapper.e("默认信息","selectTime："+selectTime);
                return selection;
            }
            String year = selectTime.substring(0, 4);//年
            // A match stores the index and breaks. Reaching the last entry without a match
            // returns, so the later substrings are never read.
            for (int i = 0; i < years.size(); i++) {
                if (year.equals(years.get(i).getYear())) {
                    LogWrapper.e("默认信息","年通过："+ year);
                    selection.setYearIndex(i);
                    break;
                } else {
                    if (i == years.size() - 1) {
                        return selection;
                    }
                    continue;
                }
            }
            String month = selectTime.substring(4, 6);//月
            // Months are looked up under the matched year, so a month index is only meaningful
            // relative to that year.
            List<TimeData.Month> months = years.get(selection.getYearIndex()).getList();
            for (int i = 0; i < months.size(); i++) {
                if (month.equals(months.get(i).getMonth())) {
                    LogWrapper.e("默认信息","月通过："+ month);
                    selection.setMonthIndex(i);
                    break;
                } else {
                    if (i == months.size() - 1) {
                        return selection;
                    }
                    continue;
                }
            }
            String day = selectTime.substring(6, 8);//日
            List<TimeData.Day> days = months.get(selection.getMonthIndex()).getList();
            for (int i = 0; i < days.size(); i++) {
                if (day.equals(days.get(i).getDay())) {
                    LogWrapper.e("默认信息","日通过："+ day);
                    selection.setDayIndex(i);
                    break;
                } else {
                    if (i == days.size() - 1) {
                        return selection;
                    }
                    continue;
                }
            }
            // Takes characters 9-10; a two-character "全部" fits this range exactly.
            String hour = selectTime.substring(9, 11);//时
            List<TimeData.Hour> hours = days.get(selection.getDayIndex()).getList();
            // "全部" maps to index hours.size(), one past the last real hour; hourListener turns any
            // such position back into "全部".
            if (hour.equals("全部")) {
                selection.setHourIndex(hours.size());
                selection.setSelected(true);
                return selection;
            }
            for (int i = 0; i < hours.size(); i++) {
                if (hour.equals(hours.get(i).getHour())) {
                    LogWrapper.e("默认信息","时通过："+ hour);
                    selection.setHourIndex(i);
                    selection.setSelected(true);
                    break;
                } else {
                    if (i == hours.size() - 1) {
                        return selection;
                    }
                    continue;
                }
            }
        }
        return selection;
    }


    /**
     * Mode 1 is search by status and mode 2 is search by time; it shows the matching panel and
     * highlights the matching tab. If the views were never built, it returns before storing the
     * mode, so searchMode keeps its previous value.
     */
    public final void setSearchMode(int mode) {
        if (timeLayout == null || statusWheel == null) {
            return;
        }
        searchMode = mode;
        timeLayout.setVisibility(mode == 2 ? View.VISIBLE : View.GONE);
        statusWheel.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);

        timeTab.setBackgroundResource(mode == 2 ? R.drawable.shape_round_dvr_search_type_select : R.drawable.shape_round_dvr_search_type_unselect);
        statusTab.setBackgroundResource(mode == 1 ? R.drawable.shape_round_dvr_search_type_select : R.drawable.shape_round_dvr_search_type_unselect);
        timeTab.setTextColor(Color.parseColor(mode == 2 ? "#FFFFFF" : "#0090FF"));
        statusTab.setTextColor(Color.parseColor(mode == 1 ? "#FFFFFF" : "#0090FF"));
    }

    public final void initView() {
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }

        View dialogView = View.inflate(activity, R.layout.layout_dialog_search_dvr_list, null);
        timeLayout = (LinearLayout) dialogView.findViewById(R.id.ll_time);
        statusWheel = (WheelView) dialogView.findViewById(R.id.wheel_status);
        yearWheel = (WheelView) dialogView.findViewById(R.id.wheel_year);
        monthWheel = (WheelView) dialogView.findViewById(R.id.wheel_month);
        dayWheel = (WheelView) dialogView.findViewById(R.id.wheel_day);
        hourWheel = (WheelView) dialogView.findViewById(R.id.wheel_hour);
        // Must run before bindWheels, because the status adapter and its default index depend on
        // how many items are in this list.
        if (listType == 1) {
            statusItems.add("所有视频");
            if (!lockedHidden) {
                statusItems.add("锁定视频");
            }
        } else if (listType == 2) {
            statusItems.add("所有图片");
        }
        bindWheels();

        TextView message = (TextView) dialogView.findViewById(R.id.tv_message);
        if (listType == 1) {
            message.setText("查找视频");
        } else if (listType == 2) {
            message.setText("查找图片");
        }

        TextView cancel = (TextView) dialogView.findViewById(R.id.tv_cancel);
        TextView ok = (TextView) dialogView.findViewById(R.id.tv_ok);

        statusTab = (TextView) dialogView.findViewById(R.id.tv_search_by_status);
        timeTab = (TextView) dialogView.findViewById(R.id.tv_search_by_time);
        // Called only after both tabs are looked up, because it styles them. It reopens in time
        // mode when the last search was by time.
        setSearchMode(lastType == 4 ? 2 : 1);

        cancel.setOnClickListener(this);
        ok.setOnClickListener(this);
        statusTab.setOnClickListener(this);
        timeTab.setOnClickListener(this);

        dialog = new Dialog(activity, R.style.style_dialog);
        dialog.setContentView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        window.setDimAmount(0.7f);

        // The window spans the full width at x 0, with y set to the display height, and a touch
        // outside cancels it.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        lp.y = activity.getWindowManager().getDefaultDisplay().getHeight();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Sets year, rebuilds the month wheel from that year's months and centres it; with 5 months it
     * selects index 2. Calling monthListener directly makes the day and hour wheels cascade the
     * same way.
     */
    public OnItemSelectedListener yearListener = new OnItemSelectedListener() {
        @Override
        public void onItemSelected(int position) {
            year = yearAdapter.getItemData(position).getYear();
            LogWrapper.e("时间选择", "年" + year);
            monthAdapter = new MonthAdapter(yearAdapter.getItemData(position).getList());
            monthWheel.setAdapter(monthAdapter);
            monthWheel.setCurrentItem(monthAdapter.getItemsCount() / 2);
            monthListener.onItemSelected(monthAdapter.getItemsCount() / 2);
        }

    };
    public OnItemSelectedListener monthListener = new OnItemSelectedListener() {
        @Override
        public void onItemSelected(int position) {
            month = monthAdapter.getItemData(position).getMonth();
            LogWrapper.e("时间选择", "月" + month);
            dayAdapter = new DayAdapter(monthAdapter.getItemData(position).getList());
            dayWheel.setAdapter(dayAdapter);
            dayWheel.setCurrentItem(dayAdapter.getItemsCount() / 2);
            dayListener.onItemSelected(dayAdapter.getItemsCount() / 2);
        }

    };
    /**
     * Centring uses getDataCount, the number of real hours, so with 4 hours the wheel lands on
     * index 2.
     */
    public OnItemSelectedListener dayListener = new OnItemSelectedListener() {
        @Override
        public void onItemSelected(int position) {
            day = dayAdapter.getItemData(position).getDay();
            LogWrapper.e("时间选择", "日" + day);
            hourAdapter = new HourAdapter(dayAdapter.getItemData(position).getList());
            hourWheel.setAdapter(hourAdapter);
            hourWheel.setCurrentItem(hourAdapter.getDataCount() / 2);
            hourListener.onItemSelected(hourAdapter.getDataCount() / 2);
        }

    };

    public OnItemSelectedListener hourListener = new OnItemSelectedListener() {
        @Override
        public void onItemSelected(int position) {
            // Any position at or beyond the number of real hours stands for "全部".
            hour = position >= hourAdapter.getDataCount() ? "全部" : hourAdapter.getItemData(position).getHour();
            LogWrapper.e("时间选择", "时" + hour);
        }

    };

    /**
     * In time mode, all four parts must be non-empty; otherwise it returns and the dialog stays
     * open. A time search posts type 4 with year + month + day + "_" + hour, and a status search
     * posts searchType with an empty string. For any other mode the dialog is only dismissed.
     */
    public final void submitSearch() {
        if (searchMode == 2) {
            if (TextUtils.isEmpty(year) || TextUtils.isEmpty(month) || TextUtils.isEmpty(day) || TextUtils.isEmpty(hour)) {
                return;
            }
            EventBus.getDefault().post(new SearchEvent2(listType, searchMode, 4, year + month + day + "_" + hour));
        } else if (searchMode == 1) {
            EventBus.getDefault().post(new SearchEvent2(listType, searchMode, searchType, ""));
        }
        dialog.dismiss();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dialog.dismiss();
                break;
            case R.id.tv_ok:
                submitSearch();
                break;
            case R.id.tv_search_by_status:
                setSearchMode(1);
                break;
            case R.id.tv_search_by_time:
                setSearchMode(2);
                break;
            default:
                break;
        }
    }

    /**
     * Parses the previous selection, gives all five wheels the same style, and attaches listeners.
     * It then builds the adapters top-down, each lower list taken from the current item of the
     * wheel above it.
     */
    public final void bindWheels() {
        Selection selection = parseSelection();
        LogWrapper.e("默认信息", new Gson().toJson(selection));

        statusWheel.setCyclic(false);
        yearWheel.setCyclic(false);
        monthWheel.setCyclic(false);
        dayWheel.setCyclic(false);
        hourWheel.setCyclic(false);

        statusWheel.setTextSize(15);
        statusWheel.setLineSpacingMultiplier(3);
        statusWheel.setTextColorCenter(Color.parseColor("#0C0C0C"));
        statusWheel.setTextColorOut(Color.parseColor("#B5B6BB"));
        statusWheel.setDividerColor(Color.parseColor("#E7E7E7"));
        statusWheel.setDividerWidth(1);
        statusWheel.setItemsVisibleCount(3);

        yearWheel.setTextSize(15);
        yearWheel.setLineSpacingMultiplier(3);
        yearWheel.setTextColorCenter(Color.parseColor("#0C0C0C"));
        yearWheel.setTextColorOut(Color.parseColor("#B5B6BB"));
        yearWheel.setDividerColor(Color.parseColor("#E7E7E7"));
        yearWheel.setDividerWidth(1);
        yearWheel.setItemsVisibleCount(3);

        monthWheel.setTextSize(15);
        monthWheel.setLineSpacingMultiplier(3);
        monthWheel.setTextColorCenter(Color.parseColor("#0C0C0C"));
        monthWheel.setTextColorOut(Color.parseColor("#B5B6BB"));
        monthWheel.setDividerColor(Color.parseColor("#E7E7E7"));
        monthWheel.setDividerWidth(1);
        monthWheel.setItemsVisibleCount(3);

        dayWheel.setTextSize(15);
        dayWheel.setLineSpacingMultiplier(3);
        dayWheel.setTextColorCenter(Color.parseColor("#0C0C0C"));
        dayWheel.setTextColorOut(Color.parseColor("#B5B6BB"));
        dayWheel.setDividerColor(Color.parseColor("#E7E7E7"));
        dayWheel.setDividerWidth(1);
        dayWheel.setItemsVisibleCount(3);

        hourWheel.setTextSize(15);
        hourWheel.setLineSpacingMultiplier(3);
        hourWheel.setTextColorCenter(Color.parseColor("#0C0C0C"));
        hourWheel.setTextColorOut(Color.parseColor("#B5B6BB"));
        hourWheel.setDividerColor(Color.parseColor("#E7E7E7"));
        hourWheel.setDividerWidth(1);
        hourWheel.setItemsVisibleCount(3);

        statusWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                if (listType == 1) {//视频列表
                    // Applies the same index-to-type mapping that is used when the dialog opens.
                    searchType = position == 0 ? 1 : 3;
                } else if (listType == 2) {//图片列表
                    searchType = position;
                }
            }
        });

        // With no time data, the wheels are disabled. The adapters below still get null lists, and
        // the null checks keep year, month, day and hour null.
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

        statusAdapter = new ListItemProvider<>(statusItems);
        statusWheel.setAdapter(statusAdapter);
        // The previous status is restored only after a status search; otherwise the middle item is
        // chosen.
        if (selection.isSelected() && lastType != 4) {//上次是状态搜索就选中上次的状态，否则选中中间
            statusWheel.setCurrentItem(selection.getType());
            if (listType == 1) {
                searchType = selection.getType() == 0 ? 1 : 3;
            } else if (listType == 2) {
                searchType = selection.getType();
            }
        } else {
            statusWheel.setCurrentItem(statusItems.size() / 2);
            if (listType == 1) {
                // When locked videos are hidden there is one item, 1 / 2 is 0 and the type is 1;
                // with two items, 2 / 2 is 1 and the type is 3.
                searchType = statusItems.size() / 2 == 0 ? 1 : 3;
            } else if (listType == 2) {
                searchType = 0;
            }
        }

        yearAdapter = new YearAdapter(years);
        yearWheel.setAdapter(yearAdapter);
        // Recovered indexes are applied only when parseSelection matched every level.
        if (selection.isSelected() && lastType == 4) {
            yearWheel.setCurrentItem(selection.getYearIndex());
            year = yearAdapter.getItemData(selection.getYearIndex()).getYear();
        } else {
            yearWheel.setCurrentItem(yearAdapter.getItemsCount() / 2);
            TimeData.Year year2 = yearAdapter.getItemData(yearAdapter.getItemsCount() / 2);
            year = year2 == null ? null : year2.getYear();
        }
        // Reads the index back from the wheel, so the month list follows whichever branch above
        // set the year.
        List<TimeData.Month> monthList = years == null ? null : years.get(yearWheel.getCurrentItem()).getList();

        monthAdapter = new MonthAdapter(monthList);
        monthWheel.setAdapter(monthAdapter);
        if (selection.isSelected() && lastType == 4) {
            monthWheel.setCurrentItem(selection.getMonthIndex());
            month = monthAdapter.getItemData(selection.getMonthIndex()).getMonth();
        } else {
            monthWheel.setCurrentItem(monthAdapter.getItemsCount() / 2);
            TimeData.Month month2 = monthAdapter.getItemData(monthAdapter.getItemsCount() / 2);
            month = month2 == null ? null : month2.getMonth();
        }
        List<TimeData.Day> dayList = monthList == null ? null : monthAdapter.getItemData(monthWheel.getCurrentItem()).getList();


        dayAdapter = new DayAdapter(dayList);
        dayWheel.setAdapter(dayAdapter);
        if (selection.isSelected() && lastType == 4) {
            dayWheel.setCurrentItem(selection.getDayIndex());
            day = dayAdapter.getItemData(selection.getDayIndex()).getDay();
        } else {
            dayWheel.setCurrentItem(dayAdapter.getItemsCount() / 2);
            TimeData.Day day2 = dayAdapter.getItemData(dayAdapter.getItemsCount() / 2);
            day = day2 == null ? null : day2.getDay();
        }
        // The day wheel's current item decides which hours are offered.
        List<TimeData.Hour> hourList = dayList == null ? null : dayAdapter.getItemData(dayWheel.getCurrentItem()).getList();
        hourAdapter = new HourAdapter(hourList);
        hourWheel.setAdapter(hourAdapter);
        if (selection.isSelected() && lastType == 4) {
            hourWheel.setCurrentItem(selection.getHourIndex());
            // Index hours.size(), stored for "全部", has no item here, so a null result restores
            // "全部".
            hour = hourAdapter.getItemData(selection.getHourIndex()) == null ? "全部" : hourAdapter.getItemData(selection.getHourIndex()).getHour();
        } else {
            hourWheel.setCurrentItem(hourAdapter.getDataCount() / 2);
            // Guarded so that a null hour list leaves hour null instead of reading the adapter.
            TimeData.Hour hour2 = (hourList == null) ? null : hourAdapter.getItemData(hourAdapter.getDataCount() / 2);
            hour = hour2 == null ? null : hour2.getHour();
        }
    }

    /**
     * Does nothing when initView returned early because the activity had been collected.
     */
    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }
}
