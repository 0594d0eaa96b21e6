/*
 * Background thread that appends queued log lines to text files, one file per timestamp key.
 * Producers call enqueue with an array of key and message. run polls the queue about every
 * millisecond, opens or reuses the writer for the entry's key, and writes the message on a new
 * line with a flush each time. stopWriting clears the running flag and closes each open writer
 * under the writers lock. run holds that same lock while writing and rechecks the flag inside it,
 * so no write overlaps the closing.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * @说明: 日志文件线程
 */

public class LogFileThread extends Thread {

	public static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault());

	public String logName;
	/**
	 * Queue of entries where index 0 is the file key and index 1 the text; guarded by lock for
	 * adding and removing.
	 */
	public List<String[]> pendingLogs = new ArrayList<>();
	public Context context;

	/**
	 * One writer per key, created on first use. Key A goes to logName_A.txt.
	 */
	public HashMap<String, Writer> writers = new HashMap<>();
	public String currentFilePath;

	public boolean running = true;
	public Object lock = new Object();

	public LogFileThread(Context context, String logName) {
		super();
		this.context = context;
		this.logName = logName;
	}

	public static String currentTime() {
		Date now = new Date();
		return timeFormat.format(now);
	}

	public Writer openWriter(String logName, String timestamp) {

		// Files go in an interactive_log folder under the app's external files directory, which is
		// created on demand. The writer appends, so reopening an existing key continues its file.
		String path = context.getExternalFilesDir(null).getPath() + File.separator + "interactive_log";
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(dir, logName + "_" + timestamp + ".txt");
		try {
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		Writer writer = null;
		try {
			writer = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8);
		} catch (FileNotFoundException e) {
			throw new RuntimeException(e);
		}

		// Holds the most recently opened file, which getCurrentFilePath reports.
		currentFilePath = file.getAbsolutePath();

		return writer;
	}

	public String getCurrentFilePath() {
		return currentFilePath;
	}

	public void enqueue(String[] log) {
		synchronized (lock) {
			pendingLogs.add(log);
		}
	}

	public boolean isRunning() {
		return running;
	}

	public void stopWriting() {
		synchronized (writers) {
			running = false;

			Set<String> keys = writers.keySet();
			for (String key : keys) {
				Writer writer = writers.get(key);
				if (writer != null) {
					try {
						writer.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	@Override
	public void run() {
		super.run();
		while (running) {
			if (pendingLogs.size() == 0) {
				try {
					Thread.sleep(1l);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				continue;
			}
			String[] log;
			synchronized (lock) {
				// The oldest entry is removed first, so lines reach each file in enqueue order.
				log = pendingLogs.remove(0);
			}
			if (log == null) {
				try {
					Thread.sleep(1l);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				continue;
			}
			synchronized (writers) {
				// Once stopWriting has run, the writers are closed, so the loop ends without
				// writing.
				if (!running) {
					break;
				}
				String timestamp = log[0];
				Writer writer = writers.get(timestamp);
				if (writer == null) {
					writer = openWriter(logName, timestamp);
					writers.put(timestamp, writer);
				}
				if (writer == null) {
					continue;
				}

				try {
					// A newline is written before each line instead of after it, and every write
					// is flushed at once.
					writer.write("\n" + log[1]);
					writer.flush();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
