/*
 * Reads the key-value store from an OAT file header and returns the value stored under
 * "dex2oat-cmdline". readCmdline reads a 16-char prefix into a shared static buffer and takes the
 * byte order from the char at flagIndex. It then seeks to offset maxSize and lets readOatBody
 * check the "oat" magic and skip the fixed header ints. findValue splits the store on NUL
 * characters into alternating keys and values.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.util.UnknownFormatConversionException;

public class Dex2oatCmdlineReader {
    public static int flagIndex = 5;
    public static int bufferSize = 16;
    public static String CMDLINE_KEY = "dex2oat-cmdline";
    public static long maxSize = 4096;
    public static char[] buffer = new char[bufferSize];

    public static String readCmdline(Context context, String oatPath) throws Exception {
        BinaryFileReader f = new BinaryFileReader(oatPath);
        f.readChars(buffer);
        // A char of 0x01 at index 5 selects little-endian reads. Any other value leaves the
        // default order.
        f.setLittleEndian(buffer[flagIndex] == 0x01);
        f.seek(maxSize);

        char[] body = readOatBody(f);

        String header = new String(body);

        return findValue(header);
    }

    public static String findValue(String header) {
        // If the key is absent, the result is the empty string.
        String result = "";
        // The separator is a one-character NUL string used as the split pattern. split drops
        // trailing empty parts.
        String[] splited = header.split(new String(new byte[]{0}));

        for (int i = 0; i < splited.length; ) {
            String key = splited[i++];
            String value = splited[i++];

            if (key.equals(CMDLINE_KEY)) {
                result = value;
                break;
            }
        }

        return result;
    }

    public static char[] readOatBody(BinaryFileReader f) throws IOException {
        char[] magic = new char[4];
        char[] version = new char[4];

        // is oat
        f.readChars(magic);

        // Only the first three magic chars are checked. The version is read separately.
        if (!(magic[0] == 'o' && magic[1] == 'a' && magic[2] == 't')) {
            throw new UnknownFormatConversionException(String.format("Invalid art magic %c%c%c", magic[0], magic[1], magic[2]));
        }

        // oat version
        f.readChars(version);

        f.readInt();
        f.readInt();

        f.readInt();
        f.readInt();
        f.readInt();
        f.readInt();

        f.readInt();
        f.readInt();

        // Headers whose version has a second char of '4' or lower carry three more ints before the
        // store length.
        if (version[1] <= '4') {
            f.readInt();
            f.readInt();
            f.readInt();
        }

        f.readInt();

        f.readInt();
        f.readInt();
        f.readInt();

        f.readInt();

        f.readInt();

        f.readInt();

        // The int read last gives the store's length in chars.
        char[] header = new char[f.readInt()];

        // key-value
        f.readChars(header);

        return header;
    }
}
