/*
 * Keeps one static measured size and answers ratio questions from it, falling back to landscape
 * 16:9 while nothing is saved.
 */
package unnamed;

/**
 * The aspect ratio wallpaper previews are laid out with. Until a wallpaper's size has been
 * measured, previews are landscape; a portrait (vertical) wallpaper is shown narrower, with
 * margins at its sides.
 */
public class RatioUtil {

    public static final String RATIO_VERTICAL = "9:16";
    public static final String RATIO_HORIZONTAL = "16:9";

    private static WallpaperSize imageSize;

    public static String getDimensionRatio(boolean vertical) {
        return vertical ? RATIO_VERTICAL : RATIO_HORIZONTAL;
    }

    public static String getDimensionRatio() {
        return imageSize != null ? imageSize.getDimensionRatio() : RATIO_HORIZONTAL;
    }

    public static boolean isImageSizeKnown() {
        return imageSize != null;
    }

    /**
     * Passing null forgets the size, which returns every query to the landscape default.
     */
    public static void saveImageSize(WallpaperSize size) {
        imageSize = size;
    }

    public static boolean needsSideMargin() {
        // False until a size is known, so previews that haven't been measured get no side margins.
        return imageSize != null && imageSize.isVertical();
    }
}
