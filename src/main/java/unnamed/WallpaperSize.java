/*
 * Describes a wallpaper size by code and pixel dimensions, and works out its orientation and an
 * aspect-ratio string once, in the constructor.
 */
package unnamed;

public class WallpaperSize {
    public String code;
    public int width;
    public int height;
    public boolean vertical;
    public String dimensionRatio;// 纵横比

    public WallpaperSize(String code, int width, int height) {
        this.code = code;
        this.width = width;
        this.height = height;
        // Only strictly narrower-than-tall counts as vertical, so a square such as 100x100 is not
        // vertical.
        this.vertical = width < height;
        // Derived from orientation alone. It is not recomputed if width or height are later
        // reassigned through the public fields.
        this.dimensionRatio = RatioUtil.getDimensionRatio(vertical);
    }

    public String getCode() {
        return code;
    }

    public String getDimensionRatio() {
        return dimensionRatio;
    }

    public boolean isVertical() {
        return vertical;
    }

    @Override
    public String toString() {
        return "WallpaperSize{" +
                "code='" + code + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", isVertical=" + vertical +
                ", dimensionRatio='" + dimensionRatio + '\'' +
                '}';
    }
}
