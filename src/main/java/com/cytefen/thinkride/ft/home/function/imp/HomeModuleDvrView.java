/*
 * A home-screen module for the driving-record card, with entries for local files and camera files.
 * showModule checks the SDK option, inflates the layout once, finds the three labels again and
 * wires both entries to onClick, which forwards to onClickToLocal or onClickToCamera. hideModule
 * and showModule toggle both the container and the card root cl_driving_record_root. refreshText
 * reloads the three labels through LocaleUtils.
 */
package com.cytefen.thinkride.ft.home.function.imp;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnorex.thinkride.util.LocaleUtils;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.home.function.ability.IAbilityHomeDvr;
import com.cytefen.thinkride.ft.home.function.views.IModuleDvrView;
import com.cytefen.thinkride.sdk.SQSdk;

import unnamed.BaseFragmentView;
import unnamed.BaseHomeModule;

public class HomeModuleDvrView extends BaseHomeModule<IAbilityHomeDvr> implements IModuleDvrView, View.OnClickListener {

    public View rootView;

    public TextView drivingRecordText;
    public TextView localFileText;
    public TextView cameraFileText;

    /**
     * Final, so the listener wiring in showModule and the dispatch in onClick always use the same
     * id.
     */
    public final int getLocalFileViewId() {
        return R.id.ll_local_file;
    }

    public final int getCameraFileViewId() {
        return R.id.ll_camera_file;
    }

    public HomeModuleDvrView(BaseFragmentView baseFragmentView, IAbilityHomeDvr abstractAbility) {
        super(baseFragmentView, abstractAbility);
        // The container comes from the host, not from the inflated layout, so it is available for
        // hideModule even before showModule runs.
        mViewContainer = (ViewGroup) findViewById(R.id.fl_dvr_container);
        // These lookups run before the layout is inflated, so they return null unless the host
        // already contains these ids; showModule repeats them once the layout is inflated.
        // refreshText guards against null fields.
        drivingRecordText = (TextView) findViewById(R.id.tv_driving_record);
        localFileText = (TextView) findViewById(getLocalFileViewId());
        cameraFileText = (TextView) findViewById(getCameraFileViewId());
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_module_file;
    }



    @Override
    public void hideModule() {
        // Returns before touching the card root when the container is missing; otherwise it hides
        // the container and, if it has been inflated, the root.
        if (mViewContainer == null) {
            return;
        }
        mViewContainer.setVisibility(View.GONE);
        View viewById = findViewById(R.id.cl_driving_record_root);
        if (viewById != null)
            viewById.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Any other id is ignored; only the two entry views get this listener.
        if (v.getId() == getCameraFileViewId()) {
            mAbility.onClickToCamera();
        } else if (v.getId() == getLocalFileViewId()) {
            mAbility.onClickToLocal();
        }
    }

    public void refreshText() {
        // Each label gets its text from LocaleUtils for mContext and is skipped while null.
        if (null != drivingRecordText)
            drivingRecordText.setText(LocaleUtils.getString(mContext, R.string.driving_record));
        if (null != cameraFileText)
            cameraFileText.setText(LocaleUtils.getString(mContext, R.string.camera_file));
        if (null != localFileText)
            localFileText.setText(LocaleUtils.getString(mContext, R.string.local_file));

    }


    @Override
    public void showModule() {
        // With the option off the module is hidden and nothing is inflated.
        if (!SQSdk.getSQFunctionOptions().isModelIsShowDvr()) {
            hideModule();
            return;
        }
        // rootView being non-null marks the layout as inflated, so the lookups and listeners below
        // run once.
        if (rootView == null) {
            rootView = inflate(getLayoutId());
            drivingRecordText = (TextView) findViewById(R.id.tv_driving_record);
            localFileText = (TextView) findViewById(getLocalFileViewId());
            cameraFileText = (TextView) findViewById(getCameraFileViewId());

            // The entries are found again as plain views for listener wiring, each skipped if the
            // layout lacks it.
            View cameraFileView = findViewById(getCameraFileViewId());
            View localFileView = findViewById(getLocalFileViewId());
            if (cameraFileView != null)
                cameraFileView.setOnClickListener(this);
            if (localFileView != null)
                localFileView.setOnClickListener(this);
        }
        // The card root is shown again only when the container exists, mirroring hideModule.
        if (mViewContainer != null) {
            mViewContainer.setVisibility(View.VISIBLE);
            View viewById = findViewById(R.id.cl_driving_record_root);
            if (viewById != null)
                viewById.setVisibility(View.VISIBLE);
        }
    }
}
