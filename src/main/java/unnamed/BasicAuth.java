/*
 * Builds HTTP Basic authorization header values by joining username and password with a colon,
 * encoding that text in a charset (ISO-8859-1 by default) and Base64-encoding the bytes.
 */
package unnamed;

import okio.ByteString;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class BasicAuth {

    private BasicAuth() {
    }

    public static String basicAuth(String username, String password) {
        return basicAuthWithCharset(username, password, StandardCharsets.ISO_8859_1);
    }

    public static String basicAuthWithCharset(String username, String password, Charset charset) {
        return "Basic " + ByteString.encodeString(username + ":" + password, charset).base64();
    }
}
