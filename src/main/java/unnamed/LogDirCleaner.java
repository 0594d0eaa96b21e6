/*
 * Uploads one log file from a directory through a RequestService, then deletes older logs.
 * cleanOldLogs does the work under the instance lock, runCleanup calls it directly, and
 * cleanOldLogsAsync starts a new thread running a LogCleanTask built on this cleaner. errorJson
 * wraps the log text in a small JSON object for the upload.
 */
package unnamed;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class LogDirCleaner {
    public File directory = null;
    public RequestService logCollector = null;

    public LogDirCleaner(String dir, RequestService collector) {
        this.directory = new File(dir);
        this.logCollector = collector;
    }

    public static String errorJson(String error) {
        JSONObject json = new JSONObject();

        try {
            json.put("type", "id");
            json.put("error", error);
        } catch (Exception ex) {
            // A JSON failure yields an empty payload string instead of an exception.
            return "";
        }

        return json.toString();
    }

    public static void runCleanup(LogDirCleaner cleaner) throws JSONException {
        cleaner.cleanOldLogs();
    }

    //收集log
    // 跳过当天的日志，上传最新的一份，上传成功后连同更早的日志一起删除
    public final synchronized void cleanOldLogs() throws JSONException {
        if (this.directory != null) {
            if (this.directory.exists() && this.directory.isDirectory()) {
                if (this.directory.list().length == 0) {
                    return;
                }

                List<String> files = new ArrayList();
                String[] names = this.directory.list();
                int count = names.length;

                int i;
                for(i = 0; i < count; ++i) {
                    String name = names[i];
                    files.add(name);
                }

                // Names sort as strings, so with yyyyMMdd.log names the last entry is the newest
                // day.
                Collections.sort(files);
                String uploadName = files.get(files.size() - 1);
                int length = files.size();
                Date date = Calendar.getInstance().getTime();
                String today = (new SimpleDateFormat("yyyyMMdd")).format(date) + ".log";
                // When the newest name is today's log, that file is skipped: the upload moves to
                // the file before it, and length shrinks so the delete loop stops short of today.
                // With only today's file, nothing happens.
                if (uploadName.equals(today)) {
                    if (files.size() < 2) {
                        return;
                    }

                    uploadName = files.get(files.size() - 2);
                    --length;
                }

                String payload = errorJson(LogFileReader.readLog(this.directory.getAbsolutePath(), uploadName));
                boolean uploaded = this.logCollector.logCollect(payload);
                // On a failed upload, length drops again so the file just offered is kept for a
                // later run. Example: three files, the newest being today's, leave length 2; a
                // success deletes the first two, a failure deletes only the first.
                if (!uploaded) {
                    --length;
                }

                for(i = 0; i < length; ++i) {
                    String fileName = files.get(i);
                    final File file = new File(this.directory, fileName);
                    file.delete();
                }

            }
        }
    }

    public final void cleanOldLogsAsync() {
        new Thread(new LogCleanTask(this)).start();
    }

}
