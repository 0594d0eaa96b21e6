/*
 * Hosts one SQFrameFragment under a fixed tag: initView finds it again after recreation or adds it
 * with the launch intent's extras, and onNewIntent forwards later extras to it.
 */
package com.cytefen.thinkride.ft.frame;

import android.content.Intent;
import android.os.Bundle;

import com.cytefen.thinkride.R;
import com.pelnorex.thinkride.base.BaseProActivity;
import com.pelnorex.thinkride.base.IBasePresenter;

/**
 * The home frame's screen: it hosts SQFrameFragment, which holds the home, mine and mall tabs.
 * Extras of the intent that opened it (mall code, share id, destination) go to the fragment.
 */
public class SQFrameActivity extends BaseProActivity<IBasePresenter> {

    private static final String FRAME_TAG = "sq_frame";

    private SQFrameFragment frameFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sq_frame;
    }

    @Override
    public boolean needTitleBar() {
        return false;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Looking up by tag first keeps a recreated activity from adding a second frame over the
        // one the fragment manager restored.
        frameFragment = (SQFrameFragment) getSupportFragmentManager().findFragmentByTag(FRAME_TAG);
        if (frameFragment == null) {
            frameFragment = new SQFrameFragment();
            frameFragment.setArguments(getIntent().getExtras());
            // commitNow adds the fragment at once, so getFrameFragment and onNewArguments find it
            // already added.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.frame_container, frameFragment, FRAME_TAG)
                    .commitNow();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // From here on getIntent returns the newest intent.
        setIntent(intent);
        if (frameFragment != null) {
            frameFragment.onNewArguments(intent.getExtras());
        }
    }

    public SQFrameFragment getFrameFragment() {
        return frameFragment;
    }
}
