/*
 * Holds one drawable resource id per grid cell; imageRes is public and can be changed after
 * construction.
 */
package unnamed;

/**
 * One cell of the screen layout grid: the picture that shows the layout.
 */
public class ScreenItem {

    public int imageRes;

    public ScreenItem(int imageRes) {
        this.imageRes = imageRes;
    }

    public int getImageRes() {
        return imageRes;
    }
}
