/*
 * Holds the result of loading an animated image: a required AnimatedImage source plus an optional
 * preview bitmap, per-frame bitmaps, an id and a BitmapTransformation. It is built either bare
 * through create or from a FrameImageResultBuilder. The bitmap references belong to this object:
 * getters hand out clones the caller must close, and releaseFrames closes the held ones. The
 * reference fields are touched only in synchronized methods, so a release cannot interleave with
 * cloning.
 */
package unnamed;

import com.facebook.common.internal.Preconditions;
import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.transformation.BitmapTransformation;

import android.graphics.Bitmap;

import com.facebook.infer.annotation.Nullsafe;

import java.util.List;
import javax.annotation.Nullable;

/** Encapsulates the result of a request for an Frame image. */
@Nullsafe(Nullsafe.Mode.LOCAL)
public class FrameImageResult {
  public final int frameCount;
  @Nullable
  public CloseableReference<Bitmap> bitmap;
  @Nullable
  public List<CloseableReference<Bitmap>> frames;
  @Nullable
  public String imageId;
  @Nullable
  public BitmapTransformation qualityInfo;
  public final AnimatedImage source;

  public static FrameImageResult create(AnimatedImage imageSource) {
    return new FrameImageResult(imageSource);
  }

  public static FrameImageResultBuilder builder(AnimatedImage imageSource) {
    return new FrameImageResultBuilder(imageSource);
  }

  /**
   * The bare form holds no bitmaps and reports a frame count of 0; a null source throws.
   */
  public FrameImageResult(AnimatedImage source) {
    this.bitmap = null;
    this.frames = null;
    this.imageId = null;
    this.qualityInfo = null;
    this.source = Preconditions.checkNotNull(source);
    this.frameCount = 0;
  }

  public FrameImageResult(FrameImageResultBuilder builder) {
    this.source = Preconditions.checkNotNull(builder.getSource());
    this.frameCount = builder.getFrameCount();
    this.bitmap = builder.getBitmap();
    this.frames = builder.getFrames();
    this.qualityInfo = builder.getExtraInfo();
    this.imageId = builder.getImageId();
  }

  /**
   * Releases the frames referenced by this instance.
   */
  public synchronized void releaseFrames() {
    CloseableReference.closeSafely(this.bitmap);
    bitmap = null;
    CloseableReference.closeSafely(this.frames);
    frames = null;
  }

  @Nullable
  public BitmapTransformation getExtraInfo() {
    return qualityInfo;
  }

  @Nullable
  public synchronized CloseableReference<Bitmap> getFrame(int index) {
    // Returns a new reference the caller must close, or null when no frames are held or the entry
    // is null; an index outside the list throws.
    return this.frames != null ? CloseableReference.cloneOrNull(this.frames.get(index)) : null;
  }

  public int getFrameCount() {
    return frameCount;
  }

  public AnimatedImage getImageSource() {
    return source;
  }

  @Nullable
  public synchronized CloseableReference<Bitmap> getBitmap() {
    return CloseableReference.cloneOrNull(this.bitmap);
  }

  @Nullable
  public String getImageId() {
    return imageId;
  }

  public synchronized boolean hasFrame(int index) {
    return this.frames != null && this.frames.get(index) != null;
  }
}
