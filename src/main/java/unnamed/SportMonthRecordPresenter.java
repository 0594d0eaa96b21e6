package unnamed;

import com.cytefen.thinkride.ft.sport.month.SportMonthRecordActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SportMonthRecordPresenter extends BasePresenter<SportMonthRecordActivity, SportMonthRecordModel> {
    public List<String> recordMonths = new ArrayList<>();
    public List<String> monthLabels = new ArrayList<>();
    public List<String> years = new ArrayList<>();
    public List<List<String>> monthsByYear = new ArrayList<>();
    public Object lock = new Object();
    public Calendar startCalendar;
    public Calendar endCalendar;

    @Override
    public SportMonthRecordModel bindModel() {
        return new SportMonthRecordModel();
    }

    /**
     * The months must be loaded before the model and view run, since both may read the lists and
     * calendars filled here.
     */
    public void refresh(String tuc, String mac) {
        if (!isAttached()) return;
        loadSportMonths(tuc, mac);
        mModel.loadData();
        mView.loadCurrentMonth();
    }

    public final void loadSportMonths(String tuc, String mac) {
        // Each entry is split on "-" and indexes 0 and 1 are read, so every entry must hold a
        // year and a month; otherwise this throws.
        recordMonths = RideRecordManager.getInstance().getRecordMonths(6,tuc,mac);
        // Lists are cleared first, so calling this again rebuilds the labels and year groups.
        monthLabels.clear();
        years.clear();
        monthsByYear.clear();
        for (int i = 0; i < recordMonths.size(); i++) {
            String[] date = recordMonths.get(i).split("-");
            String yearLabel = date[0] + "年";
            String monthLabel = date[1] + "月";
            monthLabels.add(yearLabel + "   " + monthLabel);
            // Months are appended to the last year group, so this grouping assumes the months arrive
            // sorted by year.
            if (!years.contains(yearLabel)) {
                years.add(yearLabel);
                List<String> monthItem = new ArrayList<>();
                monthsByYear.add(monthItem);
            }
            monthsByYear.get(monthsByYear.size() - 1).add(monthLabel);
        }
        startCalendar = Calendar.getInstance();
        endCalendar = Calendar.getInstance();
        int year = startCalendar.get(Calendar.YEAR);
        int month = startCalendar.get(Calendar.MONTH);
        // The window spans six months ending with the current month. For June (month 5) the start
        // is January of this year; for March (month 2) it is October of last year.
        if (month > 4) {
            startCalendar.set(year, month - 5, 1);
        } else {
            startCalendar.set(year - 1, month + 7, 1);
        }
        // The end is the first day of the current month, matching the start's day of 1.
        endCalendar.set(year, month, 1);
    }
}
