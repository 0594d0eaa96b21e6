/*
 * Keeps one process-wide reporter whose two remote service proxies come from the same factory and
 * config. logCollect makes one remote call synchronously and reads a "success" flag from the JSON
 * reply. reportData runs its call on a new ReportTask thread and polls the static lastResult until
 * it is set or about five minutes pass.
 */
package unnamed;

import android.content.Context;

import com.alipay.android.phone.mrpc.core.aa;
import com.alipay.tscenter.biz.rpc.deviceFp.BugTrackMessageService;
import com.alipay.tscenter.biz.rpc.report.general.DataReportService;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import org.json.JSONException;
import org.json.JSONObject;

public class DataReporter implements ReportClient {
	public static DataReporter instance = null;
	/**
	 * Shared by every instance and call: reportData clears it before each request, and its polling
	 * loop waits for it to become non-null.
	 */
	public static DataReportResult lastResult;
	public com.alipay.android.phone.mrpc.core.w rpcFactory = null;
	public BugTrackMessageService bugTrackService = null;
	public DataReportService dataReportService = null;
	
	public DataReporter(Context context, String sdkInfo) {
		aa config = new aa();
		config.a(sdkInfo);
		rpcFactory = new com.alipay.android.phone.mrpc.core.h(context);
		bugTrackService = rpcFactory.a(BugTrackMessageService.class, config);
		dataReportService = rpcFactory.a(DataReportService.class, config);
	}
	
	public static synchronized DataReporter getInstance(Context context, String sdkInfo) {
		// Only the first call's context and sdkInfo are used; once the instance exists, later
		// arguments are ignored.
		if(null == instance)
			instance = new DataReporter(context, sdkInfo);
		return instance;
	}

	public static DataReportService getDataReportService(DataReporter reporter) {
		return reporter.dataReportService;
	}

	public static DataReportResult getLastResult() {
		return lastResult;
	}

	public static DataReportResult setLastResult(DataReportResult result) {
		lastResult = result;
		return result;
	}

	@Override
	public boolean logCollect(String logs) throws JSONException {
		if(TextUtil.isBlank(logs)) {
			return false;
		}
		
		boolean result = false;
		
		if(null != bugTrackService) {
			String response = null;
			// Any Throwable from the remote call leaves response null, so the method returns false.
			try {
				response = bugTrackService.logCollect(TextUtil.encode(logs));
			}
			catch (Throwable e) {
			}
			if(!TextUtil.isBlank(response)) {  
                JSONObject jsonObj = new JSONObject(response);
                // JSONObject.get throws JSONException when "success" is absent, and the cast
                // throws if the value is not a Boolean.
                result = (Boolean)jsonObj.get("success");
            }
		}
		return result;
	}
	
	/**
	 * 远程调用 Report传送设备信息
	 *
	 * @param request 包含设备信息请求体
	 * @return 上报结果
	 */
	@Override
	public DataReportResult reportData(DataReportRequest request) throws InterruptedException {
		int i,j = 5000;
		
		if(null == request)
			return null;
		if(null != dataReportService) {
			lastResult = null;
		
            new Thread(new ReportTask(this, request)).start();
		
			// 等待执行完成,如果超过5分钟则退出
            for(i = 60*j; (null == lastResult && i >= 0); i -= 50) {
            	Thread.sleep(50L);
            }
		}
		
		// Null here means the request was null, no service was created, or the wait ran out.
		return lastResult;
	}
}
