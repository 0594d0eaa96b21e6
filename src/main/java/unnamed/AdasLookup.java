/*
 * Converts the radar's ranges between centimetres and the table indices the unit and radar use,
 * and builds or checks the checksummed frames of the direct link. Outgoing parameters go either to
 * DeviceMessageBuilder as JSON or to frame() as bytes. fromBleBytes checks a reply by rebuilding
 * its frame from the received payload.
 */
package unnamed;

import com.cytefen.thinkride.ft.adas.external.data.AdasParam;

import org.json.JSONObject;

import java.util.Arrays;

/**
 * The radar's detection ranges and how its parameters travel: a unit reports the left/right and
 * back ranges as indices into these tables (in cm), and the settings go back the same way, either
 * as the unit's JSON message or as a frame written straight to a directly connected radar.
 */
public final class AdasLookup {

    /** Side ranges (cm) for index 0 (less), 1 (moderate) and 2 (more). */
    public static final int[] LEFT_RIGHT_TABLE = {150, 250, 350};

    /** Rear ranges (cm) for index 0 (less), 1 (moderate) and 2 (more). */
    public static final int[] BACK_TABLE = {1000, 2000, 3000};

    /** Frame header and commands of the direct radar link. */
    public static final byte HEADER = (byte) 0xA5;
    public static final byte CMD_QUERY_PARAM = 0x01;
    public static final byte CMD_SET_PARAM = 0x02;

    /**
     * Built once at class load with an empty payload: A5 01 00, then a checksum of 0xA5 + 0x01 +
     * 0x00 = 0xA6.
     */
    public static final byte[] QUERY_PARAM_BYTES = frame(CMD_QUERY_PARAM, new byte[0]);

    private AdasLookup() {
    }

    /** The table index of a range, or the value itself when it is not in the table. */
    public static int indexOf(int[] table, int value) {
        // A value that is already an index passes through unchanged: indexOf(LEFT_RIGHT_TABLE,
        // 250) gives 1, and indexOf(LEFT_RIGHT_TABLE, 2) gives 2.
        for (int i = 0; i < table.length; i++) {
            if (table[i] == value) {
                return i;
            }
        }
        return value;
    }

    /** The index of the table entry closest to a range (0 for an empty table). */
    public static int findIndex(int[] table, int value) {
        int best = 0;
        for (int i = 1; i < table.length; i++) {
            // Strict < keeps the lower index on a tie: 200 against {150, 250, 350} is 50 from
            // both, so the result stays 0.
            if (Math.abs(table[i] - value) < Math.abs(table[best] - value)) {
                best = i;
            }
        }
        return best;
    }

    /** The set_adas_parameter message for a unit that relays to its radar. */
    public static JSONObject toDeviceData(AdasParam param) {
        return DeviceMessageBuilder.adasParameterMessage(param.getDirection(),
                indexOf(LEFT_RIGHT_TABLE, param.getLeft()),
                indexOf(LEFT_RIGHT_TABLE, param.getRight()),
                indexOf(BACK_TABLE, param.getBack()),
                param.getTtc());
    }

    /** The set-parameter frame for a directly connected radar. */
    public static byte[] toBleBytes(AdasParam param) {
        // Each field is cast to a byte, so only its low 8 bits reach the radar.
        return frame(CMD_SET_PARAM, new byte[]{
                (byte) param.getDirection(),
                (byte) indexOf(LEFT_RIGHT_TABLE, param.getLeft()),
                (byte) indexOf(LEFT_RIGHT_TABLE, param.getRight()),
                (byte) indexOf(BACK_TABLE, param.getBack()),
                (byte) param.getTtc()});
    }

    /**
     * The parameters in a directly connected radar's answer to a query or a set frame (the payload
     * as toBleBytes writes it, ranges as table indices), or null for any other frame.
     */
    public static AdasParam fromBleBytes(byte[] data) {
        // Nine bytes is 3 header bytes, the 5-byte payload and the checksum. The checksum is
        // checked by framing the received payload again and comparing the last byte.
        if (data == null || data.length != 9 || data[0] != HEADER || data[2] != 5
                || (data[1] != CMD_QUERY_PARAM && data[1] != CMD_SET_PARAM)
                || frame(data[1], Arrays.copyOfRange(data, 3, 8))[8] != data[8]) {
            return null;
        }
        return new AdasParam(data[3], data[4], data[5], data[6], data[7], 1);
    }

    /** header, command, payload length, payload, then the low byte of the sum of all before. */
    public static byte[] frame(byte cmd, byte[] payload) {
        byte[] out = new byte[payload.length + 4];
        out[0] = HEADER;
        out[1] = cmd;
        // The length field is one byte, so a payload must stay under 256 bytes.
        out[2] = (byte) payload.length;
        System.arraycopy(payload, 0, out, 3, payload.length);
        int sum = 0;
        for (int i = 0; i < out.length - 1; i++) {
            // Masking with 0xFF adds each byte unsigned; the byte cast below keeps only the low 8
            // bits of the sum.
            sum += out[i] & 0xFF;
        }
        out[out.length - 1] = (byte) sum;
        return out;
    }
}
