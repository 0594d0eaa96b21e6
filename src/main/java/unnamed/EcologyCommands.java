package unnamed;

import java.nio.charset.StandardCharsets;

/**
 * Commands written to an accessory (radar, tyre sensor, flex screen) on its b002 characteristic.
 */
public class EcologyCommands {
    /**
     * Sent once notifications are on: the accessory starts notifying its data on b003.
     */
    public static final byte[] INIT_COMMAND = "INIT".getBytes(StandardCharsets.US_ASCII);
}
