/*
 * Inflates the failure layout, sends its retry and exit clicks to the callback through onClick,
 * and fills the two texts through showTip.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelnorex.thinkride.base.BaseProActivity;
import com.cytefen.thinkride.R;

/**
 * The failed-transfer page: what failed, what to check, and the retry and exit buttons.
 */
public class FailPageViewImpl extends BaseFragmentView<FailPageViewImpl.FailPageCallback> implements FailPageView {

    public interface FailPageCallback extends BaseView {
        void onCancel();

        void onRetry();
    }

    public TextView titleText;
    public TextView tipText;

    public FailPageViewImpl(BaseProActivity activity, FailPageCallback callback) {
        super(activity, callback);
    }

    @Override
    public int getLayoutId() {
        return R.layout.sq_layout_wallpaper_transfer_fail;
    }

    @Override
    public void initView(Bundle savedInstanceState, View rootView) {
        super.initView(savedInstanceState, rootView);
        titleText = findView(R.id.tv_error_tip);
        tipText = findView(R.id.tv_tip_check);
        // Both buttons use this class as their listener, so onClick tells them apart by id.
        findView(R.id.bt_retry).setOnClickListener(this);
        findView(R.id.bt_exit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A click from any other id makes no call.
        if (v.getId() == R.id.bt_retry) {
            callback.onRetry();
        } else if (v.getId() == R.id.bt_exit) {
            callback.onCancel();
        }
    }

    @Override
    public void showTip(String title, String tip) {
        titleText.setText(title);
        tipText.setText(tip);
    }
}
