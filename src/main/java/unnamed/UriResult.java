package unnamed;

import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;

import java.util.regex.Pattern;

/**
 * Parsed URI result; the stored URI always carries a scheme, since the constructor runs it through
 * addSchemeIfMissing.
 */
public final class UriResult extends ParsedResult {

    /**
     * Finds user info: the text between the scheme colon and an '@' that comes before any '/'.
     */
    public static final Pattern userInfoPattern = Pattern.compile(":/*([^/@]+)@[^/]+");

    // True when the text after the colon up to the next '/' is all digits, i.e. a port number.
    public static boolean isPortAt(String url, int colonIndex) {
        // An empty run after the colon, as in "host:/x", gives a zero length here.
        int i = colonIndex + 1;
        int j = url.indexOf('/', i);
        if (j < 0) {
            j = url.length();
        }
        return BarcodeTextParser.isSubstringOfDigits(url, i, j - i);
    }

    public static String addSchemeIfMissing(String url) {
        url = url.trim();
        int i = url.indexOf(':');
        return (i < 0 || isPortAt(url, i)) ? "http://" + url : url;
    }

    public final String uri;

    public final String title;

    public UriResult(String uri, String title) {
        super(ParsedResultType.URI);
        // The URI is trimmed as well, so getUri can differ from the text passed in.
        this.uri = addSchemeIfMissing(uri);
        this.title = title;
    }

    @Override
    public String getDisplayResult() {
        StringBuilder result = new StringBuilder(30);
        ParsedResult.maybeAppend(this.title, result);
        ParsedResult.maybeAppend(this.uri, result);
        return result.toString();
    }

    public String getTitle() {
        return this.title;
    }

    public String getUri() {
        return this.uri;
    }

    public boolean hasUserInfo() {
        return userInfoPattern.matcher(this.uri).find();
    }
}
