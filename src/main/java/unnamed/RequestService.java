/*
 * Contract for sending a request body and getting back the response body, plus a log-upload call.
 */
package unnamed;

import org.json.JSONException;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public interface RequestService {
	
	ResponseBody request(RequestBody requestData) throws InterruptedException;
	
	/**
	 * 日志采集接口
	 */
	boolean logCollect(String datas)
			throws JSONException;
}
