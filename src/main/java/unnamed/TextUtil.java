/*
 * Static pass-throughs that return the library calls' results unchanged; neither method checks its
 * argument, so null or empty input is passed straight through.
 */
package unnamed;

/**
 * The Alipay SDK's text helper (served alipaysdk-android, class com.alipay.sdk.m.z.a) under the name
 * DataReporter uses: isBlank is its a(String), encode its f(String) (length-prefixed gzip, as the
 * SDK's own reporter sends logs).
 */
public final class TextUtil {
    private TextUtil() {
    }

    public static boolean isBlank(String s) {
        return com.alipay.sdk.m.z.a.a(s);
    }

    public static String encode(String s) {
        return com.alipay.sdk.m.z.a.f(s);
    }
}
