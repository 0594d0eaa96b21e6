/*
 * Renders frames of an animated image onto an Android Canvas and gives the animation code its
 * timing and size data. The constructor reads per-frame durations from the image and passes them
 * through a GifFrameTiming helper to get the total length and each frame's start time. It also
 * fixes the render bounds once. Drawing goes through one reusable ARGB bitmap guarded by the
 * instance lock: each render path decodes a prepared frame into it and then draws it onto the
 * canvas, and dropCaches or recycleBitmap release it. hasFrame and getFrame delegate to the
 * FrameImageResult passed in.
 */
package unnamed;

import com.facebook.common.internal.Preconditions;
import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.animated.base.AnimatedImageFrame;
import javax.annotation.concurrent.GuardedBy;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import com.facebook.imagepipeline.animated.base.AnimatedDrawableFrameInfo;
import com.facebook.infer.annotation.Nullsafe;
import javax.annotation.Nullable;

@Nullsafe(Nullsafe.Mode.LOCAL)
public class AnimatedFrameRenderer implements FrameRenderBackend {

  public final FrameImageResult animationBackend;
  public final AnimatedImage animatedImage;
  public final GifFrameTiming frameCache;
  /**
   * Per-frame durations in frame order, read from the image and then handed to
   * clampFrameDurations; getFrameDuration reads from here.
   */
  public final int[] frameOffsets;
  /**
   * Start time of each frame, computed from frameOffsets; getFrameStartTime and getFrameIndexAt
   * read it.
   */
  public final int[] frameDurations;
  public final AnimatedDrawableFrameInfo[] frameInfos;
  /**
   * Result of frameCache.totalDuration over frameOffsets; returned as the total duration.
   */
  public final int intermediateSize;
  /**
   * Effective render size, always anchored at the origin and never larger than the image; see
   * computeFrameBounds.
   */
  public final Rect canvasBounds;
  /**
   * Scratch rects used only by renderScaledToBounds, inside the lock; the other render paths build
   * local rects.
   */
  public final Rect srcRect = new Rect();
  public final Rect dstRect = new Rect();
  /**
   * Uses CLEAR transfer mode, so any rect drawn with it makes those canvas pixels fully
   * transparent.
   */
  public final Paint clearPaint;
  @GuardedBy("this")
  @Nullable
  public Bitmap reusableBitmap;
  /**
   * Read only by renderScaled, which renderFrame uses for non-animated images.
   */
  public final boolean scaleToFit;

  /**
   * @param frameCache helper for frame durations and bitmap sizes
   * @param animationBackend the parent animation result
   * @param canvasBounds the bounds to render onto
   * @param scaleToFit if the canvas size is smaller than the image, should image get scaled down to
   *     fit
   */
  public AnimatedFrameRenderer(
      GifFrameTiming frameCache,
      FrameImageResult animationBackend,
      @Nullable Rect canvasBounds,
      boolean scaleToFit) {
    this.frameCache = frameCache;
    this.animationBackend = animationBackend;
    this.animatedImage = animationBackend.getImageSource();
    this.frameOffsets = animatedImage.getFrameDurations();
    // Runs before totalDuration and computeFrameStartTimes, so both see the array as this call
    // leaves it.
    frameCache.clampFrameDurations(frameOffsets);
    this.intermediateSize = frameCache.totalDuration(frameOffsets);
    this.frameDurations = frameCache.computeFrameStartTimes(frameOffsets);
    this.canvasBounds = computeFrameBounds(animatedImage, canvasBounds);
    this.scaleToFit = scaleToFit;
    // Frame infos are fetched once here for getFrameInfo, while renderFrameWithPrevious asks the
    // image again on each call.
    this.frameInfos = new AnimatedDrawableFrameInfo[animatedImage.getFrameCount()];
    for (int i = 0; i < animatedImage.getFrameCount(); i++) {
      this.frameInfos[i] = animatedImage.getFrameInfo(i);
    }
    clearPaint = new Paint();
    clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
  }

  public static Rect computeFrameBounds(
      AnimatedImage image, @Nullable Rect requestedCanvasBounds) {
    // With no requested bounds the full image size is used. Otherwise each side is clamped to the
    // image; for example, a 500x100 request on a 300x200 image gives 0,0,300,100. The requested
    // rect's position is ignored.
    if (requestedCanvasBounds == null) {
      return new Rect(0, 0, image.getWidth(), image.getHeight());
    }
    return new Rect(
        0,
        0,
        Math.min(requestedCanvasBounds.width(), image.getWidth()),
        Math.min(requestedCanvasBounds.height(), image.getHeight()));
  }

  @Override
  public synchronized void dropCaches() {
    // The next render call allocates a fresh bitmap through getOrCreateBitmap.
    recycleBitmap();
  }

  @Override
  public int getTotalDuration() {
    return intermediateSize;
  }

  @Override
  public AnimatedDrawableFrameInfo getFrameInfo(int frameNumber) {
    return frameInfos[frameNumber];
  }

  @Override
  public int getFrameIndexAt(int frameNumber) {
    // Searches the start-time array, not the durations, and passes the argument straight through
    // to frameCache.findFrameIndex.
    return frameCache.findFrameIndex(frameDurations, frameNumber);
  }

  @Override
  public int getFrameStartTime(int frameNumber) {
    // Out-of-range numbers throw here. The other per-frame getters index their arrays directly and
    // fail with ArrayIndexOutOfBoundsException instead.
    Preconditions.checkElementIndex(frameNumber, frameDurations.length);
    return frameDurations[frameNumber];
  }

  @Override
  public int getFrameDuration(int frameNumber) {
    return frameOffsets[frameNumber];
  }

  @Override
  public int getRenderedWidth() {
    return canvasBounds.width();
  }

  @Override
  public int getFrameCount() {
    return animatedImage.getFrameCount();
  }

  @Override
  public int getHeight() {
    return animatedImage.getHeight();
  }

  @Override
  public int getLoopCount() {
    return animatedImage.getLoopCount();
  }

  @Override
  public int getWidth() {
    return animatedImage.getWidth();
  }

  @Override
  public int getResultFrameCount() {
    return animationBackend.getFrameCount();
  }

  @Override
  public FrameImageResult getFrameImageResult() {
    return animationBackend;
  }

  @Override
  public void renderFrame(int frameNumber, Canvas canvas) {
    // The prepared frame is disposed in finally, including when a zero-sized frame returns early
    // or drawing throws.
    AnimatedImageFrame image = animatedImage.getPreparedFrame(frameNumber);
    try {
      if (image.getWidth() <= 0 || image.getHeight() <= 0) {
        return;
      }
      if (animatedImage.isAnimated()) {
        renderScaledToBounds(canvas, image);
      } else {
        renderScaled(canvas, image);
      }
    } finally {
      image.dispose();
    }
  }

  @Override
  public FrameRenderBackend withBounds(@Nullable Rect canvasBounds) {
    // Compares effective bounds, so a request that clamps to the current size reuses this
    // instance. Otherwise a new renderer recomputes the timing and starts with no bitmap of its
    // own.
    if (computeFrameBounds(animatedImage, canvasBounds).equals(this.canvasBounds)) {
      return this;
    }
    return new AnimatedFrameRenderer(frameCache, animationBackend, canvasBounds, scaleToFit);
  }

  @Override
  public boolean hasFrame(int frameNumber) {
    return animationBackend.hasFrame(frameNumber);
  }

  @Override
  @Nullable
  public CloseableReference<Bitmap> getFrame(int frameNumber) {
    return animationBackend.getFrame(frameNumber);
  }

  @Override
  public synchronized int getMemoryUsage() {
    // Counts only the reusable bitmap and the image's own bytes; it reads under the lock because
    // the bitmap can be recycled or replaced by a render or dropCaches.
    int bitmapSize = (reusableBitmap != null) ? frameCache.getBitmapByteCount(reusableBitmap) : 0;
    return bitmapSize + animatedImage.getSizeBytes();
  }

  @Override
  public int getRenderedHeight() {
    return canvasBounds.height();
  }

  @Override
  public void renderFrameWithPrevious(int frameNumber, Canvas canvas) {
    AnimatedImageFrame image = animatedImage.getPreparedFrame(frameNumber);
    AnimatedDrawableFrameInfo frameInfo = animatedImage.getFrameInfo(frameNumber);
    AnimatedDrawableFrameInfo prevFrameInfo =
        frameNumber == 0 ? null : animatedImage.getFrameInfo(frameNumber - 1);
    try {
      if (image.getWidth() <= 0 || image.getHeight() <= 0) {
        return;
      }
      if (animatedImage.isAnimated()) {
        renderBlended(canvas, image, frameInfo, prevFrameInfo);
      } else {
        renderFitted(canvas, image, frameInfo, prevFrameInfo);
      }
    } finally {
      image.dispose();
    }
  }

  public final synchronized void recycleBitmap() {
    if (reusableBitmap != null) {
      // Nulling after recycle makes getOrCreateBitmap allocate again instead of handing out a
      // recycled bitmap.
      reusableBitmap.recycle();
      reusableBitmap = null;
    }
  }

  /**
   * Clears the area in the canvas that is taken by the frame region, if the frame disposes to
   * background.
   *
   * @param canvas the canvas to clear the disposed region for.
   * @param animatedDrawableFrameInfo the frame's information.
   */
  public final void clearDisposedRegion(
      Canvas canvas, float scaleX, float scaleY, AnimatedDrawableFrameInfo animatedDrawableFrameInfo) {
    if (animatedDrawableFrameInfo.disposalMethod == AnimatedDrawableFrameInfo.DisposalMethod.DISPOSE_TO_BACKGROUND) {
      // Each value is rounded up separately; for example, width 10 and x offset 3 at scale 1.5
      // give w 15 and x 5. Other disposal methods leave the canvas untouched.
      final int w = (int) Math.ceil(animatedDrawableFrameInfo.width * scaleX);
      final int h = (int) Math.ceil(animatedDrawableFrameInfo.height * scaleY);
      final int x = (int) Math.ceil(animatedDrawableFrameInfo.xOffset * scaleX);
      final int y = (int) Math.ceil(animatedDrawableFrameInfo.yOffset * scaleY);
      canvas.drawRect(new Rect(x, y, x + w, y + h), clearPaint);
    }
  }

  /**
   * Gets the cached reused bitmap, potentially reallocating this bitmap if the cached one is not
   * big enough.
   */
  public final synchronized Bitmap getOrCreateBitmap(int frameWidth, int frameHeight) {
    // A bitmap is only replaced when it is smaller in either dimension. A larger one is kept, so
    // the result can exceed the requested size, and callers either limit what they draw or rely on
    // the transparent fill.
    if (reusableBitmap != null &&
        (reusableBitmap.getWidth() < frameWidth || reusableBitmap.getHeight() < frameHeight)) {
      recycleBitmap();
    }
    if (reusableBitmap == null) {
      reusableBitmap =
          Bitmap.createBitmap(frameWidth, frameHeight, Bitmap.Config.ARGB_8888);
    }
    // Erased on every call, fresh allocations included, so no pixels from an earlier frame remain.
    reusableBitmap.eraseColor(Color.TRANSPARENT);
    return reusableBitmap;
  }

  public final void renderScaled(Canvas canvas, AnimatedImageFrame image) {
    int frameWidth = image.getWidth();
    int frameHeight = image.getHeight();
    int xOffset = image.getXOffset();
    int yOffset = image.getYOffset();

    if (scaleToFit) {
      // Example: a 400x200 frame on a 200x200 canvas gives width 200, height 200 and scale max(2,
      // 1) = 2, so it renders at 200x100 with its offsets halved. A frame that already fits gets
      // scale 1 and is unchanged.
      int width = Math.min(frameWidth, canvas.getWidth());
      int height = Math.min(frameHeight, canvas.getHeight());

      float scale = Math.max((float) image.getWidth() / width, (float) image.getHeight() / height);

      frameWidth = (int) (image.getWidth() / scale);
      frameHeight = (int) (image.getHeight() / scale);

      xOffset = (int) (image.getXOffset() / scale);
      yOffset = (int) (image.getYOffset() / scale);
    }

    // The whole bitmap is drawn at the offset; any area beyond the frame stays transparent from
    // the erase.
    synchronized (this) {
      reusableBitmap = getOrCreateBitmap(frameWidth, frameHeight);
      image.renderFrame(frameWidth, frameHeight, reusableBitmap);

      canvas.save();
      canvas.translate(xOffset, yOffset);
      canvas.drawBitmap(reusableBitmap, 0, 0, null);
      canvas.restore();
    }
  }

  /** Renders a frame scaled to the canvas bounds */
  public final void renderScaledToBounds(Canvas canvas, AnimatedImageFrame image) {
    // Scales are the effective bounds over the full image, not over this frame, so a sub-rectangle
    // frame keeps its position. Example: a 200x100 image with 100x50 bounds gives 0.5 each way, so
    // an 80x40 frame at (20,10) renders at 40x20 and is placed at (10,5). Sizes are rounded and
    // offsets truncated.
    double xScale = (double) canvasBounds.width() / animatedImage.getWidth();
    double yScale = (double) canvasBounds.height() / animatedImage.getHeight();

    int frameWidth = (int) Math.round(image.getWidth() * xScale);
    int frameHeight = (int) Math.round(image.getHeight() * yScale);
    int xOffset = (int) (image.getXOffset() * xScale);
    int yOffset = (int) (image.getYOffset() * yScale);

    synchronized (this) {
      int canvasWidth = canvasBounds.width();
      int canvasHeight = canvasBounds.height();

      // The bitmap covers the whole bounds; the frame fills only its top-left frameWidth by
      // frameHeight block, and the rest stays transparent.
      getOrCreateBitmap(canvasWidth, canvasHeight);

      // prepare bitmap
      if (reusableBitmap != null) {
        image.renderFrame(frameWidth, frameHeight, reusableBitmap);
      }

      // srcRect limits drawing to the bounds size in case the reused bitmap is larger; dstRect
      // shifts that block by the frame offset without further scaling.
      srcRect.set(0, 0, canvasWidth, canvasHeight);
      dstRect.set(xOffset, yOffset, canvasWidth + xOffset, canvasHeight + yOffset);

      if (reusableBitmap != null) {
        canvas.drawBitmap(reusableBitmap, srcRect, dstRect, null);
      }
    }
  }

  /** Renders a frame scaled to the canvas width, clearing its area first when it does not blend */
  public final void renderBlended(
      Canvas canvas,
      AnimatedImageFrame image,
      AnimatedDrawableFrameInfo frameInfo,
      @Nullable AnimatedDrawableFrameInfo prevFrameInfo) {
    // Empty bounds would make the scale below divide by zero.
    if (canvasBounds == null ||
        canvasBounds.width() <= 0 ||
        canvasBounds.height() <= 0) {
      return;
    }
    // One factor taken from the canvas width is used for both axes. Example: canvas width 300 over
    // bounds width 100 gives 3, so a 20x10 frame at (5,5) lands at (15,15)-(75,45).
    float scale = (float) canvas.getWidth() / canvasBounds.width();

    // The previous frame's area must be cleared before this frame is drawn; clearing afterwards
    // would erase the new pixels.
    if (prevFrameInfo != null) {
      clearDisposedRegion(canvas, scale, scale, prevFrameInfo);
    }

    // rendering frame
    final int frameWidth = image.getWidth();
    final int frameHeight = image.getHeight();
    // These locals shadow the srcRect and dstRect fields, so this path leaves the shared scratch
    // rects alone.
    final Rect srcRect = new Rect(0, 0, frameWidth, frameHeight);
    final int xOffset = (int) (image.getXOffset() * scale);
    final int yOffset = (int) (image.getYOffset() * scale);
    final Rect dstRect = new Rect(xOffset, yOffset, xOffset + (int) (frameWidth * scale),
        yOffset + (int) (frameHeight * scale));

    // NO_BLEND frames replace instead of compositing. The destination is made transparent first so
    // old pixels do not show through transparent parts of the frame.
    if (frameInfo.blendOperation == AnimatedDrawableFrameInfo.BlendOperation.NO_BLEND) {
      canvas.drawRect(dstRect, clearPaint);
    }

    synchronized (this) {
      Bitmap frameBmp = getOrCreateBitmap(frameWidth, frameHeight);
      // The frame is decoded at its native size and scaled only by the src-to-dst mapping in
      // drawBitmap.
      image.renderFrame(frameWidth, frameHeight, frameBmp);

      canvas.drawBitmap(frameBmp, srcRect, dstRect, null);
    }
  }

  /** Renders a frame, scaled down when the image is larger than the canvas */
  public final void renderFitted(
      Canvas canvas,
      AnimatedImageFrame image,
      AnimatedDrawableFrameInfo frameInfo,
      @Nullable AnimatedDrawableFrameInfo prevFrameInfo) {
    final int imageWidth = animatedImage.getWidth();
    final int imageHeight = animatedImage.getHeight();

    float scaleX = 1F;
    float scaleY = 1F;
    int frameWidth = image.getWidth();
    int frameHeight = image.getHeight();
    int xOffset = image.getXOffset();
    int yOffset = image.getYOffset();

    // Scaling only happens when the image exceeds the canvas on some side; otherwise the scales
    // stay 1 and the frame is drawn at its native size and offset.
    if (imageWidth > canvas.getWidth() || imageHeight > canvas.getHeight()) {
      int width = Math.min(canvas.getWidth(), imageWidth);
      int height = Math.min(canvas.getHeight(), imageHeight);
      float ratio = (float) imageWidth / (float) imageHeight;
      float fittedWidth;
      float fittedHeight;

      // Example: a 400x200 image on a 300x150 canvas gives width 300, height 150 and ratio 2.
      // Width is larger, so the fit is 300x150 and both scales are 0.75. A 100x40 frame at (40,20)
      // then becomes 75x30 at (30,15), each value rounded up.
      if (width > height) {
        fittedWidth = width;
        fittedHeight = fittedWidth / ratio;
      } else {
        fittedHeight = height;
        fittedWidth = fittedHeight * ratio;
      }

      scaleX = fittedWidth / imageWidth;
      scaleY = fittedHeight / imageHeight;

      frameWidth = (int) Math.ceil(image.getWidth() * scaleX);
      frameHeight = (int) Math.ceil(image.getHeight() * scaleY);

      xOffset = (int) Math.ceil(image.getXOffset() * scaleX);
      yOffset = (int) Math.ceil(image.getYOffset() * scaleY);
    }

    // Source and destination are the same size and the bitmap is rendered at the already scaled
    // size, so drawBitmap copies without further scaling.
    final Rect srcRect = new Rect(0, 0, frameWidth, frameHeight);
    final Rect dstRect = new Rect(xOffset, yOffset, xOffset + frameWidth, yOffset + frameHeight);

    if (prevFrameInfo != null) {
      // Uses the same per-axis scales as the frame so that the cleared region lines up with it.
      clearDisposedRegion(canvas, scaleX, scaleY, prevFrameInfo);
    }

    if (frameInfo.blendOperation == AnimatedDrawableFrameInfo.BlendOperation.NO_BLEND) {
      canvas.drawRect(dstRect, clearPaint);
    }

    synchronized (this) {
      Bitmap frameBmp = getOrCreateBitmap(frameWidth, frameHeight);

      image.renderFrame(frameWidth, frameHeight, frameBmp);
      canvas.drawBitmap(frameBmp, srcRect, dstRect, null);
    }
  }
}
