/*
 * Part of the backend stand-in (see BackendServer): the app's own releases. A test (or whoever runs
 * the server) publishes a release (version code and name, download address, notes, forced or not);
 * v3/upgrade/app answers a client whose version code is older with that release, and any other
 * client with no file. The app reads this route's success as code 200.
 */
package standin.backend;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AppReleaseArea implements BackendServer.Area {

    /** The published release's version code; 0 while none is published. */
    public volatile long versionCode;
    private volatile JsonObject release = new JsonObject();

    /** The version codes of the clients that asked, in arrival order. */
    public final List<String> asked = new CopyOnWriteArrayList<>();

    public void publish(long versionCode, String versionName, String fileUrl, String notes, boolean forced) {
        JsonObject r = new JsonObject();
        r.addProperty("version", versionName);
        r.addProperty("file_url", fileUrl);
        r.addProperty("update_msg", notes);
        r.addProperty("force_update", forced ? 2 : 1);
        r.addProperty("is_remind", 1);
        release = r;
        this.versionCode = versionCode;
    }

    @Override
    public void register(BackendServer server) {
        server.route("v3/upgrade/app", 200, call -> {
            server.store.account(call);
            call.require("platform");
            String version = call.require("version");
            asked.add(version);
            long client = Long.parseLong(version);
            return client < versionCode ? release.deepCopy() : new JsonObject();
        });
    }
}
