package unnamed;

import android.graphics.Bitmap;

import com.facebook.infer.annotation.Nullsafe;

import java.util.List;

/** Encapsulates the result of a request for an Frame image. */
@Nullsafe(Nullsafe.Mode.LOCAL)
public class FrameImageResult {
  public final int frameCount;
  @NonNullParam
  public Target2<Bitmap> bitmap;
  @NonNullParam
  public List<Target2<Bitmap>> frames;
  @NonNullParam
  public String imageId;
  @NonNullParam
  public Transformation2 qualityInfo;
  public final FrameImage source;

  public static FrameImageResult create(FrameImage imageSource) {
    return new FrameImageResult(imageSource);
  }

  public static FrameImageResultBuilder builder(FrameImage imageSource) {
    return new FrameImageResultBuilder(imageSource);
  }

  public FrameImageResult(FrameImage source) {
    this.bitmap = null;
    this.frames = null;
    this.imageId = null;
    this.qualityInfo = null;
    // An instance from this constructor has no bitmap or frames and a frameCount of 0.
    this.source = Checks.checkNotNull(source);
    this.frameCount = 0;
  }

  public FrameImageResult(FrameImageResultBuilder builder) {
    this.source = Checks.checkNotNull(builder.getSource());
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
    // The held references are closed and nulled under the same lock the getters use, so a getter
    // never clones a closed reference.
    Target2.closeSafely(this.bitmap);
    bitmap = null;
    Target2.closeAll(this.frames);
    frames = null;
  }

  @NonNullParam
  public Transformation2 getExtraInfo() {
    return qualityInfo;
  }

  @NonNullParam
  public synchronized Target2<Bitmap> getFrame(int index) {
    // Returns a clone the caller must close, or null after releaseFrames; an index out of range
    // throws.
    return this.frames != null ? Target2.cloneOrNull(this.frames.get(index)) : null;
  }

  public int getFrameCount() {
    return frameCount;
  }

  public FrameImage getImageSource() {
    return source;
  }

  @NonNullParam
  public synchronized Target2<Bitmap> getBitmap() {
    return Target2.cloneOrNull(this.bitmap);
  }

  @NonNullParam
  public String getImageId() {
    return imageId;
  }

  /**
   * Reports false after releaseFrames, and also for an empty slot at the index.
   */
  public synchronized boolean hasFrame(int index) {
    return this.frames != null && this.frames.get(index) != null;
  }
}
