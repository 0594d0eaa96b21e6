/*
 * Lost-mode page view that inflates the layout, turns taps on the switch image into
 * Listener.onModeCheck, and shows whichever on or off image the activity passes in; it holds no
 * mode state itself.
 */
package com.lorrilin.tbox.centercontrol.lostmode.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.pelnorex.thinkride.base.BaseProActivity;
import com.lorrilin.tbox.R;
import com.lorrilin.tbox.centercontrol.lostmode.ILostModeView;

import unnamed.BaseFragmentView;
import unnamed.BaseViewListener;

/****
 *   丢失模式
 */
public class LostModeView   extends BaseFragmentView<LostModeView.Listener> implements ILostModeView {

    public ImageView lostModeCheckView;

    public LostModeView(BaseProActivity activity, Listener listener) {
        super(activity, listener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_centercontrol_lostmode;
    }

    @Override
    public void initView(Bundle savedInstanceState, View rootView) {
        // The click listener is this view, so onClick below must match on the switch's id.
        lostModeCheckView  = (ImageView) findView(R.id.iv_lostmode_check);
        lostModeCheckView.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if(v.getId() == lostModeCheckView.getId()){
            listener.onModeCheck();
        }
    }

    @Override
    public void setLostModeCheck(boolean isLostMode) {
        // lostModeCheckView is only set in initView, so this must be called after the view is
        // built.
        lostModeCheckView.setImageResource(
                isLostMode   ? R.drawable.icon_switch_checked :  R.drawable.icon_switch_normal
        );
    }

    public interface Listener extends  BaseViewListener {
        void onModeCheck();
    }
}
