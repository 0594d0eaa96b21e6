/*
 * Shows the DVR's video list in a RecyclerView and runs selection, unlock, delete and download of
 * those videos. Each row is a VideoWrapperBean: type 1 is a group header and any other type is a
 * video. The adapter's data and the beans field hold the same rows for every list type except the
 * not-downloaded list, which is filtered locally from beans. requestVideoList asks
 * StatisticsManager for pages, appendVideos adds each page, and per-file results arrive as
 * EventBus events handled by onFileState. Downloads run one file at a time from VideoDownloader's
 * shared pendingTasks queue, and DownloadListener starts each next file when the previous one
 * succeeds.
 */
package com.cytefen.thinkride.ft.dvr.home.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnorex.thinkride.base.BaseFragment;
import com.pelnorex.thinkride.base.IBasePresenter;
import com.pelnorex.thinkride.util.LogWrapper;
import com.qmuiteam.qmui.layout.QMUIRelativeLayout;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.dvr.home.DvrHomeActivity;
import com.cytefen.thinkride.ft.dvr.home.adapter.VideoAdapter;
import com.cytefen.thinkride.ft.dvr.home.bean.ListSelectTimeTreeBean;
import com.cytefen.thinkride.ft.dvr.home.bean.VideoOneDayBean;
import com.cytefen.thinkride.ft.dvr.home.bean.VideoToVideoWrapper;
import com.cytefen.thinkride.ft.dvr.home.bean.VideoWrapperBean;
import com.cytefen.thinkride.ft.dvr.util.DvrUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.DialogBuilder;
import unnamed.DialogHelper2;
import unnamed.DownloadEndEvent;
import unnamed.DownloadProgressEvent;
import unnamed.DownloadQueueEmptyEvent;
import unnamed.DvrTaskManager;
import org.greenrobot.eventbus.EventBus;
import unnamed.ExitEditEvent;
import unnamed.SearchEvent2;
import unnamed.GlobalData;
import unnamed.ItemClickEvent;
import unnamed.LedLogger;
import unnamed.MessageEvent;
import unnamed.RefreshListEvent;
import unnamed.SelectionStateEvent;
import unnamed.SettingsManager;
import unnamed.StatisticsManager;
import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.NotNull;
import unnamed.DvrSearchDialog;
import unnamed.ToastUtil;
import unnamed.UnlockProgressEvent;
import unnamed.FileStateEvent;
import unnamed.ViewSettings;
import unnamed.VideoDownloader;
import unnamed.WifiSwitchEvent;

public class VideoFragment extends BaseFragment {

    /**
     * Created in initList, so every method that dereferences adapter without a null check relies
     * on initView having run first.
     */
    public VideoAdapter adapter;
    public QMUITopBarLayout mTopBar;
    /**
     * True while rows show selection boxes; the choose/cancel button flips it and resetEditMode
     * clears it.
     */
    public boolean isEdit = false;
    public List<VideoOneDayBean> oneDayList = null;
    /**
     * Mirror of the adapter rows for list types 1, 3 and 4, and the source that switchListType
     * filters when it builds the not-downloaded list, so removals in onFileState must touch both
     * lists.
     */
    public List<VideoWrapperBean> beans = new ArrayList<>();
    public LinearLayout mMenuLayout;
    public QMUIRoundButton mConnectWifiButton;
    /**
     * The value toggleAllSelected writes into every row before it flips the flag, so it holds the
     * state the next call will apply, not the current state.
     */
    public boolean allSelected = false;
    /**
     * Selected video rows, created lazily by the selection handlers; header rows are never added
     * to it. A null set counts as no selection everywhere.
     */
    public HashSet<VideoWrapperBean> selectedBeans;
    public RecyclerView recyclerView;
    /**
     * Only read in log lines; nothing in this class changes it.
     */
    public int selectType = 0;
    public TextView footTitle;
    public ImageView typeImage;
    public TextView typeText;
    public TextView downText;
    public QMUIRelativeLayout mConnectWifiLayout;
    /**
     * Passed on to DvrSearchDialog when a time tree arrives, and set before the fragment is shown
     * by newInstance.
     */
    public boolean timeTreeEnabled = false;
    /**
     * Number of delete tasks still pending; onLoadingDone counts it down and hides the spinner
     * when it reaches zero.
     */
    public int loadingCount;
    /**
     * Visible span measured when a delete starts, used by onLoadingDone to decide whether the
     * shortened list still fills the screen.
     */
    public int visibleCount = 0;
    /**
     * Date string from the last search event with action 2; filter type 4 needs at least eight
     * characters in it.
     */
    public String date;
    /**
     * 1 all videos, 2 not-downloaded (local filter), 3 locked, 4 one date, matching the labels set
     * in onSearchEvent.
     */
    public int listType = 1;
    /**
     * Both managers are kept so toggleGridLayout can swap them without rebuilding; the scroll
     * listener reads from whichever one the grid flag maps to.
     */
    public LinearLayoutManager linearManager;
    public GridLayoutManager gridManager;


    @Override
    public IBasePresenter setPresenter() {
        return null;
    }

    @Override
    public void bindView(View rootView) {

        mTopBar = (QMUITopBarLayout) rootView.findViewById(R.id.topbar);
        mMenuLayout = rootView.findViewById(R.id.dvr_video_menu);
        mConnectWifiButton = rootView.findViewById(R.id.dvr_connect_wifi);
        typeImage = rootView.findViewById(R.id.dvr_video_type);
        typeText = rootView.findViewById(R.id.dvr_home_type_tv);
        downText = rootView.findViewById(R.id.dvr_video_down_tx);
        mConnectWifiLayout = rootView.findViewById(R.id.dvr_connect_wifi_rl);
        recyclerView = rootView.findViewById(R.id.dvr_recyclerView);
        rootView.findViewById(R.id.dvr_home_type_tv).setOnClickListener(this);
        rootView.findViewById(R.id.dvr_connect_wifi).setOnClickListener(this);
        rootView.findViewById(R.id.dvr_video_type).setOnClickListener(this);
        rootView.findViewById(R.id.dvr_video_down_tx).setOnClickListener(this);
    }

    /**
     * Builds the adapter, footer, empty view and both layout managers; must run before any
     * request, since requestVideoList and appendVideos use adapter and footTitle.
     */
    public final void initList() {

        // Clears the mirror list so that it starts out matching the newly created, empty adapter.
        beans.clear();
        linearManager = new LinearLayoutManager(getActivity());
        gridManager = new GridLayoutManager(getActivity(), 2);
        // Headers and the footer take both grid columns and videos take one. With 5 data rows,
        // position 5 is the footer and gets span 2, and a type 1 row at position 2 also gets span
        // 2.
        gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                // The lookup can be asked for spans before the adapter field is assigned, so one
                // column is the fallback.
                if (adapter == null) {
                    return 1;
                }
                // Position equal to the data size is the footer view added below, which is not
                // part of getData().
                if (adapter.getData() != null && adapter.getData().size() == position) {
                    return 2;
                }
                if (adapter.getData().get(position).getType() == 1) {
                    return 2;
                }
                return 1;
            }
        });
        // The footer view goes both into the adapter constructor and into addFooterView, and
        // footTitle is kept so requestVideoList can show loading text in it.
        View view = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.
                layout_dvr_foot, null);
        footTitle = view.findViewById(R.id.tv_foot_title);
        adapter = new VideoAdapter(R.layout.layout_view_video, new ArrayList<>(), view,
                true);
        adapter.addFooterView(view);
        adapter.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.layout_dvr_no_res,
                null));
        // The saved view preference decides the starting mode; a true grid flag selects
        // linearManager, and toggleGridLayout and the scroll listener use the same mapping, so all
        // three must change together.
        ViewSettings settings = SettingsManager.getInstance().getViewSettings();
        adapter.setGridLayout(settings.isGridLayout());
        recyclerView.setLayoutManager(settings.isGridLayout() ? linearManager : gridManager);
        recyclerView.setAdapter(adapter);
        // Pages in more rows once scrolling settles on the last data row, using the last row's
        // name as the start point of the next request.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull @NotNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }

            @Override
            public void onScrollStateChanged(@NonNull @NotNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Stops paging once a page came back empty, the list is empty, or the list type
                // has no server paging: type 2 is a local filter and type 4 arrives in one
                // request.
                if (adapter.isLoadEnd())
                    return;
                if (adapter.getData().size() == 0)
                    return;
                if (listType == 2 || listType == 4)
                    return;
                int lastPos = adapter.isGridLayout() ? linearManager.findLastVisibleItemPosition() :
                        gridManager.findLastVisibleItemPosition();
                // Example: with 20 rows and row 19 visible, the next page is requested starting
                // from row 19's name; requestVideoList itself drops the call while another request
                // is in flight.
                if (lastPos >= adapter.getData().size() - 1) {
                    requestVideoList(adapter.getData().get(adapter.getData().size()-1).getName());
                }
            }
        });
        // The icon follows the same flag-to-manager mapping used above.
        typeImage.setImageResource(adapter.isGridLayout() ? R.drawable.dvr_grid_ico : R.drawable.dvr_grid);
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_dvr_video;
    }

    @Override
    public void beforeInitView() {

    }

    @Override
    public void initView() {

        // Registration comes first so replies to the first-page request below are not missed; the
        // check avoids double registration when the view is rebuilt.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The Wi-Fi prompt is shown only when the DVR is not connected.
        if (getActivity() instanceof DvrHomeActivity) {
            setMenuVisible(!((DvrHomeActivity) getActivity()).isDvrConnected());
        }
        // Clears any click listener on the prompt layout, so only its button reacts.
        mConnectWifiLayout.setOnClickListener(null);
        new ArrayList<>();
        new ArrayList<>();
        // initList must precede requestVideoList, which clears adapter data and writes to
        // footTitle.
        this.initList();
        // Clears a leftover in-flight flag so the first-page request below is not dropped by
        // requestVideoList's requesting check, and turns download mode off.
        DvrTaskManager.getInstance().setRequesting(false);
        DvrTaskManager.getInstance().setDownloadMode(false);
        beans.clear();
        // A null start name makes requestVideoList reset the list and ask for the first page.
        requestVideoList(null);
    }

    @Override
    public void afterSetPresenter() {

    }

    public HashSet<VideoWrapperBean> getSelectedSet() {
        return selectedBeans;
    }

    /**
     * Counts downloaded rows and reports whether any selected row is still missing. A null or
     * empty set gives false, since 0 is not below 0.
     */
    public boolean hasUndownloaded() {
        if (selectedBeans == null)
            return false;
        int ct = 0;
        for (VideoWrapperBean b : selectedBeans) {
            if (b.isDownloaded())
                ct++;
        }
        return ct < selectedBeans.size();
    }

    /**
     * An empty or null selection also gives false, so showDeleteDialog shows the cannot-delete
     * dialog when nothing is selected.
     */
    public final boolean allSelectedUnlocked() {
        if (selectedBeans == null || selectedBeans.size() == 0)
            return false;
        for (VideoWrapperBean b : selectedBeans) {
            if (b.isLock())
                return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {

        onButtonClick(v);
    }

    /**
     * Only changes the flag and the button label; row edit mode on the adapter is left as it is.
     */
    public void resetEditMode() {
        isEdit = false;
        downText.setText(getResources().getString(R.string.choose));
    }

    /**
     * Writes the value held before the flip to every row. After onButtonClick sets allSelected to
     * false, this clears every row and leaves allSelected true.
     */
    public void toggleAllSelected() {
        for (int i = 0; i < adapter.getData().size(); i++) {
            for (int j = 0; j < adapter.getData().size(); j++) {
                adapter.getData().get(j).setSelect(allSelected);
            }
        }
        allSelected = !allSelected;
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows any MessageEvent as a toast on the main thread, including the download messages that
     * DownloadListener posts from other threads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {

        ToastUtil.showToast(getActivity(), event.getMessage());
    }

    /**
     * Redraws rows whose bean fields were changed elsewhere; does nothing before initList has run.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshList(RefreshListEvent event) {

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {

        // Unregisters only if registered, mirroring the guarded register in initView.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimeTreeReceived(ListSelectTimeTreeBean bean) {
        if (bean.getList_type() != 1) {
            return;
        }
        new DvrSearchDialog(getActivity(), 1, listType, date, bean.getList(), timeTreeEnabled).show();
    }

    /**
     * Shown by showDeleteDialog when the selection is empty or holds a locked video; its button
     * does nothing beyond closing.
     */
    public final void showCantDeleteDialog() {

        DialogHelper2.showCantDeleteDialog(getActivity(), new DialogBuilder.DialogButtonListener() {
            @Override
            public void onClick(View v) {

            }
        }, getString(R.string.cant_delete_content));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("NotifyDataSetChanged")
    public void onFileState(FileStateEvent event) {

        // Looks up the row by video name in the adapter's current rows; events for videos not on
        // screen are ignored.
        int len = adapter.getData().size();
        int pos = -1;
        LogWrapper.e("解锁完成", "当前sevent.getName() = " + event.getVideoName());
        for (int i = 0; i < len; i++) {
            LogWrapper.e("解锁完成", "当前videoAdapter.getData().get(i).getName() = " + adapter.getData().get(i).getName());
            if (adapter.getData().get(i).getName().equals(event.getVideoName())) {
                pos = i;
                break;
            }
        }
        if (pos == -1) {
            LogWrapper.e("解锁完成", "当前pos=" + pos);
            return;
        }
        // Unlock results only clear the lock flag on success and redraw that row; a failure leaves
        // the row unchanged.
        if (event.isUnlockResult()) {
            LogWrapper.e("解锁完成", "当前selectType：" + selectType);
            if (event.isSuccess()) {
                LogWrapper.e("解锁完成", "当前videoChoose：" + listType);
                adapter.getData().get(pos).setLock(false);
                adapter.notifyItemChanged(pos);
                LogWrapper.e("解锁结果", "成功,videoName is " + event.getVideoName());
            } else {
                LogWrapper.e("解锁结果", "失败,videoName is " + event.getVideoName());
            }
        } else {
            // Code -5 removes the row from both lists at the same index. If the row before it is a
            // header and the removed row was the last one or is followed by another header, that
            // header has no videos left and is removed as well.
            if (event.getCode() == -5) {
                adapter.getData().remove(pos);
                beans.remove(pos);
                // Example: rows [H1, v1, H2] with v1 deleted leave [H1, H2]; row 0 is a header and
                // row 1 is a header, so H1 at index 0 is removed.
                if (pos > 0) {
                    if (adapter.getData().get(pos - 1).getType() == 1
                            && (adapter.getData().size() == pos || adapter.getData().get(pos).getType() == 1)) {
                        adapter.remove(pos - 1);
                        beans.remove(pos - 1);
                    }
                }
                adapter.notifyDataSetChanged();
            } else {
                // Other codes are stored as the row's state with its progress; -4 is stored as -1,
                // so the adapter sees both as one state.
                int state = event.getCode();
                if (state == -4) {
                    state = -1;
                }
                adapter.getData().get(pos).setState(state);
                adapter.getData().get(pos).setProcess(event.getProcess());
                // The not-downloaded list shares its row objects with beans but not its indexes,
                // so the rows updated above already cover it.
                if (listType != 2) {
                    beans.get(pos).setState(state);
                    beans.get(pos).setProcess(event.getProcess());
                }
                // Code -2 means the download finished: in the not-downloaded list the row and any
                // header left without videos are removed, otherwise the row is only marked
                // downloaded.
                if (event.getCode() == -2) {
                    LogWrapper.e("下载完成", "当前selectType：" + selectType);
                    if (listType == 2) {
                        adapter.getData().remove(pos);
                        if (pos > 0) {
                            if (adapter.getData().get(pos - 1).getType() == 1
                                    && (adapter.getData().size() == pos || adapter.getData().get(pos).getType() == 1)) {
                                adapter.remove(pos - 1);
                            }
                        }
                    } else {
                        adapter.getData().get(pos).setDownloaded(true);
                    }
                    adapter.notifyDataSetChanged();
                } else if (event.getCode() == 0) {
                    EventBus.getDefault().post(new DownloadProgressEvent(event.getProcess(), event.getCode()));
                }
            }
        }
    }

    /**
     * Returns -1 before initList has created the adapter, so callers can tell that apart from an
     * empty list.
     */
    public int getItemCount() {

        if (adapter == null) {
            return -1;
        }
        return adapter.getData().size();
    }

    /**
     * On confirm, the selected names are collected for unlock, a progress event with the count is
     * posted, and the task manager is started with the full list and its first name. Edit mode
     * ends on confirm even if nothing was collected.
     */
    public void showUnlockDialog() {

        DialogHelper2.showUnlockVideoDialog(getContext(),
                new DialogBuilder.DialogButtonListener() {
                    @Override
                    public void onClick(View v) {

                        if (selectedBeans != null) {
                            List<String> videoNames = DvrTaskManager.getInstance().collectVideoNames(selectedBeans, DvrTaskManager.ACTION_UNLOCK);
                            if (videoNames.size() > 0) {
                                EventBus.getDefault().post(new UnlockProgressEvent(100, videoNames.size()));
                                DvrTaskManager.getInstance().startTask(videoNames, videoNames.get(0), DvrTaskManager.TASK_UNLOCK);
                            }
                        }
                        exitEditMode();
                    }
                }, new DialogBuilder.DialogClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }, getActivity().getString(R.string.unlock_video_content));
    }

    /**
     * Refuses empty or locked selections up front. On confirm it starts the delete tasks, shows a
     * spinner counted by loadingCount, and saves the visible span for onLoadingDone.
     */
    public void showDeleteDialog() {

        if (!allSelectedUnlocked()) {
            showCantDeleteDialog();
            return;
        }
        DialogHelper2.showDeleteVideoDialog(getContext(),
                new DialogBuilder.DialogButtonListener() {
                    @Override
                    public void onClick(View v) {

                        if (selectedBeans != null) {
                            List<String> videoNames = DvrTaskManager.getInstance().collectVideoNames(selectedBeans, DvrTaskManager.ACTION_DELETE);
                            // Set before the spinner appears; onLoadingDone decrements it once per
                            // finished delete, so it must equal the number of started names.
                            loadingCount = videoNames.size();
                            if (videoNames.size() > 0) {
                                showLoading("");
                                DvrTaskManager.getInstance().startTask(videoNames, videoNames.get(0), DvrTaskManager.TASK_DELETE);
                            }
                            // GridLayoutManager extends LinearLayoutManager, so the first test
                            // matches either manager. Example: first visible 3 and last visible 9
                            // give visibleCount 6.
                            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                            if (manager instanceof LinearLayoutManager) {
                                LinearLayoutManager lm = (LinearLayoutManager) manager;
                                visibleCount = lm.findLastVisibleItemPosition() - lm.findFirstVisibleItemPosition();
                            } else if (manager instanceof GridLayoutManager) {
                                LinearLayoutManager lm = (GridLayoutManager) manager;
                                visibleCount = lm.findLastVisibleItemPosition() - lm.findFirstVisibleItemPosition();
                            }
                        }
                        // Edit mode ends on confirm whether or not anything was deleted.
                        exitEditMode();
                    }
                }, new DialogBuilder.DialogClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }, getActivity().getString(R.string.delete_video_reminder_content_tachograph));
    }

    /**
     * Toggles one row's selection. A header toggles every video up to the next header, and a video
     * updates its header, which ends up selected only when all videos in its group are.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClickSelect(ItemClickEvent event) {

        int position = event.getPosition();
        // -1 marks a click with no adapter position, for example a row that is being removed.
        if (position == -1) {
            return;
        }
        VideoWrapperBean bean = adapter.getData().get(position);
        LogWrapper.e(TAG, "bean --->>> " + bean);
        if (bean == null) {
            return;
        }
        if (selectedBeans == null) {
            selectedBeans = new HashSet<>();
        }
        bean.setSelect(!bean.isSelect());
        // Header rows are not added to selectedBeans; only the videos under them are. The
        // default-video flag follows the header, but it is reset to false as soon as a later
        // header is found.
        if (bean.getType() == 1) {
            VideoToVideoWrapper.getInstance().setDefaultVideoSelect(bean.isSelect());
            for (int i = position + 1; i < adapter.getData().size(); i++) {
                if (adapter.getData().get(i).getType() == 1) {
                    VideoToVideoWrapper.getInstance().setDefaultVideoSelect(false);
                    break;
                }
                adapter.getData().get(i).setSelect(bean.isSelect());
                if (bean.isSelect()) {
                    if (!selectedBeans.contains(adapter.getData().get(i))) {
                        selectedBeans.add(adapter.getData().get(i));
                    }
                } else {
                    if (selectedBeans.contains(adapter.getData().get(i))) {
                        selectedBeans.remove(adapter.getData().get(i));
                    }
                }
            }
        } else {
            // A HashSet already ignores duplicate adds and absent removes, so these checks only
            // guard the calls.
            if (bean.isSelect()) {
                if (!selectedBeans.contains(bean)) {
                    selectedBeans.add(bean);
                }
            } else {
                if (selectedBeans.contains(bean)) {
                    selectedBeans.remove(bean);
                }
            }
            // 同步所在分组标题的选中状态
            boolean isSelected = bean.isSelect();
            // The backward walk ANDs the selection of earlier videos in the group and writes the
            // result to the header. If the result is still true, the forward walk also checks
            // later videos and rewrites the header.
            int pos = -1;
            // Example: H at 0 and videos 1 to 3, with 1 selected and 2 just selected. The backward
            // walk gives true and marks H, the forward walk finds 3 unselected, and H is set back
            // to false.
            for (int i = position - 1; i >= 0; i--) {
                VideoWrapperBean wrapperBean = adapter.getData().get(i);
                if (wrapperBean.getType() == 1) {
                    pos = i;
                    wrapperBean.setSelect(isSelected);
                    break;
                } else {
                    isSelected = isSelected && wrapperBean.isSelect();
                }
            }
            // With no header above, index 0 is used, so the first row gets the group result.
            if (pos < 0) {
                pos = 0;
            }
            if (isSelected) {
                for (int i = position + 1; i < adapter.getData().size(); i++) {
                    VideoWrapperBean wrapperBean = adapter.getData().get(i);
                    if (wrapperBean.getType() == 1) {
                        break;
                    } else {
                        isSelected = isSelected && wrapperBean.isSelect();
                    }
                }
                adapter.getData().get(pos).setSelect(isSelected);
            }
        }
        adapter.notifyDataSetChanged();
        updateSelectionState();
    }

    /**
     * Publishes selection facts for the action bar: whether any selected video is not downloaded,
     * whether any is locked, and whether the set is non-empty. The loop stops once both flags are
     * known, so the count only serves as a flag.
     */
    public final void updateSelectionState() {

        if (selectedBeans == null) {
            selectedBeans = new HashSet<>();
        }
        int selectedUndownloadedCount = 0;
        boolean containsLocked = false;
        if (selectedBeans.size() != 0) {
            for (VideoWrapperBean b : selectedBeans) {
                if (b.isLock())
                    containsLocked = true;
                if (!b.isDownloaded())
                    selectedUndownloadedCount++;
                if (selectedUndownloadedCount > 0 && containsLocked)
                    break;
            }
        }
        LogWrapper.e(" 一条选择数据 " , selectedBeans.toString());
        // Type 4 is the selection state kind that this fragment and onButtonClick always send.
        EventBus.getDefault().post(new SelectionStateEvent(4, selectedUndownloadedCount > 0, containsLocked, selectedBeans.size() == 0 ? false : true));
    }

    /**
     * Empties both row lists together so they stay index-aligned; does nothing before initList.
     */
    public void clearList() {
        if (adapter == null) {
            return;
        }
        adapter.getData().clear();
        beans.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Adds one server page to both lists and picks up rows that arrive already selected. A null or
     * empty page is the end of the list and stops scroll paging.
     */
    public void appendVideos(List<VideoWrapperBean> videoWrapperBeans) {
        if (videoWrapperBeans == null || videoWrapperBeans.size() == 0) {
            LogWrapper.e("请求列表", "执行到这里");
            adapter.setLoadEnd(true);
            return;
        }
        beans.addAll(videoWrapperBeans);
        adapter.getData().addAll(videoWrapperBeans);
        adapter.notifyDataSetChanged();

        // Date lists arrive in one response, so one page is enough to stop paging.
        if (listType == 4) {
            adapter.setLoadEnd(true);
        }
        // Headers are skipped so that selectedBeans keeps its rule of holding videos only.
        for (VideoWrapperBean b : videoWrapperBeans) {
            if (b.getType() == 1)
                continue;
            if (b.isSelect()) {
                if (selectedBeans == null) {
                    selectedBeans = new HashSet<>();
                }
                selectedBeans.add(b);
            }
        }
        updateSelectionState();
    }

    /**
     * Turns off row edit mode and tells listeners through ExitEditEvent; isEdit and the button
     * label are reset separately by resetEditMode.
     */
    public void exitEditMode() {
        if (adapter != null)
            adapter.setEditMode(false);
        EventBus.getDefault().post(new ExitEditEvent());
    }

    /**
     * A child screen that returns RESULT_OK with a video name extra has unlocked that video, so
     * the first row with that name is marked unlocked and redrawn.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            String videoName = data.getStringExtra("bundle_key_video_name");
            if (!TextUtils.isEmpty(videoName) && adapter != null && adapter.getData().size() != 0) {
                int size = adapter.getData().size();
                for (int i = 0; i < size; i++) {
                    VideoWrapperBean bean = adapter.getData().get(i);
                    if (TextUtils.equals(bean.getName(), videoName)) {
                        bean.setLock(false);
                        adapter.notifyItemChanged(i);
                        break;
                    }
                }
            }
        }
    }

    public void setTimeTreeEnabled(boolean enabled) {
        timeTreeEnabled = enabled;
    }

    /**
     * Sets the flag right after construction, before the fragment is added, so it is in place when
     * a time tree arrives.
     */
    public static VideoFragment newInstance(boolean timeTreeEnabled) {
        VideoFragment fragment = new VideoFragment();
        fragment.setTimeTreeEnabled(timeTreeEnabled);
        return fragment;
    }

    /**
     * Runs once per finished delete. When the last one ends, the list is refilled if what remains
     * no longer reaches past the span visible when the delete began, since scrolling could not
     * trigger paging then.
     */
    public void onLoadingDone() {
        if (--loadingCount == 0) {
            hideLoading();
            // Example: visibleCount 6 and 5 rows left gives last index 4, which is at most 6, so
            // the next page starts from row 4's name. An empty list gives -1 and a first-page
            // request.
            int pos = adapter.getData() == null ? -1 : adapter.getData().size() - 1;
            if (pos <= visibleCount) {
                requestVideoList(pos < 0 ? null : adapter.getData().get(pos).getName());
            }
        }
    }

    /**
     * The prompt is shown when the DVR is disconnected. A connected state resets SettingsManager,
     * and a disconnected one drops any spinner.
     */
    public void setMenuVisible(boolean enabled) {
        if (mConnectWifiLayout != null)
            mConnectWifiLayout.setVisibility(enabled ? View.VISIBLE : View.GONE);
        if (!enabled) {
            SettingsManager.reset();
        }
        if (enabled) {
            hideLoading();
        }
    }

    /**
     * Unlocks the first locked row that matches each name. Matched names are removed from the
     * caller's list so that no name unlocks two rows, and the inner loop restarts with a fresh
     * length for each row.
     */
    public void unlockVideos(List<String> videoNames) {
        if (adapter == null || adapter.getData().size() == 0)
            return;
        int size = adapter.getData().size();
        for (int i = 0; i < size; i++) {
            VideoWrapperBean bean = adapter.getData().get(i);
            for (int j = 0, len = videoNames.size(); j < len; j++) {
                if (bean.isLock() && TextUtils.equals(bean.getName(), videoNames.get(j))) {
                    bean.setLock(false);
                    adapter.notifyItemChanged(i);
                    videoNames.remove(j);
                    break;
                }
            }
        }
    }

    /**
     * Applies a search or filter choice: only scope 1 events are handled, action 2 also stores the
     * chosen date, the type label is updated, and the list is rebuilt by switchListType.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchEvent(SearchEvent2 event) {
        if (event.getScope() != 1)
            return;

        if (event.getAction() == 2) {
            date = event.getDateValue();
        }
        if (event.getFilterType() == 1) {
            typeText.setText(getString(R.string.dvr_home_all_video));
        } else if (event.getFilterType() == 2) {
            typeText.setText(getString(R.string.dvr_not_downloaded) + getString(R.string.dvr_video));
        } else if (event.getFilterType() == 3) {
            typeText.setText(getString(R.string.locked_video));
        } else if (event.getFilterType() == 4) {
            // Splits the stored date into 4, 2 and 2 characters: "AAAABBCC" is shown as
            // "AAAA/BB/CC". Needs date of at least eight characters from an earlier action 2
            // event.
            String shownDate = date.substring(0, 4) + "/" + date.substring(4, 6) + "/" + date.substring(6, 8);
            typeText.setText(shownDate);
        }
        switchListType(event.getFilterType());
    }

    /**
     * Requests one page of the current list type starting after startname; null or empty asks for
     * the first page and clears both lists first. The in-flight flag set here blocks overlapping
     * requests.
     */
    public void requestVideoList(String startname) {
        // The host must be DvrHomeActivity; requests are dropped while the DVR is not connected.
        if (!((DvrHomeActivity) getActivity()).isDvrConnected()) {
            LogWrapper.e("请求列表", "Socket还未连接，返回");
            return;
        }

        // 如果当前列表是未下载视频列表，则不允许请求服务器，因为这是一个从本地过滤得到的列表
        if (listType == 2) {
            LogWrapper.e("请求列表", "未下载视频，不请求");
            return;
        }

        // Scroll events can call this many times while one page is still loading, so repeats are
        // dropped here.
        if (DvrTaskManager.getInstance().isRequesting()) {
            LogWrapper.e("请求列表", "判断到正在请求视频列表，返回");
            return;
        }
        // Clearing the last video date as well lets the first page start its headers anew.
        if (TextUtils.isEmpty(startname)) {
            LogWrapper.e("请求列表", "名称为空，是请求第一页数据，重置数据");
            beans.clear();
            adapter.setLoadEnd(false);
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
            // 重置记录的时间
            VideoToVideoWrapper.getInstance().setLastVideoDate(null);
        }
        if (adapter.isLoadEnd()) {
            LogWrapper.e("请求列表", "收到过空列表");
        }
        // The footer shows the loading text while the request runs.
        footTitle.setText(getString(R.string.video_list_loading));
        DvrTaskManager.getInstance().setRequesting(true);
        // Types 1 and 3 page from startname; type 4 fetches one date in one request and ignores
        // startname.
        if (listType == 1) {
            LogWrapper.e("请求列表", "请求全部视频列表（锁定+未锁定）");
            StatisticsManager.getInstance().requestAllVideos(startname, 10, 2);
        } else if (listType == 3) {
            LogWrapper.e("请求列表", "请求锁定视频列表");
            StatisticsManager.getInstance().requestLockedVideos(startname, 10, 2);
        } else if (listType == 4) {
            StatisticsManager.getInstance().requestDateVideos((byte) 1, date);
        }
    }

    /**
     * Type 2 builds the not-downloaded list from beans on a worker thread. The other types start a
     * fresh server request through requestVideoList.
     */
    public final void switchListType(int type) {
        listType = type;

        if (type == 2) {

            // This local list shadows the field; the worker reads the field through
            // VideoFragment.this and fills this list.
            final List<VideoWrapperBean> beans = new ArrayList<>();

            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Keeps undownloaded videos and headers, and drops a header once the next
                    // header follows it with nothing in between. Example: [H1, v1 downloaded, H2,
                    // v2] gives [H1, H2], then [H2], then [H2, v2].
                    for (int i = 0, len = VideoFragment.this.beans.size(); i < len; i++) {
                        VideoWrapperBean bean = VideoFragment.this.beans.get(i);
                        if (bean.getType() == 1) {
                            beans.add(bean);
                            // 如果tag倒数第二个也是tag,那么移除倒数第二个,不显示
                            if (beans.size() > 1 && beans.get(beans.size() - 2).getType() == 1) {
                                beans.remove(beans.size() - 2);
                            }
                        } else {
                            if (!bean.isDownloaded())
                                beans.add(bean);
                        }
                    }
                    // Adapter data is replaced and notified on the UI thread, and this is
                    // skipped if the activity is gone.
                    final Activity activity = getActivity();
                    if (activity == null)
                        return;
                    // The view may be gone by the time the filter ends, so the replace runs only
                    // while the activity is alive.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (getActivity() == null || getActivity().isFinishing()
                                    || getActivity().isDestroyed())
                                return;
                            adapter.getData().clear();
                            adapter.getData().addAll(beans);
                            adapter.notifyDataSetChanged();
                            // The list is local and complete, so load-end stops scroll paging for
                            // it.
                            adapter.setLoadEnd(true);
                        }
                    });
                }
            }).start();

        } else if (type == 1) {
            requestVideoList(null);
        } else if (type == 3) {
            requestVideoList(null);
        } else if (type == 4) {
            requestVideoList(null);
        }
    }

    /**
     * Flips the layout flag, saves it in both view settings and the stored preference, then swaps
     * the manager and icon. The adapter must be redrawn because row layouts differ by mode.
     */
    public final void toggleGridLayout() {

        if (adapter == null) {
            return;
        }
        SettingsManager.getInstance().getViewSettings().setGridLayout(!adapter.isGridLayout());
        SettingsManager.getInstance().setGridPreference(!adapter.isGridLayout());
        adapter.setGridLayout(!adapter.isGridLayout());
        recyclerView.setLayoutManager(adapter.isGridLayout() ? linearManager : gridManager);
        adapter.notifyDataSetChanged();
        typeImage.setImageResource(adapter.isGridLayout() ? R.drawable.dvr_grid_ico : R.drawable.dvr_grid);
    }

    /**
     * Single dispatcher for the four views bound in bindView.
     */
    public void onButtonClick(View v) {
        if (v.getId() == R.id.dvr_connect_wifi) {
            DialogHelper2.showConnectWifiDialog(getActivity(), getString(R.string.wifi_connection_disconnected),
                    new DialogBuilder.DialogButtonListener() {
                        @Override
                        public void onClick(View v) {

                            // On confirm, the connection type is set and a WifiSwitchEvent asks
                            // for the switch.
                            StatisticsManager.getInstance().setConnectType(8);
                            EventBus.getDefault().post(new WifiSwitchEvent(true));
                        }
                    }, new DialogBuilder.DialogClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }, getString(R.string.dvr_wifi_dialog_connect));
        } else if (v.getId() == R.id.dvr_home_type_tv) {
            // The file-type request is sent even while a list request is running; only the
            // edit-mode reset waits for it to end.
            StatisticsManager.getInstance().requestFileType((byte) 1);
            if (DvrTaskManager.getInstance().isRequesting()) {
                ToastUtil.showToastRes(getActivity(), R.string.waiting_for_list_request_end);
            } else {
                exitEditMode();
                EventBus.getDefault().post(new SelectionStateEvent(4, false, false, false));
            }
        } else if (v.getId() == R.id.dvr_video_type) {
            toggleGridLayout();
        } else if (v.getId() == R.id.dvr_video_down_tx) {

            // The choose/cancel button starts from an empty selection, tells listeners nothing is
            // selected, toggles edit mode and its label, then clears every row through
            // toggleAllSelected.
            if (adapter == null)
                return;
            allSelected = false;
            selectedBeans = new HashSet<>();
            EventBus.getDefault().post(new SelectionStateEvent(4, false, false, false));
            EventBus.getDefault().post(new SelectionStateEvent(1));

            if (!isEdit) {
                adapter.setEditMode(true);
                downText.setText(getResources().getString(R.string.bottom_cancel));

            } else {
                adapter.setEditMode(false);
                downText.setText(getResources().getString(R.string.choose));
            }
            isEdit = !isEdit;
            // allSelected was set to false above, so this clears all rows and leaves allSelected
            // true.
            toggleAllSelected();
        }
    }

    /**
     * Appends the selected names to the shared download queue and starts the first queued name
     * that is still in the adapter rows. Queued names not found in the rows are dropped from the
     * head. Edit mode ends in every case.
     */
    public void downloadSelected() {

        LogWrapper.e(TAG, "downVideoMovies ---->>> " + selectedBeans);
        if (selectedBeans != null) {
            LogWrapper.e(TAG, "downVideoMovies ---->>> " + selectedBeans.size());
            List<String> videoNames = DvrTaskManager.getInstance().collectVideoNames(selectedBeans, DvrTaskManager.ACTION_DOWNLOAD);
            // The downloader's shared queue is used directly, so names added here also feed
            // DownloadListener's later picks.
            List<String> v = VideoDownloader.getInstance().pendingTasks;
            v.addAll(videoNames);
            String fileName = null;
            String thumbPath = null;
            // The queue size is reported on each pass, so the task manager ends up with the size
            // at the moment a file is found.
            while (v.size() > 0) {
                DvrTaskManager.getInstance().setQueueSize(v.size());
                for (VideoWrapperBean w : adapter.getData()) {
                    if (w.getName().equals(v.get(0))) {
                        fileName = DvrUtils.buildFilePath(w.getName(), w.isLock(), true);
                        thumbPath = fileName.replace(".mp4", ".png");
                        break;
                    }
                }
                // fileName is set only on a match, so a null here means the head name has no row
                // and is discarded.
                if (fileName != null) {
                    break;
                }
                v.remove(0);
            }
            // The head of the queue is the file being started; markStarted is tagged with the same
            // head name.
            if (!TextUtils.isEmpty(fileName)) {
                DvrTaskManager.getInstance().markStarted(v.get(0), "MD5", thumbPath);
                LogWrapper.e(TAG, "download---->>>" + android.os.Process.myPid() + fileName);
                LedLogger.log("下载视频::" + fileName);
                VideoDownloader.getInstance().downloadToCache(fileName, new DownloadListener(adapter.getData()));
            }
        }

        exitEditMode();
    }

    /**
     * Drives the download queue: reports progress, announces each finished file and the last one,
     * and starts the next queued name that is still in the row list it was given.
     */
    public static class DownloadListener implements VideoDownloader.DownloadListener {
        public List<VideoWrapperBean> beans;

        public DownloadListener(List<VideoWrapperBean> beans) {
            this.beans = beans;
        }

        @Override
        public void onDownloading(int process) {
            if (!VideoDownloader.getInstance().isBusy()) {
                return;
            }
            LogWrapper.i("注意", process + "%");
            // 下载进度
            EventBus.getDefault().post(new DownloadProgressEvent(process,0));
        }

        @Override
        public void onDownloadSuccess(String filePath) {
            // Totals are read before completeCurrentTask, so equal counts mean the file just
            // finished was the last one expected.
            int allCount = DvrTaskManager.getInstance().getTotalCount();
            int doneCount = DvrTaskManager.getInstance().getDoneCount();
            // The toast shows only the last path segment, or the whole path when split gives
            // nothing.
            String[] s = filePath.split(File.separator);
            String name = s.length > 0 ? s[s.length - 1] : filePath;

            EventBus.getDefault().post(new MessageEvent(name + "下载完成"));
            // The all-done toast is posted from a separate thread after 1.5 seconds, so it appears
            // after the per-file toast.
            if (allCount == doneCount) {
                new Thread(() -> {
                    try {
                        // 将通知加个延迟，1.5秒后出来。
                        Thread.sleep(1500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    EventBus.getDefault().post(new MessageEvent(GlobalData.getAppContext().getString(R.string.download_complete_local)));
                }).start();
            }
            // The finished task is closed before the head is marked finished and removed; the next
            // pick then starts from the new head.
            DvrTaskManager.getInstance().completeCurrentTask();

            LogWrapper.i("注意", "下载成功");
            List<String> videoNames = VideoDownloader.getInstance().pendingTasks;
            DvrTaskManager.getInstance().markFinished(videoNames.get(0));
            // 下载成功之后移除队头，然后在队列中选择下一个任务执行
            VideoDownloader.getInstance().pendingTasks.remove(0);
            // 只下载列表中存在的视频
            String fileName = null;
            String thumbPath = null;
            // Same head-skipping search as downloadSelected, but against the row list captured
            // when the listener was built.
            while (videoNames.size() > 0) {
                for (VideoWrapperBean w : beans) {
                    if (w.getName().equals(videoNames.get(0))) {
                        fileName = DvrUtils.buildFilePath(w.getName(), w.isLock(), true);
                        thumbPath = fileName.replace(".mp4", ".png");
                        break;
                    }
                }
                if (fileName != null) {
                    break;
                }
                videoNames.remove(0);
            }
            // The next file reuses this listener, so each success chains to the next queued
            // download.
            if (!TextUtils.isEmpty(fileName)) {
                DvrTaskManager.getInstance().markStarted(videoNames.get(0), "MD5", thumbPath);
                VideoDownloader.getInstance().downloadToCache(fileName, this);
            }
            // When the task manager reports the queue complete, listeners are told and its
            // counters are reset.
            if (DvrTaskManager.getInstance().isQueueComplete()) {
                EventBus.getDefault().post(new DownloadQueueEmptyEvent());
                DvrTaskManager.getInstance().resetQueue();
            }
        }

        @Override
        public void onDownloadFailed() {

            LogWrapper.i("注意", "下载失败");
            EventBus.getDefault().post(new DownloadEndEvent());
        }

        @Override
        public void onDownloadCanceled() {
            LogWrapper.e("注意", "下载已取消");
            EventBus.getDefault().post(new DownloadEndEvent());
        }
    }
}
