/*
 * Maps the two-byte character at data[index] to a sequential index over 47 rows of 188 cells each.
 * Lead bytes 0x81–0x9F give rows 0–30 and lead bytes 0xE0–0xEF give rows 31–46; any other lead
 * byte gives -1. Example: lead 0xE0 with trail 0x80 gives prefix 31 and suffix 63, so 31*188+63 =
 * 5891.
 */
package unnamed;

public class GbkCharIndexer extends CharIndexer {

    public static final int LEAD_LOW_START = 0x81;
    public static final int LEAD_LOW_END = 0x9F;
    public static final int LEAD_HIGH_START = 0xE0;
    public static final int LEAD_HIGH_END = 0xEF;
    public static final int TRAIL_MIN = 0x40;
    public static final int TRAIL_SPLIT = 0x80;

    @Override
    public int indexOf(byte[] data, int index) {
        // 计算双字节字符的序号，不在首字节范围内返回 -1
        int lead = data[index] & 0xFF;
        int prefix;

        if (lead >= LEAD_LOW_START && lead <= LEAD_LOW_END) {
            prefix = lead - LEAD_LOW_START;
        } else if (lead >= LEAD_HIGH_START && lead <= LEAD_HIGH_END) {
            prefix = lead - LEAD_HIGH_START + 31; // 接在 0x81-0x9F 的 31 行之后
        } else return -1;

        // The trail byte is read without checks, so index+1 must lie within data.
        int trail = data[index + 1] & 0xFF;
        // Trail bytes from 0x80 up shift down by one, so trails 0x40–0x7E map to 0–62 and 0x80
        // onward continue from 63; trail 0x7F also yields 63.
        int suffix = (trail >= TRAIL_SPLIT) ? trail - TRAIL_MIN - 1 : trail - TRAIL_MIN;
        return prefix * 188 + suffix; // 每行 188 个字符
    }
}
