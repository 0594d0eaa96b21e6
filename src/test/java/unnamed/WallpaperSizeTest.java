/*
 * Checks how a wallpaper's pixel size becomes its orientation and aspect-ratio string, and how
 * RatioUtil's remembered size moves previews from the default landscape 16:9 with no side margin
 * to the saved wallpaper's ratio.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

public class WallpaperSizeTest {

    /**
     * RatioUtil keeps the saved size in static state, so saving null after every test restores the
     * unknown state that the second test asserts first.
     */
    @After
    public void forgetSize() {
        RatioUtil.saveImageSize(null);
    }

    @Test
    public void onlyATallerThanWideWallpaperIsVerticalAndGetsThePortraitRatio() {
        WallpaperSize portrait = new WallpaperSize("AA:BB", 1080, 1920);
        assertTrue(portrait.isVertical());
        assertEquals("9:16", portrait.getDimensionRatio());

        WallpaperSize landscape = new WallpaperSize("AA:BB", 1920, 1080);
        assertFalse(landscape.isVertical());
        assertEquals("16:9", landscape.getDimensionRatio());

        // A square is not vertical: only a height greater than the width counts.
        assertFalse(new WallpaperSize("AA:BB", 800, 800).isVertical());
    }

    @Test
    public void previewsAreLandscapeUntilAMeasuredPortraitWallpaperNarrowsThem() {
        assertFalse(RatioUtil.isImageSizeKnown());
        assertEquals("16:9", RatioUtil.getDimensionRatio());
        assertFalse(RatioUtil.needsSideMargin());

        // 720x1280 also gives 9:16, the ratio reduced by dividing both sides by 80, so it matches
        // the 1080x1920 case.
        RatioUtil.saveImageSize(new WallpaperSize("AA:BB", 720, 1280));
        assertTrue(RatioUtil.isImageSizeKnown());
        assertEquals("9:16", RatioUtil.getDimensionRatio());
        assertTrue(RatioUtil.needsSideMargin());
    }
}
