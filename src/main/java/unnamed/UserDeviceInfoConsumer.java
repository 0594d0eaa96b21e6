/*
 * Parses with a TypeToken so that Gson knows the generic data type, then reports through the
 * optional callback.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelnorex.thinkride.http.bean.BaseBean;

/**
 * Parses a reply whose data is a UserDeviceInfo (e.g. the has-bought check): the server time goes
 * to the callback first, then the data, or null when the reply is not a success.
 */
public class UserDeviceInfoConsumer extends BaseConsumer<JsonObject> {

    public final RankCallback<UserDeviceInfo> callback;

    public UserDeviceInfoConsumer(RankCallback<UserDeviceInfo> callback) {
        this.callback = callback;
    }

    @Override
    public void acceptNext(JsonObject json) {
        // Parsing runs even without a callback, so JSON that does not fit still throws here.
        BaseBean<UserDeviceInfo> reply = new Gson().fromJson(json, new TypeToken<BaseBean<UserDeviceInfo>>() {
        }.getType());
        if (callback == null) {
            return;
        }
        if (reply == null || !reply.isSuccess()) {
            // A failed reply reports only null; onServerTime is not called.
            callback.onResult(null);
            return;
        }
        // The server time is multiplied by 1000 before it is reported, e.g. 5 becomes 5000.
        callback.onServerTime(reply.getServerTime() * 1000);
        callback.onResult(reply.getData());
    }
}
