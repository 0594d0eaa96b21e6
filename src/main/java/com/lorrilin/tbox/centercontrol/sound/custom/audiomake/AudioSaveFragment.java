/*
 * Asks for a name for the new sound and passes the result to a SaveFragmentListener. The save
 * button sends the trimmed text of the name field, and the back button calls onBack. Both clicks
 * do nothing until setListener has supplied a listener.
 */
package com.lorrilin.tbox.centercontrol.sound.custom.audiomake;

import android.view.View;
import android.widget.EditText;

import com.pelnorex.thinkride.base.BaseFragment;
import com.pelnorex.thinkride.base.IBasePresenter;
import com.lorrilin.tbox.R;

public class AudioSaveFragment extends BaseFragment {

    private SaveFragmentListener listener;

    private EditText nameInput;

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
        nameInput = v.findViewById(R.id.et_savename);
        findViewById(R.id.bt_save).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    public void afterSetPresenter() {

    }

    @Override
    public int getLayout() {
        return R.layout.fragment_audio_savename;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.bt_save) {
            if (listener != null) {
                // Trimming turns input made only of spaces into an empty string; this fragment
                // does no other checks on the name.
                listener.onSaveName(nameInput.getText().toString().trim());
            }
        } else if (view.getId() == R.id.iv_back) {
            if (listener != null) {
                listener.onBack();
            }
        }
    }

    public void setListener(SaveFragmentListener listener) {
        this.listener = listener;
    }

    public interface SaveFragmentListener {
        void onSaveName(String name);

        void onBack();
    }
}
