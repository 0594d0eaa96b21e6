/*
 * Sends a password change request through the model on the IO scheduler and passes the response to
 * the view. On failure it shows a network error toast. The subscription is bound to the view's
 * auto-dispose scope.
 */
package unnamed;

import io.reactivex.schedulers.Schedulers;

import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.auth.pwdupdate.UpdatePasswordActivity;

public class UpdatePasswordPresenter extends BasePresenter<UpdatePasswordActivity, UpdatePasswordModel> {
    
    @Override
    public UpdatePasswordModel bindModel() {
        return new UpdatePasswordModel();
    }
    
    public void changePassword(String token, String oldPassword, String newPassword) {
        // No request is made while no view is attached.
        if (!isAttached()) return;
        
        mModel.changePassword(token, oldPassword, newPassword)
                .subscribeOn(Schedulers.io())
                .as(mView.bindAutoDispose())
                .subscribe(new ApiResponseConsumer(response -> {
                    onUpdateResult(response);
                }), new ErrorHandler() {
                    @Override
                    public void handleError(String msg) {
                        if (mView != null) {
                            // The error message is ignored, so every failure shows the same
                            // network error string.
                            ToastUtil.showToast(mView, R.string.network_error);
                        }
                    }
                });
    }
    
    private void onUpdateResult(ApiResponse response) {
        // Checked again because the view may detach while the request is still running.
        if (isAttached()) {
            mView.onUpdatePasswordResult(response);
        }
    }
}
