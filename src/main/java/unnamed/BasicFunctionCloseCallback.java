/*
 * On completion, tracks the event that the basic-function dialog was closed.
 */
package unnamed;

/**
 * 点击了关闭按钮
 */
public class BasicFunctionCloseCallback implements Analytics2.CompletionListener {
    @Override
    public void onCompleted() {
        EventTracker.track("closeBasicFunctionDialog");
    }
}
