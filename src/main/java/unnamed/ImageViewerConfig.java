/*
 * Holds shared settings for the full-screen viewer: images, start and current position, loader,
 * drawables and display options.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import java.util.List;

/** What the full-screen picture viewer shows and how; ImageViewerBuilder fills it. */
public class ImageViewerConfig {
    /**
     * There is one shared instance, so a new viewer setup should call reset first. Otherwise
     * values from the previous setup carry over.
     */
    public static final ImageViewerConfig INSTANCE = new ImageViewerConfig();

    public List<?> images;
    public int startPosition;
    public int position;
    public ImageViewerLoader imageLoader;
    public boolean downloadable;
    public int themeRes;
    public boolean flag;
    public int mode;
    public Drawable placeholderDrawable;
    public Drawable errorDrawable;

    /**
     * Returns every field to its default: null, 0 or false.
     */
    public void reset() {
        images = null;
        startPosition = 0;
        position = 0;
        imageLoader = null;
        downloadable = false;
        themeRes = 0;
        flag = false;
        mode = 0;
        placeholderDrawable = null;
        errorDrawable = null;
    }
}
