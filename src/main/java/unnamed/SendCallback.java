/*
 * One method carries every update; the receiver tells progress, success and failure apart by what
 * and reads payload as that code needs.
 */
package unnamed;

import androidx.annotation.Nullable;

/**
 * Progress and result of a file or text sent to the device: {@code what} is the message code
 * (e.g. progress, done, failed), {@code payload} the data that goes with it.
 */
public interface SendCallback {

    void onSendCallback(int what, @Nullable Object payload);
}
