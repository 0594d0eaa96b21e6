package unnamed;

/**
 * 点击了关闭按钮
 */
public class BasicFunctionCloseCallback implements AppEventUploader.CompletionListener {
    /**
     * Runs after the app events upload finishes.
     */
    @Override
    public void onCompleted() {
        EventTracker.track("closeBasicFunctionDialog");
    }
}
