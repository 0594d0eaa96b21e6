/*
 * Render target that lets Android draw into an ImageReader surface and forwards each newest frame
 * to a Flutter image texture entry. resize creates the reader lazily and rebuilds it only when the
 * size changes. closeReader and release tear the reader down, and a null texture entry marks the
 * target as released. Requires API 29 or higher.
 */
package unnamed;

import android.graphics.ImageFormat;
import android.hardware.HardwareBuffer;
import android.media.Image;
import android.media.ImageReader;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.Surface;

import androidx.annotation.RequiresApi;

import io.flutter.view.TextureRegistry;

public class ImageReaderRenderTarget implements RenderTarget {

  public static final String TAG = "ImageReaderPlatformViewRenderTarget";

  /**
   * Upper bound on images acquired from the reader at once.
   */
  public static final int MAX_IMAGES = 4;

  public ImageReader imageReader;

  public TextureRegistry.ImageTextureEntry textureEntry;

  public int width = 0;
  public int height = 0;

  /**
   * The no-argument Handler binds to the constructing thread's Looper, so image callbacks run on
   * that thread.
   */
  public final Handler handler = new Handler();

  public ImageReaderRenderTarget(TextureRegistry.ImageTextureEntry textureEntry) {
    if (Build.VERSION.SDK_INT < 29) {
      throw new UnsupportedOperationException(
          TAG + " requires API version 29+");
    }

    this.textureEntry = textureEntry;
  }

  @Override
  public void resize(int width, int height) {
    // The same size with a live reader is a no-op; otherwise the old reader is closed before the
    // new size is stored and a new reader is built.
    if (this.imageReader != null && this.width == width && this.height == height) {
      return;
    }

    closeReader();
    this.width = width;
    this.height = height;
    this.imageReader = createReader();
  }

  public final void closeReader() {
    if (this.imageReader != null) {
      // The texture drops its current image before the reader that produced it is closed.
      textureEntry.pushImage(null);
      this.imageReader.close();
      this.imageReader = null;
    }
  }

  public final ImageReader.OnImageAvailableListener imageListener =
      new ImageReader.OnImageAvailableListener() {
        @Override
        public void onImageAvailable(ImageReader reader) {
          Image image = null;
          try {
            // Takes the newest frame and discards older queued ones; an IllegalStateException,
            // such as when too many images are already acquired, is logged and the frame skipped.
            image = reader.acquireLatestImage();
          } catch (IllegalStateException e) {
            Log.w(TAG, "onImageAvailable acquireLatestImage failed: " + e);
          }
          if (image == null) {
            return;
          }

          // The image is handed to the texture entry and is not closed here.
          textureEntry.pushImage(image);
        }
      };

  public ImageReader createReader() {
    // API 33 and up builds through ImageReader.Builder, while 29 to 32 use newInstance with a
    // usage flag; both paths set the same format, usage and image count.
    if (Build.VERSION.SDK_INT >= 33) {
      return createReaderApi33();
    } else if (Build.VERSION.SDK_INT >= 29) {
      return createReaderLegacy();
    }
    throw new UnsupportedOperationException(
        TAG + " requires API version 29+");
  }

  @RequiresApi(29)
  public ImageReader createReaderLegacy() {
    ImageReader r =
        ImageReader.newInstance(
            width, height, ImageFormat.PRIVATE, MAX_IMAGES, HardwareBuffer.USAGE_GPU_SAMPLED_IMAGE);
    r.setOnImageAvailableListener(imageListener, handler);
    return r;
  }

  @RequiresApi(33)
  public ImageReader createReaderApi33() {
    ImageReaderBuilderApi.prepare();
    ImageReader.Builder builder = ImageReaderFactory.newBuilder(width, height);
    builder.setMaxImages(MAX_IMAGES);
    builder.setImageFormat(ImageFormat.PRIVATE);
    builder.setUsage(HardwareBuffer.USAGE_GPU_SAMPLED_IMAGE);
    ImageReader r = builder.build();
    r.setOnImageAvailableListener(imageListener, handler);
    return r;
  }

  @Override
  public int getHeight() {
    return height;
  }

  @Override
  public long getId() {
    return textureEntry.id();
  }

  @Override
  public Surface getSurface() {
    // Null before the first resize and after release.
    return imageReader == null ? null : imageReader.getSurface();
  }

  @Override
  public int getWidth() {
    return width;
  }

  @Override
  public boolean isReleased() {
    return textureEntry == null;
  }

  @Override
  public void release() {
    closeReader();
    textureEntry = null;
  }
}
