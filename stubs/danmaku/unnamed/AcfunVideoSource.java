// Stand-in for DanmakuFlameMaster (not served): its AcFun comment loader, one instance.
package unnamed;

/**
 * Stand-in for DanmakuFlameMaster's AcFun loader (see README).
 */
public final class AcfunVideoSource implements VideoSource {
    private static final AcfunVideoSource INSTANCE = new AcfunVideoSource();

    private AcfunVideoSource() {
    }

    public static AcfunVideoSource getInstance() {
        return INSTANCE;
    }
}
