package unnamed;

import com.pelnorex.thinkride.http.bean.BaseBean;

/**
 * The server's reply envelope (code, message, status_code, data) under the name the responses
 * that extend it use; BaseBean holds it.
 */
public class BaseResponse<T> extends BaseBean<T> {
}
