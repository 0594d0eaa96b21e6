/*
 * Mirrors a virtual display into an H.264 encoder and streams the encoded output. The constructor
 * fixes a resolution from device-model checks. startEncoder builds the format, starts the codec
 * and creates a virtual display that renders into the codec's input surface, then returns its
 * Display. drainEncoder first sends a 69-byte size header through sendData. It then blocks on
 * encoder output, drops frames judged black and passes the rest to a FrameSender. It stops when
 * running is cleared, the stream ends or a dequeue fails, and always finishes by calling release.
 * Static fields such as lastWidth, lastHeight and memoryScale are shared by all instances.
 */
package unnamed;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.view.Display;
import android.view.Surface;

import com.pelnorex.thinkride.util.LogWrapper;
import com.cytefen.thinkride.util.AppUtil;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public class ProjectionEncoder {
    public final DisplayManager displayManager;
    public VirtualDisplay virtualDisplay;
    public Surface inputSurface;
    public MediaCodec codec;
    public int width, height;
    public boolean blackScreen = false;
    /**
     * Overwritten by every startEncoder call with 1, 2 or 3 according to device RAM, and used as
     * the bit-rate multiplier.
     */
    public static int memoryScale = 3;

    public static int PHONE_WIDTH = 640;
    public static int PHONE_HEIGHT = 1284;

    public static int TABLET_WIDTH = 600;

    public static int PAD_WIDTH = 1024;

    public static int PAD_WIDTH_ALT = 1024;
    public static int PAD_HEIGHT_ALT = 600;

    public static int DESKTOP_WIDTH = 800;

    public static int DESKTOP_HEIGHT = 480;

    /**
     * Static, so these hold the resolution picked by the most recently constructed instance.
     */
    public static int lastWidth = 0, lastHeight = 0;


    /**
     * Volatile because stopEncoding may run on another thread while drainEncoder loops on this
     * flag.
     */
    public volatile boolean running;

    public ProjectionEncoder(Context appContext, DisplayManager service) {
        ProjectionNaviView.screenScale = 1.0f;
        // The checks are tried in order and the first match wins. A device matching none gets
        // 1280x640.
        if (DeviceModel.is800x800()) {
            width = 800;
            height = 800;
        } else if (DeviceModel.is800x640()) {
            width = 800;
            height = 640;
        } else if (DeviceModel.is480x800()) {
            width = 480;
            height = 800;
        } else if (DeviceModel.is600x1024()) {
            // The 600x1024 case takes its height from PAD_WIDTH (1024).
            width = TABLET_WIDTH;
            height = PAD_WIDTH;
        } else if (DeviceModel.is1024x600()) {
            width = PAD_WIDTH_ALT;
            height = PAD_HEIGHT_ALT;
        } else if (DeviceModel.is800x480()) {
            width = DESKTOP_WIDTH;
            height = DESKTOP_HEIGHT;
        } else if (DeviceModel.is640x1284()) {
            width = PHONE_WIDTH;
            height = PHONE_HEIGHT;
        } else {
            width = 1280;
            height = 640;
        }
        lastWidth = width;
        lastHeight = height;
        String.format("new ProjectionEncoder ,WIDTH=%s,HEIGHT=%s", lastWidth, height);
        displayManager = service;
    }

    private static final int DEFAULT_I_FRAME_INTERVAL = 1; // seconds
    public static int VIRTUAL_DISPLAY_DPI = 320;

    /**
     * Builds a size-less AVC format fed from a Surface with variable bit rate. The caller must
     * still add width and height through setFormatSize before configuring.
     */
    public static MediaFormat createFormat(int bitRate, int frameRate, int iFrameInterval) {
        MediaFormat format = new MediaFormat();
        format.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_VIDEO_AVC);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, iFrameInterval);
        // The value is in microseconds. After 100 ms without a new frame the encoder repeats the
        // last one, so output keeps coming while the screen is static.
        format.setLong(MediaFormat.KEY_REPEAT_PREVIOUS_FRAME_AFTER, 100_000);
        format.setInteger(MediaFormat.KEY_BITRATE_MODE, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_VBR);
        // High profile at level 4.1 is requested only when CodecUtils reports support; otherwise
        // the codec's default profile applies.
        if (CodecUtils.hasAvcHighLevelEncoder()) {
            LogWrapper.e("ProjectionEncoder", "AVCProfileHigh ");
            format.setInteger(MediaFormat.KEY_PROFILE, MediaCodecInfo.CodecProfileLevel.AVCProfileHigh);
            format.setInteger(MediaFormat.KEY_LEVEL, MediaCodecInfo.CodecProfileLevel.AVCLevel41);
        }

        // KEY_MAX_FPS_TO_ENCODER exists only from API 29, so older devices get no frame-rate cap.
        // A frameRate of zero or less skips this step.
        if (frameRate > 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                format.setFloat(MediaFormat.KEY_MAX_FPS_TO_ENCODER, frameRate);
            } else {
                LogWrapper.w("ProjectionEncoder", "Max FPS is only supported since Android 10, the option has been ignored");
            }
        }
        return format;
    }

    public static void setFormatSize(MediaFormat format, int width, int height) {
        // it must be called before configuring the codec
        format.setInteger(MediaFormat.KEY_WIDTH, width);
        format.setInteger(MediaFormat.KEY_HEIGHT, height);
    }


    public int getHeight() {
        return this.height;
    }

    /**
     * Returns a cut position at or below limit that does not split a multi-byte UTF-8 character.
     * If the array fits, its length is returned; "android" (7 bytes) with limit 64 gives 7.
     * Otherwise the index walks back past continuation bytes (10xxxxxx) until it reaches an ASCII
     * or lead byte, and everything before that index is kept.
     */
    public final int findUtf8Boundary(byte[] bytes, int limit) {
        int boundary = limit;
        int bl = bytes.length;
        if (bl <= limit) {
            return bl;
        }
        // step back until the byte is not a UTF-8 continuation byte
        while ((bytes[boundary] & 0x80) != 0 && (bytes[boundary] & 0xC0) != 0xC0) {
            boundary--;
        }
        return boundary;
    }

    /**
     * Does nothing when not connected. Otherwise it copies the buffer's remaining bytes, which
     * advances its position, and forwards them with the flag and URL.
     */
    public final void sendData(ByteBuffer bytes, boolean isConfig, String nativeUrl) {
        if (!ConfigManager.getInstance().isConnected()) {
            return;
        }
        final int remaining = bytes.remaining();
        byte[] buffer = new byte[remaining];
        bytes.get(buffer, 0, remaining);
        ConfigManager.getInstance().send(buffer, isConfig, nativeUrl);
    }

    /**
     * Needs its own thread, because dequeueOutputBuffer with -1 blocks until output arrives.
     * stopEncoding takes effect only after the next dequeue returns.
     */
    public boolean drainEncoder(FrameSender frameSender) {
        sendVideoSize();
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        running = true;
        boolean eof = false;
        long count = 0;
        LogWrapper.e("投屏", "开始");
        while (running && !eof) {
            int outputBufferId;
            try {
                // Negative IDs, such as format-change notices, are not processed or released; the
                // loop simply dequeues again.
                outputBufferId = codec.dequeueOutputBuffer(bufferInfo, -1);
                // A buffer flagged end-of-stream is still processed below, and the loop exits
                // afterwards.
                eof = (bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
            } catch (Exception e) {
                AppLog.log(count + " " + DateTimeUtils.getCurrentTimeWithMillis() + " codec报错 " + e.toString());
                // Dequeue failures are logged and end the loop; outputBufferId is never used on
                // this path.
                break;
            }

            try {
                if (outputBufferId >= 0) {
                    ByteBuffer codecBuffer = codec.getOutputBuffer(outputBufferId);
                    // count only feeds log lines. It restarts before it could overflow.
                    if (count == Long.MAX_VALUE - 1) {
                        count = 0;
                    }
                    count++;
                    try {
                        if (ConfigManager.getInstance().isConnected()) {
                            final int remaining = codecBuffer.remaining();
                            byte[] buffer = new byte[remaining];
                            codecBuffer.get(buffer, 0, remaining);

                            // With a null frameSender, each buffer is still read and released, but
                            // nothing is sent.
                            if (frameSender != null) {
                                // 5是IDR图像的编码帧
                                int type = findNalType(buffer);
                                // blackScreen is recomputed only on IDR frames, and frames in
                                // between inherit the last decision. After a black IDR, every
                                // following frame is dropped until a non-black IDR arrives.
                                if (type == 5) {
                                    //黑屏
                                    if (isBlackFrame(buffer)) {
                                        AppLog.log("帧数据-监测黑屏");
                                        blackScreen = true;
                                    } else {
                                        blackScreen = false;
                                    }
                                }
                                if (!blackScreen) {
                                    frameSender.sendFrame(buffer);
                                } else {
                                    AppLog.log("帧数据-丢弃");
                                }
                            }
                        }
                    } catch (Exception e) {
                        AppLog.log(count + " " + DateTimeUtils.getCurrentTimeWithMillis() + " 发送数据报错 " + e.toString());
                        // On a send failure the buffer is cleared, running is cleared and the
                        // exception is rethrown. The outer catch logs it, finally releases the
                        // buffer, and the loop ends because running is false.
                        if (codecBuffer.hasRemaining()) {
                            ((Buffer) codecBuffer).clear();
                        }
                        running = false;
                        throw e;
                    }
                }
            } catch (Exception e) {
                LogWrapper.e("投屏", "错误信息：" + e.getMessage());
                AppLog.log(count + " " + DateTimeUtils.getCurrentTimeWithMillis() + " buffer报错 " + e.toString());
            } finally {
                // Each dequeued buffer goes back to the codec on every path. Without this, the
                // encoder would run out of output buffers and stall.
                try {
                    if (outputBufferId >= 0) {
                        codec.releaseOutputBuffer(outputBufferId, false);
                    }
                } catch (Exception ex) {
                    LogWrapper.e("投屏", "finally ex " + ex.toString());
                    AppLog.log(count + " " + DateTimeUtils.getCurrentTimeWithMillis() + " finally报错 " + ex.toString());
                }
            }
        }
        AppLog.log(count + " " + DateTimeUtils.getCurrentTimeWithMillis() + " 停止发送投屏数据");
        LogWrapper.e("投屏", "结束");
        // Errors from release are swallowed so the method still returns.
        try {
            release();
        } catch (Exception e) {
        }
        // release() sets running to false, so the value returned here is false.
        return running;
    }

    /** 检测是否为黑屏帧 */
    public boolean isBlackFrame(byte[] buffer) {
        // Any frame shorter than 300 bytes counts as black. Otherwise a frame is black when more
        // than 80 of its last 100 bytes are zero: 81 zeros gives true, 80 gives false.
        if (buffer.length < 300) {
            return true;
        }
        int zeroCount = 0;
        for (int i = buffer.length - 100; i < buffer.length; i++) {
            if (buffer[i] == 0) {
                zeroCount++;
            }
        }
        //黑屏最后100个字节中超过80个是0
        if (zeroCount > 80) {
            return true;
        }
        return false;
    }


    public int getEncodedHeight() {
        return height;
    }

    /**
     * Scans for 4-byte start codes (00 00 00 01) and takes the low five bits of the byte after
     * each one. The last match wins; for example a following byte of 0x65 gives 0x65 & 0x1f = 5.
     * It returns 0 when there is no match, which includes any buffer of five bytes or fewer.
     * Three-byte start codes are not recognised.
     */
    public final int findNalType(byte[] buffer) {
        int nal = 0;
        for (int i = 0; i < buffer.length - 4; i++) {
            if (buffer[i] == 0x00 && buffer[i + 1] == 0x00 && buffer[i + 2] == 0x00 && buffer[i + 3] == 0x01) {
                nal = buffer[i + 4] & 0x1f;
            }
        }
        return nal;
    }

    public int getWidth() {
        return width;
    }

    public int getEncodedWidth() {
        return width;
    }

    public Display startEncoder() {
        float memorySize = AppUtil.getDeviceMemorySizeGB(GlobalData.getAppContext());
        // For example, 5.5 GB gives scale 1, 8 GB gives 2 and 12 GB gives 3.
        if (memorySize < 6) {
            //小配置
            memoryScale = 1;
        } else if (memorySize <= 8) {
            //6-8
            memoryScale = 2;
        } else {
            memoryScale = 3;
        }
        LogWrapper.i("ProjectionEncoder", "memory gb:" + memorySize);
        // For example, 1280x640 with scale 2 gives 2 * 819,200 = 1,638,400 bits per second.
        int bitRate = memoryScale * width * height;
        // 30是帧率 1是关键帧间隔
        MediaFormat format = createFormat(bitRate, 30, DEFAULT_I_FRAME_INTERVAL);
        setFormatSize(format, width, height);
        try {
            codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
        } catch (IOException e) {
            AppLog.log("MediaCodec create error " + e.toString());
        }
        // MediaCodec requires the input surface to be created after configure and before start.
        // The virtual display is created last and renders straight into that surface. If create
        // failed above, codec is never assigned, and the error raised here is caught.
        try {
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            inputSurface = codec.createInputSurface();
            codec.start();
            virtualDisplay = displayManager
                    .createVirtualDisplay("projection",
                            width,
                            height,
                            VIRTUAL_DISPLAY_DPI,
                            inputSurface,
                            0);
            AppLog.log("initEncoder ： " + DateTimeUtils.getCurrentTimeWithMillis());
            return virtualDisplay.getDisplay();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // null tells the caller that setup failed, and no Display exists.
        return null;
    }

    /**
     * Only clears the flag. The drain loop notices after its current dequeue returns, then calls
     * release itself.
     */
    public void stopEncoding() {
        running = false;

    }

    public boolean isRunning() {
        return running;
    }

    public void sendVideoSize() {
        // 69字节：1-64为设备名，65-68为宽高
        byte[] bytes = new byte[69];
        String name = "android";
        byte[] data = name.getBytes(StandardCharsets.UTF_8);
        int idx = findUtf8Boundary(data, 64);
        // Byte 0 is left zero, and at most 64 name bytes land at offsets 1 to 64, cut at a
        // character boundary.
        System.arraycopy(data, 0, bytes, 1, idx);

        // Each dimension is written as two big-endian bytes, so only the low 16 bits are kept. A
        // width of 1280 becomes 0x05, 0x00.
        bytes[65] = (byte) (width >> 8);
        bytes[66] = (byte) (width & 0xFF);
        bytes[67] = (byte) (height >> 8);
        bytes[68] = (byte) (height & 0xFF);
        LogWrapper.e("dbg=================================", "sendVideoSize Buffer\n\n" + BitFlagUtil.dump(bytes));
        // If not connected, sendData returns and this header is never sent.
        sendData(ByteBuffer.wrap(bytes, 0, bytes.length), false, "");
        AppLog.log("发送视频参数数据: " + DateTimeUtils.getCurrentTimeWithMillis());
    }

    /**
     * Tears down in order: surface, virtual display, codec stop, codec release. Each step has its
     * own try, so one failure does not skip the rest. Only codec is reset to null; inputSurface
     * and virtualDisplay keep their released objects.
     */
    public void release() {
        running = false;
        try {
            if (inputSurface != null) {
                inputSurface.release();
            }
        } catch (Exception e) {
        }
        try {
            if (virtualDisplay != null) {
                virtualDisplay.release();
            }
        } catch (Exception e) {
        }
        try {
            if (codec != null) {
                codec.stop();
            }
        } catch (Exception e) {
        }
        try {
            if (codec != null) {
                codec.release();
            }
        } catch (Exception e) {
        }
        codec = null;
    }

}
