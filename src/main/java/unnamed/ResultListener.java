package unnamed;

/**
 * Callback that receives a CallbackResult.
 */
public interface ResultListener {
  void onResult(CallbackResult result);
}
