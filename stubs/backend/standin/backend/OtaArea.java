/*
 * Part of the backend stand-in (see BackendServer): firmware releases and OTA tasks. A test
 * registers the releases (version, files, MD5s); a device that reports an older version gets an
 * upgrade task for the newest one, and the task's status reports are kept in arrival order. The
 * upgrade check (v5/ota/device/upgrade) tells whether there is one: has_update, end_version and
 * end_version_file_size (the package's size), or has_update 0. The OTA function check
 * (v5/ota/device/has) answers is_ota 1 while a release at or above the unit's version is held.
 */
package standin.backend;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class OtaArea implements BackendServer.Area {

    /** One firmware release: its version and the td (image) and ini (config) files' data. */
    public static final class Release {
        public final String version;
        public final JsonObject files = new JsonObject();

        public Release(String version, String tdUrl, long tdSize, String tdMd5, String iniUrl, long iniSize, String iniMd5) {
            this.version = version;
            files.addProperty("version", version);
            files.addProperty("td_file", tdUrl);
            files.addProperty("td_file_name", version + ".td");
            files.addProperty("td_filesize", tdSize);
            files.addProperty("td_md5", tdMd5);
            files.addProperty("ini_file", iniUrl);
            files.addProperty("ini_file_name", version + "_config.ini");
            files.addProperty("ini_filesize", iniSize);
            files.addProperty("ini_md5", iniMd5);
        }
    }

    public final List<Release> releases = new CopyOnWriteArrayList<>();
    /** Tasks by id: the release each one installs. */
    public final Map<String, Release> tasks = new ConcurrentHashMap<>();
    /** Status reports, "task:code", and device reports, "device:version:status". */
    public final List<String> reports = new CopyOnWriteArrayList<>();
    private final AtomicInteger taskIds = new AtomicInteger();

    /**
     * Compares dotted versions part by part as numbers, ignoring letters ("V1.10" is newer than
     * "V1.9"); a missing part counts as 0. A unit's version report ("MO:..;SV:2.1.0", as a unit on
     * Wi-Fi gives it) is compared by its system version (SV).
     */
    public static int compareVersions(String a, String b) {
        String[] pa = systemVersion(a).replaceAll("[^0-9.]", "").split("\\.");
        String[] pb = systemVersion(b).replaceAll("[^0-9.]", "").split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            long x = i < pa.length && !pa[i].isEmpty() ? Long.parseLong(pa[i]) : 0;
            long y = i < pb.length && !pb[i].isEmpty() ? Long.parseLong(pb[i]) : 0;
            if (x != y) {
                return Long.compare(x, y);
            }
        }
        return 0;
    }

    private static String systemVersion(String version) {
        for (String part : version.split(";")) {
            if (part.startsWith("SV:")) {
                return part.substring(3);
            }
        }
        return version;
    }

    /** The newest release above the device's version, or a Failure when there is none. */
    public Release newerThan(String version) throws BackendServer.Failure {
        Release best = null;
        for (Release r : releases) {
            if (compareVersions(r.version, version) > 0 && (best == null || compareVersions(r.version, best.version) > 0)) {
                best = r;
            }
        }
        if (best == null) {
            throw new BackendServer.Failure(200, "already the latest version");
        }
        return best;
    }

    private JsonObject createTask(Call call) throws BackendServer.Failure {
        Release release = newerThan(call.require("version"));
        String task = "task" + taskIds.incrementAndGet();
        tasks.put(task, release);
        JsonObject data = release.files.deepCopy();
        data.addProperty("task", task);
        return data;
    }

    private JsonObject report(Call call) throws BackendServer.Failure {
        String task = call.require("task");
        if (!tasks.containsKey(task)) {
            throw new BackendServer.Failure(404, "no such task");
        }
        reports.add(task + ":" + call.require("sys_ota"));
        JsonObject data = new JsonObject();
        data.addProperty("task", task);
        return data;
    }

    @Override
    public void register(BackendServer server) {
        server.route("v5/ota/upgrade/task", this::createTask);
        server.route("api/create_ota_task", this::createTask);
        server.route("v5/ota/device/upgrade", call -> {
            String version = call.require("version");
            JsonObject data = new JsonObject();
            Release release;
            try {
                release = newerThan(version);
            } catch (BackendServer.Failure none) {
                data.addProperty("has_update", 0);
                return data;
            }
            data.addProperty("has_update", 1);
            data.addProperty("end_version", release.version);
            data.addProperty("end_version_file_size", release.files.get("td_filesize").getAsLong());
            return data;
        });
        // whether the unit's firmware is updated from here: a release at or above the version it reports
        server.route("v5/ota/device/has", call -> {
            String version = call.fields.getOrDefault("version", "");
            JsonObject data = new JsonObject();
            data.addProperty("is_ota", releases.stream().anyMatch(r -> compareVersions(r.version, version) >= 0) ? 1 : 0);
            data.addProperty("is_firmware_ota", 0);
            return data;
        });
        server.route("api/request_upgrade_info", call -> newerThan(call.require("version")).files.deepCopy());
        server.route("api/post_task_status", this::report);
        server.route("api/post_task_status_with_type", this::report);
        server.route("api/post_upgrade_status", this::report);
        server.route("v3/ota/upgrade/report", call -> {
            reports.add("device:" + call.require("version") + ":" + call.fields.get("status_code"));
            return new JsonObject();
        });
    }
}
