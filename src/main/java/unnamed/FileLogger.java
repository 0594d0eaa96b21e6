/*
 * Appends timestamped lines to one log file under external storage, opening and closing a writer
 * on each call. writeLog holds LOCK so concurrent callers cannot interleave lines. It creates the
 * directory if needed and starts the file over once the file has grown past LogConfig's maximum
 * size.
 */
package unnamed;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日志输出到文件中的工具类
 */
public class FileLogger {
    public static String LOG_FILE_NAME = "appLog-Log日志.log";
    /**
     * Computed once when the class loads; assigning it later redirects only later writes.
     */
    public static String LOG_DIR_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Log日志/";
    public static Object LOCK = new Object();

    public static void ensureLogDir() {
        File file = new File(LOG_DIR_PATH);
        if (!file.exists()) {
            file.mkdir();
        }
    }

    public static void writeLog(String msg) {
        synchronized (LOCK) {
            try {
                ensureLogDir();
                File file = new File(LOG_DIR_PATH + LOG_FILE_NAME);
                Writer writer;
                //把APP日志写入到SDCard中
                if (file.exists()) {
                    long length = file.length();
                    // Past the limit the file is reopened without append, so everything before is
                    // lost and this line becomes the first.
                    if (length > LogConfig.getInstance().getMaxFileSize()) {
                        writer = new FileWriter(file, false);
                    } else {
                        writer = new FileWriter(file, true);
                    }
                } else {
                    writer = new FileWriter(file, false);
                }
                // Month, day and time to milliseconds, with no year.
                SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm:ss.SSS");
                String time = format.format(new Date());
                writer.write(String.format("[%s] %s", time, msg));
                // 13 then 10 ends each line with CR LF.
                writer.write(13);
                writer.write(10);
                writer.flush();
                writer.close();
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }

    }

}
