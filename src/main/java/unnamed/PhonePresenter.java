/*
 * Sends the old number, the new number and the code in one request on the IO scheduler, and
 * answers on the main thread. The screen gets the status code that FetchPwdPresenter.statusCode
 * reads from the reply, or -1 when the request fails. If mView is null, the result is dropped.
 */
package unnamed;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Moves the account from its mobile number to a new one, with the SMS code sent to the new one.
 */
public class PhonePresenter extends BasePresenter<PhoneView, Object> {

    public void changeMobile(String oldMobile, String newMobile, String code) {
        ApiClientHolder.getInstance().getService().updateMobile(oldMobile, newMobile, code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(json -> {
                    if (mView != null) mView.onChangeResult(FetchPwdPresenter.statusCode(json));
                }, error -> {
                    if (mView != null) mView.onChangeResult(-1);
                });
    }
}
