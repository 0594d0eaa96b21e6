/*
 * Shows a list of association steps, each row holding the step text and a status icon picked from
 * the step's status code. Status 1 shows a spinning "checking" image; 0, 3 and any other value
 * show static waiting, failure and success images. Rows are recycled, so showCheckingAnimation and
 * setStatusImage coordinate through the view's attached animation. A static image cancels and
 * clears that animation, and the spinner is not restarted while one is already attached.
 */
package com.cytefen.thinkride.ft.adas.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cytefen.thinkride.R;
import org.jetbrains.annotations.NotNull;

import unnamed.AssociationStep;

public class AssociationStatusAdapter extends BaseQuickAdapter<AssociationStep, BaseViewHolder> {
    public AssociationStatusAdapter() {
        super(R.layout.item_association_status);
    }


    @Override
    public void convert(@NotNull BaseViewHolder helper, AssociationStep item) {

    }

    public final void showCheckingAnimation(ImageView ivStatus) {

        // If the icon already carries an animation, it is left running, so rebinding a row that is
        // still checking does not restart the spin.
        Animation animation = ivStatus.getAnimation();
        if (animation != null) {
            return;
        }
        ivStatus.setImageResource(R.drawable.cheking);
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_cheking_adas);
        // A linear interpolator keeps each rotation at a constant speed instead of easing in and
        // out.
        LinearInterpolator lin = new LinearInterpolator();
        anim.setInterpolator(lin);
        ivStatus.startAnimation(anim);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder helper, int position) {
        super.onBindViewHolder(helper, position);
        AssociationStep item = getItem(position);
        helper.setText(R.id.tv_association_text, item.getText());
        ImageView ivStatus = helper.getView(R.id.iv_association_status);
        // Status mapping: 1 means checking, 0 means waiting, 3 means failure, and any other value,
        // such as 2, means success.
        if (item.getStatus() == 1) {
            showCheckingAnimation(ivStatus);
        } else if (item.getStatus() == 0) {
            setStatusImage(ivStatus, R.drawable.ic_associated_wait);
        } else {
            setStatusImage(ivStatus, item.getStatus() == 3 ? R.drawable.ic_association_fail : R.drawable.ic_association_success);
        }
    }

    public final void setStatusImage(ImageView ivStatus, int imageRes) {
        // A recycled row may still be spinning from an earlier checking state. Cancelling and
        // clearing the animation stops it, and lets showCheckingAnimation start fresh later.
        Animation animation = ivStatus.getAnimation();
        if (animation != null) {
            animation.cancel();
        }
        ivStatus.setAnimation(null);
        ivStatus.setImageResource(imageRes);
    }


    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated without a parent, so the root's layout_ attributes are not applied
        // and RecyclerView supplies default layout params.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_association_status, null);
        return new BaseViewHolder(view);
    }
}
