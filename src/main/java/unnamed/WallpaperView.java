/*
 * setData's clear flag marks a page that replaces the list rather than extending it.
 */
package unnamed;

import java.util.List;

/**
 * A page of wallpapers that pages in: a first page replaces the list, later pages are added.
 */
public interface WallpaperView extends PageBaseView {

    void setData(List<WallpaperItem> list, boolean clear);
}
