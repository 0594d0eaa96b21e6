package unnamed;

/**
 * Session event callbacks; tokenError carries the error code.
 */
public interface SessionListener {
    /**
     * Mobile disabled
     */
    void mobileDisable();

    /**
     * Logged in elsewhere
     */
    void loginElsewhere();

    /**
     * Token error
     */
    void tokenError(int code);

    /**
     * 服务器时间
     */
    void onServerOffsetTime(long serverTime);
}
