/*
 * Adds one setter to PageBaseView. The text arrives ready to show, so the view does no counting.
 */
package unnamed;

/**
 * A page that ends a wallpaper transfer with an exit button whose text counts down.
 */
public interface SuccessPageView extends PageBaseView {

    void setExitText(String text);
}
