/*
 * Presenter for a monthly record screen. On construction it fills two parallel lists for the
 * current month and the five before it: keys in yyyy-MM form and matching year-month labels. Loads
 * call the model on the io scheduler and are bound to the view's lifetime through bindAutoDispose.
 * Every result and error callback checks isAttached before touching the view, and an error or
 * missing data shows an empty list instead.
 */
package unnamed;

import com.pelnorex.thinkride.util.LogWrapper;
import com.cytefen.thinkride.ft.sport.month.AISportMonthRecordActivity;
import com.cytefen.thinkride.ft.sport.month.RecentMonthConsumer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SportMonthPresenter extends BasePresenter<AISportMonthRecordActivity, SportMonthRecordModel> {

    /**
     * Index i of selectedMonths matches index i of monthLabels as initMonths fills them;
     * setMonthList can make the lengths differ when an entry fails to split.
     */
    public List<String> selectedMonths = new ArrayList<>();
    public List<String> monthLabels = new ArrayList<>();
    public Object lock = new Object();

    public SportMonthPresenter() {
        initMonths();
    }

    @Override
    public SportMonthRecordModel bindModel() {
        return new SportMonthRecordModel();
    }

    /**
     * 加载数据
     */
    public void loadMonthData(String month, String type, int queryType, int page, int size) {
        if (!isAttached()) {
            return;
        }
        LogWrapper.e("SportMonthPresent", "请求月份数据------>>> " + type + " - " + month);
        // onMonthDataLoaded is handed to RecordPageConsumer as its callback for the loaded page.
        mModel.getMonthRecords(GlobalData.getToken3(), month, type, queryType, page, size)
                .subscribeOn(SchedulerProvider.io())
                .as(mView.bindAutoDispose())
                .subscribe(new RecordPageConsumer(result -> onMonthDataLoaded(result)),
                        new ErrorHandler() {
                            @Override
                            public void handleError(String message) {
                                // The error can arrive after the view has detached, so attachment
                                // is checked again here.
                                if (!isAttached()) {
                                    return;
                                }
                                mView.showRecords(new ArrayList<>());
                            }
                        });
    }

    public final void onMonthDataLoaded(RecordPage page) {
        if (!isAttached()) {
            return;
        }
        // A null page and a page with null records both show as an empty list.
        if (page != null && page.getRecords() != null) {
            mView.showRecords(page.getRecords());
        } else {
            mView.showRecords(new ArrayList<>());
        }
    }

    /**
     * selectedMonths becomes the caller's own list rather than a copy, while monthLabels is
     * rebuilt in place; an entry with no '-' or with more than one gets no label and is skipped.
     */
    public void setMonthList(List<String> monthList) {
        this.selectedMonths = monthList;
        monthLabels.clear();
        for (String date : selectedMonths) {
            String[] split = date.split("-");
            if (split.length != 2) {
                continue;
            }
            String label = String.format("%s年 %s月", split[0], split[1]);
            monthLabels.add(label);
        }
    }

    public void loadRecentMonths(String type) {
        if (!isAttached()) {
            return;
        }

        mModel.getRecentMonths(GlobalData.getToken3(), type)
                .subscribeOn(SchedulerProvider.io())
                .as(mView.bindAutoDispose())
                .subscribe(new RecentMonthConsumer(list -> showRecentMonths(list)),
                        new ErrorHandler() {
                            @Override
                            public void handleError(String message) {
                                if (!isAttached()) {
                                    return;
                                }
                                mView.onMonthsLoaded(new ArrayList<>());
                            }
                        });
    }

    private void showRecentMonths(List<String> list) {
        if (!isAttached()) {
            return;
        }
        mView.onMonthsLoaded(list);
    }

    public void loadMonth(String month, String type) {
        loadMonthData(month, type, 1, 0, 10);
    }

    public final void initMonths() {
        // These formats and the Calendar below use the default locale and time zone, so the months
        // follow the device settings.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        SimpleDateFormat sdfMonth = new SimpleDateFormat("MM");
        Calendar calendar = Calendar.getInstance();
        String year;
        String month;
        // Pass 0 uses the current month; each later pass first steps back one month, and
        // Calendar.add rolls the year back past January, giving six months newest first.
        for (int i = 0; i < 6; i++) {
            if (i != 0) {
                calendar.add(Calendar.MONTH, -1);
            }
            calendar.getTimeInMillis();
            year = sdf.format(calendar.getTime());
            month = sdfMonth.format(calendar.getTime());
            String selectedMonth = String.format("%s-%s", year, month);
            String monthLabel = String.format("%s年 %s月", year, month);
            selectedMonths.add(selectedMonth);
            monthLabels.add(monthLabel);
        }
    }
}
