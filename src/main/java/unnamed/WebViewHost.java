/*
 * Declares what a host around a HostWebView must provide: page start and finish callbacks,
 * showing, hiding, reloading, closing and destroying, title and progress display, a file chooser,
 * JavaScript dialogs, window creation, storage quota requests, request and response headers,
 * resource events, and binding and releasing a web view. Several methods return a boolean, leaving
 * each implementation to report whether it took the request.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;

import java.util.HashMap;

public interface WebViewHost {
    /**
     * Interface fields are implicitly public, static and final, so these three codes are constants
     * even without the final keyword.
     */
    public static int CODE_NEG_3 = -3;
    public static int CODE_NEG_2 = -2;
    public static int CODE_NEG_1 = -1;

    public boolean handleStringCallback(ValueCallback<String> valueCallback, String str, String str2, String str3, String str4, String str5, boolean z);

    public boolean postTask(Runnable runnable);

    public void onPageStart();

    public void onPageFinish();

    public void showFileChooser(ValueCallback<Uri[]> valueCallback, String str, String str2);

    public void reload();

    public void show();

    public void onResourceLoaded(HostWebView webView, WebViewRef.Resource resource);

    public void setHeaders(HashMap<String, String> header);

    public View getView();

    public void setTitleText(String str);

    public Context getHostContext();

    public void setProgress(int i);

    public boolean createWindow(String str, String str2, String str3, boolean z, Message message);

    public void bindWebView(HostWebView webView);

    public void setQuota(long j);

    public void onReceiveResource(HostWebView webView, WebViewRef.Resource resource, Bundle bundle);

    public Object onMiscCallBack(String str, Bundle bundle);

    public void setRequestHeaders(HostWebView webView, HashMap<String, String> hashMap);

    public void hide();

    public void url(String url);

    public boolean requestQuota(String str, long j, RequestCallback callback);

    public Object getFavicon();

    public void close();

    public void setResponseHeaders(HostWebView webView, HashMap<String, String> hashMap);

    public void releaseWebView(HostWebView webView);

    public void addContentView(View view, ViewGroup.LayoutParams layoutParams);

    public boolean showJsDialog(HostWebView webView, String str, String str2, PromptCallback callback);

    public void destroy();
}
