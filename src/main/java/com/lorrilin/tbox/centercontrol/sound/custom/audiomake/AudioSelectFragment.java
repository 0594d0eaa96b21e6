/*
 * Offers the sources for a custom sound (a file, a video or a new recording) plus a close button,
 * and reports the choice to an AudioSelectFragmentListener. bindView makes the fragment the click
 * listener for all four views, and onClick tells them apart by view id and calls the matching
 * method. With no listener set, clicks are ignored.
 */
package com.lorrilin.tbox.centercontrol.sound.custom.audiomake;

import android.view.View;

import com.pelnorex.thinkride.base.BaseFragment;
import com.pelnorex.thinkride.base.IBasePresenter;
import com.lorrilin.tbox.R;

public class AudioSelectFragment extends BaseFragment {

    private AudioSelectFragmentListener listener;

    @Override
    public IBasePresenter setPresenter() {
        return null;
    }

    @Override
    public void beforeInitView() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void bindView(View v) {
        // Every option goes through this fragment's onClick, so a new option needs both a
        // registration here and a branch there.
        findViewById(R.id.tv_select_file).setOnClickListener(this);
        findViewById(R.id.tv_select_video).setOnClickListener(this);
        findViewById(R.id.tv_select_record).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
    }

    @Override
    public void afterSetPresenter() {

    }

    @Override
    public int getLayout() {
        return R.layout.fragment_audio_custom_select;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_select_file) {
            if (listener != null) {
                listener.onSelectFile();
            }
        } else if (view.getId() == R.id.tv_select_video) {
            if (listener != null) {
                listener.onSelectVideo();
            }
        } else if (view.getId() == R.id.tv_select_record) {
            if (listener != null) {
                listener.onSelectRecord();
            }
        } else if (view.getId() == R.id.iv_close) {
            if (listener != null) {
                listener.onClose();
            }
        }
    }

    public void setListener(AudioSelectFragmentListener listener) {
        this.listener = listener;
    }

    /**
     * One callback for each clickable view; this fragment shows no next step itself and leaves it
     * to the host.
     */
    public interface AudioSelectFragmentListener {
        void onSelectFile();

        void onSelectVideo();

        void onSelectRecord();

        void onClose();
    }
}
