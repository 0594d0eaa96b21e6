/*
 * Shows one theme's detail page. It reads the theme id and tuc from the launch intent, asks
 * ThemeDetailPresenter for the theme, its matching devices and a paged list of recommendations,
 * and renders each result as the presenter calls back into the ThemeDetailView methods here. For a
 * theme that is not buyable, the purchase button requests an upgrade task, downloads the package
 * in two passes, checks the device's upgrade condition and then hands off to ThemeEventManager.
 * For a buyable theme it starts a purchase flow instead. EventBus events for device connection,
 * install, payment and OTA waiting update the shared theme field and refresh the buttons, and
 * onDestroy cancels the timers, pending handler posts and any running download.
 */
package com.cytefen.thinkride.ft.theme.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pelnorex.thinkride.base.BaseProActivity;
import com.pelnorex.thinkride.listener.OnItemClickListener;
import com.pelnorex.thinkride.util.LogWrapper;
import com.pelnorex.thinkride.widget.RecyclerViewScrollListener;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorrilin.data.OtaUpgradeCondition;
import com.lorrilin.data.Tip;
import com.lorrilin.data.entity.PlayerItem;
import com.lorrilin.data.entity.mall.DeviceTheme;
import com.lorrilin.data.entity.mall.ThemeGoods;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.bluetooth.connect.connect.BleConnectWrapper;
import com.cytefen.thinkride.ft.ota.DeviceWrapper;
import com.cytefen.thinkride.ft.ota.OtaHelper;
import com.cytefen.thinkride.ft.theme.mvp.ThemeDetailPresenter;
import com.cytefen.thinkride.ft.theme.ui.adapter.ThemeRecommendAdapter;
import com.cytefen.thinkride.ft.wallpaper.WallpaperListActivity;
import com.cytefen.thinkride.sdk.SQSdk;
import com.cytefen.thinkride.sdk.data.SQThemeOrder;
import com.cytefen.thinkride.sdk.imp.theme.ISQThemeDetailRedefineDialog;
import com.cytefen.thinkride.sdk.imp.theme.SQRequestPurchaseCallback;
import com.cytefen.thinkride.sdk.imp.theme.SQThemeDialogListener;
import com.cytefen.thinkride.util.AppUtil;
import com.cytefen.thinkride.widget.ExpandableTextView;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.bannerview.indicator.DrawableIndicator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.BannerHelper;
import unnamed.BannerItem;
import unnamed.BleConnectionManager;
import unnamed.ConnectHelper;
import unnamed.DeviceConnectedEvent;
import unnamed.DeviceLog;
import unnamed.DialogHelper;
import unnamed.DialogUtils;
import unnamed.DimenRes;
import unnamed.DownloadListener;
import unnamed.DownloadManager;
import unnamed.DownloadTask;
import org.greenrobot.eventbus.EventBus;
import unnamed.FileUtil;
import unnamed.GlobalData;
import unnamed.InstallEvent;
import unnamed.MatchingDeviceDialog;
import unnamed.MessageEvent;
import unnamed.OtaManager;
import unnamed.OtaUpgradeTask;
import unnamed.SqDevice;
import unnamed.StringResUtil;
import org.greenrobot.eventbus.Subscribe;
import unnamed.ThemeDetailView;
import unnamed.ThemeDevice;
import unnamed.ToastUtil;
import unnamed.WifiScanHelper;

/**
 * Every view wired up in initViews uses this activity as its click listener, and onClick
 * dispatches on the view id. As an OnItemClickListener it also receives taps on recommended
 * themes.
 */
public class ThemeDetailActivity extends BaseProActivity<ThemeDetailPresenter>
        implements OnItemClickListener<DeviceTheme>, ThemeDetailView {
    private static final String TAG = "ThemeDetailActivity";
    private static final String EXTRA_TUC = "tuc";
    /**
     * Intent extra keys used by the launch helpers. The theme parcelable itself travels under the
     * literal key "theme".
     */
    private static final String EXTRA_THEME_ID = "theme_id";
    /**
     * Read from the intent with a default of 0 when the extra is absent. Every presenter request
     * uses this value, even after theme has been replaced by a loaded object.
     */
    public int themeId;
    public String tuc;
    /**
     * Starts as the parcelable passed by launchWithTuc, and stays null when the page is launched
     * by id. Each non-null onThemeLoaded result replaces it. Most UI methods return early while it
     * is null.
     */
    public DeviceTheme theme;
    public ConstraintLayout videoPreviewLayout;
    public ImageView videoPreviewImage;
    public Button purchaseButton;
    public ProgressBar progressBar;
    public TextView downloadProgressText;
    public LinearLayout downloadCancelLayout;
    public LinearLayout downloadDeleteLayout;
    public TextView themeNameText;
    public TextView themePriceText;
    public TextView originalPriceText;
    public TextView themeExtraText;
    public TextView notSupportText;
    public ExpandableTextView introduceContentText;
    public TextView introduceExtraText;

    public BannerViewPager bannerViewPager;
    public DrawableIndicator bannerIndicator;
    public RecyclerView recommendRecyclerView;
    public ThemeRecommendAdapter recommendAdapter;
    /**
     * Holds the running DownloadManager task. It is cleared between the two download passes, on
     * failure, by cancelDownload and in onDestroy.
     */
    public DownloadTask downloadTask;

    public int currentPage = 1;
    /**
     * A value of -1 means no page has arrived yet. With -1, both hasMorePages and hasFullPage are
     * false until onThemesLoaded stores the real total.
     */
    public int totalCount = -1;

    /**
     * Guards against overlapping page requests. loadThemes sets it and onThemesLoaded clears it,
     * so a scroll that reaches the bottom during a request is ignored.
     */
    public boolean loadingMore = false;

    /**
     * Collects every image URL from each non-null onThemeLoaded call. It is appended to, never
     * cleared, and then passed whole to the banner.
     */
    public ArrayList<BannerItem> bannerList = new ArrayList<>();
    public List<DeviceTheme> recommendList = new ArrayList<>();
    public SqDevice device;
    public List<ThemeDevice> matchingDevices = new ArrayList<>();
    /**
     * Bound to the main looper so that download and timer callbacks touch views on the UI thread.
     * onDestroy removes all of its pending posts.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public WifiScanHelper wifiScanHelper;
    /**
     * Used as the context for dialogs opened from callbacks. onDestroy clears it and sets it to
     * null.
     */
    public WeakReference<Context> contextRef = new WeakReference<>(this);
    /**
     * Takes the tuc from the currently selected device, or uses an empty string when no device is
     * selected, and then delegates to launchWithTuc.
     */
    public static void launch(Context context, DeviceTheme lastTheme) {
        SqDevice selectedDevice = ConnectHelper.getInstance().getSelectedDevice();
        String tuc = selectedDevice != null ? selectedDevice.getTucOrEmpty() : "";
        launchWithTuc(context, tuc, lastTheme);
    }

    /**
     * 通过主题 ID 跳转主题详情页
     */
    public static void launchById(Context context, int themeId) {
        // Unlike launchWithTuc, this puts no theme parcelable in the intent and sets no CLEAR_TOP
        // flag. initData therefore starts with theme null, and the page stays empty until
        // onThemeLoaded delivers the theme.
        SqDevice selectedDevice = ConnectHelper.getInstance().getSelectedDevice();
        String tuc = selectedDevice != null ? selectedDevice.getTucOrEmpty() : "";
        Intent intent = new Intent(context, ThemeDetailActivity.class);
        intent.putExtra(EXTRA_TUC, tuc);
        intent.putExtra(EXTRA_THEME_ID, themeId);
        context.startActivity(intent);
    }

    public static void launchWithTuc(Context context, String tuc, DeviceTheme lastTheme) {
        Intent intent = new Intent(context, ThemeDetailActivity.class);
        intent.putExtra(EXTRA_TUC, tuc);
        intent.putExtra(EXTRA_THEME_ID, lastTheme.getThemeId());
        intent.putExtra("theme", lastTheme);
        // CLEAR_TOP replaces an existing detail page in the stack rather than adding another one
        // on top when a recommendation is opened.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
    /**
     * Stays true until the first non-null onThemeLoaded call. That call copies the can-upgrade
     * flag from the launch parcelable onto the freshly loaded theme.
     */
    public boolean firstLoad = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_theme_detail;
    }

    @Override
    public ThemeDetailPresenter setPresenter() {
        return new ThemeDetailPresenter();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // initViews must run before initData because initData uses the views it finds. Registering
        // this page with ThemeEventManager is what onDestroy later checks through isContext.
        initViews();
        initData();
        ThemeEventManager.INSTANCE.setContext(this);
        wifiScanHelper = new WifiScanHelper(this);
        ThemeEventManager.INSTANCE.setWifiScanQRCodeHelper(wifiScanHelper);
    }

    /**
     * Looks up every view the page updates and routes their clicks to onClick. Views without a
     * matching branch in onClick receive the listener but nothing happens when they are tapped.
     */
    public final void initViews() {
        bannerViewPager = (BannerViewPager) findViewById(R.id.banner_view);
        bannerIndicator = (DrawableIndicator) findViewById(R.id.indicator_view);
        themeNameText = (TextView) findViewById(R.id.tv_theme_name);
        purchaseButton = (Button) findViewById(R.id.bt_purchase_install);
        downloadProgressText = (TextView) findViewById(R.id.tv_download_progress);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        themePriceText = (TextView) findViewById(R.id.tv_theme_price);
        originalPriceText = (TextView) findViewById(R.id.tv_theme_price_original);
        themeExtraText = (TextView) findViewById(R.id.tv_theme_extra);
        notSupportText = (TextView) findViewById(R.id.tv_not_support);
        introduceContentText = (ExpandableTextView) findViewById(R.id.tv_theme_introduce_content);
        introduceExtraText = (TextView) findViewById(R.id.tv_theme_introduce_extra);
        videoPreviewLayout = (ConstraintLayout) findViewById(R.id.cl_video_preview);
        videoPreviewImage = (ImageView) findViewById(R.id.iv_video_preview);
        downloadCancelLayout = (LinearLayout) findViewById(R.id.ll_download_cancel);
        downloadDeleteLayout = (LinearLayout) findViewById(R.id.ll_download_delete);
        recommendRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_recommend);
        videoPreviewLayout.setOnClickListener(this);
        purchaseButton.setOnClickListener(this);
        introduceContentText.setOnClickListener(this);
        downloadCancelLayout.setOnClickListener(this);
        downloadDeleteLayout.setOnClickListener(this);
        findViewById(R.id.rl_purchase).setOnClickListener(this);
    }

    /**
     * Resolves the device by tuc. device may stay null, and then every version getter returns an
     * empty string. Next it sets up the banner and the recommendation grid, and starts the theme,
     * device and page requests.
     */
    public final void initData() {
        Intent intent = getIntent();
        this.tuc = intent.getStringExtra(EXTRA_TUC);
        this.device = ConnectHelper.getInstance().findInListByTuc(tuc);
        this.theme = intent.getParcelableExtra("theme");
        // When the launch parcelable is the theme ThemeEventManager.isEqualsTheme matches, its
        // can-upgrade flag is passed to the manager before any network result arrives.
        if (theme != null && ThemeEventManager.isEqualsTheme(theme)) {
            ThemeEventManager.INSTANCE.setHasUpdate(theme.isCanUpgrade());
        }
        this.themeId = intent.getIntExtra(EXTRA_THEME_ID, 0);
        // 配置Banner
        BannerHelper.getInstance().setupBanner(this, bannerViewPager, bannerIndicator,null,null);
        // recommendAdapter is only created in the else branch. loadThemes and onThemesLoaded use
        // it, so they depend on this branch having run.
        if (BleConnectionManager.isSdkRunning()) {
            recommendRecyclerView.setVisibility(View.GONE);
            findViewById(R.id.tv_theme_recommend).setVisibility(View.GONE);
        } else {
            GridLayoutManager lm = new GridLayoutManager(this, 2);
            recommendRecyclerView.setLayoutManager(lm);
            recommendAdapter = new ThemeRecommendAdapter(R.layout.adapter_theme_recommend, recommendList, this);
            View footerView = LayoutInflater.from(this).inflate(R.layout.layout_theme_load_more, null);
            View view = footerView.findViewById(R.id.view_placeholder);
            view.setVisibility(View.VISIBLE);
            recommendRecyclerView.setAdapter(recommendAdapter);
            // Requests the next page only while hasMorePages holds. For example, with page 2
            // loaded and a total of 25 it loads page 3, and after page 3 (30 is not less than 25)
            // it stops.
            recommendRecyclerView.addOnScrollListener(new RecyclerViewScrollListener() {
                @Override
                public void onScrollToBottom() {
                    super.onScrollToBottom();
                    if (hasMorePages()) {
                        loadThemes(true);
                    }
                }
            });
            // The first request uses isLoadMore false, which clears recommendList and asks for
            // currentPage, which starts at 1.
            loadThemes(false);
        }
        // When no device matched the tuc, both version arguments are empty strings.
        mPresenter.loadThemeInfo(getTuc(),themeId,getDeviceVersion(),getDeviceThemeVersion());
        mPresenter.loadThemeDevices(themeId);
        // This returns at once when the page was launched by id, because theme is still null here.
        refreshView();
    }

    @Override
    public boolean preserveRootLayoutProperties() {
        return true;
    }

    /**
     * Forwards every activity result to the wifi scan helper while it exists. onDestroy sets the
     * helper to null.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (wifiScanHelper != null) {
            wifiScanHelper.handleActivityResult(requestCode, resultCode, data);
        }
    }

    public String getTuc() {
        return tuc;
    }

    /**
     * Returns an empty string when no device is known. refreshButtons passes this value to
     * matchesTheme to decide between install and reinstall or update.
     */
    public final String getDeviceThemeVersion() {
        if (device == null) {
            return "";
        }
        return device.getThemeVersion();
    }

    public final String getDeviceVersion() {
        if (device == null) {
            return "";
        }
        return device.getVersion();
    }

    public boolean hasTuc() {
        return !TextUtils.isEmpty(tuc);
    }

    /**
     * Assumes a page size of 10, the same number loadThemes requests. Example: page 2 with a total
     * of 25 gives 20 < 25, which is true. Page 3 gives 30 < 25, which is false.
     */
    public final boolean hasMorePages() {
        return currentPage * 10 < totalCount;
    }

    /** 总数是否满一页 */
    public final boolean hasFullPage() {
        return totalCount >= 10;
    }
    /**
     * A non-null result replaces theme, registers it with ThemeEventManager, redraws the page and
     * appends its images to the banner. A null result with code 404 inflates the empty-state stub
     * and returns without touching the banner. Any other null result just refreshes the banner
     * with the images collected so far.
     */
    public void onThemeLoaded(DeviceTheme deviceTheme, int code) {
        if (deviceTheme != null) {
            if (firstLoad) {
                // Only on the first load: the server copy gets can-upgrade 1 when the launch
                // parcelable had it set, and 0 otherwise, including when theme was null.
                deviceTheme.setCanUpgrade(theme != null && theme.isCanUpgrade() ? 1 : 0);
                firstLoad = false;
            }
            theme = deviceTheme;
            // Runs on every non-null load, so each load can add another wallpaper view through
            // addRightView.
            addWallpaperButton();
            if (theme.isBuyable()) {
                // Only buyable themes start the visit timer. startVisitTimer cancels any running
                // timer first, so repeated loads restart the 10-second countdown.
                startVisitTimer();
            }
            ThemeEventManager themeEventManager = ThemeEventManager.INSTANCE;
            themeEventManager.setTheme(theme);
            refreshView();
            if (deviceTheme.getImgsData() != null) {
                final List<BannerItem> tmp = new ArrayList<>();
                for (String imgsDatum : deviceTheme.getImgsData()) {
                    tmp.add(new BannerItem("",imgsDatum));
                }
                bannerList.addAll(tmp);
            }
        } else {
            if (code == 404) {
                ViewStub viewStub = this.findViewById(R.id.vs_theme_empty);
                // Inflating a ViewStub replaces it in the hierarchy. This branch is only reached
                // while the stub is still in place.
                viewStub.inflate().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogWrapper.e(TAG,"点击视图:" + v);
                    }
                });
                return;
            }
        }
        LogWrapper.e(TAG,"bannerData::" + bannerList);
        bannerViewPager.refreshData(bannerList);
    }

    /** 主题上报结果 */
    public void onReportResult(boolean success) {
        LogWrapper.e(TAG,"日志上报结果:" + success);
    }
    /**
     * When remindEnabled is false for a "download" report, another download report is sent one
     * second later. retryDownload caps how many times that can happen.
     */
    public void onReportDownloaded(boolean remindEnabled, String reportType) {
        LogWrapper.e(TAG,"主题下载完成，上报结果::" + remindEnabled);
        BleConnectionManager.log("onReportDownloaded:theme:"  + remindEnabled);
        if (!remindEnabled && TextUtils.equals(reportType, "download")) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    retryDownload();
                }
            }, 1000);
        }
    }
    /**
     * Counts down 10 seconds with empty ticks. If the page is still alive, onDestroy has not
     * cancelled the timer, so onFinish sends one "visit" report for the current theme.
     */
    public final void startVisitTimer() {
        cancelVisitTimer();
        visitTimer = new CountDownTimer(10000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if (theme != null) {
                    mPresenter.reportDownloaded(theme.getThemeId(), "theme", "visit", getDeviceVersion());
                }
            }
        };
        visitTimer.start();
    }
    @Override
    public boolean isCurrentTheme() {
        return ThemeEventManager.isEqualsTheme(theme);
    }
    /**
     * Each call replaces the list with the loaded devices.
     */
    public void onMatchingDevicesLoaded(List<ThemeDevice> devices) {
        if (devices == null) {
            return;
        }
        this.matchingDevices.clear();
        this.matchingDevices.addAll(devices);
        setupIntroduceText();
    }
    /**
     * Posting to the TextView defers the work until the view has been laid out, so getWidth gives
     * the real width for the StaticLayout. If the activity is finishing or destroyed by then,
     * nothing is done.
     */
    public final void setupIntroduceText() {
        introduceExtraText.post(new Runnable() {
            @Override
            public void run() {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                int width = introduceExtraText.getWidth();
                // 这里需要确保 TextView 的宽度已经准备好
                String innerText = buildMatchingDeviceText();
                // Measures the text with the TextView's own paint and width, so the line count
                // matches what the view would show for the plain text.
                StaticLayout staticLayout = new StaticLayout(innerText, introduceExtraText.getPaint(), width, Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
                if (staticLayout.getLineCount() > 3) {
                    int lineEnd = staticLayout.getLineEnd(2);
                    // Shortens the text so the three-line limit holds once "..." and the "all"
                    // link are added. The cut point is the third line's end offset minus 6
                    // characters for the suffix, never below 0. Example: a third line ending at
                    // offset 60 keeps 54 characters.
                    innerText = innerText.substring(0, Math.max(0, lineEnd - 6)) + "...";
                }
                // The "all" label is always appended, and both spans cover exactly that suffix.
                // Example: a 57-character text plus a 2-character label gives spanStart 57 and
                // spanEnd 59.
                String allText = getString(R.string.all);
                innerText += allText;
                int spanStart = innerText.length() - allText.length();
                int spanEnd = innerText.length();
                SpannableString spannableString = new SpannableString(innerText);
                // Tapping the suffix opens a dialog that lists the full matchingDevices list,
                // including the part cut from the shortened text.
                ClickableSpan clickableSpan1 = new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        String header = getString(R.string.theme_match_device_version);
                        MatchingDeviceDialog.show(getContext(), header, matchingDevices);
                    }
                };
                spannableString.setSpan(clickableSpan1, spanStart, spanEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                // Used only to recolor the link. Underlining is turned off, so the suffix shows in
                // theme blue with no line.
                UnderlineSpan underlineSpan = new UnderlineSpan() {
                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(getResources().getColor(R.color.text_theme_blue));
                        ds.setUnderlineText(false);
                    }
                };
                spannableString.setSpan(underlineSpan, spanStart, spanEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                introduceExtraText.setText(spannableString);
                // ClickableSpan receives taps only when the TextView has a link movement method.
                introduceExtraText.setMovementMethod(LinkMovementMethod.getInstance());
            }
        });
    }
    /**
     * Builds "label:name model version" entries joined by "、". The loop adds a separator after
     * every device and the last one is removed. An empty list gives just the label and the colon.
     */
    public final String buildMatchingDeviceText() {
        StringBuilder builder = new StringBuilder();
        builder.append(getString(R.string.matching_device));
        builder.append(":");
        for (ThemeDevice themeDevice : matchingDevices) {
            builder.append(themeDevice.getProductName());
            builder.append(" ");
            builder.append(themeDevice.getModel());
            builder.append(" ");
            builder.append(themeDevice.getVersion());
            builder.append("、");
        }
        if (matchingDevices.size() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }
    /**
     * Safe to call more than once: after the first cancel the field is null and later calls return
     * at once.
     */
    public final void cancelVisitTimer() {
        if (visitTimer == null) {
            return;
        }
        visitTimer.cancel();
        visitTimer = null;
    }
    public CountDownTimer visitTimer;
    public final void cancelInstallTimer() {
        if (installTimer == null) {
            return;
        }
        installTimer.cancel();
        installTimer = null;
    }
    public CountDownTimer installTimer;
    /**
     * retryDownload stops once this is above 3, so the counts 0 to 3 allow at most four download
     * reports for each page instance.
     */
    public int downloadRetryCount = 0;

    /**
     * This is also called directly after the second download pass. That call uses one of the four
     * attempts and sends the first "download" report, and failed reports then retry through
     * onReportDownloaded.
     */
    public final void retryDownload() {
        if (downloadRetryCount > 3 || theme == null) {
            return;
        }
        downloadRetryCount++;
        mPresenter.reportDownloaded(theme.getThemeId(), "theme", "download", getDeviceVersion());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_purchase_install) {
            LogWrapper.e(TAG,"THEME 点击安装");
            this.purchaseOrInstall();
        } else if (id == R.id.cl_video_preview && theme != null) {
            final PlayerItem item = new PlayerItem(theme.getThemeName(),theme.getVideoUrl(),0);
            PlayerActivity.startPlayerWithPermission(this,item,true);
        } else if (id == R.id.ll_download_cancel) {// 取消下载
            // Cancelling shows a loading state and resets the OTA mode before asking
            // ThemeEventManager to cancel the current theme's install.
            showLoading(getString(R.string.cancel_ing));
            OtaManager.getInstance().resetMode();
            ThemeEventManager.INSTANCE.cancelInstall(theme,false,true,true,0);
            ThemeEventManager.INSTANCE.sendFileVerDelay();
        } else if (id == R.id.ll_download_delete) {
            showDeleteDialog();
        }
    }

    /**
     * Checks the states in order. An unsupported theme shows a tip listing the matching devices. A
     * theme that is not buyable starts the install path. A buyable theme orders through the SDK
     * when it is running, and otherwise opens the in-app purchase page. The method does nothing
     * while the page is closing or before a theme has loaded.
     */
    @Override
    public void purchaseOrInstall() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (theme == null) {
            return;
        }
        if (!theme.isSupported()) {
            DialogUtils.showTipWithButton(this, getString(R.string.theme_not_support_buy_tip),
                    getString(R.string.theme_not_support_buy_content), buildMatchingDeviceText(),
                    getString(R.string.understood), null);
            return;
        }
        if (!theme.isBuyable()) {
            // Only one install runs at a time. A second tap while ThemeEventManager reports an
            // install shows a toast and leaves the button as it is.
            if (ThemeEventManager.isThemeInstalling()) {
                ToastUtil.show(this, R.string.repeat_install_tip);
                return;
            }
            // The button stays disabled until onUpgradeTaskCreated re-enables it, which it does
            // first, even when the task comes back null.
            purchaseButton.setEnabled(false);
            ThemeEventManager.INSTANCE.setTuc(tuc);
            if (hasTuc()) {
                LogWrapper.e(TAG, "createUpgradeTask------>>>> " + getDeviceVersion() + " - " + getDeviceThemeVersion());
                mPresenter.createUpgradeTask(themeId, getDeviceVersion(), getDeviceThemeVersion());
                return;
            }
            // With no tuc, the task is requested with an empty version and key. This is the same
            // as getDeviceVersion and getDeviceThemeVersion when no device was found.
            mPresenter.createUpgradeTask(themeId, "", "");
            return;
        }
        if (BleConnectionManager.isSdkRunning()) {
            // With the SDK running, ordering needs an authentication object to be set. Without
            // one, the attempt is only logged.
            if (SQSdk.getSQThemeOperator().getSQThemeAuthentication() == null) {
                BleConnectionManager.log("请先调用 SQSdk.getSQThemeOperator().setSQThemeAuthentication");
                return;
            }
            mPresenter.createThemeOrder(theme.getThemeId(), getDeviceVersion(), getDeviceThemeVersion());
            return;
        }
        // The goods object is serialized with Gson and passed as JSON to the purchase page opened
        // through BannerHelper.
        ThemeGoods goods = new ThemeGoods(theme.getThemeId(), theme.getThemeName(), theme.getType(),
                theme.getPriceValue(), theme.getOriginalPriceValue(), theme.getCover());
        BannerHelper.getInstance().openPurchasePage(this, 2, tuc, new Gson().toJson(goods));
    }

    /**
     * Prefers the dialog supplied through the SDK operator. If none is set, or
     * showThemeDeleteDialog returns false, the built-in tip dialog is shown instead. Both confirm
     * paths call cancelInstall, with different last arguments.
     */
    public final void showDeleteDialog() {
        ISQThemeDetailRedefineDialog redefineDialog = SQSdk.getSQThemeOperator().getSQThemeDetailRedefineDialog();
        boolean handled = false;
        if (redefineDialog != null) {
            handled = redefineDialog.showThemeDeleteDialog(contextRef.get(), getString(R.string.theme_delete_tip), getString(R.string.theme_delete_content), new SQThemeDialogListener() {
                @Override
                public void onConfirm() {
                    ThemeEventManager.INSTANCE.cancelInstall(theme,true,false,false,1);
                }

                @Override
                public void onCancel() {

                }
            });
        }
        if (!handled) {
            DialogHelper.showTipDialog(this, getString(R.string.theme_delete_tip), getString(R.string.theme_delete_content), this::onDeleteDialogResult);
        }
    }
    /**
     * When the condition asks for a speed or gear check, the prepare step is sent at once.
     * Otherwise a tip built from the condition is shown, and the user must press continue before
     * the prepare step is sent.
     */
    public final void checkUpgradeCondition() {
        OtaUpgradeCondition condition = ConnectHelper.getInstance().getThemeCondition(tuc);
        if (condition.isCheckSpeed() || condition.isCheckGear()) {
            DeviceLog.log("theme-- sendPrepareCheck");
            sendPrepareCheck();
        } else {
            Tip tip = OtaHelper.buildTip(6,condition);
            DialogHelper.showTipDialogWithButtons(this,tip.getHtmlTitle(),
                    tip.getHtmlText(),getString(R.string.cancel) , getString(R.string.continue_ota),
                    this::onUpgradeConditionDialogResult);
        }
    }
    public final void sendPrepareCheck() {
        ThemeEventManager.INSTANCE.doSendPreparedPre();
    }
    /**
     * Result 1 continues the install. Result 0 clears the manager status and restores the idle
     * buttons. Any other value is ignored.
     */
    private void onUpgradeConditionDialogResult(Integer i) {
        if (i == 1) {
            DeviceLog.log("theme-- dialog confirm sendPrepareCheck");
            sendPrepareCheck();
        } else if (i == 0) {
            DeviceLog.log("theme-- dialog cancel ");
            ThemeEventManager.INSTANCE.clearStatus();
            refreshButtons(false);
        }
    }
    @Override
    public void onInstallTimeout() {
        LogWrapper.e(TAG,"安装超时，恢复页面安装状态");
        refreshButtons(false);
    }
    /**
     * Waits up to 60 seconds with one check per second. Once any tick sees the OTA connection up,
     * it hides the loading view and cancels itself. If the time runs out, onFinish hides the
     * loading view and removes the wifi binding.
     */
    public final void startOtaWaitTimer() {
        cancelInstallTimer();
        installTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The work is posted through the main handler, so removeCallbacksAndMessages in
                // onDestroy drops any tick still pending.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ThemeDetailActivity that = ThemeDetailActivity.this;
                        if (DeviceWrapper.INSTANCE.isOtaConnected()) {
                            that.hideLoading();
                            that.cancelInstallTimer();
                        }
                    }
                });
            }

            @Override
            public void onFinish() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 等待超时
                        hideLoading();
                        AppUtil.wifiRemoveBound();
                    }
                });
            }
        };
        installTimer.start();
    }

    /**
     * Cancels the download and pending posts before the timers. ThemeEventManager's state is
     * cleared only if this page is still the registered context.
     */
    @Override
    public void onDestroy() {
        wifiScanHelper = null;
        if (contextRef != null) {
            contextRef.clear();
            contextRef = null;
        }
        if (downloadTask != null) {
            downloadTask.cancel();
            downloadTask = null;
        }
        handler.removeCallbacksAndMessages(null);
        // A page replaced by the detail page of a recommendation is destroyed after the new page
        // has registered itself, so only the registered page clears the manager's state.
        if (ThemeEventManager.INSTANCE.isContext(this)) {
            ThemeEventManager.onDestroyCheck();
        }
        cancelVisitTimer();
        cancelInstallTimer();
        super.onDestroy();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceConnectedChangedEvent(DeviceConnectedEvent event) {
        SqDevice device = event.getDevice();
        if (device != null && TextUtils.equals(device.getTucOrEmpty(), tuc)) {
            this.device = device;
            if (theme != null && theme.getPackageInfo() != null
                    && TextUtils.equals(theme.getPackageInfo().getVersion(), device.getThemeVersion())) {
                theme.setCanUpgrade(0);
            }
            refreshButtons(false);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInstallTheme(InstallEvent event) {
        if (event.getCode() == 112 && theme != null && TextUtils.equals("" + theme.getThemeId(), event.getThemeIdentifier())) {
            theme.setInstalled(1);
            theme.setCanUpgrade(0);
            refreshButtons(false);
            mPresenter.loadThemeInfo(getTuc(), themeId, getDeviceVersion(), getDeviceThemeVersion());
            mPresenter.loadThemeDevices(themeId);
            refreshView();
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        int code = event.getCode();
        if (code != 407) {
            if (code == 460 && !DeviceWrapper.INSTANCE.isOtaConnected()) {
                showLoading("");
                startOtaWaitTimer();
            }
            return;
        }
        LogWrapper.e(TAG, "支付成功的通知:: ");
        if (event.getData() == null && theme != null) {
            theme.setBought(1);
            theme.setCantBuy(1);
        }
        refreshView();
    }
    /**
     * Downloads in two passes. With useUpgradeUrl=true it fetches from the upgrade task URL. On
     * success it calls itself with useUpgradeUrl=false and fetches the title URL to the same file
     * name. Only after the second pass is the package unzipped and the install started.
     */
    public final void startDownload(boolean useUpgradeUrl,String filePath) {
        // theme must be non-null, since both URLs come from it. The two passes share fileName.
        final String fileName = filePath;
        String url = useUpgradeUrl ? theme.getUpgradeTaskUrl() : theme.getUpgradeTaskTitle();
        downloadTask = DownloadManager.download(url, fileName, new DownloadListener() {
            @Override
            public void onDownloadSuccess(String path) {
                LogWrapper.e("下载成功文件>>>> " + path);
                BleConnectionManager.log("下载成功文件>>>> " + path);
                // If the page has closed by the time a pass succeeds, the manager status is
                // cleared and the second pass or install never starts.
                if (isFinishing() || isDestroyed()) {
                    LogWrapper.e(TAG,"页面已经销毁");
                    ThemeEventManager.INSTANCE.clearStatus();
                    return;
                }
                handler.post(() -> onDownloadFinished(useUpgradeUrl,fileName));
            }

            // retry is true after the first pass. That clears downloadTask and starts the second
            // pass. After the second pass the package is unzipped, a download report is sent and
            // the upgrade condition is checked.
            private void onDownloadFinished(boolean retry, String fileName) {
                if (retry) {
                    downloadTask = null;
                    startDownload(false,fileName);
                } else {
                    downloadProgressText.setText(R.string.theme_installing);
                    theme.unzipPackage(GlobalData.getAppContext());
                    retryDownload();
                    checkUpgradeCondition();
                }
            }

            @Override
            public void onDownloading(int progress) {
                LogWrapper.e("文件下载进度>>>> " + progress);
                // Progress after the page has closed is dropped, so no views are touched once the
                // activity is finishing or destroyed.
                if (isFinishing() || isDestroyed()) {
                    // 页面已经销毁，直接退出
                    return;
                }
                handler.post(() -> showProgress(progress));
            }

            private void showProgress(int progress) {
                progressBar.setProgress(progress);
                downloadProgressText.setText(getString(R.string.theme_downloading) + progress + "%");
            }

            @Override
            public void onDownloadFailed() {
                LogWrapper.e("文件下载失败>>>> ");
                // The status is cleared before the destroyed check, so ThemeEventManager is reset
                // even when no error can be shown.
                ThemeEventManager.INSTANCE.clearStatus();
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                downloadTask = null;
                handler.post(this::showNetworkError);
            }

            private void showNetworkError() {
                ThemeEventManager.alertTip(contextRef.get(),"networkError", "",getString(R.string.network_error));
            }

            @Override
            public void onDownloadCanceled() {
                // Cancellation only clears the manager status and leaves the progress views as
                // they are.
                ThemeEventManager.INSTANCE.clearStatus();
                LogWrapper.e("文件下载取消>>>> ");
            }
        });
    }
    /**
     * Shows the installing layout first. If both local files already exist, it skips the download
     * and the condition check and sends the prepare step directly. Otherwise it starts the
     * two-pass download into the theme directory.
     */
    public final void startInstall() {
        refreshButtons(true);
        if (FileUtil.exists(theme.getLocalFilePath(GlobalData.getAppContext()))
                && FileUtil.exists(theme.getLocalPackagePath(GlobalData.getAppContext()))) {
            progressBar.setProgress(100);
            downloadProgressText.setText(R.string.theme_installing);
            sendPrepareCheck();
        } else {
            startDownload(true,theme.getThemeDir(GlobalData.getAppContext()));
        }
    }
    public void onUpgradeTaskCreated(OtaUpgradeTask task) {
        // Re-enabled before any early return, so the button disabled in purchaseOrInstall is never
        // left disabled by this callback.
        purchaseButton.setEnabled(true);
        if (task == null) {
            return;
        }
        // A task reporting no connection shows the not-connected tip and logs the wifi and OTA
        // connection states.
        if (!task.isConnected()) {
            String info = "THEME:创建升级任务失败:提示未连接: 17818 connect:" + DeviceWrapper.INSTANCE.isWiFiConnected() + " - ota connect:" + OtaManager.getInstance().isConnected();
            LogWrapper.e(TAG,info);
            DeviceLog.log(info);
            ThemeEventManager.alertTip(contextRef.get(),"unConnectDevice", getString(R.string.device_unconnect_tip),getString(R.string.device_unconnect_content));
            return;
        }
        LogWrapper.e(TAG,"创建升级任务完成---->> " + task);
        DeviceLog.log("创建升级任务完成---->> " + task);
        // The task is used only when both the config and package checks pass. With both local
        // files present, it goes straight to the condition check, otherwise the mobile-data dialog
        // comes first.
        if (OtaHelper.isThemeConfig(task) && OtaHelper.isThemePackage(task)) {
            ThemeEventManager.INSTANCE.setUpgradeTask(task);
            theme.setUpgradeTask(task);
            LogWrapper.e(TAG,"获取到升级任务: " + task);
            if (FileUtil.exists(theme.getLocalFilePath(GlobalData.getAppContext()))
                    && FileUtil.exists(theme.getLocalPackagePath(GlobalData.getAppContext()))) {
                refreshButtons(true);
                progressBar.setProgress(100);
                downloadProgressText.setText(R.string.theme_installing);
                checkUpgradeCondition();
            } else {
                showMobileNetworkDialog(task);
            }
        } else {
            LogWrapper.e(TAG,"文件名验证不通过:" + task.getIniFileName() + " - " + task.getPackageFileName());
            DialogUtils.showSimpleTip(this, "", StringResUtil.getString(R.string.sq_theme_package_error), StringResUtil.getString(R.string.known));
            // When the file names fail the checks, the ini and package names are reported as a
            // JSON log entry after the error tip.
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("ini_file_name", task.getIniFileName());
            jsonObject.addProperty("package_file_name", task.getPackageFileName());
            mPresenter.reportLog("theme", jsonObject.toString());

        }
    }
    /**
     * Follows the same rule as showDeleteDialog: the SDK dialog is used when it exists and returns
     * true, and otherwise the built-in dialog is shown. Both include the task size in the message.
     */
    public final void showMobileNetworkDialog(final OtaUpgradeTask task) {
        boolean handled = false;
        ISQThemeDetailRedefineDialog redefineDialog = SQSdk.getSQThemeOperator().getSQThemeDetailRedefineDialog();
        if (redefineDialog != null) {
            handled = redefineDialog.showTrafficConsumptionReminderDialog(contextRef.get(), "",String.format(getString(R.string.use_mobile_network_tip), task.getSizeText()), new SQThemeDialogListener() {
                @Override
                public void onConfirm() {
                    startInstall();
                }

                @Override
                public void onCancel() {
                    ThemeEventManager.INSTANCE.clearStatus();
                }
            });
        }
        if (!handled) {
            DialogHelper.showTipDialog(this,"",String.format(getString(R.string.use_mobile_network_tip), task.getSizeText()),this::onMobileNetworkDialogResult);
        }
    }
    /**
     * 0 clears the manager status and 1 starts the install. Other values do nothing.
     */
    private void onMobileNetworkDialogResult(Integer i) {
        switch (i) {
            case 0:
                // 取消按钮
                ThemeEventManager.INSTANCE.clearStatus();
                break;
            case 1:
                // 继续按钮
                startInstall();
                break;
        }
    }

    /**
     * Binds every text and image from theme inside a try block. An exception stops the rest of the
     * binding but is only printed, and the install state and button refresh after the block still
     * run.
     */
    public final void refreshView() {
        if (theme == null) {
            return;
        }
        setTitle(theme.getThemeName());

        boolean installingThisTheme = false;
        try {
            // The not-supported label changes only when package info exists. Without it the label
            // keeps its previous visibility.
            if (theme.getPackageInfo() != null) {
                if (theme.isSupported()) {
                    notSupportText.setVisibility(View.GONE);
                } else {
                    notSupportText.setVisibility(View.VISIBLE);
                }
            }
            Glide.with(this).load(theme.getVideoImg())
                    .placeholder(R.drawable.img_layer_placeholder)
                    .placeholder(R.drawable.img_layer_placeholder_fail)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(videoPreviewImage);
            themeNameText.setText(theme.getThemeName());
            themePriceText.setText(theme.getPriceText());
            originalPriceText.setText(theme.getOriginalPriceText());
            // OR-ing the flag keeps the paint's existing flags and adds the strikethrough for the
            // original price.
            originalPriceText.setPaintFlags(originalPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);// 横线
            String type = getString(R.string.theme);
            String size = theme.getFileSizeText();
            themeExtraText.setText(" | " + type + " | " + size);
            String matchVersion = getThemeDescription();
            introduceContentText.setExpandText(getString(R.string.expand));
            introduceContentText.setShrinkText(getString(R.string.shrink));
            introduceContentText.setExpandHintColor(ContextCompat.getColor(this, R.color.text_theme_blue));
            introduceContentText.setOriginText(matchVersion);
            introduceContentText.setExpand(false);
            setupIntroduceText();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This page counts as installing only when an install is running and the manager's
        // identifier equals this theme's id as a string.
        if (ThemeEventManager.isInstalling() && Objects.equals(ThemeEventManager.themeInstallIdentifier,"" + theme.getThemeId())) {
            installingThisTheme = true;
        }

        LogWrapper.e(TAG,"更新文件状态---》》》" + installingThisTheme);

        if (installingThisTheme) {
            downloadProgressText.setText(R.string.theme_installing);
        }

        refreshButtons(installingThisTheme);
    }
    /**
     * Does nothing until a theme that supports wallpaper has loaded. Otherwise it inflates a
     * change-wallpaper button and adds it to the right side of the title bar.
     */
    public final void addWallpaperButton() {
        if (theme == null) {
            return;
        }
        if (!theme.isSupportWallpaper()) {
            return;
        }
        @SuppressLint("InflateParams") final View changeWallpaperView = LayoutInflater.from(this).inflate(R.layout.sq_layout_change_wallpaper,null,false);

        Button wallpaperButton = changeWallpaperView.findViewById(R.id.bt_change);
        wallpaperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The installing check is skipped on small systems. Otherwise the wallpaper list
                // stays blocked while a theme install runs.
                boolean isThemeInstalling = !ConnectHelper.getSelectedFunction().isSmallSystem() && ThemeEventManager.isThemeInstalling();
                if (isThemeInstalling) {
                    String tip = StringResUtil.getString(R.string.sq_wallpaper_theme_installing);
                    DialogUtils.showSimpleTip(ThemeDetailActivity.this, "", tip, StringResUtil.getString(R.string.known));
                    return;
                }

               String packageVersion = theme.getPackageVersion();
                LogWrapper.e(TAG,"主题版本::" + packageVersion + " - " + theme);
                WallpaperListActivity.start(ThemeDetailActivity.this,packageVersion,theme);
            }
        });

        // The view takes the width of the right-menu dimension and is centered vertically in its
        // parent.
        int size = getResources().getDimensionPixelSize(DimenRes.dimen.flex_right_menu_width);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(size,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        changeWallpaperView.setLayoutParams(layoutParams);

        addRightView(changeWallpaperView);
    }
    /**
     * Only result 1 cancels and deletes. Any other result leaves the package in place.
     */
    private void onDeleteDialogResult(Integer i) {
        switch (i) {
            case 1:
                ThemeEventManager.INSTANCE.cancelInstall(theme,true,false,false,2);
                break;
        }
    }

    /**
     * An empty order number shows the second argument as an error when it is non-empty. Otherwise
     * the order is passed to the SDK authentication. On success it posts MessageEvent 407, which
     * onMessageEvent here handles by marking the theme bought, and also posts InstallEvent 113.
     */
    public void onOrderCreated(String s, String s1) {
        LogWrapper.e(TAG, "获取到订单号::" + s);
        if (TextUtils.isEmpty(s)) {
            if (!TextUtils.isEmpty(s1)) {
                DialogUtils.showSimpleTip(this, "", s1, StringResUtil.getString(R.string.known));
            }
        } else {
            SQThemeOrder themeOrder = new SQThemeOrder(s);
            SQSdk.getSQThemeOperator().getSQThemeAuthentication().onRequestPurchase(this, themeOrder, new SQRequestPurchaseCallback() {
                @Override
                public void onPaymentSuccess(String orderId, String themeId) {
                    LogWrapper.e(TAG, "主题支付成功::" + orderId + " - " + themeId);
                    EventBus.getDefault().post(new MessageEvent(407));
                    EventBus.getDefault().post(new InstallEvent(113));
                }

                @Override
                public void onPaymentFail(String errorMsg) {
                    LogWrapper.e(TAG, "主题支付失败::" + errorMsg);
                    showToast("主题支付失败::" + errorMsg);
                }
            });
        }

    }
    @Override
    public void onItemClick(DeviceTheme item, int position) {
        launchWithTuc(this,getTuc(),item);
    }
    /**
     * Decides the button layout. A buyable theme shows only the price. Otherwise the label is
     * update or reinstall when the device already has this theme, and install when it does not.
     * installing shows the progress and cancel views. When idle, the delete view shows only if a
     * package zip exists.
     */
    @Override
    public void refreshButtons(boolean installing) {
        if (isFinishing() || isDestroyed()) return;
        if (theme == null) {
            downloadDeleteLayout.setVisibility(View.INVISIBLE);
            return;
        }
        if (theme.hasPackageZip(GlobalData.getAppContext())) {
            downloadDeleteLayout.setVisibility(View.VISIBLE);
        } else {
            downloadDeleteLayout.setVisibility(View.INVISIBLE);
        }
        if (theme.isBuyable()) {
            downloadDeleteLayout.setVisibility(View.INVISIBLE);
            purchaseButton.setText(getString(R.string.purchase) + theme.getPriceText());
            return;
        }
        // matchesTheme compares with the device's theme version, which is an empty string when no
        // device is known.
        if (theme.matchesTheme(getDeviceThemeVersion())) {
            if (theme.isCanUpgrade()) {
                purchaseButton.setText(getString(R.string.update));
            } else {
                purchaseButton.setText(getString(R.string.reinstall));
            }
        } else {
            purchaseButton.setText(getString(R.string.install));
        }
        if (installing) {
            purchaseButton.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            downloadProgressText.setVisibility(View.VISIBLE);
            downloadCancelLayout.setVisibility(View.VISIBLE);
            downloadDeleteLayout.setVisibility(View.INVISIBLE);
        } else {
            if (theme.matchesTheme(getDeviceThemeVersion())) {
                purchaseButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                progressBar.setProgress(0);
                downloadProgressText.setVisibility(View.INVISIBLE);
                downloadCancelLayout.setVisibility(View.INVISIBLE);
            } else {
                purchaseButton.setVisibility(View.VISIBLE);
                if (theme.hasPackageZip(GlobalData.getAppContext())) {
                    downloadDeleteLayout.setVisibility(View.VISIBLE);
                } else {
                    downloadDeleteLayout.setVisibility(View.INVISIBLE);
                }
                downloadCancelLayout.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                downloadProgressText.setVisibility(View.INVISIBLE);
                // With transferStatus 0 or 3 the method stops here. Any other status sets the
                // hidden progress views to 100 and the installing text.
                if (ThemeEventManager.transferStatus == 0
                        || ThemeEventManager.transferStatus == 3) {
                    return;
                }
                progressBar.setProgress(100);
                downloadProgressText.setText(getString(R.string.theme_installing) + 100 + "%");
            }
        }
    }

    @Override
    public boolean needEventBus() {
        return true;
    }
    /**
     * Skips the call while a request is pending. A first load clears the list and asks for
     * currentPage. A load-more asks for the next page. Example: currentPage 2 with isLoadMore
     * requests page 3, size 10.
     */
    public final void loadThemes(boolean isLoadMore) {
        if (loadingMore) {
            return;
        }
        if (!isLoadMore) {
            LogWrapper.e(TAG,"请求-------------------》》》 清除数据");
            recommendList.clear();
        }
        recommendAdapter.updateLoadingState(true, true, hasFullPage());
        loadingMore = true;
        int nextPage = isLoadMore ? currentPage + 1 : currentPage;
        mPresenter.loadThemePage(themeId, nextPage, 10);
    }
    /**
     * Always clears the pending flag. A null list leaves currentPage and totalCount unchanged but
     * still redraws the grid and the loading footer.
     */
    public void onThemesLoaded(List<DeviceTheme> themes, int page, int total) {
        loadingMore = false;
        if (themes != null) {
            recommendList.addAll(themes);
            currentPage = page;
            totalCount = total;
        }
        recommendAdapter.notifyDataSetChanged();
        recommendAdapter.updateLoadingState(false, hasMorePages(), hasFullPage());
    }

    @Override
    public boolean checkInstallSpace(OtaUpgradeTask task) {
        if (task == null) {
            DeviceLog.log("检测安装空间::task is null");
            return false;
        }
        DeviceLog.log("检测安装空间::" + getAvailableSpace() + " - " + getAvailableThemeSpace() + " - " + task.getRequiredSpace() + " - " + task.getRequiredTotalSpace());
        boolean hasSpace = getAvailableSpace() > task.getRequiredSpace();
        if (!hasSpace) {
            LogWrapper.e(TAG,"检测安装空间2::" + hasSpace);
            return false;
        }
        long totalSpace = getAvailableSpace() + getAvailableThemeSpace();
        boolean enough = totalSpace > task.getRequiredTotalSpace();
        LogWrapper.e(TAG,"检测安装空间3::" + totalSpace + " - " + enough);
        return enough;
    }

    @Override
    public void cancelDownload() {
        if (downloadTask != null) {
            downloadTask.cancel();
            downloadTask = null;
        }
    }

    public final String getThemeDescription() {
        return theme.getDescription();
    }
    /**
     * A value of 0 counts as unknown and moves on to the next source: first the wifi OTA wrapper,
     * then the connected Bluetooth wrapper's device info, then the stored device. Small systems
     * return a fixed 9999999. If no device is selected, the result is 0.
     */
    public final long getAvailableSpace() {
        if (ConnectHelper.getSelectedFunction().isSmallSystem()) {
            return 9999999;
        }
        long availableDiskSpace = DeviceWrapper.INSTANCE.getDiskSpace();
        if (availableDiskSpace != 0) {
            DeviceLog.log("WiFi内存磁盘空间::" + availableDiskSpace);
            return availableDiskSpace;
        }
        SqDevice selectedDevice = ConnectHelper.getInstance().getSelectedDevice();
        if (selectedDevice == null) {
            DeviceLog.log("磁盘空间::找不到设备");
            return 0;
        }
        BleConnectWrapper connectedWrapper = ConnectHelper.getInstance().getConnectedWrapper(selectedDevice.getMacOrEmpty());
        if (connectedWrapper != null && connectedWrapper.getDeviceInfo() != null) {
            availableDiskSpace = connectedWrapper.getDeviceInfo().getDiskSpace();
        }
        if (availableDiskSpace != 0) {
            DeviceLog.log("蓝牙内存磁盘空间::" + availableDiskSpace);
            return availableDiskSpace;
        }
        availableDiskSpace = selectedDevice.getDiskSpace();
        DeviceLog.log("设备磁盘空间::" + availableDiskSpace);
        return availableDiskSpace;
    }
    /**
     * Uses the same fallback order as getAvailableSpace, but small systems return 0, so only the
     * general space counts toward their total.
     */
    public final long getAvailableThemeSpace() {
        if (ConnectHelper.getSelectedFunction().isSmallSystem()) {
            return 0;
        }
        long themeDiskSpace = DeviceWrapper.INSTANCE.getDiskSpaceTheme();
        if (themeDiskSpace != 0) {
            DeviceLog.log("WiFi 主题内存磁盘空间::" + themeDiskSpace);
            return themeDiskSpace;
        }
        SqDevice selectedDevice = ConnectHelper.getInstance().getSelectedDevice();
        if (selectedDevice == null) {
            DeviceLog.log("主题磁盘空间::找不到设备");
            return 0;
        }
        BleConnectWrapper connectedWrapper = ConnectHelper.getInstance().getConnectedWrapper(selectedDevice.getMacOrEmpty());
        if (connectedWrapper != null && connectedWrapper.getDeviceInfo() != null) {
            themeDiskSpace = connectedWrapper.getDeviceInfo().getThemeDiskSpace();
        }
        if (themeDiskSpace != 0) {
            DeviceLog.log("蓝牙主题内存磁盘空间::" + themeDiskSpace);
            return themeDiskSpace;
        }
        themeDiskSpace = selectedDevice.getThemeDiskSpace();
        DeviceLog.log("主题设备磁盘空间::" + themeDiskSpace);
        return themeDiskSpace;
    }
    /**
     * The install layout is forced only while ThemeEventManager reports an install. The progress
     * value and text update on every call.
     */
    @Override
    public void onInstallProgress(int progress) {
        if (ThemeEventManager.isInstalling()) {
            refreshButtons(true);
        }
        progressBar.setProgress(progress);
        downloadProgressText.setText(getString(R.string.theme_installing) + progress + "%");
    }

}
