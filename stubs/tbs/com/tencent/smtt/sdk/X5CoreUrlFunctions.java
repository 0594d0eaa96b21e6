// Stand-in for the Tencent X5/TBS core's URL functions (obfuscated in the TBS SDK, not served):
// each does what android.webkit.URLUtil does.
package com.tencent.smtt.sdk;

import android.webkit.URLUtil;

public final class X5CoreUrlFunctions {
    public String e(String query, String queryUrl, String encodeQuery) {
        return URLUtil.composeSearchUrl(query, queryUrl, encodeQuery);
    }

    public byte[] o(byte[] url) {
        return URLUtil.decode(url);
    }

    public String r(String url, String contentDisposition, String mimeType) {
        return URLUtil.guessFileName(url, contentDisposition, mimeType);
    }

    public String Y(String url) {
        return URLUtil.guessUrl(url);
    }

    public boolean h0(String url) {
        return URLUtil.isAboutUrl(url);
    }

    public boolean b0(String url) {
        return URLUtil.isAssetUrl(url);
    }

    public boolean n0(String url) {
        return URLUtil.isContentUrl(url);
    }

    public boolean d0(String url) {
        return URLUtil.isCookielessProxyUrl(url);
    }

    public boolean i0(String url) {
        return URLUtil.isDataUrl(url);
    }

    public boolean f0(String url) {
        return URLUtil.isFileUrl(url);
    }

    public boolean k0(String url) {
        return URLUtil.isHttpUrl(url);
    }

    public boolean l0(String url) {
        return URLUtil.isHttpsUrl(url);
    }

    public boolean j0(String url) {
        return URLUtil.isJavaScriptUrl(url);
    }

    public boolean m0(String url) {
        return URLUtil.isNetworkUrl(url);
    }

    public boolean o0(String url) {
        return URLUtil.isValidUrl(url);
    }

    public String p0(String url) {
        return URLUtil.stripAnchor(url);
    }
}
