/*
 * Contract for rendering an image into a given ImageView.
 */
package unnamed;

import android.widget.ImageView;

public interface ImageLoader2 {
    void load(ImageView view);
}
