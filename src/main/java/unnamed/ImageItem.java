/*
 * Contract for an image entry: id, title, source URL and file path, a settable bitmap, custom
 * data, and a draw method taking a canvas and an init flag.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public interface ImageItem {
    int getId();

    String getTitle();

    void setTitle(String title);

    String getUrl();

    String getOriginalUrl();

    String getFilePath();

    boolean isValid();

    boolean isLoaded();

    void setBitmap(Bitmap bitmap);

    Bitmap getBitmap();

    boolean draw(Canvas canvas, boolean needInit);

    void setCustomData(Object customData);

    Object getCustomData();
}
