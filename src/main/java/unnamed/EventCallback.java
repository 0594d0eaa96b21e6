/*
 * Callback contract reporting an API call's result code, success flag and optional message.
 */
package unnamed;

import javax.annotation.Nullable;

public interface EventCallback {

  void onEvent(String api, int code, boolean success, @Nullable String message);
}
