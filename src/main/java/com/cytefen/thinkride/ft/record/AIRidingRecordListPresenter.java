/*
 * Connects the record-page view to the server's ride listing. Each request runs on the io
 * scheduler and is bound to the view's lifecycle through autodispose. The result or the failure
 * goes back to the view together with the page number and page size that were asked for. The
 * request and both callbacks check isAttached, so nothing is delivered to a detached view.
 */
package com.cytefen.thinkride.ft.record;

import unnamed.AppContext;
import unnamed.ApiClientHolder;
import unnamed.BasePresenter;
import unnamed.ErrorHandler;
import unnamed.RecordPageConsumer;
import unnamed.RecordPageView;
import unnamed.SchedulerProvider;

/**
 * Pages through the ride records a device (vehicle unit or T-Box) uploaded to the server.
 */
public class AIRidingRecordListPresenter extends BasePresenter<RecordPageView, Object> {

    /**
     * Asks for page pageNum (pageSize records) of the device's rides between startMonth and
     * endMonth ("yyyy-M"); cursor (-1 for the first page) keeps later pages on the same listing,
     * isMerge says which records are wanted (2: those that can be merged). The view hears the page,
     * or null on failure.
     */
    public void requestRecordsPage(boolean isTbox, String tuc, int pageNum, int pageSize, long cursor,
                                   String startMonth, String endMonth, int isMerge) {
        if (!isAttached()) {
            return;
        }
        // The device type sent is 1 for a T-Box and 0 otherwise. The third argument is always an
        // empty string.
        ApiClientHolder.getInstance().getApi().listRidesV2(AppContext.getToken3(), tuc, "", isTbox ? 1 : 0,
                        pageNum, pageSize, cursor, startMonth, endMonth, isMerge)
                .subscribeOn(SchedulerProvider.io())
                .as(mView.bindAutoDispose())
                .subscribe(new RecordPageConsumer(page -> {
                    if (isAttached()) {
                        mView.onRecordPageResult(pageNum, page, pageSize);
                    }
                }), new ErrorHandler() {
                    @Override
                    public void handleError(String msg) {
                        if (isAttached()) {
                            // A failure goes through the same callback as a success, with a null
                            // page, so the view still knows which page failed and can tell it
                            // apart by page being null.
                            mView.onRecordPageResult(pageNum, null, pageSize);
                        }
                    }
                });
    }
}
