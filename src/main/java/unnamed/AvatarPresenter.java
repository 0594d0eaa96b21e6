/*
 * Builds a multipart "file" part from the given path, uploads it with the token on the io
 * scheduler and reports back on the main thread. Success passes the original local path, not
 * anything from the response, and failure passes null. Both callbacks check isAttached, so a view
 * detached mid-upload gets no call.
 */
package unnamed;

import com.google.gson.JsonObject;

import java.io.File;

import io.reactivex.android.schedulers.AndroidSchedulers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Uploads the compressed avatar file and reports the result to the AvatarUploadView. On success
 * the view gets the local file, which it shows at once.
 */
public class AvatarPresenter extends BasePresenter<AvatarUploadView, BaseModel> {

    public void uploadAvatar(String token, String path) {
        File file = new File(path);
        // The part is always labelled image/jpeg under the file's own name. OkHttp reads the file
        // only when it writes the request body.
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(),
                RequestBody.create(MediaType.parse("image/jpeg"), file));
        ApiClientHolder.getInstance().getDefaultApi().uploadAvatar(token, part)
                .subscribeOn(RxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseConsumer<JsonObject>() {
                    @Override
                    public void acceptNext(JsonObject response) {
                        if (isAttached()) {
                            mView.onAvatarResult(true, path);
                        }
                    }
                }, new ErrorHandler() {
                    @Override
                    public void handleError(String message) {
                        if (isAttached()) {
                            mView.onAvatarResult(false, null);
                        }
                    }
                });
    }
}
