/*
 * Shows one tab of signal images as a paged two-column grid and sends a chosen image to a display
 * device as a file. bindView reads the tab, builds the grid and calls loadData. loadData goes
 * through refreshData to the presenter, and the presenter answers through showSignalImage, which
 * fills the adapter and forwards the images to callback. A tap opens a dialog, then goes through
 * sendImageToSignal to sendImage. sendImage renders or downloads the image, wraps it in a
 * FlexFile, arms timeouts and calls sendFile. Transfer progress and results return through
 * onSendCallback on the main thread. The flags loading and sending, the paging counters and
 * selectedImage are state shared across these steps.
 */
package com.lorrilin.flexiblescreen.ui.fragment;

import org.greenrobot.eventbus.EventBus;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnorex.thinkride.base.BaseFragment;
import com.pelnorex.thinkride.listener.OnItemClickListener;
import com.pelnorex.thinkride.util.LogWrapper;
import com.pelnorex.thinkride.widget.RecyclerViewScrollListener;
import com.lorrilin.data.entity.mall.SignalImage;
import com.lorrilin.flexiblescreen.entity.ActionTab;
import com.lorrilin.flexiblescreen.entity.SignalAction;
import com.lorrilin.flexiblescreen.entity.SignalImageResp;
import com.lorrilin.flexiblescreen.mvp.FlexScreenContract;
import com.lorrilin.flexiblescreen.mvp.FlexScreenPresenter;
import com.lorrilin.flexiblescreen.ui.AnimCreateActivity;
import com.lorrilin.flexiblescreen.ui.CustomActionCreateActivity;
import com.lorrilin.flexiblescreen.ui.GrafCreateActivity;
import com.lorrilin.flexiblescreen.ui.TextCreateActivity;
import com.lorrilin.flexiblescreen.ui.screensetting.ActionImagePickActivity;
import com.lorrilin.flexiblescreen.widget.GridItemDecoration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.DialogHelper;
import unnamed.ColorUtil;
import unnamed.ProgressDialogHelper;
import unnamed.ResultCallback;
import unnamed.DimenRes;
import unnamed.ResultCallback2;
import unnamed.StringResUtil;
import unnamed.SceneChangeEvent;
import unnamed.SpeedConverter;
import unnamed.FileParser;
import unnamed.ActionEditDialogHelper;
import unnamed.ScreenConfig;
import unnamed.ScreenDataConverter;
import unnamed.ScreenFactory;
import unnamed.FlexFile;
import unnamed.AppManager;
import unnamed.DotMatrixUtil;
import unnamed.FontRenderer;
import unnamed.PayDialog;
import unnamed.SignalTypeMapper;
import unnamed.EventDispatcher;
import unnamed.EventMessage;
import unnamed.ToastUtil;
import org.greenrobot.eventbus.Subscribe;
import unnamed.BackgroundRunner;
import unnamed.SendCallback;

/**
 * Acts as the presenter's view, receiving showSignalImage and onStatusChecked. It also acts as the
 * SendCallback passed to every sendFile call, so all transfer events for this fragment arrive in
 * onSendCallback.
 */
public class BaseFragmentTab extends BaseFragment<FlexScreenPresenter> implements OnItemClickListener<SignalImage>, FlexScreenContract.View2, SendCallback {

    /**
     * The two timeouts are independent. MEG_SEND_TIMEOUT is re-armed on every progress callback,
     * so it fires only when progress stalls. MSG_VERIFY_TIMEOUT is armed once per send and removed
     * when code 446 (verification OK) arrives or the send ends.
     */
    private static final int MEG_SEND_TIMEOUT = 1;

    private static final int MSG_VERIFY_TIMEOUT = 3;

    /**
     * Ten seconds in milliseconds, used as the delay for both timeout messages.
     */
    private static final int TIMEOUT_DELAY = 10 * 1000;

    public RecyclerView recyclerView;
    public ActionTabAdapter adapter;
    /**
     * Remembered at the start of each send so the retry dialog can resend the same image.
     */
    public SignalImage selectedImage;
    /**
     * Set in refreshData and cleared in showSignalImage, so a second request is dropped while one
     * is still pending.
     */
    public boolean loading = false;
    /**
     * True from the start of sendImage until success, failure or timeout. While it is true, taps
     * are ignored; progress, success and failure callbacks are acted on only while it is true.
     */
    public boolean sending = false;

    /**
     * Comes from the "tab_cate" argument or from setTab. Its type picks the fetch type, badge caps
     * how many images are shown, and extra equal to 1 leaves the grid without a click listener.
     */
    public ActionTab tab;

    /**
     * Receives the images shown by this tab, either each new page or the whole capped list.
     */
    public ResultCallback<List<SignalImage>> callback;

    /**
     * Page numbers start at 1 and each page is counted as 10 items.
     */
    public int currentPage = 1;
    /**
     * Stays -1 until the first response arrives, so hasMorePages and isFullPage are both false
     * before then.
     */
    public int totalCount = -1;

    @Override
    public int getLayout() {
        return DimenRes.layout.flex_fragment_tab_image;
    }

    public boolean eventbusEnabled() {
        return true;
    }

    @Override
    public void initView() {
    }

    @Override
    public void beforeInitView() {
    }

    @Override
    public FlexScreenPresenter setPresenter() {
        return new FlexScreenPresenter();
    }

    /**
     * bindView also calls loadData(false). If the first request is still pending, the loading flag
     * makes the second call return at once.
     */
    @Override
    public void afterSetPresenter() {
        loadData(false);
    }

    public void loadData(boolean loadMore) {
        refreshData(loadMore, getFetchType());
    }

    @Override
    public void bindView(View rootView) {
        // Without arguments, tab keeps whatever setTab stored. The methods below read tab
        // directly.
        if (getArguments() != null) {
            tab = getArguments().getParcelable("tab_cate");
        }
        recyclerView = rootView.findViewById(DimenRes.id.recycler_view);
        initRecyclerView();

        loadData(false);
    }

    /**
     * Maps the tab's type to the numeric fetch type that refreshData switches on.
     */
    public int getFetchType() {
        return SignalTypeMapper.fetchTypeOf(getTabType());
    }

    public int getTabType() {
        return tab.getType();
    }

    /**
     * Must run before any refreshData call, because refreshData and showSignalImage use the
     * adapter created here.
     */
    public final void initRecyclerView() {
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GridItemDecoration(2, getResources().getDimensionPixelSize(DimenRes.dimen.flex_grid_space)));

        adapter = new ActionTabAdapter(DimenRes.layout.flex_adapter_image_tab, new ArrayList<>());
        adapter.setEmptyView(getLayoutInflater().inflate(DimenRes.layout.flex_layout_data_empty_image, null));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerViewScrollListener() {
            @Override
            public void onScrollToBottom() {
                super.onScrollToBottom();

                // When the tab has a badge cap and the list already holds that many items, no
                // further page is requested. Example: with a badge of 6 and 6 items shown,
                // scrolling to the bottom only logs and returns.
                if (tab.getBadge() > 0 && adapter.getData().size() >= tab.getBadge()) {
                    LogWrapper.e(TAG, "不再重复请求数据");
                    return;
                }

                if (hasMorePages()) {
                    loadData(true);
                }
            }
        });
        // Tabs with extra equal to 1 are display-only, so no tap listener is attached.
        if (tab.getExtra() == 1) {
            return;
        }
        adapter.setOnItemClickListener((adapter, view, position) -> {
            final SignalImage image = this.adapter.getItem(position);
            onImageClick(image);
        });
    }

    /**
     * Paid images in tabs 1002 or 1003, and every unpaid image, go to the PayDialog options. Paid
     * images in any other tab go to the action edit dialog.
     */
    public void onImageClick(SignalImage image) {
        LogWrapper.e(TAG, "click====>>> " + getTabType() + " - " + image.isPay() + " - " + getChannelId());
        if (sending) {
            return;
        }
        // getChannelId returns -1 when no matching activity hosts the fragment, so this is true
        // only when the host reports 0.
        boolean defaultChannel = getChannelId() == 0;
        if (image.isPay()) {
            if (getTabType() == 1002 || getTabType() == 1003) {
                showPayOptions(image, defaultChannel);
            } else {
                showPayDialog(image, defaultChannel);
            }
        } else {
            showPayOptions(image, defaultChannel);
        }
    }

    public final void showPayOptions(SignalImage image, boolean defaultChannel) {
        PayDialog.show(getActivity(), defaultChannel, actionCode -> handlePurchaseResult(image, actionCode), image);
    }

    /**
     * Option 0 sends the image and option 1 starts a purchase. Any other code does nothing.
     */
    public final void handlePurchaseResult(SignalImage image, Integer actionCode) {
        switch (actionCode) {
            case 0:
                sendImageToSignal(image);
                break;
            case 1:
                purchaseImage(image);
                break;
        }
    }

    /**
     * The loading indicator shown here is hidden by handlePayResult for codes -1, 0 and 1.
     */
    public final void purchaseImage(SignalImage image) {
        showLoading("");
        AppManager.getInstance().buyImage(image, this::handlePayResult);
    }

    /**
     * Tied to the main looper, so both timeouts run finishSend on the UI thread. A timeout ends
     * the send without offering a retry.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case MEG_SEND_TIMEOUT:
                    LogWrapper.e(TAG, "文件发送超时!");
                    AppManager.getInstance().writeLog("文件发送超时");
                    finishSend(false);
                    break;
                case MSG_VERIFY_TIMEOUT:
                    LogWrapper.e(TAG, "文件发送校验超时!");
                    AppManager.getInstance().writeLog("文件发送校验超时");
                    finishSend(false);
                    break;
            }
        }
    };

    /**
     * Compares the items covered by the pages loaded so far with the server total. Example: page 2
     * with a total of 25 gives 20 < 25, which is true. Page 3 gives 30 < 25, which is false.
     */
    public final boolean hasMorePages() {
        return (currentPage * 10) < totalCount;
    }


    public void refreshData(boolean loadMore, int type) {
        if (loading) {
            LogWrapper.e(TAG, "数据加载中...");
            return;
        }
        // A fresh load restarts at page 1. A load-more asks for the next page, but currentPage
        // only advances when showSignalImage receives the answer.
        if (!loadMore) {
            currentPage = 1;
        }
        loading = true;
        adapter.updateFooterLoading(true, true, isFullPage());
        int page = loadMore ? (currentPage + 1) : currentPage;
        String userType = "";
        LogWrapper.e(TAG, "refreshData ====>>>> " + tab + " - " + type + " - " + getTabType());
        // Fetch types 2 and 3 send user type "1", and types 4 and 5 send "2". Every other type
        // sends an empty string.
        switch (type) {
            case 2:
            case 3:
                userType = "1";
                break;
            case 4:
            case 5:
                userType = "2";
                break;
        }
        mPresenter.loadSignalImage(type, page, 0, ScreenConfig.getScreenSize(), userType);
    }

    /**
     * True once the server total fills at least one 10-item page. It is passed to the footer
     * update.
     */
    public final boolean isFullPage() {
        return totalCount >= 10;
    }

    @Override
    public void showSignalImage(int page, SignalImageResp data) {
        // Cleared before the null check so that an empty or failed response still allows later
        // loads.
        loading = false;
        LogWrapper.e(TAG, "数据加载完成...");
        if (data == null || data.getList() == null) {
            return;
        }
        // The page number comes back from the presenter, so a successful load-more moves
        // currentPage forward here.
        currentPage = page;
        totalCount = data.getCount();
        // The first page replaces the existing list, and later pages are appended.
        if (currentPage == 1) {
            adapter.getData().clear();
        }

        // With a badge cap, the list is rebuilt whole and capped through updateImages. Otherwise
        // only the new page is appended and handed to callback.
        if (tab.getBadge() > 0) {
            updateImages(data.getList(), true);
        } else {
            if (callback != null) {
                callback.result(data.getList());
            }

            adapter.addData(data.getList());
        }
    }

    /**
     * Keeps at most min(totalCount, badge, images.size()) items when a badge is set. Example: a
     * total of 25, a badge of 6 and 10 images keep the first 6. A count of zero or below yields an
     * empty list.
     */
    public void updateImages(List<SignalImage> images, boolean updateToActivity) {
        LogWrapper.e(TAG, "更新到数据---》》》" + updateToActivity + " - " + images);
        int badge = tab.getBadge();
        if (badge > 0) {
            int count = Math.min(Math.min(totalCount, badge), images.size());
            if (count <= 0) {
                images = new ArrayList<>();
            } else {
                images = images.subList(0, count);
            }
        }
        // Replaces the adapter's data with the given list rather than appending to it.
        adapter.setNewInstance(images);
        adapter.notifyDataSetChanged();
        if (updateToActivity) {
            if (callback != null) {
                callback.result(images);
            }
        }
    }

    /**
     * The presenter reports here after checkSceneStatus. A true result reloads page 1.
     */
    @Override
    public void onStatusChecked(boolean canDelete) {
        LogWrapper.e(TAG, "删除结果::" + canDelete);
        if (canDelete) {
            loadData(false);
        }
    }

    /**
     * Confirmation value 1 asks the presenter to check the image by id, and the answer arrives in
     * onStatusChecked.
     */
    public final void confirmDelete(SignalImage image) {
        DialogHelper.showTipDialog(getContext(), getString(DimenRes.string.flex_screen_delete_tip), getString(DimenRes.string.flex_screen_delete_content), new ResultCallback2<Integer>() {
            @Override
            public void onResult(Integer value) {
                if (value == 1) {
                    mPresenter.checkSceneStatus(image.getId());
                }
            }
        });
    }

    public final void showPayDialog(SignalImage image, boolean defaultChannel) {
        ActionEditDialogHelper.showActionDialog(getContext(), actionCode -> {
            handleImageAction(image, actionCode);
        }, image);
    }

    /**
     * Code 0 sends the image and 2 deletes it. Code 1 opens an editor chosen by type category:
     * category 1001 always opens, while 1004 and 1005 refuse images whose user id is 0. Other
     * categories do nothing.
     */
    private void handleImageAction(SignalImage image, Integer actionCode) {
        switch (actionCode) {
            case 0:
                sendImageToSignal(image);
                break;
            case 2:
                // Images with user id 0 cannot be deleted, so only a toast is shown.
                if (image.getUserId() == 0) {
                    ToastUtil.show(getActivity(), getString(DimenRes.string.flex_screen_cannt_delete_image));
                } else {
                    confirmDelete(image);
                }
                break;
            case 1:
                int category = SignalTypeMapper.typeCategory(image.getType());
                if (category == 1001) {
                    TextCreateActivity.startWithSignal(getActivity(), getChannelId(), image);
                } else if (category == 1004) {
                    if (image.getUserId() == 0) {
                        ToastUtil.show(getActivity(), getString(DimenRes.string.flex_screen_cannt_edit_image));
                    } else {
                        GrafCreateActivity.launchSignalWithImage(getActivity(), getChannelId(), false, image);
                    }
                } else if (category == 1005) {
                    if (image.getUserId() == 0) {
                        ToastUtil.show(getActivity(), getString(DimenRes.string.flex_screen_cannt_edit_image));
                    } else {
                        AnimCreateActivity.startWithImage(getActivity(), getChannelId(), image);
                    }
                }
                break;
        }
    }

    /**
     * Codes -1, 0 and 1 hide the loading indicator. Code 5 reloads page 1 without hiding it here,
     * and other codes are ignored.
     */
    private void handlePayResult(Integer actionCode) {
        LogWrapper.e(TAG, "支付结果状态::" + actionCode);
        switch (actionCode) {
            case -1:
            case 0:
            case 1:
                hideLoading();
                break;
        }
        switch (actionCode) {
            case 5:
                loadData(false);
                break;
        }
    }

    /**
     * Sets sending and selectedImage first, so a later retry resends this image.
     */
    public final void sendImage(SignalImage image) {
        if (image == null) {
            return;
        }
        sending = true;
        selectedImage = image;

        String imageUrl;
        int category = SignalTypeMapper.typeCategory(image.getType());
        // With a screen font, text images are rendered locally to a dot matrix instead of
        // being downloaded.
        if (category == 1001 && ScreenConfig.hasFontTable()) {
            // Text with no content returns without sending anything.
            if (TextUtils.isEmpty(image.getDataContent())) {
                return;
            }
            int color;
            // If the colour string cannot be parsed, the colour falls back to -1.
            try {
                color = ColorUtil.parseColor(image.getTextColor());
            } catch (Exception e) {
                e.printStackTrace();
                color = -1;
            }
            final int size = ScreenConfig.getScreenSpec().getFontHeight();
            final int graphType = ScreenConfig.getScreenSpec().getFontHeight();
            byte[] graph;
            // Whether the device has OTA chooses the fourth render argument, 0 or 3. The same flag
            // also sets the file's text-encode support.
            if (AppManager.getInstance().hasOta(getDeviceAddress())) {
                graph = DotMatrixUtil.render(DotMatrixUtil.toCharacters(image.getDataContent()), new FontRenderer(getContext()), ScreenConfig.getFontTable(), 0, graphType);
            } else {
                graph = DotMatrixUtil.render(DotMatrixUtil.toCharacters(image.getDataContent()), new FontRenderer(getContext()), ScreenConfig.getFontTable(), 3, graphType);
            }
            LogWrapper.e(TAG, "dot matrix::" + size + " - " + image.getTextColor() + " - " + color + " - " + image.getDataContent() + " - " + graph.length + " - " + Arrays.toString(graph));
            FlexFile file = FlexFile.createText(image.getDataContent(), color, size, graph, image.getSpeed(), image.getDisplayType());
            file.setTextEncodeSupport(AppManager.getInstance().hasOta(getDeviceAddress()));

            // The local text path skips the loading dialog and the download. It shows the sync
            // dialog and arms the verify timeout before sending.
            scheduleSendTimeout();
            handler.sendEmptyMessageDelayed(MSG_VERIFY_TIMEOUT, TIMEOUT_DELAY);
            AppManager.getInstance().sendFile(getDeviceAddress(), file, this);
            return;
        } else {
            imageUrl = image.getImage();
        }
        showLoadingDialog(true);
        AppManager.getInstance().downloadFile(imageUrl, new ResultCallback<String>() {
            @Override
            public void result(String s) {
                try {
                    // Posted to the main-looper handler so the dialog is closed on the main
                    // thread, whatever thread delivers the download result.
                    handler.post(() -> hideLoadingDialog());
                    if (TextUtils.isEmpty(s)) {
                        LogWrapper.e(TAG, "图片下载失败::" + image);
                        sending = false;
                    } else {
                        FlexFile flexFile = null;
                        // The tab type is the default signal. Any channel id other than 0,
                        // including -1, replaces it with the mapped channel signal.
                        int signal = getTabType();
                        if (getChannelId() != 0) {
                            signal = SignalTypeMapper.signalTypeOf(getChannelId());
                        }
                        int screenWidth = ScreenConfig.getColumnCount();
                        int screenHeight = ScreenConfig.getRowCount();

                        // Image type 1 is decoded as a bitmap and converted to screen bytes. Every
                        // other type is handed to FileParser together with a converted speed.
                        if (image.getImageType() == 1) {
                            Bitmap bitmap = BitmapFactory.decodeFile(s);
                            LogWrapper.e(TAG, "bitmap::" + screenWidth + " x " + screenHeight + " - " + bitmap.getWidth() + " - " + bitmap.getHeight());

                            // Scales only when the size differs from the screen's columns by rows.
                            // Example: a 128x32 bitmap on a 64x16 screen is scaled to 64x16.
                            if (bitmap.getWidth() != screenWidth || bitmap.getHeight() != screenHeight) {
                                bitmap = Bitmap.createScaledBitmap(bitmap, screenWidth, screenHeight, true);
                            }
                            ScreenDataConverter converter = ScreenFactory.createBySize(ScreenConfig.getScreenSize());
                            byte[] data = converter.convertBitmap(bitmap);
                            // A failed conversion ends the attempt before anything is sent.
                            if (data == null) {
                                LogWrapper.e(TAG, "颜色转换为null");
                                sending = false;
                                hideLoadingDialog();
                                return;
                            }
                            LogWrapper.e(TAG, "信号::" + signal);
                            flexFile = new FlexFile(signal, screenWidth, screenHeight, data);
                        } else {
                            LogWrapper.e(TAG, "信号2::" + signal);
                            int speed = SpeedConverter.convert(image.getSpeed());
                            flexFile = FileParser.parse(signal, s, screenWidth, screenHeight, ScreenConfig.getScreenSize(), speed);
                            if (flexFile == null) {
                                LogWrapper.e(TAG, "文件解析失败");
                                sending = false;
                                hideLoadingDialog();
                                return;
                            }
                        }
                        // Same arming as the text path: the sync dialog, then the verify timeout,
                        // then the transfer.
                        scheduleSendTimeout();
                        handler.sendEmptyMessageDelayed(MSG_VERIFY_TIMEOUT, TIMEOUT_DELAY);
                        AppManager.getInstance().sendFile(getDeviceAddress(), flexFile, BaseFragmentTab.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    sending = false;
                }
            }
        });
    }

    /**
     * Uses the MAC from CustomActionCreateActivity when that activity hosts the fragment, and the
     * default address otherwise.
     */
    public String getDeviceAddress() {
        return (getActivity() == null || !(getActivity() instanceof CustomActionCreateActivity)) ? ScreenConfig.getDefaultAddress() : ((CustomActionCreateActivity) getActivity()).getMac();
    }

    /**
     * Needs connection state 1. A nonzero channel id, including -1, posts event 433 with a
     * SignalAction instead of sending. Channel 0 sends directly.
     */
    public final void sendImageToSignal(SignalImage image) {
        if (AppManager.getInstance().getBleConnectState(getDeviceAddress()) == 1) {
            LogWrapper.e(TAG, "信号::" + getChannelId());
            if (getChannelId() != 0) {
                SignalAction action = new SignalAction(getChannelId(), image.getUserId(), image.getId(), image.getName(), image);
                EventBus.getDefault().post(new EventMessage(433, action));
            } else {
                transferImage(image);
            }
        } else {
            ToastUtil.show(getActivity(), StringResUtil.getString(DimenRes.string.flex_screen_not_connected_device));
        }
    }

    public void transferImage(SignalImage image) {
        LogWrapper.e(TAG, "执行传输(图片转信号)::" + image);
        sendImage(image);
    }

    /**
     * Returns -1 when the fragment is detached or its host is neither of the two known activities.
     */
    public int getChannelId() {
        if (getActivity() == null) {
            return -1;
        }
        if (getActivity() instanceof CustomActionCreateActivity) {
            return ((CustomActionCreateActivity) getActivity()).getSignalType();
        }
        if (getActivity() instanceof ActionImagePickActivity) {
            return ((ActionImagePickActivity) getActivity()).getDefaultIndex();
        }
        return -1;
    }

    public void onItemClick(SignalImage item, int position) {

    }

    /**
     * Skips the reload while no tab has been set.
     */
    public void refreshIfReady() {
        if (tab == null) {
            LogWrapper.e(TAG, "未初始化::" + isAdded());
            return;
        }
        loadData(false);
    }

    public void setTab(ActionTab tab) {
        this.tab = tab;
    }

    public void setCallback(ResultCallback<List<SignalImage>> callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public void onDestroy() {
        // Removes both pending timeout messages, so finishSend cannot run after the fragment is
        // destroyed.
        cancelSendTimeout();
        super.onDestroy();
    }

    /**
     * Each event code reloads only the matching tab type: 438 reloads 1001, 439 reloads 1004, 440
     * reloads 1005, and 441 reloads 1002 and 1003.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLedEvent(EventMessage event) {
        switch (event.getCode()) {
            case 439:
                if (getTabType() == 1004) {
                    loadData(false);
                }
                break;
            case 440:
                if (getTabType() == 1005) {
                    loadData(false);
                }
                break;
            case 438:
                if (getTabType() == 1001) {
                    loadData(false);
                }
                break;
            case 441:
                if (getTabType() == 1002 || getTabType() == 1003) {
                    loadData(false);
                }
                break;
        }
    }

    /**
     * Runs inline on the main thread and posts to the handler from any other thread. All send
     * state is therefore changed only on the main thread.
     */
    @Override
    public void onSendCallback(int code, @Nullable Object resultData) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            handleSendCallback(code, resultData);
            return;
        }
        handler.post(() -> {
            dispatchSendCallback(code, resultData);
        });
    }

    public final void dispatchSendCallback(int code, Object resultData) {
        handleSendCallback(code, resultData);
    }

    /**
     * Code 446 means verification passed and 428 means it failed. 437 carries a progress pair, 422
     * means success and 423 means failure. Only 423 offers a retry.
     */
    public final void handleSendCallback(int code, Object resultData) {
        switch (code) {
            case 446:
                LogWrapper.e(TAG, "发送信息校验成功");
                handler.removeMessages(MSG_VERIFY_TIMEOUT);
                break;
            case 428:
                LogWrapper.e(TAG, "发送信息校验失败!");
                finishSend(false);
                break;
            case 437:
                // Progress is handled only while sending and only when the data is a Pair of total
                // and current counts.
                if (resultData instanceof Pair && sending) {
                    Pair<Integer, Integer> p = (Pair<Integer, Integer>) resultData;
                    int total = p.first;
                    int cur = p.second;
                    // Integer percent. Example: a total of 200 with 50 sent gives 5000 / 200 = 25.
                    int progress = cur * 100 / total;
                    LogWrapper.e(TAG, "文件传输中::" + total + " - " + cur + " - " + progress);
                    ProgressDialogHelper.updateProgress(progress);

                    // Each progress step re-arms the send timeout, so the send fails only if
                    // progress stops for ten seconds.
                    resetSendTimeout();
                }
                break;
            case 422:
                // Success closes the dialog and clears the timers and the flag. It then posts a
                // SceneChangeEvent with 2 and reports the tab type to AppManager with 1. Unlike
                // finishSend, it does not call sendNormalData.
                if (sending) {
                    LogWrapper.e(TAG, "文件发送成功! - " + getTabType());
                    ToastUtil.show(getContext(), getString(DimenRes.string.flex_screen_sync_success));
                    ProgressDialogHelper.dismissDialog();
                    cancelSendTimeout();
                    sending = false;
                    EventBus.getDefault().post(new SceneChangeEvent(getDeviceAddress(), 2));
                    AppManager.getInstance().onActionSignal(getDeviceAddress(), getTabType(), 1);
                }
                break;
            case 423:
                if (sending) {
                    LogWrapper.e(TAG, "文件发送失败!");
                    AppManager.getInstance().writeLog("文件发送失败");
                    finishSend(true);
                }
                break;
        }
    }

    /**
     * Shared teardown for failures and both timeouts. It calls sendNormalData on the device,
     * closes the dialog and removes the timers. It shows the retry dialog only when asked to, then
     * clears sending.
     */
    public final void finishSend(boolean retry) {
        AppManager.getInstance().sendNormalData(getDeviceAddress());
        ProgressDialogHelper.dismissDialog();
        cancelSendTimeout();
        if (retry) {
            showRetryDialog();
        }
        sending = false;
    }

    /**
     * Choice 1 resends selectedImage, and sendImage returns at once if that is null.
     */
    public final void showRetryDialog() {
        DialogHelper.showTipDialogWithButtons(getContext(), "", getString(DimenRes.string.flex_screen_sync_fail), getString(DimenRes.string.flex_screen_sync_not), getString(DimenRes.string.flex_screen_retry), new ResultCallback2<Integer>() {
            @Override
            public void onResult(Integer value) {
                if (value == 1) {
                    sendImage(selectedImage);
                }
            }
        });
    }

    /**
     * Only the dialog is closed. The sending flag and any pending timeout messages are left for
     * the timeout or the send callbacks to clear.
     */
    public void onBleDisconnected() {
        if (ProgressDialogHelper.isDialogShowing()) {
            ProgressDialogHelper.dismissDialog();
            LogWrapper.e(TAG, "蓝牙连接已断开");
        }
    }

    public final void scheduleSendTimeout() {
        // This shows the sync dialog through showSyncDialog, unless it is already showing.
        if (ProgressDialogHelper.isDialogShowing()) {
            return;
        }
        // No timeout message is armed here. MEG_SEND_TIMEOUT is first armed by resetSendTimeout on
        // the first progress callback.
        BackgroundRunner.postDelayed(this::showSyncDialog, 1);
    }

    /**
     * Removing before posting keeps at most one pending send-timeout message.
     */
    public final void resetSendTimeout() {
        handler.removeMessages(MEG_SEND_TIMEOUT);
        handler.sendEmptyMessageDelayed(MEG_SEND_TIMEOUT, TIMEOUT_DELAY);
    }

    /**
     * Clears both timeouts. Used on success, on every finishSend and in onDestroy.
     */
    public final void cancelSendTimeout() {
        handler.removeMessages(MEG_SEND_TIMEOUT);
        handler.removeMessages(MSG_VERIFY_TIMEOUT);
    }

    /**
     * Shows the progress dialog that the 437 progress updates fill. Its action callback does
     * nothing.
     */
    private void showSyncDialog() {
        ProgressDialogHelper.showDialog(getActivity(), action -> {

        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
