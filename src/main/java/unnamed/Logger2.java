/*
 * Declares tagged logging calls: errors with a throwable and an optional string map, warnings with
 * a code, info lines, event tracking and reports with optional maps, a per-tag enabled check, and
 * a per-tag debug switch.
 */
package unnamed;

import java.util.Map;
import javax.annotation.Nullable;

public interface Logger2 {
    void error(String tag, String msg, Throwable throwable, @Nullable Map<String, String> dcsInfo);

    void warn(String tag, String msg, String code);

    void info(String tag, String info);

    boolean isEnabled(String tag);

    void track(String tag, String event, @Nullable Map<String, String> valueParams);

    void report(String tag, String info, @Nullable Map<String, String> dcsInfo);

    void setDebug(String tag, String info, boolean enabled);
}
