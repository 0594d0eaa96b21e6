/*
 * Reports to the callback whether a JSON response's status_code equals 200; with a null callback
 * the field is still read, but nothing is reported.
 */
package unnamed;

import com.google.gson.JsonObject;

@Deprecated
public class StatusCodeObserver extends BaseConsumer<JsonObject> {

    public RankCallback<Boolean> callback;

    public StatusCodeObserver(RankCallback<Boolean> callback) {
        this.callback = callback;
    }

    @Override
    public void acceptNext(JsonObject jsonObject) {
        int statusCode = jsonObject.get("status_code").getAsInt();
        if (callback != null) {
            callback.onResult(statusCode == 200);
        }
    }
}
