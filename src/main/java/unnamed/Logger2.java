package unnamed;

import java.util.Map;

public interface Logger2 {
    /**
     * dcsInfo must be non-null; pass an empty map when there is nothing to send.
     */
    void error(String tag, String msg, Throwable code, @NonNullParam Map<String, String> dcsInfo);

    void warn(String tag, String msg, String code);

    void info(String tag, String info);

    boolean isEnabled(String tag);

    /**
     * valueParams must be non-null as well.
     */
    void track(String tag, String event, @NonNullParam Map<String, String> valueParams);

    void report(String tag, String info, @NonNullParam Map<String, String> dcsInfo);

    void setDebug(String tag, String info, boolean enabled);
}
