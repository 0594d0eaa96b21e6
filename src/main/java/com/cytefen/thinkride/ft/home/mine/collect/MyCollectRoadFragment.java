/*
 * Shows the user's collected roads as a paged list and lets the user open, rename, share or delete
 * each one. Pages come from the presenter through requestPage, and the loading flag, page counter
 * and footerAdded flag together decide when scrolling to the bottom asks for more; onPageLoaded
 * appends each page. Tapping a row loads the road's detail, downloads its track file through
 * DownloadCallback, and ends in openNavi, which starts route navigation between the saved start
 * and end points. A NaviRefreshEvent marks the list stale, and the next onResume reloads it from
 * page 1.
 */
package com.cytefen.thinkride.ft.home.mine.collect;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.pelnorex.thinkride.base.BaseFragment;
import com.pelnorex.thinkride.http.bean.BasePageBean;
import com.pelnorex.thinkride.widget.RecyclerViewScrollListener;
import com.pelnorex.thinkride.widget.SlideRecyclerView;
import com.lorrilin.data.bean.MyCollectRoadDetail;
import com.lorrilin.data.bean.MyRoadCollect;
import com.lorrilin.map.common.info.AddressInput;
import com.lorrilin.map.common.info.LatLng;
import com.lorrilin.map.gaode.ui.amap.mvp.MyRoadCollectPresenter;
import com.lorrilin.tbox.recode.RideRecodeDownloadUtil;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.util.AppUtil;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ClipboardUtil;
import unnamed.NaviRefreshEvent;
import unnamed.SlideActionListener;
import unnamed.MyCollectView2;
import unnamed.ShareSender;
import unnamed.RouteCache;
import unnamed.DialogBuilder;
import unnamed.GlobalData;
import unnamed.AppEnvironment;
import org.greenrobot.eventbus.Subscribe;
import unnamed.KeyboardUtil;

public class MyCollectRoadFragment extends BaseFragment<MyRoadCollectPresenter> implements MyCollectView2 {

    public SlideRecyclerView rv;
    public MyRoadAdapter adapter;
    /**
     * Holds the number of the last page added to the adapter; requestPage sets it to 0 on a fresh
     * load and onPageLoaded adds one each time a page arrives.
     */
    public int page = 0;
    /**
     * True while a page request is in flight. requestPage sets it, and onPageLoaded or
     * onPageFinished clears it, so repeated scrolls don't send duplicate requests.
     */
    public boolean loading = false;
    public LinearLayout llNoData;
    /**
     * Count reported by the most recently loaded page.
     */
    public int total = 0;
    /**
     * Set once the end-of-list footer is shown. While it is true, reaching the bottom requests no
     * further pages, and only reload clears it.
     */
    public boolean footerAdded = false;
    /**
     * The latest sheet built by showMoreDialog; its buttons dismiss it through this field, and
     * onRoadRenamed dismisses it after a successful rename.
     */
    public Dialog dialog;
    /**
     * Recycled and set to null in onDestroy to release its pixel memory.
     */
    public Bitmap bitmap;
    /**
     * Set by a NaviRefreshEvent so that the reload happens on the next onResume rather than when
     * the event arrives.
     */
    public boolean needReload = false;

    @Override
    public void beforeInitView() {
    }

    @Override
    public void initView() {
    }

    @Override
    public void bindView(View v) {
        llNoData = findViewById(R.id.ll_no_data);
        rv = findViewById(R.id.rv_collect);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        rv.addOnScrollListener(new RecyclerViewScrollListener() {
            @Override
            public void onScrollToBottom() {
                super.onScrollToBottom();
                // Loads the next page when the list reaches its end, unless the footer already
                // marks the end of the data.
                if (isFooterAbsent()) {
                    requestPage(true);
                }
            }
        });
        adapter = new MyRoadAdapter();
        // Row actions: more opens the bottom sheet, share builds the share text, and delete goes
        // straight to the presenter, with the row removed later in onRoadRemoved.
        adapter.setListener(new MyRoadAdapter.OnRoadActionListener() {
            @Override
            public void onMore(MyRoadCollect collect) {
                showMoreDialog(collect);
            }

            @Override
            public void onShare(MyRoadCollect collect) {
                shareRoad(collect);
            }

            @Override
            public void onDelete(MyRoadCollect collect) {
                mPresenter.deleteRoad(collect.getId());
            }
        });
        rv.setSlideListener(new SlideActionListener() {
            @Override
            public int getSliceWidth(int position) {
                // Every row slides open by the same width, read from a dimension resource.
                return (int) getResources().getDimension(R.dimen.sqdp_134);
            }

            @Override
            public boolean needReSetSlideWidth(int position) {
                return false;
            }

            @Override
            public void onViewSlideConfirm(int position, View fillingView, View normalView, View orign) {

            }

            @Override
            public void onFillingViewCancel(View fillingView, View normalView) {

            }

            @Override
            public void onViewSlideCancel(int position, View fillingView, View normalView, View orign) {

            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The loading dialog stays up through the detail request and the file download. It
                // is hidden by a failed onDetailLoaded, by DownloadCallback on failure, or by
                // DownloadSuccessTask.
                showLoadingDialog();
                // The outer adapter is named explicitly because the callback's own adapter
                // parameter shadows it.
                MyRoadCollect collect =  MyCollectRoadFragment.this.adapter.getData().get(position);
                mPresenter.loadRoadDetail(collect.getId());
            }
        });
        rv.setAdapter(adapter);
    }

    @Override
    public void afterSetPresenter() {
        // The first page is requested only after the presenter is set, because requestPage calls
        // mPresenter.
        requestPage(false);
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_my_collect;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean eventbusEnabled() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the row listener so that taps arriving after destruction no longer reach this
        // fragment.
        if (adapter != null) {
            adapter.setListener(null);
        }
        if (bitmap != null) {
            bitmap.recycle();
            this.bitmap = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(NaviRefreshEvent event) {
        needReload = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needReload) {
            reload();
        }
    }

    String getLogTag() {
        return TAG;
    }

    public final boolean isFooterAbsent() {
        // True while more pages may still be loaded.
        return !footerAdded;
    }

    /**
     * Ignored while a request is in flight. A fresh load asks for page 1, and a load-more asks for
     * page + 1; for example, after pages 1 and 2 have arrived, page is 2 and the next request is
     * page 3.
     */
    public final void requestPage(boolean isLoadMore) {
        if (loading)
            return;
        if (!isLoadMore) {
            page = 0;
        }
        loading = true;
        int currentPage = page + 1;
        mPresenter.loadRoadList(currentPage);
    }

    /**
     * Builds a bottom sheet for one road, titled with its name, offering rename, share and delete.
     * Each call creates a new Dialog and replaces the dialog field.
     */
    public final void showMoreDialog(MyRoadCollect collect) {
        View dialogView = View.inflate(getContext(), R.layout.dialog_collect_road_more, null);
        ((TextView)dialogView.findViewById(R.id.tv_title)).setText(collect.getName());
        dialogView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialogView.findViewById(R.id.tv_change_road_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sheet stays open while the rename dialog is shown; onRoadRenamed dismisses
                // it once the rename succeeds.
                showRenameDialog(collect);
            }
        });
        dialogView.findViewById(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                shareRoad(collect);
            }
        });
        dialogView.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletion is requested before the sheet closes. The row is removed only when
                // onRoadRemoved reports success.
                mPresenter.deleteRoad(collect.getId());
                dialog.dismiss();
            }
        });

        dialog = new Dialog(getContext(), R.style.PickDialog);
        dialog.setContentView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        window.setDimAmount(0.7f);
        WindowManager.LayoutParams attrs = window.getAttributes();
        attrs.x = 0;
        attrs.y = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        attrs.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attrs.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Applies the edited width, height and offset to the window before it is shown, with the
        // background dimmed to 0.7.
        dialog.onWindowAttributesChanged(attrs);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Shows a name editor with a live character count; for example, typing "Coast" shows 5/30.
     * Confirming with a non-empty name asks the presenter to rename the road, while an empty name
     * just closes the dialog.
     */
    public final void showRenameDialog(MyRoadCollect collect) {
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.edit_fence_set_ring, null);
        Dialog nameDialog = DialogBuilder.with(getContext()).setView(dialogView).build();
        EditText nameInput = dialogView.findViewById(R.id.et_ring);
        nameInput.setInputType(InputType.TYPE_NULL);
        String hintName = getString(R.string.collect_road_hint_input_name);
        nameInput.setHint(hintName);
        TextView countText = dialogView.findViewById(R.id.tv_left);
        countText.setVisibility(View.VISIBLE);
        countText.setText("0/30");
        // Caps input at 30 characters, matching the 30 in the counter text.
        nameInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(30) });
        nameInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isShown = KeyboardUtil.isKeyboardShown(getActivity());
                if (!isShown) {
                    // Opens the keyboard through KeyboardUtil only when it is not already showing.
                    KeyboardUtil.toggleKeyboard(nameInput, false);
                }
            }
        });
        nameInput.addTextChangedListener(new TextWatcher() {
            @SuppressLint("DefaultLocale")
            @Override
            public void afterTextChanged(Editable s) {
                countText.setText(String.format("%d/30",nameInput.getText().toString().length()));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        dialogView.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = nameInput.getText().toString();
                if (!name.isEmpty()) {
                    mPresenter.renameRoad(collect, name);
                }
                // The dialog closes whether or not a rename was sent. The list itself changes
                // later, in onRoadRenamed.
                nameDialog.dismiss();
                KeyboardUtil.hideKeyboard(nameInput);
            }
        });
        nameDialog.show();
        KeyboardUtil.toggleKeyboard(nameInput, true);
    }

    /**
     * The share text is formatted from the app name, the road's end address and its id.
     */
    public final void shareRoad(MyRoadCollect collect) {
        // Calls getInstance before the static getAppName, presumably so the instance exists first.
        GlobalData.getInstance();
        // The same text goes to the clipboard and the system share sheet, and is marked as the app's own share (ShareSender).
        String strRoute = getString(R.string.navi_share_route, GlobalData.getAppName(), collect.getEndAddress(), collect.getId());
        ClipboardUtil.copy(strRoute);
        ShareSender.updatePreviousShareUrl(getContext(), strRoute);
        AppUtil.shareText(getContext(), strRoute);
    }

    /**
     * Empties the rows and footer, then fetches page 1 again. footerAdded must be cleared here, or
     * scrolling could never load more after the reload.
     */
    public final void reload() {
        adapter.getData().clear();
        adapter.removeAllFooterView();
        footerAdded = false;
        adapter.notifyDataSetChanged();
        requestPage(false);
        needReload = false;
    }

    @Override
    public void onRoadRemoved(boolean succeed, int id) {
        // On success, removes the row whose id matches; on failure, nothing changes.
        if (succeed) {
            for (int i = 0; i < adapter.getData().size(); i++) {
                MyRoadCollect collect = adapter.getItem(i);
                if (collect.getId() == id) {
                    adapter.removeAt(i);
                }
            }
        }
    }

    @Override
    public void onRoadRenamed(boolean succeed, MyRoadCollect collect) {
        if (succeed) {
            showToast(getString(R.string.flex_screen_set_success));
            if (dialog != null) {
                dialog.dismiss();
            }
            for (int i = 0; i < adapter.getData().size(); i++) {
                MyRoadCollect item = adapter.getItem(i);
                if (item.getId() == collect.getId()) {
                    item.setName(collect.getName());
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPageLoaded(BasePageBean<MyRoadCollect> pageBean) {
        // Cleared first, so that a later scroll or reload can request again.
        loading = false;
        total = pageBean.getCount();
        // Counts the page that just arrived, keeping page equal to the number of the last page
        // appended.
        page++;
        adapter.addData(pageBean.getList());
        // An empty result shows the no-data view in place of the list.
        if (adapter.getData().isEmpty()) {
            llNoData.setVisibility(View.VISIBLE);
            rv.setVisibility(View.GONE);
        } else {
            llNoData.setVisibility(View.GONE);
            rv.setVisibility(View.VISIBLE);
            // With fewer than 10 rows in total, the footer is added, which stops further load-more
            // requests. For example, 7 rows after page 1 adds it, while 10 rows leaves load-more
            // open.
            if (adapter.getData().size() < 10) {
                addFooter();
            }
        }
    }

    @Override
    public void onPageFinished() {
        // Clears the in-flight flag without touching page, so the next request can go through.
        loading = false;
    }

    @Override
    public void onPageChanged(int index, int size, boolean isFirstPage) {

    }

    @Override
    public void onDetailLoaded(MyCollectRoadDetail detail, boolean succeed) {
        // On failure, only the loading dialog is hidden. On success, the road's file is
        // downloaded, and DownloadCallback carries the result on to openNavi.
        if (!succeed) {
            hideLoadingDialog();
            return;
        }
        RideRecodeDownloadUtil.download(getContext(), this, detail.getFile(),
                new DownloadCallback(this, detail));
    }

    /**
     * Stores the file text in RouteCache, builds start and end AddressInput values from the
     * detail's coordinate strings and addresses, and asks navigation to route between them with
     * this road's id.
     */
    public final void openNavi(MyCollectRoadDetail roadDetail, String fileString) {
        try {
            RouteCache.setName(fileString);
            AddressInput addressInput_start = new AddressInput(3);
            AddressInput addressInput_end = new AddressInput(2);
            LatLng startLatLng = new LatLng();
            String lat = roadDetail.getStartLat();
            // Double.parseDouble throws on a null or non-numeric coordinate. The catch below then
            // prints the stack trace, and no navigation starts.
            startLatLng.setLatitude(Double.parseDouble(lat));
            String lon = roadDetail.getStartLon();
            startLatLng.setLongitude(Double.parseDouble(lon));
            addressInput_start.setNaviLatLng(startLatLng);
            addressInput_start.setAddress(roadDetail.getStartAddress());
            addressInput_start.setKeyword(roadDetail.getStartAddress());
            LatLng endLatLng = new LatLng();
            String endLat = roadDetail.getEndLat();
            endLatLng.setLatitude(Double.parseDouble(endLat));
            String endLon = roadDetail.getEndLon();
            endLatLng.setLongitude(Double.parseDouble(endLon));
            addressInput_end.setAddress(roadDetail.getEndAddress());
            addressInput_end.setKeyword(roadDetail.getEndAddress());
            addressInput_end.setNaviLatLng(endLatLng);
            AppEnvironment.getNavigation().toMapRoute(getContext(), addressInput_start, addressInput_end, roadDetail.getId(), -1, -1l, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void addFooter() {
        // isFooterAbsent reads this flag, so setting it here stops further load-more requests.
        footerAdded = true;
        View footerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_theme_load_more, null);
        adapter.setFooterView(footerView);
    }

    @Override
    public MyRoadCollectPresenter setPresenter() {
        return new MyRoadCollectPresenter();
    }
}
