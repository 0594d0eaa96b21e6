/*
 * Static helpers for Android bitmaps: sampled decoding from files and resources, scaling, cropping
 * and centering, JPEG re-encoding loops that lower quality until the bytes fall under a kilobyte
 * limit, writing bitmaps or Base64 to files, and drawing views into bitmaps. The sampled decoders
 * first decode bounds only to read outWidth and outHeight, pass those options to
 * calculateInSampleSize or calculateScaleFactor, then decode again with the chosen inSampleSize.
 * saveBitmapToFile writes through writeBitmapToPath, and brightenBitmap clamps each channel with
 * clampColorComponent. Apart from two static int tables there is no shared state.
 * saveCompressedJpeg and saveJpegToFile recycle the bitmap they are given, so callers must not use
 * it afterward.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.util.Base64;
import android.util.TypedValue;
import android.view.View;
import android.widget.ScrollView;

import com.bumptech.glide.Glide;
import com.pelnorex.thinkride.util.LogWrapper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public class ImageUtils2 {

  // The quality argument is not used; the bitmap is always written at quality 100.
  public static void saveBitmapToFile(Bitmap bitmap, int quality, String file) {
    // The suffix test is exact and case-sensitive, so ".PNG", ".webp" or any other name is written
    // as JPEG.
    Bitmap.CompressFormat format = (file.endsWith(".png")) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
    writeBitmapToPath(bitmap, file, 100, format);
  }

  public static Bitmap decodeFileSampled(String pathName,
      int reqWidth, int reqHeight) {
    BitmapFactory.Options options = new BitmapFactory.Options();
    // The bounds-only pass fills outWidth and outHeight without allocating pixels, so the sample
    // size can be chosen before the real decode.
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(pathName, options);
    int inSampleSize = 1;
    int height = options.outHeight;
    int width = options.outWidth;
    // Halves until both sides are within 1.5 times the request, in integer math: for width 4000
    // and reqWidth 1000 the limit is 1500, so 4000 gives 2, 2000 gives 4, and 1000 stops at
    // inSampleSize 4 if the height already fits.
    while (height > reqHeight * 3 / 2 || width > reqWidth * 3 / 2) {
      inSampleSize *= 2;
      height /= 2;
      width /= 2;
    }
    options.inSampleSize = inSampleSize;
    options.inJustDecodeBounds = false;
    return BitmapFactory.decodeFile(pathName, options);
  }

  public static Bitmap scaleBitmap(Bitmap source, int desiredSize, boolean rotateImage) {
    // Returns null for a null source or a non-positive size, and returns the same source object,
    // not a copy, when both sides already fit.
    if (source == null || desiredSize <= 0) return null;

    int imgHeight = source.getHeight();
    int imgWidth = source.getWidth();
    int requiredMinWidth = desiredSize;
    int requiredMinHeight = desiredSize;

    // 如果图片宽高都比生成的要小，直接返回原图
    if (imgWidth <= requiredMinWidth && imgHeight <= requiredMinHeight) return source;

    // For a 2000x1000 source and desiredSize 500, scale is 500 / 2000 = 0.25, giving 500x250, or
    // 250x500 when rotated.
    float scale = (float) requiredMinHeight / (Math.max(imgWidth, imgHeight));

    // 以 scale 为基准图像缩放
    Matrix matrix = new Matrix();
    // Scale is taken against the longer side, so it is the longer side that ends at desiredSize.
    // Rotation is applied after scaling.
    matrix.postScale(scale, scale);
    if (rotateImage) {
      matrix.postRotate(-90);
    }

    Bitmap result = Bitmap.createBitmap(source, 0, 0,
        imgWidth,
        imgHeight,
        matrix, true);

    return result;
  }

  public static byte[] compressJpegUnder7Kb(Bitmap bitmap) {
    // Encodes once at quality 50; only if that is 8192 bytes or more (integer kilobytes above 7)
    // does the loop re-encode from quality 100 down in steps of 3, stopping at the first result
    // under the limit or after the quality-1 attempt.
    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
    bitmap.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
    int quality = 100;
    while (byteArrayOutputStream.toByteArray().length / 1024 > 7 && quality > 0) {
      byteArrayOutputStream.reset();
      bitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);
      quality -= 3;
    }
    return byteArrayOutputStream.toByteArray();
  }

  /**
   * Halves each side with an unfiltered matrix, so 1000x800 becomes 500x400, then encodes at fixed
   * quality 90 in the given format.
   */
  public static byte[] compressHalfSize(Bitmap image, Bitmap.CompressFormat format) {
    int height = image.getHeight();
    int width = image.getWidth();

    Matrix matrix = new Matrix();
    matrix.postScale(0.5f, 0.5f); //长和宽放大缩小的比例
    Bitmap resizeBmp = Bitmap.createBitmap(image, 0, 0, width, height, matrix, false);
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    resizeBmp.compress(format, 90, baos);
    byte[] result = baos.toByteArray();

    return result;
  }

  public static byte[] compressJpegUnder5Kb(Bitmap bitmap) {
    // Same scheme as compressJpegUnder7Kb with a first pass at quality 70; the loop runs while the
    // output is 6144 bytes or more.
    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
    bitmap.compress(Bitmap.CompressFormat.JPEG, 70, byteArrayOutputStream);
    int quality = 100;
    while (byteArrayOutputStream.toByteArray().length / 1024 > 5 && quality > 0) {
      byteArrayOutputStream.reset();
      bitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);
      quality -= 3;
    }
    return byteArrayOutputStream.toByteArray();
  }

  public static int calculateInSampleSize(BitmapFactory.Options options, int reqHeight,
      int reqWidth) {
    // Raw height and width of image
    final int height = options.outHeight;
    final int width = options.outWidth;
    // Result is a power of two. For a 4000x3000 image and a 1000x1000 request the half sizes are
    // 2000x1500: the loop doubles to 2, then stops because 1500 / 2 = 750 is under 1000, returning
    // 2.
    int inSampleSize = 1;

    if (height > reqWidth || width > reqWidth) {
      final int halfHeight = height / 2;
      final int halfWidth = width / 2;

      // Calculate the largest inSampleSize value that is a power of 2 and keeps both
      // height and width larger than the requested height and width.
      while ((halfWidth / inSampleSize) >= reqWidth
          && (halfHeight / inSampleSize) >= reqHeight) {
        inSampleSize *= 2;
      }
    }

    return inSampleSize;
  }

  public static int clampColorComponent(int x) {
    // Keeps scaled channel values inside 0..255 so they fit in 8 bits when shifted back into a
    // pixel.
    return x > 255 ? 255 : (x < 0 ? 0 : x);
  }

  public static String saveCompressedJpeg(Bitmap bm, File pictureFile) {
    ByteArrayOutputStream stream = new ByteArrayOutputStream();
    // 100表示不进行压缩，70表示压缩率为30%
    int quality = 90;
    bm.compress(Bitmap.CompressFormat.JPEG, quality, stream);//把压缩后的数据放到stream中
    // Quality falls by 10 down to 10, then by 1: 90, 80, ..., 10, 9, ..., 1. The loop ends once
    // the JPEG is under 5120 bytes or quality reaches 1.
    while (stream.toByteArray().length / 1024 > 4 && quality > 1) {
      stream.reset();
      quality = quality > 10 ? quality - 10 : quality - 1;
      bm.compress(Bitmap.CompressFormat.JPEG, quality, stream);
    }
    try {
      LogWrapper.d("压缩图片质量", "图片大小：" + stream.toByteArray().length / 1024);
      // The bitmap is recycled only on success; on an exception it is left intact, the trace is
      // printed and the path is still returned, so the returned path does not show the file was
      // written.
      FileOutputStream outStream = new FileOutputStream(pictureFile);
      outStream.write(stream.toByteArray());
      stream.flush();
      stream.close();
      outStream.flush();
      outStream.close();
      bm.recycle();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return pictureFile.getPath();
  }

  public static String saveJpegToFile(Bitmap bitmap, File pictureFile) {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    // Writes a quality-100 JPEG and recycles the bitmap on success; failures are printed and the
    // path is returned either way.
    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
    try {
      FileOutputStream fos = new FileOutputStream(pictureFile);
      fos.write(baos.toByteArray());
      baos.flush();
      baos.close();
      fos.flush();
      fos.close();
      bitmap.recycle();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return pictureFile.getPath();
  }

  public static Bitmap recompressJpeg(Bitmap bitmap) {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
    int quality = 100;
    // Tries qualities 100 down to 10 in steps of 10 until the JPEG is under 11264 bytes, then
    // decodes those bytes into a new Bitmap, so the result carries JPEG loss even when no size
    // reduction was needed.
    while (baos.toByteArray().length / 1024 > 10 && quality > 0) {
      baos.reset();
      bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
      quality -= 10;
    }
    ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
    return BitmapFactory.decodeStream(bais, null, null);
  }

  public static Bitmap createCenteredResourceBitmap(Context context, int resId, int bgSize, int innerSize) {
    // A zero bgSize falls back to 150. Both draw offsets are (bgSize - innerSize) / 2, e.g. 25 for
    // 150 and 100; an innerSize larger than bgSize gives a negative offset and the drawing is
    // clipped on every side.
    bgSize = bgSize == 0 ? 150 : bgSize;
    Bitmap src = BitmapFactory.decodeResource(context.getResources(), resId);
    Bitmap result = Bitmap.createBitmap(bgSize, bgSize, Bitmap.Config.ARGB_8888);
    Canvas c = new Canvas(result);
    Bitmap scaled = Bitmap.createScaledBitmap(src, innerSize, innerSize, true);
    float center = (bgSize - innerSize) / 2f;
    c.drawBitmap(scaled, center, center, null);

    // The scaled copy is only needed for drawing; the identity check keeps src from being recycled
    // if scaling returned it unchanged, and src itself is never recycled here.
    if (scaled != null && !scaled.isRecycled() && scaled != src) {
      scaled.recycle();
    }

    return result;
  }

  /**
   * 按照指定宽高截取bitmap的中心部分
   * 如果超过图片大小，则使用图片尺寸
   */
  public static Bitmap cropCenter(Bitmap bmp, int width, int height) {
    int inWidth = bmp.getWidth();
    int inHeight = bmp.getHeight();

    // Each side is clamped to the bitmap and centred with integer division: 400x300 cropped to
    // 200x500 yields x 100, y 0, size 200x300.
    return Bitmap.createBitmap(bmp,
        (inWidth - Math.min(inWidth, width)) / 2,
        (inHeight - Math.min(inHeight, height)) / 2,
        Math.min(inWidth, width),
        Math.min(inHeight, height),
        null,
        false
    );
  }

  public static void writeBitmapToPath(Bitmap bitmap, String path, int quality, Bitmap.CompressFormat targetFormat) {
    File wallpaperFile = new File(path);
    // Any existing regular file is removed first. A failed createNewFile is ignored because the
    // FileOutputStream below creates or truncates the file anyway; if that stream cannot be
    // opened, the trace is printed and nothing is written.
    if (wallpaperFile.exists() && wallpaperFile.isFile()) {
      wallpaperFile.delete();
    }
    try {
      wallpaperFile.createNewFile();
    } catch (IOException e) {
    }
    FileOutputStream raStream = null;
    try {
      raStream = new FileOutputStream(wallpaperFile);
    } catch (Exception e) {
      e.printStackTrace();
      return;
    }
    // If opening the stream failed, the method has already returned.
    bitmap.compress(targetFormat, quality, raStream);
    try {
      raStream.flush();
      raStream.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  public static Bitmap decodeSampledResource(Resources res, int resId, int reqWidth, int reqHeight) {
    // First decode with inJustDecodeBounds=true to check dimensions
    final BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeResource(res, resId, options);
    // Same two-pass decode as decodeFileSampled, but the sample size comes from
    // calculateInSampleSize and so is always a power of two.
    options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
    options.inJustDecodeBounds = false;
    return BitmapFactory.decodeResource(res, resId, options);
  }

  /**
   * Takes reqHeight before reqWidth, unlike decodeSampledResource; otherwise the same two-pass
   * resource decode.
   */
  public static Bitmap decodeScaledResource(Resources res, int resId, int reqHeight, int reqWidth) {
    // First decode with inJustDecodeBounds=true to check dimensions

    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeResource(res, resId, options);
    options.inSampleSize = calculateInSampleSize(options, reqHeight, reqWidth);
    options.inJustDecodeBounds = false;
    return BitmapFactory.decodeResource(res, resId, options);
  }

  public static Bitmap decodeSampledFileSquare(String pathName, int size) {
    final BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(pathName, options);
    // Using one size for both sides makes argument order to calculateInSampleSize irrelevant here.
    options.inSampleSize = calculateInSampleSize(options, size, size);
    options.inJustDecodeBounds = false;
    return BitmapFactory.decodeFile(pathName, options);
  }

  public static void base64ToFile(String base64, File file) {
    byte[] data = null;
    try {
      // Malformed Base64 throws before the file is opened, so the file is left untouched; both
      // that and I/O errors are only printed.
      data = Base64.decode(base64, Base64.DEFAULT);
      FileOutputStream fos = new FileOutputStream(file);
      fos.write(data);
      fos.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static Bitmap brightenBitmap(Bitmap bitmap) {
    int width = bitmap.getWidth();
    int height = bitmap.getHeight();
    int[] pixels = new int[width * height];
    bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
    int i, ri, gi, bi;
    for (i = 0; i < pixels.length; i++) {
      int a = (pixels[i] >> 24) & 0xff;
      int r = (pixels[i] >> 16) & 0xff;
      int g = (pixels[i] >> 8) & 0xff;
      int b = pixels[i] & 0xff;

      // Red and blue are multiplied by 1.15, green by 1.1, truncated, then clamped, so red 240
      // becomes 276 and then 255.
      ri = (int) (r * 1.15);
      gi = (int) (g * 1.1);
      bi = (int) (b * 1.15);
      pixels[i] = (a << 24) | (clampColorComponent(ri) << 16) | (clampColorComponent(gi) << 8) | (clampColorComponent(bi));
    }
    // RGB_565 stores no alpha and fewer bits per channel, so the alpha kept in each pixel int is
    // dropped.
    Bitmap brightened = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
    brightened.setPixels(pixels, 0, width, 0, 0, width, height);
    return brightened;
  }

  /*
   * 将图片文件转换成base64字符串
   */
  public static String fileToBase64(File file) {
    String base64 = null;
    FileInputStream is = null;
    try {
      is = new FileInputStream(file);
      // The buffer is sized by available() and filled by one read; only the count actually read is
      // encoded. Returns null if the file cannot be opened or read.
      byte[] buffer = new byte[is.available()];
      int length = is.read(buffer);
      base64 = Base64.encodeToString(buffer, 0, length, Base64.DEFAULT);
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      try {
        if (is != null)
          is.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    return base64;
  }

  public static Bitmap decodeResourceNoScale(Context context, int resId) {
    BitmapFactory.Options opts = new BitmapFactory.Options();
    TypedValue value = new TypedValue();
    // The TypedValue receives the resource's density; decoding with that target density and
    // inScaled false keeps the bitmap at its stored pixel size instead of scaling it to the
    // screen.
    context.getResources().openRawResource(resId, value);
    opts.inTargetDensity = value.density;
    opts.inScaled = false;
    return BitmapFactory.decodeResource(context.getResources(), resId, opts);
  }

  /**
   * 将scroll view中的内容转换为图片
   */
  public static Bitmap captureScrollView(ScrollView scrollView, int bgResId) {
    Bitmap bitmap = null;
    int h = 0;
    for (int i = 0; i < scrollView.getChildCount(); i++) {
      h += scrollView.getChildAt(i).getHeight();
      // The backgrounds of the children are changed permanently.
      scrollView.getChildAt(i).setBackgroundResource(bgResId);
    }
    // Height is the sum of child heights, so content scrolled out of view is captured; width is
    // the ScrollView's own width. A zero total height makes createBitmap throw.
    bitmap = Bitmap.createBitmap(scrollView.getWidth(), h, Bitmap.Config.ARGB_8888);
    final Canvas canvas = new Canvas(bitmap);
    scrollView.draw(canvas);
    return bitmap;
  }

  /**
   * 生成指定view大小的图片
   */
  public static Bitmap captureView(View view) {
    // The view must already be laid out: a zero width or height makes createBitmap throw
    // IllegalArgumentException.
    final Bitmap bmp =
        Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
    final Canvas canvas = new Canvas(bmp);
    view.draw(canvas);
    return bmp;
  }

  public static int getBitmapSizeKb(Bitmap bitmap) {
    // Allocation size can exceed the current pixel data for a reused bitmap; the result is rounded
    // down to whole kilobytes.
    return bitmap.getAllocationByteCount() / 1024;
  }

  public static int calculateScaleFactor(BitmapFactory.Options options, int destWidth, int destHeight) {
    // 获取图片原始尺寸
    final int height = options.outHeight;
    final int width = options.outWidth;

    // 计算压缩比例为原始尺寸除以目的尺寸
    int scaleFactor = 1;
    // Rounds each ratio and keeps the smaller one, so the result need not be a power of two:
    // 4000x3000 into 1000x1000 gives ratios 3 and 4 and returns 3.
    if (height > destHeight || width > destWidth) {
      // 求出高度和宽度缩放比例
      final int heightRatio = Math.round((float) height / destHeight);
      final int widthRatio = Math.round((float) width / destWidth);
      // 选择较小的压缩比例
      scaleFactor = heightRatio < widthRatio ? heightRatio : widthRatio;
    }
    return scaleFactor;
  }

  public static String fetchCachedFilePath(Context context, String url) {
    Future future = Glide.with(context).load(url).downloadOnly(100, 100);
    String result = null;
    try {
      // Blocks the calling thread until Glide has the file in its cache; returns null if the
      // download fails or the wait is interrupted.
      File cacheFile = (File) future.get();
      result = cacheFile.getAbsolutePath();
    } catch (ExecutionException | InterruptedException e) {
      e.printStackTrace();
    }
    return result;
  }

  public static Bitmap decodeThumbnail(Context context, String path) {
    // Target side is a fifth of the screen width minus 30 pixels, e.g. 1080 / 5 - 30 = 186.
    int reqSize = context.getResources().getDisplayMetrics().widthPixels / 5 - 30;
    BitmapFactory.Options bop = new BitmapFactory.Options();
    bop.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(path, bop);
    bop.inSampleSize = calculateScaleFactor(bop, reqSize, reqSize);
    bop.inJustDecodeBounds = false;
    return BitmapFactory.decodeFile(path, bop);
  }

  public static boolean isSimilarColor(int color1, int color2, int range) {
    int r1 = Color.red(color1);
    int g1 = Color.green(color1);
    int b1 = Color.blue(color1);
    int r2 = Color.red(color2);
    int g2 = Color.green(color2);
    int b2 = Color.blue(color2);
    int diffR = Math.abs(r1 - r2);
    int diffG = Math.abs(g1 - g2);
    int diffB = Math.abs(b1 - b2);
    // Alpha is ignored and the comparison is strict: (10,20,30) and (15,20,25) differ by 10 in
    // total, so range 10 gives false and 11 gives true.
    int sum = diffR + diffG + diffB;
    return sum < range;
  }

  /**
   * Two nine-element int tables that share their first two entries; the second repeats one value
   * in its last seven slots.
   */
  public static final int[] PALETTE_VIVID = {-16711935, -131072, -8606, -81408, -1, -16128,
                                                  -266355, -3355183, -526345};
  public static final int[] PALETTE_GRAY_HIGHLIGHT = {-16711935, -131072, -11184811, -11184811, -11184811,
                                                   -11184811, -11184811, -11184811, -11184811};

}
