// Stand-in for DanmakuFlameMaster (not served): its bilibili comment loader, one instance.
package unnamed;

/**
 * Stand-in for DanmakuFlameMaster's bilibili loader (see README).
 */
public final class BiliVideoSource implements VideoSource {
    private static final BiliVideoSource INSTANCE = new BiliVideoSource();

    private BiliVideoSource() {
    }

    public static BiliVideoSource getInstance() {
        return INSTANCE;
    }
}
