/*
 * Two-method contract: logCollect takes a log string and returns a success flag, while a
 * reportData call may end in InterruptedException, so callers must handle interruption.
 */
package unnamed;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import org.json.JSONException;

/**
 * What DataReporter offers: collect a log and report device data.
 */
public interface ReportClient {
    boolean logCollect(String logs) throws JSONException;

    DataReportResult reportData(DataReportRequest request) throws InterruptedException;
}
