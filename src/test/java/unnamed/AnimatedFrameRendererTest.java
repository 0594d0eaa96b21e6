package unnamed;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.facebook.imagepipeline.animated.base.AnimatedDrawableFrameInfo;
import com.facebook.imagepipeline.animated.base.AnimatedImageFrame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AnimatedFrameRendererTest {

    private final List<String> renderedSizes = new ArrayList<>();

    @Test
    public void aFrameDrawnWithItsPreviousOneGetsTheSizeRenderFrameGivesIt() {
        // An 800x400 image on a 400x200 canvas: scaled to the bounds (the whole image) when the
        // image scales itself, fitted into the canvas when it does not.
        assertEquals("800x400 800x400", renderBothWays(true));
        assertEquals("400x200 400x200", renderBothWays(false));
    }

    private String renderBothWays(boolean scalesItself) {
        renderedSizes.clear();
        AnimatedFrameRenderer renderer = new AnimatedFrameRenderer(new GifFrameTiming(),
                FrameImageResult.create(image(scalesItself)), null, true);
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888));
        renderer.renderFrame(0, canvas);
        renderer.renderFrameWithPrevious(0, canvas);
        return String.join(" ", renderedSizes);
    }

    private AnimatedImage image(boolean scalesItself) {
        return new AnimatedImage() {
            @Override public int getWidth() { return 800; }
            @Override public int getHeight() { return 400; }
            @Override public int getSizeBytes() { return 0; }
            @Override public int getFrameCount() { return 1; }
            @Override public int getDuration() { return 100; }
            @Override public boolean isAnimated() { return scalesItself; }
            @Override public AnimatedDrawableFrameInfo getFrameInfo(int frameNumber) {
                return new AnimatedDrawableFrameInfo(frameNumber, 0, 0, 800, 400,
                        AnimatedDrawableFrameInfo.BlendOperation.BLEND_WITH_PREVIOUS,
                        AnimatedDrawableFrameInfo.DisposalMethod.DISPOSE_DO_NOT);
            }
            @Override public int[] getFrameDurations() { return new int[]{100}; }
            @Override public int getLoopCount() { return 0; }
            @Override public Bitmap.Config getBitmapConfig() { return Bitmap.Config.ARGB_8888; }
            @Override public void dispose() { }
            @Override public AnimatedImageFrame getPreparedFrame(int frameNumber) { return frame(); }
        };
    }

    private AnimatedImageFrame frame() {
        return new AnimatedImageFrame() {
            @Override public void dispose() { }
            @Override public void renderFrame(int width, int height, Bitmap bitmap) {
                renderedSizes.add(width + "x" + height);
            }
            @Override public int getDurationMs() { return 100; }
            @Override public int getWidth() { return 800; }
            @Override public int getHeight() { return 400; }
            @Override public int getXOffset() { return 0; }
            @Override public int getYOffset() { return 0; }
        };
    }
}
