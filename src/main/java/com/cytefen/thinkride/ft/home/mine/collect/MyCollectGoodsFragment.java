/*
 * Lists the user's favourited goods in a sliding RecyclerView. It loads them through the presenter
 * and gets the results back through the MyCollectView callbacks. Opening, sharing and deleting an
 * item each require a logged-in user. A delete is sent to the presenter first, and the row is
 * removed only after the result reports success. It keeps the most recent share bitmap and
 * recycles it when a new one arrives or when the fragment is destroyed.
 */
package com.cytefen.thinkride.ft.home.mine.collect;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.pelnorex.thinkride.base.BaseFragment;
import com.pelnorex.thinkride.util.LogWrapper;
import com.pelnorex.thinkride.widget.SlideRecyclerView;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.util.AppUtil;

import java.util.List;

import unnamed.AccountManager;
import unnamed.AppContext;
import unnamed.BannerHelper;
import unnamed.CollectItemListener;
import unnamed.CollectShareData;
import unnamed.MyCollectPresenter;
import unnamed.MyCollectView;
import unnamed.SlideActionListener;

public class MyCollectGoodsFragment extends BaseFragment<MyCollectPresenter> implements MyCollectView {

    public LinearLayout emptyView;
    public SlideRecyclerView recyclerView;
    public MyCollectAdapter adapter;
    public Bitmap shareBitmap;

    @Override
    public int getLayout() {
        return R.layout.fragment_my_collect;
    }

    @Override
    public MyCollectPresenter setPresenter() {
        return new MyCollectPresenter();
    }

    /**
     * The load runs here, because loadCollects calls mPresenter and so needs the presenter to
     * exist first.
     */
    @Override
    public void afterSetPresenter() {
        loadCollects();
    }

    @Override
    public void bindView(View rootView) {
        emptyView = (LinearLayout) findViewById(R.id.ll_no_data);
        recyclerView = (SlideRecyclerView) findViewById(R.id.rv_collect);
        initRecyclerView();
    }

    @Override
    public void beforeInitView() {
    }

    @Override
    public void initView() {
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 加载收藏商品列表
     */
    public void loadCollects() {
        // The dialog shown here is hidden again in showCollects.
        showLoadingDialog();
        mPresenter.requestCollects();
    }

    /**
     * 初始化 RecyclerView
     */
    public void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setSlideListener(new SlideActionListener() {
            @Override
            public int getSliceWidth(int position) {
                // Every row reveals the same fixed slide width, whatever its position.
                return (int) getResources().getDimension(R.dimen.sqdp_134);
            }

            @Override
            public void onViewSlideConfirm(int lastViewPosition, View lastView, View subBarView, View subBarInnerView) {

            }

            @Override
            public void onViewSlideCancel(int currentPosition, View currentHolderView, View subBarView, View subBarInnerView) {
            }

            @Override
            public boolean needReSetSlideWidth(int position) {
                return false;
            }

            @Override
            public void onFillingViewCancel(View lastView, View currentView) {
            }
        });
        adapter = new MyCollectAdapter();
        // If the user is not logged in, each action opens the login screen and the action itself
        // is dropped rather than queued.
        adapter.setOnCollectItemClickListener(new CollectItemListener() {
            @Override
            public void onDelete(MyCollect collect) {
                if (!AccountManager.isLoggedIn()) {
                    AppContext.openLogin(getContext());
                    return;
                }
                deleteCollect(collect);
            }

            @Override
            public void onShare(MyCollect collect) {
                if (!AccountManager.isLoggedIn()) {
                    AppContext.openLogin(getContext());
                    return;
                }
                shareCollect(collect);
            }

            @Override
            public void onOpen(MyCollect collect) {
                if (!AccountManager.isLoggedIn()) {
                    AppContext.openLogin(getContext());
                    return;
                }
                BannerHelper.getInstance().openDetail(getContext(), collect.getId());
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * 分享收藏商品
     */
    public void shareCollect(MyCollect collect) {
        // Builds the share data from the item's cover, name, both prices and sale count. The
        // bitmap the helper returns is then kept and shared through saveShareBitmap.
        BannerHelper.getInstance().share(getActivity(), new CollectShareData(collect.getCover(), collect.getName(), collect.getPrice(), collect.getOriginalPrice(), collect.getSaleNum()), bitmap -> {
            saveShareBitmap(bitmap);
        });
    }

    @Override
    public void showCollects(int code, List<MyCollect> collects) {
        hideLoadingDialog();
        // Only code 1 counts as success. Any other code, a null list or an empty list shows the
        // empty view and leaves the rows already shown unchanged.
        if (code != 1 || collects == null || collects.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        emptyView.setVisibility(View.GONE);
        // Replaces the adapter's own list contents, because the adapter keeps that list from its
        // constructor.
        adapter.getData().clear();
        adapter.getData().addAll(collects);
        adapter.notifyDataSetChanged();
    }

    /**
     * 删除收藏的商品
     */
    public void deleteCollect(MyCollect collect) {
        showLoadingDialog();
        mPresenter.deleteCollect(collect);
    }

    @Override
    public void onDeleteResult(int code, String msg, MyCollect collect) {
        LogWrapper.e("删除收藏结果：" + code + "，消息：" + msg);
        hideLoadingDialog();
        // Any code other than 1 only hides the dialog and leaves the row in place.
        if (code == 1) {
            // 执行成功后直接删除本地显示的
            removeCollectById(collect.getId());
        }
    }

    public void removeCollectById(int collectId) {
        if (adapter != null) {
            int size = adapter.getData().size();
            // Scans from the last row to the first, for example indexes 2, 1, 0 for three rows. It
            // stops at the first match, so if IDs repeat, only the last matching row is removed.
            for (int index = size - 1; index < size && index >= 0; index--) {
                MyCollect collect = adapter.getData().get(index);
                LogWrapper.e("收藏ID：" + collect.getId() + "，删除ID：" + collectId);
                if (collect.getId() == collectId) {
                    adapter.getData().remove(index);
                    adapter.notifyDataSetChanged();
                    // Closes any open slide menu, so no revealed row stays open after the list
                    // shifts.
                    recyclerView.closeMenu();
                    break;
                }
            }
            // Shows the empty view once the last row has been removed.
            if (adapter.getData().size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 保存分享的图并分享出去
     */
    private void saveShareBitmap(Bitmap bitmap) {
        // Only one share bitmap is kept at a time: the old one is recycled before the new one is
        // stored.
        if (shareBitmap != null) {
            shareBitmap.recycle();
            shareBitmap = null;
        }
        shareBitmap = bitmap;
        AppUtil.shareBitmapPic(getContext(), bitmap, "");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the adapter's listener so that row clicks no longer reach this fragment after it
        // is destroyed.
        if (adapter != null) {
            adapter.setOnCollectItemClickListener(null);
        }
        if (shareBitmap != null) {
            shareBitmap.recycle();
            shareBitmap = null;
        }
    }

}
