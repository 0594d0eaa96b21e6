/*
 * Reads the device's total RAM in megabytes from /proc/meminfo and caches it in a static field.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class MemoryInfo {


    public static int memoryLimit = 600;

    public static int cachedTotalMemory;

    /**
     * 获取Android总内存，单位(M)
     *
     * @return 总内存(M)，读取失败时为0
     */

    public static int getTotalMemory() {
        String memInfoPath = "/proc/meminfo";
        String line = "";
        int totalMemory = 0;

        // Only a positive result is cached, so a failed read that returns 0 is retried on every
        // call.
        if (cachedTotalMemory > 0) {
            return cachedTotalMemory;
        }

        BufferedReader reader = null;
        try {
            FileReader fileReader = new FileReader(memInfoPath);
            reader = new BufferedReader(fileReader, 8 * 1024);
            while ((line = reader.readLine()) != null) {
                int idx = line.indexOf("MemTotal:");
                if (-1 != idx) {
                    // Example: "MemTotal:  3867652 kB" trims to "3867652 kB" and is cut at the
                    // first 'k' to 3867652. Integer division by 1024 then gives 3777. A line
                    // without 'k' leaves 0, and only the first MemTotal line is examined.
                    line = line.substring(idx + "MemTotal:".length()).trim();
                    if (null != line && line.length() != 0 && line.contains("k")) {
                        line = line.substring(0, line.indexOf("k"));
                        totalMemory = Integer.parseInt(line.trim()) / 1024;
                    }

                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            // A number that fails to parse lands here, and the result stays 0.
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        cachedTotalMemory = totalMemory;
        return totalMemory;//M
    }

}
