/*
 * Adds a second paged list to WallpaperView's, with the same clear flag to replace or append.
 */
package unnamed;

import java.util.List;

/**
 * The wallpaper list page: the user's wallpapers on top (setData) and all wallpapers in the
 * chosen sort order below (setSortedData).
 */
public interface WallpaperListView extends WallpaperView {

    void setSortedData(List<WallpaperItem> list, boolean clear);
}
