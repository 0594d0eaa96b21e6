/*
 * Offers static versions of android.webkit.URLUtil's helpers, each taking one of two routes with
 * the same arguments. Every method fetches y.a(), and when that is non-null and its e() returns
 * true it returns the result of a method on f(). Otherwise it returns what the URLUtil method of
 * the same name gives. The check runs again on every call, so the route can change between calls,
 * and the class holds no state of its own.
 */
package unnamed;

import android.webkit.URLUtil;

import com.tencent.smtt.sdk.y;

/**
 * URLUtil 包装类：X5 内核可用时交给 X5 处理，否则调用系统 URLUtil 的原方法
 */

public final class WebUrlUtils {

    /**
     * compose search url
     */
    public static String composeSearchUrl(String query, String queryUrl, String encodeQuery){
        // The arguments go on in the same order; in URLUtil the second is the template and the
        // third the placeholder it must contain, and a missing placeholder yields null.
        y x5Core = y.a();
        if(x5Core != null && x5Core.e()){
            return x5Core.f().e(query, queryUrl, encodeQuery);
        }else{
            return URLUtil.composeSearchUrl(query, queryUrl, encodeQuery);
        }
    }

    /**
     * decode
     */
    public static byte[] decode(byte[] url) throws IllegalArgumentException{
        // On the URLUtil route, percent escapes become bytes, so "%41" gives "A", and a malformed
        // escape throws IllegalArgumentException.
        y x5Core = y.a();
        if(x5Core != null && x5Core.e()){
            return x5Core.f().o(url);
        }else{
            return URLUtil.decode(url);
        }
    }

    /**
     * guess file name
     */
    public static final String guessFileName(String url, String contentDisposition, String mimeType){
        // On the URLUtil route, the name is taken from the content disposition or the URL path,
        // with an extension chosen from the MIME type.
        y x5Core = y.a();
        if(x5Core != null && x5Core.e()){
            return x5Core.f().r(url, contentDisposition, mimeType);
        }else{
            return URLUtil.guessFileName(url, contentDisposition, mimeType);
        }
    }

    /**
     * guess url
     */
    public static String guessUrl(String url){
        // The result may differ from the input, since URLUtil can add a scheme to a bare address.
        y x5Core = y.a();
        if(x5Core != null && x5Core.e()){
            return x5Core.f().Y(url);
        }else{
            return URLUtil.guessUrl(url);
        }
    }

    /**
     * is about url
     */
    public static boolean isAboutUrl(String url){
        y x5Core = y.a();
        if(x5Core != null && x5Core.e()){
            return x5Core.f().h0(url);
        }else{
            return URLUtil.isAboutUrl(url);
        }
    }

    /**
     * is asset url
     */
    public static boolean isAssetUrl(String url){
        y x5Core = y.a();
        if(x5Core != null && x5Core.e()){
            return x5Core.f().b0(url);
        }else{
            return URLUtil.isAssetUrl(url);
        }
    }

    /**
     * is content url
     */
    public static boolean isContentUrl(String url){
        y x5Core = y.a();
        if(x5Core != null && x5Core.e()){
            return x5Core.f().n0(url);
        }else{
            return URLUtil.isContentUrl(url);
        }
    }

    /**
     * is cookieless proxy url
     */
    @Deprecated
    public static boolean isCookielessProxyUrl(String url){
        // Marked deprecated like its URLUtil counterpart.
        y x5Core = y.a();
        if(x5Core != null && x5Core.e()){
            return x5Core.f().d0(url);
        }else{
            return URLUtil.isCookielessProxyUrl(url);
        }
    }

    /**
     * is data url
     */
    public static boolean isDataUrl(String url){
        y x5Core = y.a();
        if(x5Core != null && x5Core.e()){
            return x5Core.f().i0(url);
        }else{
            return URLUtil.isDataUrl(url);
        }
    }

    /**
     * is file url
     */
    public static boolean isFileUrl(String url){
        y x5Core = y.a();
        if(x5Core != null && x5Core.e()){
            return x5Core.f().f0(url);
        }else{
            return URLUtil.isFileUrl(url);
        }
    }

    /**
     * is http url
     */
    public static boolean isHttpUrl(String url){
        y x5Core = y.a();
        if(x5Core != null && x5Core.e()){
            return x5Core.f().k0(url);
        }else{
            return URLUtil.isHttpUrl(url);
        }
    }

    /**
     * is https url
     */
    public static boolean isHttpsUrl(String url){
        y x5Core = y.a();
        if(x5Core != null && x5Core.e()){
            return x5Core.f().l0(url);
        }else{
            return URLUtil.isHttpsUrl(url);
        }
    }

    /**
     * is javascript url
     */
    public static boolean isJavaScriptUrl(String url){
        y x5Core = y.a();
        if(x5Core != null && x5Core.e()){
            return x5Core.f().j0(url);
        }else{
            return URLUtil.isJavaScriptUrl(url);
        }
    }

    /**
     * is network url
     */
    public static boolean isNetworkUrl(String url){
        // On the URLUtil route, this is true for http or https addresses only.
        y x5Core = y.a();
        if(x5Core != null && x5Core.e()){
            return x5Core.f().m0(url);
        }else{
            return URLUtil.isNetworkUrl(url);
        }
    }

    /**
     * is valid url
     */
    public static boolean isValidUrl(String url){
        // On the URLUtil route, this holds when any of the scheme checks above matches.
        y x5Core = y.a();
        if(x5Core != null && x5Core.e()){
            return x5Core.f().o0(url);
        }else{
            return URLUtil.isValidUrl(url);
        }
    }

    /**
     * strip anchor
     */
    public static String stripAnchor(String url){
        // Everything from the first '#' is cut, so "a/b#c" becomes "a/b".
        y x5Core = y.a();
        if(x5Core != null && x5Core.e()){
            return x5Core.f().p0(url);
        }else{
            return URLUtil.stripAnchor(url);
        }
    }

}
