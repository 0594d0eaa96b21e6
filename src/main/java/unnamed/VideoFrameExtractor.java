/*
 * Background thread that grabs video frames at queued times, scales, crops and resizes each one,
 * saves it as a JPEG and posts the saved paths to a Handler. Callers queue frames with addFrame
 * before start, because run walks the two parallel lists once. The frame quota is kept for callers
 * and is not read by run. A single message with what set to 3 carries the path list and the two
 * message arguments given at construction.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VideoFrameExtractor extends Thread {
    public List<Long> timestampsUs;
    public List<Integer> frameIndexes;
    public int frameQuota;

    public int messageArg1;
    public int messageArg2;
    public float scaleX;
    public float scaleY;
    public RectF cropRect;
    public File outputDir;
    public Handler handler;
    public String sourcePath;
    public int outWidth;
    public int outHeight;

    public VideoFrameExtractor(int messageArg1, int messageArg2, String sourcePath, float scaleX, float scaleY, RectF cropRect, File outputDir, Handler handler, int outWidth, int outHeight) {
        this.timestampsUs = new ArrayList<>();
        this.frameIndexes = new ArrayList<>();

        this.messageArg1 = messageArg1;
        this.messageArg2 = messageArg2;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.cropRect = cropRect;
        this.outputDir = outputDir;
        this.handler = handler;
        this.sourcePath = sourcePath;
        this.outWidth = outWidth;
        this.outHeight = outHeight;
    }

    public void addExtraFrame() {
        frameQuota++;
    }

    public void addFrame(long frameTimeMicro, int index) {
        // The two lists stay index-aligned; run reads the index at the same position as each
        // timestamp.
        this.timestampsUs.add(frameTimeMicro);
        this.frameIndexes.add(index);
    }

    public int getFrameQuota() {
        return frameQuota;
    }

    public int getAddedFrameCount() {
        return this.timestampsUs.size();
    }

    public void setFrameQuota(int frameQuota) {
        this.frameQuota = frameQuota;
    }

    @Override
    public void run() {
        super.run();

        List<String> filePaths = new ArrayList<>();
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        media.setDataSource(sourcePath);


        int i = 0;
        for (long frameTime : timestampsUs) {
            // Times are in microseconds, and OPTION_CLOSEST asks for the frame nearest that time
            // rather than only a sync frame.
            Bitmap originBitmap = media.getFrameAtTime(frameTime, MediaMetadataRetriever.OPTION_CLOSEST);
            int frameIndex = frameIndexes.get(i);
            // A frame that cannot be retrieved is skipped without a path, so the posted list can
            // be shorter than the number of queued frames.
            if (originBitmap == null) {
                i++;
                continue;
            }
            // Scaling by the factors comes first, so cropRect is measured in the scaled image. The
            // crop is then resized to outWidth by outHeight.
            originBitmap = BitmapUtils.scaleBitmap(originBitmap, scaleX, scaleY);
            Bitmap croppedBitmap = BitmapUtils.cropBitmap(originBitmap, (int) cropRect.left, (int) cropRect.top, (int) cropRect.width(), (int) cropRect.height());
            Bitmap scaledBitmap = BitmapUtils.scaleBitmap(croppedBitmap, outWidth, outHeight);
            croppedBitmap.recycle();
            // Files are named by frame index, so an index queued twice overwrites its earlier
            // file.
            File outputFile = new File(outputDir, frameIndex + ".jpg");
            BitmapUtils.saveBitmap(scaledBitmap, outputFile);
            scaledBitmap.recycle();
            outputFile.getAbsolutePath();
            filePaths.add(outputFile.getAbsolutePath());
            i++;
        }

        filePaths.size();
        Message message = handler.obtainMessage();
        message.obj = filePaths;
        message.what = 3;
        message.arg1 = this.messageArg1;
        message.arg2 = this.messageArg2;
        // The message is sent before the retriever is released. A release failure is rethrown as
        // RuntimeException on this thread after the handler already has the paths.
        handler.sendMessage(message);

        try {
            media.release();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

}
