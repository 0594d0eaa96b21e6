/*
 * Each screen size has its own implementation; callers hand it the screen's pixel data or a Bitmap
 * and get the panel's bytes back, or a list of frame bitmaps.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.List;

/**
 * The driver of one flexible screen size (ScreenFactory picks it): turns the screen's RGB pixel
 * bytes into the bytes the panel takes, and cuts rendered text into the frames it shows.
 */
public interface ScreenDataConverter {

    byte[] transformPixels(byte[] sourceData);

    byte[] convertBitmap(Bitmap bitmap);

    List<Bitmap> splitFrames(List<StyledText> elements, FontRenderer fontRenderer, int columnCount, int rowCount);
}
