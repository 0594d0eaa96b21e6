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
        y wh = y.a();
        if(wh != null && wh.e()){
            return wh.f().e(query, queryUrl, encodeQuery);
        }else{
            return URLUtil.composeSearchUrl(query, queryUrl, encodeQuery);
        }
    }

    /**
     * decode
     */
    public static byte[] decode(byte[] url) throws IllegalArgumentException{
        y wh = y.a();
        if(wh != null && wh.e()){
            return wh.f().o(url);
        }else{
            return URLUtil.decode(url);
        }
    }

    /**
     * guess file name
     */
    public static final String guessFileName(String url, String contentDisposition, String mimeType){
        y wh = y.a();
        if(wh != null && wh.e()){
            return wh.f().r(url, contentDisposition, mimeType);
        }else{
            return URLUtil.guessFileName(url, contentDisposition, mimeType);
        }
    }

    /**
     * guess url
     */
    public static String guessUrl(String url){
        y wh = y.a();
        if(wh != null && wh.e()){
            return wh.f().Y(url);
        }else{
            return URLUtil.guessUrl(url);
        }
    }

    /**
     * is about url
     */
    public static boolean isAboutUrl(String url){
        y wh = y.a();
        if(wh != null && wh.e()){
            return wh.f().h0(url);
        }else{
            return URLUtil.isAboutUrl(url);
        }
    }

    /**
     * is asset url
     */
    public static boolean isAssetUrl(String url){
        y wh = y.a();
        if(wh != null && wh.e()){
            return wh.f().b0(url);
        }else{
            return URLUtil.isAssetUrl(url);
        }
    }

    /**
     * is content url
     */
    public static boolean isContentUrl(String url){
        y wh = y.a();
        if(wh != null && wh.e()){
            return wh.f().n0(url);
        }else{
            return URLUtil.isContentUrl(url);
        }
    }

    /**
     * is cookieless proxy url
     */
    @Deprecated
    public static boolean isCookielessProxyUrl(String url){
        y wh = y.a();
        if(wh != null && wh.e()){
            return wh.f().d0(url);
        }else{
            return URLUtil.isCookielessProxyUrl(url);
        }
    }

    /**
     * is data url
     */
    public static boolean isDataUrl(String url){
        y wh = y.a();
        if(wh != null && wh.e()){
            return wh.f().i0(url);
        }else{
            return URLUtil.isDataUrl(url);
        }
    }

    /**
     * is file url
     */
    public static boolean isFileUrl(String url){
        y wh = y.a();
        if(wh != null && wh.e()){
            return wh.f().f0(url);
        }else{
            return URLUtil.isFileUrl(url);
        }
    }

    /**
     * is http url
     */
    public static boolean isHttpUrl(String url){
        y wh = y.a();
        if(wh != null && wh.e()){
            return wh.f().k0(url);
        }else{
            return URLUtil.isHttpUrl(url);
        }
    }

    /**
     * is https url
     */
    public static boolean isHttpsUrl(String url){
        y wh = y.a();
        if(wh != null && wh.e()){
            return wh.f().l0(url);
        }else{
            return URLUtil.isHttpsUrl(url);
        }
    }

    /**
     * is javascript url
     */
    public static boolean isJavaScriptUrl(String url){
        y wh = y.a();
        if(wh != null && wh.e()){
            return wh.f().j0(url);
        }else{
            return URLUtil.isJavaScriptUrl(url);
        }
    }

    /**
     * is network url
     */
    public static boolean isNetworkUrl(String url){
        y wh = y.a();
        if(wh != null && wh.e()){
            return wh.f().m0(url);
        }else{
            return URLUtil.isNetworkUrl(url);
        }
    }

    /**
     * is valid url
     */
    public static boolean isValidUrl(String url){
        y wh = y.a();
        if(wh != null && wh.e()){
            return wh.f().o0(url);
        }else{
            return URLUtil.isValidUrl(url);
        }
    }

    /**
     * strip anchor
     */
    public static String stripAnchor(String url){
        y wh = y.a();
        if(wh != null && wh.e()){
            return wh.f().p0(url);
        }else{
            return URLUtil.stripAnchor(url);
        }
    }

}
