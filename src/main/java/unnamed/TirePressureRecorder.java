/*
 * Keeps no state here: the received flag lives on the vehicle's tire record in CarInfoCache, and
 * reset only clears it.
 */
package unnamed;

/** Whether each vehicle (by MAC) has answered the tire state query. */
public class TirePressureRecorder {

    private TirePressureRecorder() {
    }

    /** The vehicle's tire state counts as not received again. */
    public static void reset(String mac) {
        CarInfoCache.get(mac).getTireRecord().setStateReceived(false);
    }
}
