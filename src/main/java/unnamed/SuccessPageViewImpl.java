/*
 * Success screen view that inflates its layout, finds the exit button in initView and forwards
 * taps on it to the callback's onExitClick; setExitText changes the button label.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.pelnorex.thinkride.base.BaseProActivity;
import com.cytefen.thinkride.R;

public class SuccessPageViewImpl extends BaseFragmentView<SuccessPageViewImpl.SuccessPageCallback>  implements SuccessPageView{
    public interface SuccessPageCallback extends BaseView{
        void onExitClick();
    }

    public Button successButton;

    public SuccessPageViewImpl(BaseProActivity mActivity, SuccessPageCallback mCallBack) {
        super(mActivity, mCallBack);
    }

    @Override
    public void setExitText(String text) {
        // Works only after initView has found the button; before that successButton is null.
        successButton.setText(text);
    }

    @Override
    public int getLayoutId() {
        return R.layout.sq_activity_wallpaper_transfer_success;
    }

    @Override
    public void initView(Bundle savedInstanceState, View rootView) {
        super.initView(savedInstanceState, rootView);
        // The cast assumes that the view with this id is a Button.
        successButton = (Button) findView(R.id.bt_success_exit);
        successButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no callback, a tap does nothing.
                if (callback == null) {
                    return;
                }
                callback.onExitClick();
            }
        });
    }
}
