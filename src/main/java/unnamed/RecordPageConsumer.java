/*
 * acceptNext checks that status_code is 200 and that data is an object, lets Gson build the page,
 * and always calls the callback once, with the page or with null.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Turns a ride-list response ({"status_code", "data": {"list", "total", "cursor"}}) into a
 * RecordPage; any other status, or no data, gives the callback null.
 */
public class RecordPageConsumer extends BaseConsumer<JsonObject> {

    public final RecordCallback<RecordPage> callback;

    public RecordPageConsumer(RecordCallback<RecordPage> callback) {
        this.callback = callback;
    }

    @Override
    public void acceptNext(JsonObject jsonObject) {
        RecordPage page = null;
        JsonElement status = jsonObject.get("status_code");
        JsonElement data = jsonObject.get("data");
        // status_code is read with getAsInt, so a non-numeric value throws instead of giving a
        // null page.
        if (status != null && status.getAsInt() == 200 && data != null && data.isJsonObject()) {
            page = new Gson().fromJson(data, RecordPage.class);
            // An explicit null list in the data replaces the empty default, so it is restored here
            // and callers can iterate without a check.
            if (page.list == null) {
                page.list = new java.util.ArrayList<>();
            }
        }
        // A null callback is allowed, and the parsed page is then dropped.
        if (callback != null) {
            callback.onResult(page);
        }
    }

    /** Receives the parsed page, or null. */
    public interface RecordCallback<T> {
        void onResult(T result);
    }
}
