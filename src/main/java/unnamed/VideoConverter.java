/*
 * Reads all frames with GifUtil, configures an AVC encoder with surface input sized to the first
 * frame, then feeds the frames in real time. After each frame it drains the encoded output into
 * the muxer. The muxer starts only once the encoder reports its output format, and a shared
 * one-element track index records whether that happened. End of input is signalled through the
 * codec, and the final drain keeps polling until the end-of-stream buffer arrives. The codec,
 * muxer and surface are released in finally whatever happened.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Pair;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.util.List;

/**
 * A GIF made into an H.264 MP4 so that the video cropping screen can take frames from it: the GIF's
 * frames are drawn one after the other, each for the GIF's frame delay, onto the encoder's input
 * surface and muxed into the destination file. False when the GIF cannot be read or encoding fails.
 */
public final class VideoConverter {

    /**
     * Each output poll waits at most 10 ms.
     */
    private static final long TIMEOUT_US = 10_000;

    private VideoConverter() {
    }

    public static boolean convert(String gifPath, String destPath) {
        Pair<Integer, List<Bitmap>> gif = GifUtil.loadFrames(gifPath);
        if (gif == null) {
            return false;
        }
        List<Bitmap> frames = gif.second;
        // A missing or non-positive delay becomes 100 ms.
        int delayMs = gif.first != null && gif.first > 0 ? gif.first : 100;
        // & ~1 rounds down to an even size, so the AVC encoder gets even dimensions: 301 becomes
        // 300, and a side of 1 pixel becomes 0 and fails the check below.
        int width = frames.get(0).getWidth() & ~1;
        int height = frames.get(0).getHeight() & ~1;
        if (width <= 0 || height <= 0) {
            return false;
        }
        MediaCodec codec = null;
        MediaMuxer muxer = null;
        Surface surface = null;
        try {
            MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
            // Four bits per pixel with a floor of 500000: 320x240 gets 500000 and 640x480 gets
            // 1228800.
            format.setInteger(MediaFormat.KEY_BIT_RATE, Math.max(500_000, width * height * 4));
            // Frames per second come from the delay, e.g. 40 ms gives 25. Delays over 1000 ms
            // would give 0, so the rate is at least 1.
            format.setInteger(MediaFormat.KEY_FRAME_RATE, Math.max(1, 1000 / delayMs));
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
            codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            // The input surface has to be created after configure and before start.
            surface = codec.createInputSurface();
            codec.start();
            muxer = new MediaMuxer(destPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            // One-element array so that drain can record the track index it adds.
            int[] track = {-1};
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            Rect dest = new Rect(0, 0, width, height);
            for (Bitmap frame : frames) {
                Canvas canvas = surface.lockHardwareCanvas();
                canvas.drawColor(Color.BLACK);
                // The whole frame, including any odd last row or column, is scaled into the
                // even-sized rect over a black background.
                canvas.drawBitmap(frame, null, dest, null);
                surface.unlockCanvasAndPost(canvas);
                // Draining after every frame keeps encoded output moving out while input
                // continues.
                drain(codec, muxer, track, info, false);
                // The sleep spaces consecutive frames in time by the GIF's delay.
                Thread.sleep(delayMs);
            }
            codec.signalEndOfInputStream();
            drain(codec, muxer, track, info, true);
            // True only if the encoder reported an output format and the muxer got a track.
            return track[0] >= 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // Each cleanup step has its own catch, so a failing stop still lets the remaining
            // objects be released.
            try {
                if (codec != null) {
                    codec.stop();
                    codec.release();
                }
            } catch (Exception ignored) {
            }
            try {
                if (muxer != null) {
                    muxer.stop();
                    muxer.release();
                }
            } catch (Exception ignored) {
            }
            if (surface != null) {
                surface.release();
            }
        }
    }

    private static void drain(MediaCodec codec, MediaMuxer muxer, int[] track, MediaCodec.BufferInfo info, boolean end) {
        while (true) {
            int index = codec.dequeueOutputBuffer(info, TIMEOUT_US);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                // Before end of input an empty poll returns so the next frame can be drawn; at the
                // end it keeps polling until end of stream.
                if (!end) {
                    return;
                }
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                track[0] = muxer.addTrack(codec.getOutputFormat());
                // The muxer can only start once its track is added, so output that arrives before
                // this point is skipped by the track check below.
                muxer.start();
            } else if (index >= 0) {
                ByteBuffer data = codec.getOutputBuffer(index);
                if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    // Codec config data already travels in the output format, so it is not written
                    // as a sample.
                    info.size = 0;
                }
                if (info.size > 0 && track[0] >= 0 && data != null) {
                    // Position and limit restrict the buffer to the valid bytes that info reports.
                    data.position(info.offset);
                    data.limit(info.offset + info.size);
                    muxer.writeSampleData(track[0], data, info);
                }
                codec.releaseOutputBuffer(index, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return;
                }
            }
        }
    }
}
