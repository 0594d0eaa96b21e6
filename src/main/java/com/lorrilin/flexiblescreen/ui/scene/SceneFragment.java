/*
 * Shows one scene: its description, a three-column grid of its keys, an association button and a
 * label for the animation state. The scene comes from the "mode" argument when the view is bound,
 * or later through setSceneData. updateViews fills the texts and needs both the bound views and a
 * non-null sceneData, which bindView and setSceneData check before they call it. The fragment
 * itself handles clicks. The effect area opens ScreenSettingActivity for the scene, and the
 * association button opens the host's settings for the current BLE device.
 */
package com.lorrilin.flexiblescreen.ui.scene;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.pelnorex.thinkride.base.BaseFragment;
import com.pelnorex.thinkride.base.IBasePresenter;
import com.pelnorex.thinkride.util.LocaleUtils;
import com.pelnorex.thinkride.util.LogWrapper;
import com.lorrilin.flexiblescreen.ui.screensetting.ScreenSettingActivity;
import com.lorrilin.flexiblescreen.widget.GridItemDecoration;

import unnamed.AppManager;
import unnamed.BleConnectionManager;
import unnamed.DeviceInfo;
import unnamed.FlexRes;

public class SceneFragment extends BaseFragment {

    /**
     * May be null. onClick, getSceneId and setSceneData check for null, but updateViews and
     * refresh dereference it directly.
     */
    public SceneData sceneData;
    public SceneDataAdapter adapter;
    public RecyclerView recyclerView;
    public TextView describeView;
    public TextView effectView;
    public TextView associationView;
    /**
     * Held only for the owner of the fragment through setPosition and getPosition.
     */
    public int position;

    /**
     * The "mode" key must match the key that bindView reads back.
     */
    public static SceneFragment newInstance(SceneData data) {
        SceneFragment fragment = new SceneFragment();
        Bundle args = new Bundle();
        args.putSerializable("mode", data);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns 0 when no scene is set, so callers cannot tell this apart from a scene whose id is
     * 0.
     */
    public int getSceneId() {
        if (sceneData == null) {
            return 0;
        }
        return sceneData.getId();
    }

    /**
     * Calls updateViews straight away, so it must only be called after bindView has run and while
     * sceneData is non-null.
     */
    public void refresh(){
        updateViews();
    }

    @Override
    public void beforeInitView() {

    }

    @Override
    public void bindView(View rootView) {
        if (getArguments() != null) {
            // Whenever arguments exist, this replaces any scene that setSceneData stored before
            // the view was bound.
            sceneData = (SceneData) getArguments().getSerializable("mode");
        }
        describeView = (TextView) rootView.findViewById(FlexRes.Id.tv_describe);
        effectView = (TextView) rootView.findViewById(FlexRes.Id.tv_screen_effect);
        associationView = (TextView) rootView.findViewById(FlexRes.Id.tv_association);

        recyclerView = (RecyclerView) rootView.findViewById(FlexRes.Id.recycler_view);
        // The column count 3 also appears in the GridItemDecoration below, so change both
        // together.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GridItemDecoration(3,
                getResources().getDimensionPixelSize(FlexRes.Dimen.sqdp_8)));

        // With no scene the adapter starts empty with an empty view; it is still attached and the
        // click listeners are set, but updateViews runs only once a scene is present.
        if (sceneData == null) {
            adapter = new SceneDataAdapter(null);
            adapter.setEmptyView(FlexRes.Layout.flex_layout_data_empty);
        } else {
            adapter = new SceneDataAdapter(sceneData.getDatas());
        }

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The listener's own adapter parameter shadows the field, so the field is reached
                // through SceneFragment.this. A click only logs the item.
                LogWrapper.e(TAG, "点击场景--->>>" + SceneFragment.this.adapter.getItem(position));
            }
        });
        recyclerView.setAdapter(adapter);

        // Example: with a screen 1080 px wide and sqdp_100 at 300 px, each of the two buttons gets
        // (1080 - 300) / 2 = 390 px.
        int screenWidth = getActivity().getResources().getDisplayMetrics().widthPixels;
        int btnWidth = (screenWidth - getResources().getDimensionPixelSize(FlexRes.Dimen.sqdp_100)) / 2;
        associationView.getLayoutParams().width = btnWidth;

        View layout = findViewById(FlexRes.Id.ll_screen_effect);
        layout.getLayoutParams().width = btnWidth;

        // Both views route to onClick below, which tells them apart by view id.
        layout.setOnClickListener(this);
        associationView.setOnClickListener(this);

        if (sceneData != null) {
            updateViews();
        }
    }

    @Override
    public int getLayout() {
        return FlexRes.Layout.flex_fragment_scene_data;
    }

    @Override
    public IBasePresenter setPresenter() {
        return null;
    }

    @Override
    public void initView() {

    }

    public int getPosition() {
        return position;
    }


    @Override
    public void afterSetPresenter() {

    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Nothing happens without a scene. Each branch fetches the current device again on every click
     * and uses it without a null check.
     */
    @Override
    public void onClick(View view) {
        if (sceneData == null) {
            return;
        }
        int id = view.getId();
        if (id == FlexRes.Id.ll_screen_effect) {
            DeviceInfo dbSqDevice = BleConnectionManager.getDeviceService().getCurrentDbSqDevice();
            ScreenSettingActivity.start(getActivity(),
                    dbSqDevice.getDeviceType(), sceneData);
        } else if (id == FlexRes.Id.tv_association) {
            DeviceInfo dbSqDevice = BleConnectionManager.getDeviceService().getCurrentDbSqDevice();
            AppManager.getScreenHost().gotoSetting(getActivity(),
                    dbSqDevice.getDeviceType(),
                    dbSqDevice.getMac(),
                    dbSqDevice.getDisplayName(getActivity()),
                    dbSqDevice.getModel(),
                    1,
                    dbSqDevice.getVersion());
        }
    }

    /**
     * Passing the same reference does nothing. Before bindView the views are null, so only the
     * field is stored.
     */
    public void setSceneData(SceneData data) {
        if(sceneData == data) {
            return;
        }

        sceneData = data;
        if (describeView != null) {
            // A null scene clears the grid but skips updateViews, so the texts from the previous
            // scene stay on screen.
            adapter.setNewInstance(data == null ? null : data.getDatas());
            if (data != null) {
                updateViews();
            }
        }
    }

    public final void updateViews() {
        describeView.setText(sceneData.getDescribe());

        // Type 1 shows the button with the associated-vehicle text, type 2 hides it, type 3 shows
        // it with the flex_associated_bsd text, and any other type hides it.
        if (sceneData.getType() == 1) {
            associationView.setVisibility(View.VISIBLE);
            associationView.setText(LocaleUtils.getLocalizedResources(getContext()).getString(FlexRes.Str.flex_associated_vehicle));

        }else if(sceneData.getType() == 2){

            associationView.setVisibility(View.GONE);

        }else if (sceneData.getType() == 3) {
            associationView.setVisibility(View.VISIBLE);
            associationView.setText(LocaleUtils.getLocalizedResources(getContext()).getString(FlexRes.Str.flex_associated_bsd));

        } else {
            associationView.setVisibility(View.GONE);
            associationView.setVisibility(View.GONE);
        }

        // With a resource the label uses the normal text colour and the passing of 0 clears its
        // compound drawables. Without one the label turns red and gets a red dot on its left.
        if (sceneData.hasResource()) {
            effectView.setText(LocaleUtils.getLocalizedResources(getContext()).getString(FlexRes.Str.flex_set_animation));
            effectView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            effectView.setTextColor(getContext().getResources().getColor(FlexRes.Color.textColor));
        } else {
            effectView.setTextColor(getContext().getResources().getColor(FlexRes.Color.flex_red));
            effectView.setText(LocaleUtils.getLocalizedResources(getContext()).getString(FlexRes.Str.flex_set_animation_not));
            effectView.setCompoundDrawablesWithIntrinsicBounds(FlexRes.Drawable.flex_point_red_unset_anim, 0, 0, 0);

        }
    }
}
