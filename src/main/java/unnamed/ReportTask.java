/*
 * Runnable that makes one report call away from the caller's thread and publishes the outcome
 * through DataReporter's shared last-result slot. Whoever reads that slot sees either the
 * service's answer or a failed result built here.
 */
package unnamed;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

/**
 * The thread body DataReporter.reportData starts: sends the request through the reporter's
 * data-report service and stores the answer as the last result; a failure is stored as an
 * unsuccessful result naming the error, so the waiting caller stops waiting.
 */
public class ReportTask implements Runnable {
    private final DataReporter reporter;
    private final DataReportRequest request;

    public ReportTask(DataReporter reporter, DataReportRequest request) {
        this.reporter = reporter;
        this.request = request;
    }

    @Override
    public void run() {
        try {
            DataReporter.setLastResult(DataReporter.getDataReportService(reporter).reportData(request));
        } catch (Throwable t) {
            // Because Throwable is caught, any failure, including an Error thrown during the
            // service lookup or the call, still leaves a result; the object setLastResult returns
            // is then marked unsuccessful with the error text.
            DataReportResult failed = DataReporter.setLastResult(new DataReportResult());
            failed.success = false;
            failed.resultCode = "static data rpc upload error, " + t;
        }
    }
}
