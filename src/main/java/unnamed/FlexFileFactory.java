/*
 * Frames are scaled to width by height only when their size differs, with filtering off, then
 * turned into RGB bytes and appended in list order into one buffer that becomes the FlexFile's
 * data.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * A flexible screen file from frames: each frame's pixels as RGB bytes, one after the other, with
 * the frame count and the interval between frames; a single frame is a picture (type 1), more are
 * an animation (type 2).
 */
public final class FlexFileFactory {

    private FlexFileFactory() {
    }

    public static FlexFile create(int flexSignal, List<Bitmap> frames, int width, int height, int interval, String screenSize) {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        for (Bitmap frame : frames) {
            Bitmap sized = frame.getWidth() == width && frame.getHeight() == height
                    ? frame : Bitmap.createScaledBitmap(frame, width, height, false);
            byte[] rgb = BitmapUtil.bitmapToRgbBytes(sized);
            if (rgb != null) {
                data.write(rgb, 0, rgb.length);
            }
        }
        int count = frames.size();
        // Example: three frames give type 2, count 3 and the given interval; one frame gives type
        // 1 with interval 0.
        return new FlexFile(count > 1 ? 2 : 1, flexSignal, count, width, height, count > 1 ? interval : 0, data.toByteArray());
    }
}
