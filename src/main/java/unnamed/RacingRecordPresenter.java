/*
 * Fetches racing records for a device and a tab on a background scheduler, with the subscription
 * tied to the view's lifecycle through AutoDispose. The view then receives the list for that tab
 * in sorted order. Errors and null results are delivered as an empty list, and nothing is
 * delivered once the presenter is detached.
 */
package unnamed;

import com.pelnorex.thinkride.util.LogWrapper;
import com.cytefen.thinkride.ft.racing.RacingRecordActivity;
import com.cytefen.thinkride.ft.racing.RacingRecordListConsumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RacingRecordPresenter extends BasePresenter<RacingRecordActivity, RacingRecordModel> {
    public Object lock = new Object();

    @Override
    public RacingRecordModel bindModel() {
        return new RacingRecordModel();
    }

    public void loadRecords(final String deviceImei, final int tabId) {
        LogWrapper.e("RacingRecordPresenter", "loadRecords tabId --->> " + tabId);
        mModel.getRecords(GlobalData.getToken3(), deviceImei, tabId)
            .subscribeOn(SchedulerProvider.background())
            .as(mView.bindAutoDispose())
            .subscribe(new RacingRecordListConsumer(list -> deliverRecords(tabId, list)), new ErrorHandler() {
                @Override
                public void handleError(String msg) {
                    if (!RacingRecordPresenter.this.isAttached()) {
                        return;
                    }
                    mView.onRecordsLoaded(tabId, new ArrayList());
                }
            });
    }

    private void deliverRecords(int tabId, List list) {
        if (!isAttached()) {
            return;
        }
        if (list == null) {
            mView.onRecordsLoaded(tabId, new ArrayList());
        } else {//处理数据
            // Sorting uses the elements' natural order and changes the list in place, so the
            // elements must implement Comparable or a ClassCastException is thrown.
            Collections.sort(list);
            mView.onRecordsLoaded(tabId, list);
        }
    }
}
