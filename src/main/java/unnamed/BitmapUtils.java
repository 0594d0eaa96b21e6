/*
 * Static helpers for Android bitmaps. They decode bytes, crop, stitch pieces side by side, scale,
 * and save as JPEG. A video routine finds the first video track and starts a decoder on it, and
 * its callback reuses decodeBytes and saveBitmap. The other helpers do not call one another. Some
 * helpers recycle a bitmap they were handed or made, so a source passed to cropBitmap must not be
 * used afterwards.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public class BitmapUtils {
    public static Bitmap decodeBytes(byte[] bs) {
        // Decodes the whole array. BitmapFactory returns null when the bytes are not a decodable
        // image, and a null array throws before any decoding.
        return BitmapFactory.decodeByteArray(bs, 0, bs.length);
    }

    /**
     * Copies the width x height region whose top-left corner is (sx, sy) into a new bitmap with
     * the source's config, then recycles the source. Example: sx 10, sy 20, width 100, height 50
     * gives src Rect(10, 20, 110, 70) drawn onto Rect(0, 0, 100, 50), a one-to-one copy with no
     * scaling.
     */
    public static Bitmap cropBitmap(Bitmap source, int sx, int sy, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, source.getConfig());

        Canvas canvas = new Canvas(bitmap);

        Rect src = new Rect(sx, sy, sx + width, sy + height);
        Rect des = new Rect(0, 0, width, height);
        canvas.drawBitmap(source, src, des, null);
        // The source is recycled only after drawBitmap has copied its pixels, so the caller gives
        // up the source on return.
        source.recycle();
        return bitmap;
    }

    /**
     * Draws the sub-rectangle of each bitmap left to right onto a new ARGB_8888 canvas, every
     * piece at y 0. The canvas width is the sum of the rect widths and its height is the tallest
     * rect. Bitmaps and rects are paired by index and the loop runs over bitmaps, so the rect
     * array must be at least as long. Example: rects of 100x40 and 60x80 give a 160x80 result,
     * with the second piece starting at x 100.
     */
    public static Bitmap stitchBitmaps(Bitmap[] bitmaps, Rect[] bitmapSubRects) {
        int totalWidth = 0;
        int totalHeight = 0;
        for (Rect rect : bitmapSubRects) {
            totalWidth += rect.width();
            totalHeight = Math.max(totalHeight, rect.height());
        }

        Bitmap stitchedBitmap = Bitmap.createBitmap(totalWidth, totalHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(stitchedBitmap);

        int xPos = 0;
        int yPos = 0;
        for (int i = 0; i < bitmaps.length; i++) {
            Bitmap bitmap = bitmaps[i];
            Rect bitmapSubRect = bitmapSubRects[i];
            // Cuts the rect out of the bitmap, and throws IllegalArgumentException if the rect
            // reaches past the bitmap's edges.
            Bitmap subBitmap = Bitmap.createBitmap(bitmap, bitmapSubRect.left, bitmapSubRect.top, bitmapSubRect.width(), bitmapSubRect.height());
            canvas.drawBitmap(subBitmap, xPos, yPos, null);
            xPos += bitmapSubRect.width();
            if (i == bitmaps.length - 1) {
                yPos += bitmapSubRect.height();
            }
            subBitmap.recycle();
        }
        return stitchedBitmap;
    }



    /**
     * Reads the video's width and height from metadata and selects the first track whose MIME
     * string contains "video". It writes those dimensions into that track's format, then creates,
     * configures and starts a decoder for the MIME type with an asynchronous callback. A missing
     * width or height makes parseInt throw NumberFormatException, which is not caught here. An
     * IOException from a data source or from decoder creation is printed, not rethrown.
     */
    public static void extractVideoFrames(Context context, String videoPath, String outputDir){
        MediaCodec codec = null;
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(videoPath);

            // 获取视频的宽度、高度等信息
            int width = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int height = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);

            MediaExtractor mediaExtractor = new MediaExtractor();
            mediaExtractor.setDataSource(videoPath);
            MediaFormat format = null;
            int trackCount = mediaExtractor.getTrackCount();
            for (int i = 0; i < trackCount; i++) {
                MediaFormat trackFormat = mediaExtractor.getTrackFormat(i);
                // The break keeps the first matching track; with no match, format stays null and
                // the method returns before any decoder exists.
                if (trackFormat.getString(MediaFormat.KEY_MIME).contains("video")) {
                    mediaExtractor.selectTrack(i);
                    format = trackFormat;
                    break;
                }
            }
            if (format == null) return;
            format.setInteger(MediaFormat.KEY_WIDTH, width);
            format.setInteger(MediaFormat.KEY_HEIGHT, height);
            // 创建 MediaCodec 实例
            codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            codec.configure(format, null, null, 0);
            codec.setCallback(new MediaCodec.Callback() {
                @Override
                public void onInputBufferAvailable(@NonNull MediaCodec mediaCodec, int index) {
                    // Each input buffer the decoder offers goes through decodeBytes, and the
                    // result is saved as a JPEG in a newCut folder under the app's external cache
                    // directory.
                    ByteBuffer inputBuffer = mediaCodec.getInputBuffer(index);
                    Bitmap bitmap = BitmapUtils.decodeBytes(inputBuffer.array());
                    File file = new File(context.getExternalCacheDir().getAbsolutePath(), "newCut");
                    // mkdir creates only this last level, so the external cache directory itself
                    // must already exist.
                    if (!file.exists()) {
                        file.mkdir();
                    }
                    // Files are named by the current millisecond, so two buffers handled in the
                    // same millisecond map to the same file name.
                    BitmapUtils.saveBitmap(bitmap, new File(file, System.currentTimeMillis() + ".jpg"));
                }

                @Override
                public void onOutputBufferAvailable(@NonNull MediaCodec mediaCodec, int index, @NonNull MediaCodec.BufferInfo bufferInfo) {

                }

                @Override
                public void onError(@NonNull MediaCodec mediaCodec, @NonNull MediaCodec.CodecException e) {

                }

                @Override
                public void onOutputFormatChanged(@NonNull MediaCodec mediaCodec, @NonNull MediaFormat mediaFormat) {

                }
            });
            codec.start();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The finally block runs after start returns as well as after an exception, so the
            // decoder is stopped and released before this method returns.
            if (codec != null) {
                codec.stop();
                codec.release();
            }
        }
    }

    /**
     * Scales through a matrix by newWidth/oldWidth and newHeight/oldHeight with filtering on, then
     * crops from the top-left to (int) newWidth x (int) newHeight. Example: 200x100 to 50.0x25.0
     * gives factors 0.25 and 0.25 and a 50x25 result. The input bitmap is left unrecycled.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float newWidth, float newHeight) {
        // Get the original bitmap's dimensions
        int oldWidth = bitmap.getWidth();
        int oldHeight = bitmap.getHeight();

        // Calculate the scaling factors
        float scaleWidth = newWidth / oldWidth;
        float scaleHeight = newHeight / oldHeight;

        // Create a new matrix for transformation
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        // Apply the matrix to the bitmap
        Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, oldWidth, oldHeight, matrix, true);
        Bitmap result = Bitmap.createBitmap(scaledBitmap, 0, 0, (int) newWidth, (int) newHeight);
        // A crop of the whole bitmap is the bitmap itself, which must then stay usable.
        if (scaledBitmap != result) {
            scaledBitmap.recycle();
        }

        return result;
    }

    /**
     * Writes the bitmap as JPEG at quality 100, creating or overwriting the file. Any failure to
     * open or compress, including a null bitmap, is printed and swallowed, so the caller gets no
     * signal. The stream is closed whether or not compress succeeded.
     */
    public static void saveBitmap(Bitmap bitmap, File file) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** Each bitmap scaled to width x height, in the same order. */
    public static java.util.List<Bitmap> scale(java.util.List<Bitmap> bitmaps, int width, int height) {
        java.util.List<Bitmap> scaled = new java.util.ArrayList<>();
        for (Bitmap bitmap : bitmaps) {
            // Unlike scaleBitmap, inputs are neither cropped nor recycled, and createScaledBitmap
            // may return an input itself when it is already width x height.
            scaled.add(Bitmap.createScaledBitmap(bitmap, width, height, true));
        }
        return scaled;
    }
}
