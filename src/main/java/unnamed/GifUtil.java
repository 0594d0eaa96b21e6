/*
 * Encodes bitmaps into a looping animated GIF and reads one back. createGif opens the cache file
 * and hands the stream to write. write lays out the header, screen descriptor, fixed global
 * palette and loop block, then for each frame a control block, an image descriptor and its pixels.
 * paletteIndex maps those pixels to palette indices, and lzw packs them into sub-blocks.
 * paletteColor undoes paletteIndex over the 252 used entries. loadFrames decodes frames with
 * FileParser and takes the first delay from Glide's GIF decoder.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

/**
 * Writes frames as an animated GIF (GIF89a, looping) in the app's cache folder and returns its
 * path, or null when there is no frame or the file cannot be written. Colours are reduced to a
 * fixed palette of 6 x 7 x 6 levels (252 colours); each frame is shown for delayMs.
 */
public final class GifUtil {

    private GifUtil() {
    }

    public static String createGif(Context context, String fileName, List<Bitmap> frames, int delayMs) {
        if (frames == null || frames.isEmpty()) {
            return null;
        }
        File file = new File(context.getCacheDir(), fileName);
        // try-with-resources closes the stream, which also flushes the buffer, whether write
        // succeeds or throws.
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream(file))) {
            write(out, frames, delayMs);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }

    static void write(OutputStream out, List<Bitmap> frames, int delayMs) throws IOException {
        // The first frame fixes the canvas size; every other frame is scaled to it.
        Bitmap first = frames.get(0);
        int width = first.getWidth();
        int height = first.getHeight();
        out.write("GIF89a".getBytes("US-ASCII"));
        writeShort(out, width);
        writeShort(out, height);
        out.write(0xF7); // global colour table, 8 bits, 256 entries
        // Background colour index 0 and pixel aspect ratio 0 (none given).
        out.write(0);
        out.write(0);
        // Indices 252 to 255 are past the 6 x 7 x 6 cube, so paletteColor gives them black;
        // paletteIndex never produces them.
        for (int i = 0; i < 256; i++) {
            int rgb = paletteColor(i);
            out.write((rgb >> 16) & 0xFF);
            out.write((rgb >> 8) & 0xFF);
            out.write(rgb & 0xFF);
        }
        // Netscape loop extension: loop forever.
        out.write(new byte[]{0x21, (byte) 0xFF, 0x0B});
        out.write("NETSCAPE2.0".getBytes("US-ASCII"));
        // Sub-block of 3 bytes: sub-id 1, a 16-bit loop count of 0, then the block terminator.
        out.write(new byte[]{0x03, 0x01, 0x00, 0x00, 0x00});
        // GIF delays are in hundredths of a second: 100 ms becomes 10, and anything under 10 ms
        // becomes 0.
        int delay = Math.max(0, delayMs / 10);
        for (Bitmap frame : frames) {
            Bitmap sized = frame.getWidth() == width && frame.getHeight() == height
                    ? frame : Bitmap.createScaledBitmap(frame, width, height, false);
            // Graphic control extension with block size 4 and packed byte 0: no transparency and
            // no disposal method.
            out.write(new byte[]{0x21, (byte) 0xF9, 0x04, 0x00});
            writeShort(out, delay);
            // Transparent index 0 (unused, as the flag is off), then the block terminator.
            out.write(0);
            out.write(0);
            // Image descriptor: the frame covers the whole canvas from (0, 0).
            out.write(0x2C);
            writeShort(out, 0);
            writeShort(out, 0);
            writeShort(out, width);
            writeShort(out, height);
            // Packed byte 0: no local colour table, not interlaced, so the global palette applies.
            out.write(0);
            int[] pixels = new int[width * height];
            sized.getPixels(pixels, 0, width, 0, 0, width, height);
            byte[] indexed = new byte[pixels.length];
            for (int i = 0; i < pixels.length; i++) {
                indexed[i] = (byte) paletteIndex(pixels[i]);
            }
            // LZW minimum code size 8, because indices use all 8 bits; it must match the value
            // passed to lzw.
            out.write(8);
            writeSubBlocks(out, lzw(indexed, 8));
        }
        out.write(0x3B);
        out.flush();
    }

    /** Index of the nearest colour of the 6 x 7 x 6 palette. */
    static int paletteIndex(int argb) {
        // Each channel is rounded to the nearest of its levels (red and blue 0-5, green 0-6);
        // alpha is ignored. White gives r 5, g 6, b 5, so index (5 * 7 + 6) * 6 + 5 = 251, the
        // highest index.
        int r = (((argb >> 16) & 0xFF) * 5 + 127) / 255;
        int g = (((argb >> 8) & 0xFF) * 6 + 127) / 255;
        int b = ((argb & 0xFF) * 5 + 127) / 255;
        return (r * 7 + g) * 6 + b;
    }

    static int paletteColor(int index) {
        if (index >= 252) {
            return 0;
        }
        int b = index % 6;
        int g = (index / 6) % 7;
        int r = index / 42;
        // Spreads each level back over 0-255: index 251 gives levels 5, 6, 5 and so 0xFFFFFF.
        return ((r * 255 / 5) << 16) | ((g * 255 / 6) << 8) | (b * 255 / 5);
    }

    /** GIF-flavoured LZW with variable code size, clear code first and end code last. */
    static byte[] lzw(byte[] data, int minCodeSize) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // With size 8, clear is 256, end is 257, the first new code is 258, and codes start 9 bits
        // wide.
        int clear = 1 << minCodeSize;
        int end = clear + 1;
        int codeSize = minCodeSize + 1;
        int next = end + 1;
        java.util.HashMap<Long, Integer> table = new java.util.HashMap<>();
        int[] acc = {0, 0}; // bit buffer, bit count
        emit(out, acc, clear, codeSize);
        int prefix = -1;
        for (byte value : data) {
            int k = value & 0xFF;
            if (prefix < 0) {
                prefix = k;
                continue;
            }
            // A table entry is a known string's code followed by one byte, packed into one long
            // key.
            long key = ((long) prefix << 8) | k;
            Integer code = table.get(key);
            if (code != null) {
                // The longer string is known, so it becomes the new prefix and nothing is emitted
                // yet.
                prefix = code;
                continue;
            }
            emit(out, acc, prefix, codeSize);
            if (next < 4096) {
                table.put(key, next++);
                // The width grows once next passes 1 << codeSize, so after code 512 is assigned,
                // codes are written 10 bits wide; 12 bits is the cap.
                if (next > (1 << codeSize) && codeSize < 12) {
                    codeSize++;
                }
            } else {
                // Once 4096 codes are used, a clear code is sent at the current width, and the
                // table and width restart as at the beginning.
                emit(out, acc, clear, codeSize);
                table.clear();
                codeSize = minCodeSize + 1;
                next = end + 1;
            }
            prefix = k;
        }
        // Skipped only for empty data, where no prefix was ever set.
        if (prefix >= 0) {
            emit(out, acc, prefix, codeSize);
        }
        emit(out, acc, end, codeSize);
        // Flushes the remaining partial byte; its unused high bits are zero.
        if (acc[1] > 0) {
            out.write(acc[0] & 0xFF);
        }
        return out.toByteArray();
    }

    private static void emit(ByteArrayOutputStream out, int[] acc, int code, int size) {
        // Codes are packed least significant bit first, as GIF requires. At most 7 bits wait in
        // the buffer, so a 12-bit code never pushes it past 19 bits.
        acc[0] |= code << acc[1];
        acc[1] += size;
        while (acc[1] >= 8) {
            out.write(acc[0] & 0xFF);
            acc[0] >>>= 8;
            acc[1] -= 8;
        }
    }

    private static void writeSubBlocks(OutputStream out, byte[] data) throws IOException {
        // The data goes in blocks of at most 255 bytes, each after its length: 600 bytes go as
        // 255, 255 and 90, then the 0 terminator.
        for (int i = 0; i < data.length; i += 255) {
            int n = Math.min(255, data.length - i);
            out.write(n);
            out.write(data, i, n);
        }
        out.write(0);
    }

    private static void writeShort(OutputStream out, int value) throws IOException {
        // Little-endian, low byte first; only the low 16 bits of value are written.
        out.write(value & 0xFF);
        out.write((value >> 8) & 0xFF);
    }

    /**
     * The frames of a GIF file with the delay of its first frame in ms (0 when unknown), or null
     * when the file is no GIF or holds no frame.
     */
    public static android.util.Pair<Integer, List<Bitmap>> loadFrames(String path) {
        byte[] bytes = FileParser.readAll(path);
        // Null when readAll gives nothing or the bytes do not pass isGif.
        if (bytes == null || !FileParser.isGif(bytes)) {
            return null;
        }
        List<Bitmap> frames = FileParser.decodeGif(bytes);
        if (frames.isEmpty()) {
            return null;
        }
        com.bumptech.glide.gifdecoder.GifHeader header =
                new com.bumptech.glide.gifdecoder.GifHeaderParser().setData(bytes).parseHeader();
        com.bumptech.glide.gifdecoder.StandardGifDecoder decoder =
                new com.bumptech.glide.gifdecoder.StandardGifDecoder(new FileParser.PlainBitmapProvider());
        decoder.setData(header, bytes);
        // Glide's decoder only supplies the first frame's delay, in milliseconds; clear() then
        // drops its data.
        int delay = decoder.getFrameCount() > 0 ? decoder.getDelay(0) : 0;
        decoder.clear();
        return new android.util.Pair<>(delay, frames);
    }
}
