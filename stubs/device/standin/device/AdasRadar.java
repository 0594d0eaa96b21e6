// Stand-in for the ADAS rear radar, an accessory the app links to over its own BLE link: AdasRadar.
package standin.device;

import java.nio.charset.StandardCharsets;

/**
 * STAND-IN for the ADAS rear radar at the far end of its own BLE link (the app writes on its b002
 * characteristic, it notifies on b003). It is not the real firmware: it answers the app's
 * parameter frames from its own settings.
 * <p>
 * Frames, both ways: 0xA5, a command, the payload length, the payload, then the low byte of the
 * sum of all the bytes before. 0x01 (no payload) asks for the settings; 0x02 sets them: direction
 * (0 left, 1 right), left, right and rear range as indices 0-2 (less, moderate, more), and the
 * rear-end warning sensitivity (ttc). Both are answered with their command and the settings now
 * held. The radar answers only after the app's "INIT" (written once notifications are on); a
 * frame with a wrong length, sum or value gets no answer.
 */
public class AdasRadar {
    public final String mac;
    public int direction;
    public int left = 1;
    public int right = 1;
    public int back = 1;
    public int ttc = 2;
    /** True once the app has written INIT. */
    public boolean started;

    public AdasRadar(String mac) {
        this.mac = mac;
    }

    /** Takes one write on the command characteristic; returns the frame to notify, or null. */
    public byte[] onWrite(byte[] data) {
        if ("INIT".equals(new String(data, StandardCharsets.US_ASCII))) {
            started = true;
            return null;
        }
        if (!started || data.length < 4 || (data[0] & 0xFF) != 0xA5 || data[2] != data.length - 4
                || checksum(data, data.length - 1) != data[data.length - 1]) {
            return null;
        }
        if (data[1] == 0x02) {
            if (data.length != 9 || data[3] < 0 || data[3] > 1 || !isRange(data[4]) || !isRange(data[5]) || !isRange(data[6])) {
                return null;
            }
            direction = data[3];
            left = data[4];
            right = data[5];
            back = data[6];
            ttc = data[7];
        } else if (data[1] != 0x01) {
            return null;
        }
        byte[] reply = {(byte) 0xA5, data[1], 5, (byte) direction, (byte) left, (byte) right, (byte) back, (byte) ttc, 0};
        reply[8] = checksum(reply, 8);
        return reply;
    }

    private static boolean isRange(byte index) {
        return index >= 0 && index <= 2;
    }

    private static byte checksum(byte[] data, int length) {
        int sum = 0;
        for (int i = 0; i < length; i++) {
            sum += data[i] & 0xFF;
        }
        return (byte) sum;
    }
}
