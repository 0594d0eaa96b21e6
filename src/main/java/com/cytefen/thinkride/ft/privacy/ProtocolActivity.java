/*
 * Displays a web page chosen by an integer code and a text carried in the intent extras.
 * startPageWithOptions packs the extras. initView reads them back with -1 and false as defaults,
 * turns them into an address through pageUrl, and loads it into the WebView. The screen title has
 * two sources that never overlap: for a server code it comes from the passed text, and for code -1
 * it comes from the title the loaded page reports. finish may start the home screen before this
 * screen closes.
 */
package com.cytefen.thinkride.ft.privacy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cytefen.thinkride.R;
import com.lorrilin.data.entity.userguide.UseGuide;
import com.pelnorex.thinkride.base.BaseProActivity;
import com.pelnorex.thinkride.base.IBasePresenter;

import unnamed.GlobalData;
import unnamed.ServerUrls;

/**
 * Shows an agreement, policy or help page of the server. With the page code -1 the text is the
 * page's address and the page gives the title; with any other code the server's page for that code
 * is shown under the text as title. Opened from elsewhere with backHome, leaving it goes home.
 */
public class ProtocolActivity extends BaseProActivity<IBasePresenter> {

    public static final String EXTRA_TYPE = "protocol_type";
    public static final String EXTRA_TEXT = "protocol_text";
    public static final String EXTRA_BACK_HOME = "protocol_back_home";
    public static final String EXTRA_USE_GUIDE = "protocol_use_guide";

    private boolean backHome;

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, because Android needs a
     * task to start an activity from an application or service context.
     */
    public static void startPageWithOptions(Context context, int type, String text, boolean backHome, UseGuide useGuide) {
        Intent intent = new Intent(context, ProtocolActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_TEXT, text);
        intent.putExtra(EXTRA_BACK_HOME, backHome);
        intent.putExtra(EXTRA_USE_GUIDE, useGuide);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The address of the page for a code: the text itself for -1, else the server's page. */
    public static String pageUrl(int type, String text) {
        if (type == -1) {
            return text;
        }
        // For example, code 3 gives the base URL followed by lorrilin/protocol.html?type=3. For
        // any code other than -1 the text argument is ignored here.
        return ServerUrls.getBaseUrl() + "lorrilin/protocol.html?type=" + type;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_protocol;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // A missing type extra falls back to -1, so an intent without it is handled as a direct
        // address carried in the text.
        int type = getIntent().getIntExtra(EXTRA_TYPE, -1);
        String text = getIntent().getStringExtra(EXTRA_TEXT);
        backHome = getIntent().getBooleanExtra(EXTRA_BACK_HOME, false);
        // An empty text leaves the default title in place.
        if (type != -1 && !TextUtils.isEmpty(text)) {
            setTitle(text);
        }
        WebView webView = findViewById(R.id.web_protocol);
        // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
        // handing it to an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // type is captured from initView. A page loaded under a server code keeps the
                // title set from the text even after the page reports its own title.
                if (type == -1 && !TextUtils.isEmpty(title)) {
                    setTitle(title);
                }
            }
        });
        String url = pageUrl(type, text);
        // Code -1 with an empty or missing text gives an empty address, so nothing is loaded and
        // the WebView stays blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void finish() {
        // backHome is set only in initView, so until initView has run it is false and closing just
        // finishes.
        if (backHome) {
            GlobalData.openHome(this, 0, "", null);
        }
        super.finish();
    }
}
