/*
 * Lists the scenes the user has created. The list comes from SceneListPresenter.loadScenes, which
 * reports back through showScenes. Tapping an item opens SceneDetailActivity with the scene id.
 * The create button opens SceneCreateActivity unless two scenes already exist. A RESULT_OK from
 * either screen removes the returned id locally, sets resultPending and reloads. The next
 * showScenes then posts a SceneChangeEvent over EventBus with the new list as JSON, or with null
 * when the list is empty.
 */
package com.lorrilin.flexiblescreen.ui.scene;

import org.greenrobot.eventbus.EventBus;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.pelnorex.thinkride.base.BaseProActivity;
import com.pelnorex.thinkride.util.ImageLoader;
import com.google.gson.Gson;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.lorrilin.flexiblescreen.ui.scene.create.SceneCreateActivity;
import com.lorrilin.flexiblescreen.ui.scene.detail.SceneDetailActivity;
import com.lorrilin.flexiblescreen.widget.DividerItemDecoration;

import java.util.List;

import unnamed.AppResources;
import unnamed.EventDispatcher;
import unnamed.FlexRes;
import unnamed.ResourceIds;
import unnamed.SceneChangeEvent;
import unnamed.ThemeColors;

public class SceneListActivity extends BaseProActivity<SceneListPresenter> implements SceneContract.SceneView {
    public RecyclerView recyclerView;
    public SceneListAdapter adapter;
    public TextView labelView;
    /**
     * Only onActivityResult sets this, so the first load never posts an event. If a reload fails,
     * showScenes is not called and the flag stays set until the next successful load.
     */
    public boolean resultPending;

    @Override
    public SceneListPresenter setPresenter() {
        return new SceneListPresenter();
    }

    @Override
    public int getLayoutId() {
        return FlexRes.Layout.flex_activity_scene_list;
    }

    @Override
    public boolean needTitleBar() {
        // 内嵌 "总的"  topBar
        return false;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Content 背景改 白色
        setContainerBackgroundColor(FlexRes.Color.pageColorWhite);

        setTitle(FlexRes.Str.flex_new_scene);

        findViewById(FlexRes.Id.bt_create).setOnClickListener(this);

        labelView = (TextView) findViewById(FlexRes.Id.tv_scene_label);
        recyclerView = (RecyclerView)findViewById(FlexRes.Id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(1, 10));

        // Starts with no data, so the empty view shows until the presenter delivers the list.
        adapter = new SceneListAdapter(null);
        // Inflated with no parent, so the root's layout parameters from XML are not applied. Only
        // the tip text gets adjusted below.
        View emptyView = getLayoutInflater().inflate(FlexRes.Layout.flex_layout_data_empty_image, null);

        TextView textView = emptyView.findViewById(FlexRes.Id.tv_tip);
        textView.setPadding(0, getResources().getDimensionPixelSize(FlexRes.Dimen.sqdp_60), 0, 0);
        textView.setCompoundDrawablesWithIntrinsicBounds(0, FlexRes.Drawable.flex_no_sence, 0, 0);
        textView.setText(getString(FlexRes.Str.flex_no_scene));

        adapter.setEmptyView(emptyView);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                SceneData item = SceneListActivity.this.adapter.getItem(position);
                Intent intent = new Intent(SceneListActivity.this, SceneDetailActivity.class);
                // Sends the scene id under "data". onActivityResult reads an id back under the
                // same key.
                intent.putExtra("data", item.getId());
                // Request code 1, while creation uses 0. onActivityResult does not check the code,
                // so both return paths are handled the same way.
                startActivityForResult(intent, 1);
            }
        });

        ImageLoader.displayImage(this, FlexRes.Drawable.flex_bg_new_sence, (ImageView) findViewById(FlexRes.Id.iv_scene_poster));

        QMUITopBarLayout topBar = (QMUITopBarLayout)findViewById(FlexRes.Id.top_bar);
        topBar.setBackgroundColor(Color.TRANSPARENT);

        topBar.updateBottomDivider(0,0,0,0);
        topBar.setCenterView(makeTitleView());

        topBar.addLeftImageButton(AppResources.AppDrawables.sq_icon_back, ThemeColors.getBackButtonId())
                .setOnClickListener(v -> onBackClick(v));

        // The load is asynchronous, so the label set right after it still counts an empty adapter,
        // for example "0" of 2. showScenes rewrites the label once data arrives.
        mPresenter.loadScenes();
        labelView.setText(getString(FlexRes.Str.flex_scene_i_created, adapter.getData().size(), 2));
    }

    private void onBackClick(View view){
        // 场景列表页面 -> 左上角返回按键
        onBack();
    }
    /**
     * Builds the centred single-line title for the embedded top bar. The text is ellipsized at the
     * end, padded by sqdp_24 on both sides and sized in pixels from font_toolbar_title. Its colour
     * follows isLightStyle.
     */
    public final TextView makeTitleView(){

        TextView titleView = new TextView(this);
        titleView.setGravity(Gravity.CENTER);
        titleView.setMaxLines(1);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setText(FlexRes.Str.flex_new_scene);
        titleView.setPadding(
                getResources().getDimensionPixelSize(ResourceIds.Dimen.sqdp_24),
                0,
                getResources().getDimensionPixelSize(ResourceIds.Dimen.sqdp_24),
                0);

        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(AppResources.AppDimens.font_toolbar_title));

        if(isLightStyle()) {
            titleView.setTextColor(getResources().getColor(AppResources.AppColors.textColor));
        }else {
            titleView.setTextColor(Color.WHITE);
        }

        return titleView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // When no id is returned, getIntExtra gives 0 and removeSceneById removes only a scene
        // whose id is 0. The local removal updates the list before the reload response comes back.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                int id = data.getIntExtra("data", 0);
                adapter.removeSceneById(id);
            }
            resultPending = true;
            mPresenter.loadScenes();
        }

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == FlexRes.Id.bt_create) {
            // The limit of 2 matches the maximum passed to the label string.
            if (adapter.getItemCount() == 2) {
                showToast(FlexRes.Str.flex_the_scene_limit_has_been);
                return;
            }
            startActivityForResult(new Intent(this, SceneCreateActivity.class), 0);
        }
    }

    @Override
    public void showScenes(List<SceneData> data) {
        // Replaces the whole list, then recounts the label from the adapter's data.
        adapter.setNewInstance(data);
        labelView.setText(getString(FlexRes.Str.flex_scene_i_created, adapter.getData().size(), 2));
        if (resultPending) {
            // A null or empty list posts an event with null. Otherwise the whole list is
            // serialized with Gson into the event.
            if (data == null || data.size() == 0) {
                EventBus.getDefault().post(new SceneChangeEvent(null));
            } else {
                EventBus.getDefault().post(new SceneChangeEvent(new Gson().toJson(data)));
            }
        }

        // Cleared on every delivery, so only the first load after a result posts an event.
        resultPending = false;
    }
}
