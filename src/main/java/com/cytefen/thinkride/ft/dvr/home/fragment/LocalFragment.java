/*
 * Shows the locally stored recordings in a vertical list and lets the user choose, select, delete
 * and share them. The list is built from VideoManager's files through VideoToVideoWrapper, and it
 * is rebuilt by reloadVideos and on each VideoUpdateEvent. Selection is kept in two places: each
 * VideoWrapperBean's select flag drives drawing, and selectedPositions holds the indices that
 * deleteSelected uses. onClickSelect and selectAll keep the two in step. The fragment registers on
 * EventBus in initView and unregisters in onDestroy. It receives selection, update, share and
 * player events, and it posts TopBarEvent and FlagHolder to report the selection state.
 */
package com.cytefen.thinkride.ft.dvr.home.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.business.BusinessUtil;
import com.pelnorex.thinkride.base.BaseFragment;
import com.pelnorex.thinkride.base.IBasePresenter;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.dvr.home.adapter.LocalRecyclerAdapter;
import com.cytefen.thinkride.ft.dvr.home.bean.VideoToVideoWrapper;
import com.cytefen.thinkride.ft.dvr.home.bean.VideoWrapperBean;
import com.cytefen.thinkride.ft.imageviewer.PhotoListActivity;

import java.io.File;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.CompressDownEvent;
import unnamed.DeleteProgressEvent;
import unnamed.DialogBuilder;
import unnamed.DialogHelper2;
import org.greenrobot.eventbus.EventBus;
import unnamed.FlagHolder;
import unnamed.PlayCloseEvent;
import unnamed.ReloadDoneEvent;
import unnamed.SelectItemEvent;
import unnamed.ShareVideoEvent;
import org.greenrobot.eventbus.Subscribe;
import unnamed.TopBarEvent;
import unnamed.VideoManager;
import unnamed.VideoUpdateEvent;

public class LocalFragment extends BaseFragment{

    public TextView topBar;
    public LinearLayout optionLayouts;
    public RecyclerView recyclerView;
    public LocalRecyclerAdapter adapter = null;

    /**
     * Replaced by a new list on every reload, so the positions carried by SelectItemEvent and
     * stored in selectedPositions index into whichever list is current.
     */
    public List<VideoWrapperBean> videoList;

    /**
     * Set through newInstance before the view exists; initView reads it to show or hide the photo
     * entry.
     */
    public boolean showPicLayout;

    // 是否在选择中
    public boolean isChoosing = false;
    // 是否显示选择选项
    public boolean isSelectMode = false;
    // 是否全部选择
    public boolean isAllSelected = false;
    // 选择的条目index
    public HashSet<Integer> selectedPositions = null;

    // 视频播放器关闭与否
    public boolean playerVisible = true;


    @Override
    public void beforeInitView() {

    }

    @Override
    public void bindView(View mRootView) {
        topBar = mRootView.findViewById(R.id.dvr_local_all_tx);
        optionLayouts = mRootView.findViewById(R.id.dvr_local_all_pic_ll);
        recyclerView = mRootView.findViewById(R.id.dvr_local_recyclerView);
        mRootView.findViewById(R.id.dvr_local_all_tx).setOnClickListener(this);
        mRootView.findViewById(R.id.dvr_local_all_pic_ll).setOnClickListener(this);
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_dvr_local;
    }

    @Override
    public void afterSetPresenter() {

    }

    @Override
    public IBasePresenter setPresenter() {
        return null;
    }


    /**
     * Uses recyclerView, so it must run after bindView. It wraps the current file list and
     * attaches a LocalRecyclerAdapter with a vertical layout manager; the adapter shows the
     * inflated no-result layout while its data is empty.
     */
    public final void initRecycler() {
        // ========localdata=========
        videoList = VideoToVideoWrapper.getInstance().transformDownVideo(VideoManager.getInstance().getVideoFiles());

        adapter = new LocalRecyclerAdapter(R.layout.item_dvr_local_video, videoList);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        View emptyLayout = LayoutInflater.from(getContext()).inflate(R.layout.layout_dvr_no_res, null);
        adapter.setEmptyView(emptyLayout);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initView() {
        optionLayouts.setVisibility(showPicLayout ? View.VISIBLE : View.GONE);//显示:隐藏 拍照
        // EventBus throws if the same subscriber registers twice, so the check keeps repeated
        // initView calls from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initRecycler();
    }

    @Override
    public void onClick(View view) {
        handleClick(view);
    }

    /**
     * 选择条目
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClickSelect(SelectItemEvent event) {
        // Flips the bean's flag first so the redrawn row matches, then mirrors the flip in
        // selectedPositions.
        videoList.get(event.getPosition()).setSelect(!videoList.get(event.getPosition()).isSelect());
        adapter.notifyItemChanged(event.getPosition());

        // Each event toggles the position's membership in the set: starting from {2}, event 2
        // gives {} and then event 5 gives {5}.
        if (selectedPositions.size() == 0) {
            selectedPositions.add(event.getPosition());
        } else {
            if (selectedPositions.contains(event.getPosition())) {
                selectedPositions.remove(event.getPosition());
            } else {
                selectedPositions.add(event.getPosition());
            }
        }
        // All are selected when the set covers every adapter row; with 3 of 3 rows this gives
        // true, and the title switches to the un-select-all text. FlagHolder is true while at
        // least one row is selected.
        isAllSelected = selectedPositions.size() == adapter.getItemCount();
        EventBus.getDefault().post(new FlagHolder(selectedPositions.size() != 0));
        EventBus.getDefault().post(new TopBarEvent(6).withTitle(getResources().getString(isAllSelected ? R.string.un_select_all : R.string.select_all)));
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy so no event reaches the fragment after it is torn
        // down.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }


    /**
     * 播放器关闭了
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayClose(PlayCloseEvent event) {
        playerVisible = event.getValue();
    }


    /**
     * 视频压缩完
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCompressDown(CompressDownEvent event) {
    }


    /**
     * 更新视频
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoUpdate(VideoUpdateEvent event) {
        // videoList takes the new result even when it is null; in that case the adapter keeps its
        // old data and no ReloadDoneEvent is posted.
        List<VideoWrapperBean> downData = VideoToVideoWrapper.getInstance().transformDownVideo(VideoManager.getInstance().getVideoFiles());
        videoList = downData;
        if (videoList == null) {
            return;
        }
        // adapter stays null until initRecycler has run.
        if (adapter != null) {
            adapter.setNewInstance(videoList);
        }
        EventBus.getDefault().post(new ReloadDoneEvent());//重载完成
    }


    public static LocalFragment newInstance(boolean showPic) {
        LocalFragment fragment = new LocalFragment();
        fragment.setShowPicLayout(showPic);
        return fragment;
    }

    /**
     * Restores only the idle button text and isChoosing; select mode and the adapter are left
     * unchanged.
     */
    public void resetChooseText() {
        isChoosing = false;
        topBar.setText(getResources().getString(R.string.choose));
    }

    public boolean isAllSelected(){
        return isAllSelected;
    }
    /**
     * With deselect true, every flag is cleared and the set ends empty. With deselect false, every
     * row is marked and the set gets 0..size-1, so 4 videos give {0,1,2,3}. The set is always a
     * new instance, and the return value is the new isAllSelected.
     */
    public boolean selectAll(boolean deselect) {
        isAllSelected = !deselect;
        for (int i = 0; i < videoList.size(); i++) {
            videoList.get(i).setSelect(isAllSelected);
        }
        selectedPositions = new HashSet<>();
        if (isAllSelected) {
            for (int i = 0; i < videoList.size(); i++) {
                selectedPositions.add(i);
            }
        }
        adapter.notifyDataSetChanged();
        return isAllSelected;
    }

    /**
     * Refreshes from the file list and leaves select mode on both the fragment and the adapter;
     * isChoosing, the button text and selectedPositions are not changed here.
     */
    public void reloadVideos() {
        videoList = VideoToVideoWrapper.getInstance().transformDownVideo(VideoManager.getInstance().getVideoFiles());
        adapter.setNewInstance(videoList);
        isSelectMode = false;
        adapter.setSelectMode(false);
    }

    public void setShowPicLayout(boolean showPicLayout) {
        this.showPicLayout = showPicLayout;
    }

    /**
     * The choose button toggles between choosing and not choosing. Each press starts a fresh
     * selectedPositions and posts TopBarEvent(3) and FlagHolder(false). It flips the button text
     * and the adapter's select mode, then clears all flags through selectAll(true).
     */
    public void handleClick(View view){
        switch (view.getId()) {
            case R.id.dvr_local_all_tx:
                // Does nothing while the list is empty or not yet loaded, so select mode can't be
                // entered with nothing to pick.
                if (videoList == null || videoList.size() == 0) {
                    return;
                }
                selectedPositions = new HashSet<>();
                EventBus.getDefault().post(new TopBarEvent(3));
                EventBus.getDefault().post(new FlagHolder(false));
                if (!isChoosing) {
                    topBar.setText(getResources().getString(R.string.bottom_cancel));
                    isSelectMode = true;
                    adapter.setSelectMode(true);
                } else {
                    topBar.setText(getResources().getString(R.string.choose));
                    isSelectMode = false;
                    adapter.setSelectMode(false);
                }
                isChoosing = !isChoosing;
                // selectAll(true) always returns false, so this resets isAllSelected.
                isAllSelected = selectAll(true);
                EventBus.getDefault().post(new TopBarEvent(6).withTitle(getResources().getString(R.string.select_all)));
                break;
            case R.id.dvr_local_all_pic_ll:
                // Opening photos is ignored while select mode is on.
                if (isSelectMode) {
                    return;
                }
                PhotoListActivity.start(getContext(), true);
                break;
        }
    }
    /**
     * 删除选择的条目
     */
    public void deleteSelected() {
        // Asks for confirmation first. On confirm, file names are collected for selectedPositions
        // from videoList, a DeleteProgressEvent carries their count, and VideoManager deletes
        // them; cancel does nothing.
        DialogHelper2.showDeleteVideoDialog(getContext(), new DialogBuilder.DialogButtonListener() {
                    @Override
                    public void onClick(View view) {
                        if (selectedPositions != null) {
                            List<String> names = VideoManager.getInstance().collectNames(selectedPositions, videoList);
                            EventBus.getDefault().post(new DeleteProgressEvent(100, names.size()));
                            VideoManager.getInstance().deleteVideos(names, names.get(0), 4);
                        }
                    }
                }, new DialogBuilder.DialogClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                }, getActivity().getString(R.string.delete_video_reminder_content)
        );
    }
    /**
     * 分享条目
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onShareVideo(ShareVideoEvent event) {
        // Runs on an EventBus background thread.
        File file = event.getFile();
        Uri uri = FileProvider.getUriForFile(getContext(), BusinessUtil.getProviderAuthority(), file);

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("video/*");
        // The chooser lets the user pick which app receives the video.
        getContext().startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.select_app_share)));
    }
}
