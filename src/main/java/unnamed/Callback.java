package unnamed;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Receives the outcome of a call.
 */
public interface Callback {
  /**
   * Called when the call failed with an I/O error.
   */
  void onFailure(Call call, IOException e);

  /**
   * Called when a response was received.
   */
  void onResponse(Call call, Response response) throws IOException;
}
