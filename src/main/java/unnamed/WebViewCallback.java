/*
 * Declares the callbacks a web-view host implements to hear about page events and to answer
 * queries. Events include translation results, native crashes, painting and loading milestones,
 * URL and history changes, keyboard and list-box display, and uploads and response reporting.
 * Several methods take a View and mirror touch and scroll hooks, and their boolean results feed
 * back into event handling. Other methods return an answer: whether to override a URL load,
 * whether windows may open, or an Object from the generic misc channel keyed by an action string.
 */
package unnamed;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ValueCallback;

import java.util.HashMap;
import java.util.List;

public interface WebViewCallback {
    void showTranslateBubble(int srcLang, String translateMessage, String url, int success);

    void invalidate();

    void onPreReadFinished();

    void documentAvailableInMainFrame();

    /**
     * nativeCrash occurred
     */
    void onNativeCrashReport(int crashStep, String crashMsg);

    /**
     * Interface fields are implicitly public static final. These run consecutively from 0 to 11.
     */
    static final int KIND_A = 0;
    static final int KIND_B = 1;
    static final int KIND_C = 2;
    static final int KIND_D = 3;
    static final int KIND_E = 4;
    static final int KIND_F = 5;
    static final int KIND_G = 6;
    static final int KIND_H = 7;
    static final int KIND_I = 8;
    static final int KIND_J = 9;
    static final int KIND_K = 10;
    static final int KIND_L = 11;
    /**
     * Shares KIND_B's value (1), so a comparison by value cannot tell the two apart.
     */
    static final int KIND_M = KIND_B;

    /* Misc calls  */
    Object onMiscCallBack(String action, Bundle bundle);

    void didFirstVisuallyNonEmptyPaint();

    boolean preShouldOverrideUrlLoading(WebViewHandle view, String url);

    void onUrlChange(String url, String nextImageUrl);

    /**
     * A wider overload of the misc channel. Its four extra arguments are typed Object, so
     * implementations must cast them to whatever the caller passes.
     */
    Object onMiscCallBack(String action, Bundle bundle, Object userClick, Object extra, Object startLoadingTs,
                          Object didFirstVisuallyNonEmptyPaintTs);

    void onHistoryItemChanged();

    void onPromptScaleSaved();

    void onSoftKeyBoardShow();

    void onSoftKeyBoardHide(int contentHeightDiff);

    void onInputBoxTextChanged(WebViewHandle view, String text);

    void onScrollChanged(int l, int t, int oldl, int oldt);

    /**
     * An overload that also receives the View that scrolled; implementers handle both forms.
     */
    void onScrollChanged(int l, int t, int oldl, int oldt, View view);

    void onSetButtonStatus(boolean canGoBack, boolean canGoForward);

    void onSlidingTitleOffScreen(int l, int t);

    /**
     * This method and the hooks that follow copy the names and parameters of the android.view.View
     * methods they mirror, with the View appended as the last argument.
     */
    boolean onTouchEvent(MotionEvent ev,View view);

    void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY, View view);

    boolean onInterceptTouchEvent(MotionEvent ev, View view);

    boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent, View view);

    boolean dispatchTouchEvent(MotionEvent ev, View view);

    void computeScroll(View view);

    void onDoubleTapStart();
    void onPinchToZoomStart();

    void onFakeLoginRecognised(Bundle bundle);

    void onShowListBox(String[] items, int[] enabled, int[] selected, int selectedPosition);

    void onHideListBox();

    void onShowMutilListBox(String[] items, int[] removedParam, int[] enabled, int[] selected);

    boolean onShowLongClickPopupMenu();

    void onMissingPluginClicked(String url, String mime, String pluginstatus, int jsTime);

    void hideAddressBar();

    /**
     * Besides the immediate boolean, the ValueCallback lets the implementer deliver a Boolean
     * decision later.
     */
    boolean notifyJavaScriptOpenWindowsBlocked(String url, String[] feature, ValueCallback<Boolean> callback, boolean isExtramediaPlayer);

    boolean notifyAutoAudioPlay(String url, AudioPlayDecision decision);

    boolean allowJavaScriptOpenWindowAutomatically(String url, String userGesture);

    void onFlingScrollBegin(int scrollOffsetX, int scrollOffsetY, int velocity);

    void onFlingScrollEnd();

    void onUploadProgressStart(int totalBytes);

    void onUploadProgressChange(int position, int totalBytes, String filename);

    void onPrefetchResourceHit(boolean hit);

    /**
     * Headers arrive as a HashMap from name to value, alongside the URL and status code;
     * onReportResponseHeaders below has the same shape.
     */
    void onReportMemoryCachedResponse(String url, int statusCode, HashMap<String, String> headers);

    void onReportResponseHeaders(String url, int statusCode, HashMap<String, String> headers);

    void onReceivedViewSource(String content);

    void onResponseReceived(RequestInfo info, ResourceResponse response, int statusCode);

    void handlePluginTag(String description, String url, boolean embed, String pagetype);

    int getHostByName(String host, List<String> ips);

    void onTransitionToCommitted();

    void onReceivedSslErrorCancel();

    void onPreloadCallback(int type, String url);

    void onMetricsSavedCountReceived(String url, boolean saved, long count, String source, int flags);

    void onReportAdFilterInfo(int errorcode, int adblockrulessize, String url, boolean isMainframe);

    void onReportHtmlInfo(int errorcode, String url);
}
