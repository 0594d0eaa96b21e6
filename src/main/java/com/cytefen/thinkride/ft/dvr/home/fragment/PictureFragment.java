/*
 * Shows the device's picture list in a paged RecyclerView and manages filtering, selection,
 * deletion and a chained download of selected pictures. Pages are requested through
 * StatisticsManager and arrive in addPictures, which appends the same beans to both pictureList
 * (the full set) and the adapter's displayed list. Items of type 1 are date headers that group the
 * pictures after them. Filters 1 and 2 rebuild the displayed list from pictureList on a worker
 * thread, while filters 0 and 4 restart the remote request. Most state changes come in as EventBus
 * events, so registerEvents must run before these handlers fire, and bindView must run before
 * initView.
 */
package com.cytefen.thinkride.ft.dvr.home.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelnorex.thinkride.base.BaseFragment;
import com.pelnorex.thinkride.base.IBasePresenter;
import com.pelnorex.thinkride.util.LogWrapper;
import com.qmuiteam.qmui.layout.QMUIRelativeLayout;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.dvr.home.DvrHomeActivity;
import com.cytefen.thinkride.ft.dvr.home.adapter.PictureAdapter;
import com.cytefen.thinkride.ft.dvr.home.bean.ListSelectTimeTreeBean;
import com.cytefen.thinkride.ft.dvr.home.bean.VideoOneDayBean;
import com.cytefen.thinkride.ft.dvr.home.bean.VideoToVideoWrapper;
import com.cytefen.thinkride.ft.dvr.home.bean.VideoWrapperBean;
import com.cytefen.thinkride.ft.dvr.util.DvrUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ClearPicturesEvent;
import unnamed.PictureDownloadManager;
import unnamed.DownloadStopEvent;
import unnamed.WifiConnectEvent;
import unnamed.ConfigManager;
import unnamed.DeleteFinishEvent;
import unnamed.ItemSelectEvent;
import unnamed.SelectStateEvent;
import unnamed.LocalPictureDeletedEvent;
import unnamed.DvrSettings;
import unnamed.DialogHelper2;
import unnamed.DialogBuilder;
import unnamed.DeleteResultEvent;
import unnamed.DownloadCompleteEvent;
import org.greenrobot.eventbus.EventBus;
import unnamed.DownloadProgressEvent;
import unnamed.PicDownloadEvent;
import unnamed.DvrSearchDialog;
import unnamed.StatisticsManager;
import unnamed.ToastUtil;
import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.NotNull;
import unnamed.SearchEvent2;
import unnamed.VideoDownloader;
import unnamed.DownloadedEvent;
import unnamed.LocalImageDeletedEvent;

public class PictureFragment extends BaseFragment {
    public QMUIRelativeLayout connectWifiLayout;
    public QMUITopBarLayout topBar;
    /**
     * Its layout manager is swapped between linearLayoutManager and gridLayoutManager whenever the
     * list/grid mode changes.
     */
    public RecyclerView recyclerView;                       //Video列表
    public ImageView typeImage;
    public TextView typeText;
    public TextView downText;
    public LinearLayout menuLayout;

    /**
     * Created in initRecycler. Several event handlers and requestList use it without a null check,
     * so they rely on initView having run first.
     */
    public PictureAdapter adapter;

    /**
     * Both managers are kept so that toggleGridMode can swap between them without rebuilding
     * either. The grid has two spans.
     */
    public LinearLayoutManager linearLayoutManager;
    public GridLayoutManager gridLayoutManager;

    // 记录要下载的图片
    public HashSet<VideoWrapperBean> selectedSet;

    /**
     * When filter 4 is active, onSearchEvent reads at least eight characters from this value and
     * joins them with slashes as the first four, next two and next two, so "12345678" becomes
     * "1234/56/78".
     */
    public String selectedDate;                              //当前选择的时间

    // 竖屏还是横屏
    public boolean landscape;

    /**
     * Flipped by the choose/cancel button in handleClick and reset only by resetChooseState. It
     * decides whether the next press enters or leaves select mode.
     */
    public boolean isChoosing = false;

    public List<VideoOneDayBean> dayList = null;

    // 控制全选还是反选
    public boolean allSelected = false;

    // 记录视频列表中的图片全集，为了下载之后从选中列表中移除的时候
    public List<VideoWrapperBean> pictureList = new ArrayList<>();

    // 这是筛选条件
    public int selectType = 0;

    public long lastRequestTime = 0L;

    /**
     * The fragment has no presenter, so this returns null.
     */
    @Override
    public IBasePresenter setPresenter() {
        return null;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_dvr_picture;
    }

    @Override
    public void beforeInitView() {
    }

    /**
     * Caches the views and routes the four clickable views through onClick to handleClick.
     * initView and initRecycler later read connectWifiLayout, recyclerView and typeImage from
     * these fields.
     */
    @Override
    public void bindView(View view) {
        topBar = view.findViewById(R.id.topbar);
        menuLayout = view.findViewById(R.id.dvr_pic_menu);
        typeImage = view.findViewById(R.id.dvr_pic_type);
        typeText = view.findViewById(R.id.dvr_pic_type_tv);
        downText = view.findViewById(R.id.dvr_pic_down_tx);
        connectWifiLayout = view.findViewById(R.id.dvr_connect_wifi_rl);
        recyclerView = view.findViewById(R.id.dvr_recyclerView);
        view.findViewById(R.id.dvr_connect_wifi).setOnClickListener(this);
        view.findViewById(R.id.dvr_pic_type_tv).setOnClickListener(this);
        view.findViewById(R.id.dvr_pic_type).setOnClickListener(this);
        view.findViewById(R.id.dvr_pic_down_tx).setOnClickListener(this);
    }

    /**
     * Builds the adapter with an empty list, a footer and an empty view. It picks list or grid
     * mode from the saved DvrSettings and installs the pagination scroll listener. It also empties
     * pictureList, so a rebuild starts from no data.
     */
    public final void initRecycler() {
        pictureList.clear();
        linearLayoutManager = new LinearLayoutManager(getActivity());
        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The lookup can be queried before the adapter field is assigned, so it falls back
                // to a single span.
                if (adapter == null) {
                    return 1;
                }
                if (position >= adapter.getData().size()) {
                    return 2;
                }
                return adapter.getData().get(position).getType() == 1 ? 2 : 1;
            }
        });
        //底部
        View footerView = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.layout_dvr_foot, null);
        // The ArrayList passed here becomes adapter.getData(), the displayed list that every
        // handler below edits directly.
        adapter = new PictureAdapter(R.layout.layout_view_video, new ArrayList<>(), footerView, true, landscape);
        adapter.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.layout_dvr_no_res, null));
        DvrSettings dvrSettings = ConfigManager.getInstance().getDvrSettings();
        adapter.setListMode(dvrSettings.isListMode());
        recyclerView.setLayoutManager(dvrSettings.isListMode() ? linearLayoutManager : gridLayoutManager);
        recyclerView.setAdapter(adapter);
        typeImage.setImageResource(adapter.isListMode() ? R.drawable.dvr_grid_ico : R.drawable.dvr_grid);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull @NotNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Pagination stops here once a response has marked loading complete. That happens
                // on an empty page, a date query or a local filter.
                if (adapter.isLoadComplete()) {
                    return;
                }
                if (adapter.getData().size() == 0) {
                    return;
                }
                // 如果是筛选未下载，是客户端本地过滤，不需要请求更多
                if (selectType == 2) {
                    return;
                }
                // 如果是筛选已下载，是客户端本地过滤，不需要请求更多
                if (selectType == 1) {
                    return;
                }
                // Filter 4 gets its whole result from one date request, so scrolling never asks
                // for more.
                if (selectType == 4) {
                    return;
                }

                int lastPosition = -1;
                if (adapter.isListMode()) {
                    lastPosition = linearLayoutManager.findLastVisibleItemPosition();
                } else {
                    lastPosition = gridLayoutManager.findLastVisibleItemPosition();
                }
                // With 10 rows, the last index is 9. A last visible position of 9, or 10 for the
                // footer, counts as the bottom and triggers the next page.
                boolean bottom = lastPosition >= adapter.getData().size() - 1;
                if (bottom) {
                    // The name of the last displayed item is the paging cursor for the next
                    // request.
                    PictureFragment.this.requestList(adapter.getData().get(adapter.getData().size() - 1).getName());
                }
            }

            @Override
            public void onScrolled(@NonNull @NotNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    public void afterSetPresenter() {
    }

    /**
     * The isRegistered check avoids registering twice, which EventBus rejects.
     */
    public void registerEvents() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Shows the Wi-Fi tip when the host activity reports no DVR connection, builds the list, and
     * requests the first page with a null cursor. A host that is not a DvrHomeActivity skips the
     * tip check.
     */
    @Override
    public void initView() {
        if (getActivity() instanceof DvrHomeActivity) {
            setWifiTipVisible(!((DvrHomeActivity) getActivity()).isDvrConnected());
        }
        // Removes any click listener from the whole overlay layout. The connect button inside it
        // keeps the listener set in bindView.
        connectWifiLayout.setOnClickListener(null);
        initRecycler();
        requestList(null);
    }

    public void unregisterEvents() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * fragment显示或隐藏的时候回调
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * The landscape flag must be set before the view is built, because initRecycler passes it to
     * the adapter constructor.
     */
    public static PictureFragment newInstance(boolean landscape) {
        PictureFragment fragment = new PictureFragment();
        fragment.setLandscape(landscape);
        return fragment;
    }

    /**
     * 清空列表数据
     */
    public void clearAdapterData() {
        // Calls resetVideoPicSize(false, true) on the shared VideoToVideoWrapper and empties only
        // the displayed list. pictureList is left untouched.
        if (adapter != null) {
            VideoToVideoWrapper.getInstance().resetVideoPicSize(false, true);
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 本地图片删除
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocalImageDeleted(LocalImageDeletedEvent event) {
        // An empty name is ignored. Otherwise only the first row with that name is rebound, and
        // the data itself is not changed here.
        String deletedName = event.getName();
        if (TextUtils.isEmpty(deletedName)) {
            return;
        }
        List<VideoWrapperBean> items = adapter.getData();
        if (items != null) {
            for (int j = 0; j < items.size(); j++) {
                if (TextUtils.equals(items.get(j).getName(), deletedName)) {
                    adapter.notifyItemChanged(j);
                    return;
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        handleClick(v);
    }

    /**
     * 图片选中
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClickSelect(ItemSelectEvent event) {
        // A position of -1 means no row, so nothing is toggled.
        int pos = event.getPosition();
        if (pos == -1) {
            return;
        }
        VideoWrapperBean item = adapter.getData().get(pos);
        if (item == null) {
            return;
        }
        // Flips the tapped item and keeps selectedSet in step. A date header passes its new state
        // to every picture after it, up to the next header. The fragment then posts
        // SelectStateEvent(5, any selected picture not downloaded, selection non-empty).
        boolean select = item.isSelect();
        item.setSelect(!select);
        if (selectedSet == null) {
            selectedSet = new HashSet<>();
        }
        // 对日期进行处理
        if (item.getType() == 1) {
            // For data [H1, a, b, H2, c], tapping H1 selects a and b and then calls
            // setDefaultPicSelect(false) at H2. If the tapped header starts the last section, the
            // loop ends without that reset, so the default stays at the header's state.
            VideoToVideoWrapper.getInstance().setDefaultPicSelect(item.isSelect());
            // 遍历之后的元素 一直到下个日期之前
            for (int i = pos + 1; i < adapter.getData().size(); i++) {
                if (adapter.getData().get(i).getType() == 1) {
                    VideoToVideoWrapper.getInstance().setDefaultPicSelect(false);
                    break;
                }
                adapter.getData().get(i).setSelect(item.isSelect());
                if (item.isSelect()) {
                    if (!selectedSet.contains(adapter.getData().get(i))) {
                        selectedSet.add(adapter.getData().get(i));
                    }
                } else {
                    if (selectedSet.contains(adapter.getData().get(i))) {
                        selectedSet.remove(adapter.getData().get(i));
                    }
                }
            }
        } else // 对摄像头图片正常处理
        {
            if (item.isSelect()) {
                if (!selectedSet.contains(item)) {
                    selectedSet.add(item);
                }
            } else {
                if (selectedSet.contains(item)) {
                    selectedSet.remove(item);
                }
            }
        }
        // A header tap can change many rows, so the whole list is redrawn.
        adapter.notifyDataSetChanged();

        // This checks whether any selected picture is still not downloaded. An empty set leaves
        // the flag false.
        boolean haveUndownloaded = false;
        if (selectedSet.size() != 0) {
            Iterator<VideoWrapperBean> iterator = selectedSet.iterator();
            while (iterator.hasNext()) {
                VideoWrapperBean next = iterator.next();
                if (!next.isDownloaded()) {
                    haveUndownloaded = true;
                    break;
                }
            }
        }
        EventBus.getDefault().post(new SelectStateEvent(5, haveUndownloaded, selectedSet.size() == 0 ? false : true));
        return;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("NotifyDataSetChanged")
    public void onDeleteFinish(DeleteFinishEvent event) {
        if (event.getType() == 1) {
            for (int b = 0; b < pictureList.size(); b++) {
                if (pictureList.get(b).getName().equals(event.getName())) {
                    // 删除要考虑上下是否都是日期
                    boolean isDate = false;
                    if (b > 0) {
                        if (pictureList.get(b - 1).getType() == 1) {
                            if (b + 1 == pictureList.size() || pictureList.get(b + 1).getType() == 1) {
                                isDate = true;
                            }
                        }
                    }
                    pictureList.remove(b);
                    if (isDate) {
                        pictureList.remove(b - 1);
                    }
                }
            }
            // Unlike the pictureList loop above, this loop stops at the first match and redraws
            // once.
            for (int i = 0; i < adapter.getData().size(); i++) {
                if (adapter.getData().get(i).getName().equals(event.getName())) {
                    // 删除要考虑上下是否都是日期
                    boolean isDate = false;
                    if (i > 0) {
                        if (adapter.getData().get(i - 1).getType() == 1) {
                            if (i + 1 == adapter.getData().size() || adapter.getData().get(i + 1).getType() == 1) {
                                isDate = true;
                            }
                        }
                    }
                    adapter.getData().remove(i);
                    if (isDate) {
                        adapter.getData().remove(i - 1);
                    }
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        } else {
            EventBus.getDefault().post(new DeleteResultEvent(event.getName()));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocalPictureDeleted(LocalPictureDeletedEvent event) {
        // 设置图片的状态
        for (VideoWrapperBean item : pictureList) {
            if (item == null) {
                continue;
            }
            LogWrapper.e("列表图片对比", item.getName());
            if (event.getName().equals(item.getName())) {
                item.setDownloaded(false);
                break;
            }
        }
        for (VideoWrapperBean item : adapter.getData()) {
            if (item == null) {
                continue;
            }
            if (event.getName().equals(item.getName())) {
                item.setDownloaded(false);
                return;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPicDownload(PicDownloadEvent event) {
        // Shows a toast only when the event carries a message. The redraw happens for every event,
        // including the bare ones posted after each single download.
        if (!TextUtils.isEmpty(event.getMessage())) {
            ToastUtil.makeText(getActivity(), event.getMessage(), Toast.LENGTH_SHORT).show();
        }
        adapter.notifyDataSetChanged();
    }

    //时间节点接收
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimeTreeReceived(ListSelectTimeTreeBean item) {
        // Only time trees of list type 2 are handled, which is the type that handleClick requests.
        // The dialog is seeded with the current filter and selected date.
        if (item.getList_type() != 2) {
            return;
        }
        DvrSearchDialog timeSelectDialog = new DvrSearchDialog(getActivity(), 2, selectType, selectedDate, item.getList(), landscape);
        timeSelectDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("NotifyDataSetChanged")
    public void onUpdateData(DownloadedEvent event) {
        // Marks every pictureList entry with that name as downloaded. Because the beans are shared
        // with the displayed list, the redraw shows the change.
        if (TextUtils.isEmpty(event.getName())) {
            return;
        }
        for (int p = 0; p < pictureList.size(); p++) {
            if (pictureList.get(p).getName().equals(event.getName())) {
                pictureList.get(p).setDownloaded(true);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchEvent(SearchEvent2 event) {
        // Events from other sources are ignored. Only tab 2 updates selectedDate, so filter 4 uses
        // the date that was last set on that tab.
        if (event.getSource() != 2) {
            LogWrapper.e("时间选择", "筛选图片回调");
            return;
        }
        LogWrapper.e("时间选择", "筛选图片回调");
        if (event.getTab() == 2) {
            LogWrapper.e("时间选择", "筛选图片回调");
            selectedDate = event.getDate();
        }
        if (event.getFilter() == 0) {
            typeText.setText(getString(R.string.dvr_home_all_pic));
        } else if (event.getFilter() == 1) {
            typeText.setText(getString(R.string.dvr_downloaded) + getString(R.string.dvr_picture));
        } else if (event.getFilter() == 2) {
            typeText.setText(getString(R.string.dvr_not_downloaded) + getString(R.string.dvr_picture));
        } else if (event.getFilter() == 4) {
            // Needs selectedDate to hold at least eight characters, as described for the field.
            String date = selectedDate.substring(0, 4) + "/" + selectedDate.substring(4, 6) + "/" + selectedDate.substring(6, 8);
            typeText.setText(date);
        }
        LogWrapper.e("时间选择", "筛选图片回调");
        // The label is updated first, and then the list is rebuilt or re-requested for the chosen
        // filter.
        filterByType(event.getFilter());
        LogWrapper.e("时间选择", "筛选图片回调");
    }

    /**
     * 重置选择状态
     */
    public void resetChooseState() {
        // Only the button state and label are reset. The adapter's select mode and selectedSet are
        // left as they are.
        isChoosing = false;
        downText.setText(getResources().getString(R.string.choose));
    }

    /**
     * 全选/反选
     */
    public void toggleSelectAll() {
        // Applies the current allSelected value to every row and then flips it. The first call
        // after the choose button, with allSelected false, clears all row flags and leaves
        // allSelected true, and the next call selects every row. selectedSet is not touched here.
        for (int j = 0; j < adapter.getData().size(); j++) {
            adapter.getData().get(j).setSelect(allSelected);
        }
        allSelected = !allSelected;
        adapter.notifyDataSetChanged();
    }

    public void handleClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.dvr_connect_wifi:
                DialogHelper2.showConnectWifiDialog(getActivity(), getString(R.string.wifi_connection_disconnected), new DialogBuilder.DialogButtonListener() {
                    @Override
                    public void onClick(View view) {
                        EventBus.getDefault().post(new WifiConnectEvent(true));
                    }
                }, new DialogBuilder.DialogClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                }, getString(R.string.dvr_wifi_dialog_connect));
                break;

            case R.id.dvr_pic_type_tv:
                // Asks for the type-2 time tree, which opens the search dialog through
                // onTimeTreeReceived. Any current selection is dropped, and listeners are told
                // that nothing is selected.
                StatisticsManager.getInstance().requestTimeTree((byte) 2);
                this.clearSelection();
                EventBus.getDefault().post(new SelectStateEvent(5, false, false));
                break;

            case R.id.dvr_pic_type:
                toggleGridMode();
                break;

            case R.id.dvr_pic_down_tx:
                if (adapter == null) {
                    return;
                }
                // Each press starts a fresh empty selection and resets allSelected before the mode
                // flips. The toggleSelectAll call below then clears every row's select flag.
                allSelected = false;
                selectedSet = new HashSet<>();
                EventBus.getDefault().post(new SelectStateEvent(5, false, false));
                EventBus.getDefault().post(new SelectStateEvent(2));
                if (!isChoosing) {
                    adapter.setSelectMode(true);
                    downText.setText(getResources().getString(R.string.bottom_cancel));
                } else {
                    adapter.setSelectMode(false);
                    downText.setText(getResources().getString(R.string.choose));
                }
                isChoosing = !isChoosing;
                toggleSelectAll();
                break;
        }
    }

    /**
     * Each of the three setters is given the negation of the adapter's current mode, so the
     * adapter must be flipped last. If it were flipped earlier, the saved settings would get the
     * old mode.
     */
    public final void toggleGridMode() {
        if (adapter == null) {
            return;
        }
        ConfigManager.getInstance().getDvrSettings().setListMode(!adapter.isListMode());
        ConfigManager.getInstance().setPicListMode(!adapter.isListMode());
        adapter.setListMode(!adapter.isListMode());
        recyclerView.setLayoutManager(adapter.isListMode() ? linearLayoutManager : gridLayoutManager);
        adapter.notifyDataSetChanged();
        typeImage.setImageResource(adapter.isListMode() ? R.drawable.dvr_grid_ico : R.drawable.dvr_grid);
    }

    /**
     * selectType values: 0 shows all pictures from paged requests, 1 shows downloaded and 2 not
     * downloaded (both filtered locally from pictureList), and 4 shows one date's pictures from a
     * single request. Other values only change selectType.
     */
    public final void filterByType(int type) {
        selectType = type;
        // Filters 1 and 2 build the list on a worker thread and then swap it into the adapter.
        // They never contact the device.
        if (type == 2 | type == 1) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    List<VideoWrapperBean> list = new ArrayList<>();
                    for (int i = 0; i < pictureList.size(); i++) {
                        VideoWrapperBean videoBean = pictureList.get(i);
                        // A header replaces a previously kept header that got no pictures. For
                        // [H1, a(downloaded), H2, b(not)] with filter 1, the list becomes H1, a,
                        // H2, and the trailing H2 is dropped below, which leaves [H1, a].
                        if (videoBean.getType() == 1) {
                            list.add(videoBean);
                            if (list.size() > 1) {
                                if (list.get(list.size() - 2).getType() == 1) {
                                    // 倒数第二个是日期 倒数第一个一定日期 那就把倒数第二个删掉
                                    list.remove(list.size() - 2);
                                }
                            }
                        } else {
                            // 筛选是未下载并且还没下载 加进去
                            if (2 == type && !videoBean.isDownloaded()) {
                                list.add(videoBean);
                            }
                            // 筛选是已下载并且已经下载 加进去
                            if (1 == type && videoBean.isDownloaded()) {
                                list.add(videoBean);
                            }
                        }
                    }
                    if (list.size() > 0) {
                        // 如果结尾是日期删掉
                        if (list.get(list.size() - 1).getType() == 1) {
                            list.remove(list.size() - 1);
                        }
                    }
                    // The filtered list is built on the worker thread; the adapter data is swapped
                    // and notified on the UI thread.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.getData().clear();
                            adapter.getData().addAll(list);
                            adapter.notifyDataSetChanged();
                            // Marking loading complete stops the scroll listener from paging while
                            // the local filter is shown.
                            adapter.setLoadComplete(true);
                        }
                    });
                }
            });
            thread.start();
        } else if (type == 0) {
            // 重新请求所有pic
            requestList(null);
        } else if (type == 4) {
            // requestList(null) clears both lists and asks again with selectedDate as the date.
            requestList(null);
        }
    }

    /**
     * 请求图片列表
     */
    public void requestList(String lastName) {
        LogWrapper.e("请求列表", "执行到这里");
        // Casts the host without a type check, so this fragment must be hosted by DvrHomeActivity.
        if (!((DvrHomeActivity) getActivity()).isDvrConnected()) {
            // Socket 未连接
            LogWrapper.e("请求列表", "Socket还未连接，返回");
            return;
        }
        //如果当前请求页面来源是已下载或未下载，则不用请求，本地过滤直接显示在列表中
        if (selectType == 2 || selectType == 1) {
            LogWrapper.e("请求列表", "执行到这里");
            return;
        }
        // 如果正在请求中，不响应网络请求
        if (PictureDownloadManager.getInstance().isRequesting()) {
            LogWrapper.e("请求列表", "执行到这里");
            return;
        }
        // A null or empty cursor starts over. It clears both lists and the last picture date and
        // re-enables paging, so the isLoadComplete check below passes.
        if (TextUtils.isEmpty(lastName)) {
            LogWrapper.e("请求列表", "执行到这里");
            pictureList.clear();
            adapter.setLoadComplete(false);
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
            VideoToVideoWrapper.getInstance().setLastPicDate(null);
        }
        if (adapter.isLoadComplete()) {
            LogWrapper.e("请求列表", "执行到这里");
            return;
        }
        PictureDownloadManager.getInstance().setRequesting(true);
        if (selectType == 4) {
            StatisticsManager.getInstance().requestListByDate((byte) 2, selectedDate);
        } else if (selectType == 0) {
            // Filter 0 sends the last displayed name as the paging cursor, which is null on the
            // first page.
            StatisticsManager.getInstance().requestList(lastName, 10, 2);
        }
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    public List<VideoWrapperBean> getItems() {
        // Returns the live displayed list, so callers see and affect later edits. Without an
        // adapter it returns a new empty list.
        BaseQuickAdapter<VideoWrapperBean, ?> currentAdapter = adapter;
        if (currentAdapter != null) {
            return currentAdapter.getData();
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * 选中的图片里是否有未下载的
     */
    public boolean hasUndownloadedSelected() {
        // A null set means nothing is selected. With 3 selected and 2 downloaded, 2 < 3 gives
        // true. An empty set gives 0 < 0, which is false.
        HashSet<VideoWrapperBean> set = this.selectedSet;
        if (set == null) {
            return false;
        }
        int downloadedCount = 0;
        for (VideoWrapperBean item : set) {
            if (item.isDownloaded()) {
                downloadedCount++;
            }
        }
        return downloadedCount < this.selectedSet.size();
    }

    public void addPictures(List<VideoWrapperBean> pictures) {
        // Results are only taken once the adapter exists. The requesting flag is cleared first, so
        // even an empty response unblocks later requests.
        if (adapter != null) {
            PictureDownloadManager.getInstance().setRequesting(false);
            // An empty or null page means the device has no more pictures, so paging ends.
            if (pictures == null || pictures.size() == 0) {
                LogWrapper.e("请求列表", "执行到这里");
                adapter.setLoadComplete(true);
                return;
            }
            // The same bean objects go into both lists. Later download and delete flags set on
            // pictureList therefore show in the displayed rows.
            pictureList.addAll(pictures);
            adapter.getData().addAll(pictures);
            adapter.notifyDataSetChanged();
            // A date query returns everything in one response, so no further pages are requested.
            if (selectType == 4) {
                adapter.setLoadComplete(true);
            }
            // 这里还要查一下 如果有本来默认被选中的图片 加入下载列表
            for (VideoWrapperBean item : pictures) {
                if (item.getType() == 1) {
                    continue;
                }
                if (item.isSelect()) {
                    if (selectedSet == null) {
                        selectedSet = new HashSet<>();
                    }
                    selectedSet.add(item);
                    if (!item.isDownloaded()) {
                        EventBus.getDefault().post(new SelectStateEvent(5, true, true));
                    }
                }
            }
        }
    }

    /**
     * 是否显示Wi-Fi提示
     */
    public void setWifiTipVisible(boolean isVisible) {
        if (connectWifiLayout != null) {
            connectWifiLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    public void clearSelection() {
        // Leaves select mode and tells listeners to clear selected pictures. selectedSet itself is
        // not emptied here, so callers read it before calling this.
        if (adapter != null) {
            adapter.setSelectMode(false);
        }
        EventBus.getDefault().post(new ClearPicturesEvent());
    }

    // 删除选中图片的确认弹窗
    public void showDeleteDialog() {
        // On confirm, names collected from selectedSet with mode 0 are deleted, with the first
        // name and 5 passed along. Both buttons end by clearing the selection.
        DialogHelper2.showDeletePictureDialog(getContext(), new DialogBuilder.DialogButtonListener() {
            @Override
            public void onClick(View view) {
                if (selectedSet != null) {
                    List<String> deleteList = PictureDownloadManager.getInstance().collectNames(selectedSet, 0);
                    if (deleteList.size() > 0) {
                        PictureDownloadManager.getInstance().deletePictures(deleteList, deleteList.get(0), 5);
                    }
                }
                clearSelection();
            }
        }, new DialogBuilder.DialogClickListener() {
            @Override
            public void onClick(View view) {
                clearSelection();
            }
        }, getActivity().getString(R.string.delete_picture_reminder_content));
    }

    /**
     * 继续下载队列
     */
    public void startDownloadQueue() {
        // Names collected with mode 1 are appended to the downloader's pending list, and the
        // pending size becomes the total for progress. Only the first download is started here,
        // and PictureDownloadListener chains the rest from the same pending list.
        List<String> pic_download_to_list =
                PictureDownloadManager.getInstance().collectNames(selectedSet, 1);
        List<String> pending = VideoDownloader.createInstance().pendingTasks;
        pending.addAll(pic_download_to_list);
        int remainingPictures = pending.size();
        // With nothing pending, the total is set to 0 and the selection is cleared, without
        // starting a download.
        if (remainingPictures == 0) {
            clearSelection();
            PictureDownloadManager.getInstance().setTotalCount(remainingPictures);
            return;
        }
        String firstName = pending.get(0);

        // 如果开始下载了
        PictureDownloadManager.getInstance().setTotalCount(remainingPictures);
        String filePath = null;
        // The first path is looked up among the displayed rows only. If the first pending name is
        // not displayed, no download starts and the names stay pending.
        for (VideoWrapperBean pictureBean : adapter.getData()) {
            if (Objects.equals(pictureBean.getName(), firstName)) {
                filePath = DvrUtils.buildFilePath(pictureBean.getName(),
                        pictureBean.isLock(), false);
                break;
            }
        }
        clearSelection();
        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        // 开始下载第一张图片
        VideoDownloader.createInstance().downloadToCache(filePath, new PictureDownloadListener(
                pictureList, getContext(), new OnDownloadedCallback() {
            @Override
            public void onDownloaded(String path) {
                // The value passed in is the pending name taken by the listener, not a file path.
                // It is compared against bean names.
                LogWrapper.e("下载图片成功", "从未下载列表中移除");
                LogWrapper.e("下载图片成功", "当前selectType：" + selectType);
                for (int i = 0; i < pictureList.size(); i++) {
                    if (pictureList.get(i).getName().equals(path)) {
                        // 在全集中标记为已下载
                        pictureList.get(i).setDownloaded(true);
                    }
                }
                // 筛选未下载时，从显示列表中移除
                if (selectType == 2) {
                    int deletePos = -1;
                    for (int position = 0; position < adapter.getData().size(); position++) {
                        if (adapter.getData().get(position).getName().equals(path)) {
                            deletePos = position;
                            break;
                        }
                    }
                    LogWrapper.e("下载图片成功", "pos：" + deletePos);
                    if (deletePos != -1) {
                        adapter.getData().remove(deletePos);
                        EventBus.getDefault().post(new PicDownloadEvent());
                    }
                }
            }
        }));
    }

    /**
     * Static, so it keeps no implicit fragment reference. It holds pictureList to look up the lock
     * state for each next name, and it reuses itself as the listener for every following download.
     */
    public static class PictureDownloadListener implements VideoDownloader.DownloadListener {
        public List<VideoWrapperBean> pictures;
        public Context context;
        public OnDownloadedCallback callback;

        public PictureDownloadListener(List<VideoWrapperBean> pictures, Context context, OnDownloadedCallback callback) {
            this.pictures = pictures;
            this.context = context;
            this.callback = callback;
        }

        @Override
        public void onDownloadSuccess(String filePath) {
            // The head of pendingTasks is taken to be the file that just finished, so the callback
            // gets its name before the head is removed. The chain relies on each createInstance()
            // call exposing the same pendingTasks list.
            PictureDownloadManager.getInstance().increaseDownloadedCount();
            LogWrapper.i("注意", "下载成功");
            List<String> list = VideoDownloader.createInstance().pendingTasks;
            if (callback != null) {
                callback.onDownloaded(list.get(0));
            }
            EventBus.getDefault().post(new PicDownloadEvent());
            LogWrapper.e("下载成功", "移除完成");
            // Removal must follow the callback. Removing it first would hand the callback the next
            // name instead of the finished one.
            VideoDownloader.createInstance().pendingTasks.remove(0);
            String filePathName = null;
            // After the removal, the head of the pending list is the next picture to fetch; its
            // lock state from the picture list is needed to build its device path.
            if (list.size() > 0) {
                // 文件路径
                for (VideoWrapperBean p : pictures) {
                    if (p.getName().equals(list.get(0))) {
                        filePathName = DvrUtils.buildFilePath(p.getName(), p.isLock(), false);
                        break;
                    }
                }
            }
            // The chain stops when the next name is not in the picture list, even if names remain
            // in the pending list.
            if (!TextUtils.isEmpty(filePathName)) {
                VideoDownloader.createInstance().downloadToCache(filePathName, this);
            }
            // When the manager reports every picture done, it posts a message event and a
            // completion event and resets the counters for the next batch.
            if (PictureDownloadManager.getInstance().isAllDownloaded()) {
                EventBus.getDefault().post(new PicDownloadEvent("下载成功"));
                EventBus.getDefault().post(new DownloadCompleteEvent());
                PictureDownloadManager.getInstance().resetCount();
            }
        }

        @Override
        public void onDownloadFailed() {
            // Only a stop event is posted. The pending names and counters are left unchanged.
            EventBus.getDefault().post(new DownloadStopEvent());
            LogWrapper.i("注意", "下载失败");
        }

        @Override
        public void onDownloading(int progress) {
            // Progress is forwarded only while the downloader reports itself busy.
            if (!VideoDownloader.createInstance().isBusy()) {
                return;
            }
            LogWrapper.i("注意", progress + "%");
            EventBus.getDefault().post(new DownloadProgressEvent(progress, 0));
        }

        @Override
        public void onDownloadCanceled() {
            LogWrapper.e("注意", "下载已取消");
            EventBus.getDefault().post(new DownloadStopEvent());
        }
    }

    /**
     * Called once per finished picture with its pending name, before that name is removed from the
     * queue.
     */
    public interface OnDownloadedCallback {
        void onDownloaded(String path);
    }
}
