package unnamed;

import okio.ByteString;

import java.nio.charset.Charset;

public final class BasicAuth {

    private BasicAuth() {
    }

    public static String basicAuth(String username, String password) {
        return basicAuthWithCharset(username, password, CharsetUtil.DEFAULT_CHARSET);
    }

    public static String basicAuthWithCharset(String username, String password, Charset charset) {
        // Header value is "Basic " plus the base64 of "username:password", encoded in the given
        // charset.
        return "Basic " + ByteString.encodeString(username + ":" + password, charset).base64();
    }
}
