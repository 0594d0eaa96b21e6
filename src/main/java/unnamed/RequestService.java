package unnamed;

import org.json.JSONException;

public interface RequestService {
	
	/**
	 * A blocking call that signals interruption by throwing InterruptedException.
	 */
	ResponseBody2 request(RequestBody3 requestData) throws InterruptedException;
	
	/**
	 * 日志采集接口
	 */
	boolean logCollect(String datas)
			throws JSONException;
}
