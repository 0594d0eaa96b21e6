/*
 * Streams the file through an MD5 MessageDigest in 8 KB chunks and hex-encodes the 16-byte digest
 * into 32 characters.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/** MD5 of a downloaded firmware file, as lower-case hex; "" when the file can't be read. */
public class Md5Utils {
    public static String getFileMd5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            // read returns -1 at end of file, which ends the loop.
            for (int n; (n = in.read(buf)) > 0; ) {
                md.update(buf, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                // Masking with 0xFF turns a negative byte into two hex digits, so -1 becomes ff.
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure, such as a missing file or a read error, is returned rather than thrown,
            // so callers must test the result.
            return "";
        }
    }
}
