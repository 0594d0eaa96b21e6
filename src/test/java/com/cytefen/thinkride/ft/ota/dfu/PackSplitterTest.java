/*
 * Checks how `PackSplitter.split` turns a pack file into BitEntry records and payload files.
 * `pack` and `image` build a pack byte by byte: mask bits, 12-byte subheaders giving address and
 * size, and images that each have a 512-byte header. The first test checks each entry's fields,
 * the written payload, its SHA-256, the manifest file and the order after `sortByCategory`. The
 * second checks that undersized or truncated packs return null and report through the listener's
 * `onError`.
 */
package com.cytefen.thinkride.ft.ota.dfu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The segment rules of the EWP DFU pack: header bit masks select the images, 12-byte
 * subheaders give address and size, each image is a 512-byte header and its payload.
 */
public class PackSplitterTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Collects every onError message in order, so a test can check both how many were reported and
     * what each one said.
     */
    private final List<String> errors = new ArrayList<>();
    /**
     * Only `onError` records anything; progress, log and completion callbacks are ignored.
     */
    private final SplitListener listener = new SplitListener() {
        @Override
        public void onProgress(int done, int total) {
        }

        @Override
        public void onLog(String msg) {
        }

        @Override
        public void onError(String msg, Exception e) {
            errors.add(msg);
        }

        @Override
        public void onComplete(List<PackSplitter.BitEntry> entries) {
        }
    };

    /**
     * Writes v as four little-endian bytes; for example, 0x00801000 becomes 00 10 80 00 at o
     * through o+3.
     */
    private static void putU32(byte[] b, int o, long v) {
        for (int i = 0; i < 4; i++) {
            b[o + i] = (byte) (v >> (8 * i));
        }
    }

    /**
     * Byte 57 is set to 3, which the first test expects back as the entry's format. Each payload
     * byte is (fill + i) cut to 8 bits, so images with different fill values differ.
     */
    private static byte[] image(int imageId, int payloadLen, int fill) {
        byte[] img = new byte[512 + payloadLen];
        img[61] = (byte) imageId;
        img[62] = (byte) (imageId >> 8);
        img[57] = 3;
        for (int i = 512; i < img.length; i++) {
            img[i] = (byte) (fill + i);
        }
        return img;
    }

    /** Bits 0 and 2 of the low mask, bit 129 of the high mask (its size is 0: skipped). */
    private File pack(byte[] a, byte[] b) throws Exception {
        // Three mask bits are set, so there are three subheaders: 72 + 36 = 108 bytes come before
        // the first image.
        int base = 72 + 3 * 12;
        byte[] file = new byte[base + a.length + b.length];
        file[40] = 0b101;
        file[56] = 0b10;
        // Subheaders sit at 72, 84 and 96, each holding an address then a size. The third has size
        // 0 and no bytes appended after it.
        putU32(file, 72, 0x00801000L);
        putU32(file, 76, a.length);
        putU32(file, 84, 0x00802000L);
        putU32(file, 88, b.length);
        putU32(file, 96, 0x00803000L);
        putU32(file, 100, 0);
        System.arraycopy(a, 0, file, base, a.length);
        System.arraycopy(b, 0, file, base + a.length, b.length);
        File f = tmp.newFile("pack.bin");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(file);
        }
        return f;
    }

    @Test
    public void splitsEachImageAndSkipsAnEmptyOne() throws Exception {
        byte[] a = image(0x27A4, 40, 1);
        byte[] b = image(0x2790, 24, 7);
        File out = new File(tmp.getRoot(), "out");

        List<PackSplitter.BitEntry> entries = new PackSplitter().split(pack(a, b), out, listener);

        assertEquals(2, entries.size());
        PackSplitter.BitEntry first = entries.get(0);
        // bitIndex follows the mask bit rather than the list position, so the second entry reports
        // bit 2 even though bit 1 was never set.
        assertEquals(0, first.bitIndex);
        assertEquals(0x27A4, first.imageId);
        assertEquals(40, first.payloadBytes);
        assertEquals(3, first.format);
        // The name joins the bit index padded to three digits, the id in upper-case hex, the bank,
        // and the download address as eight hex digits.
        assertEquals("bit000_img27A4_bank0_0x00801000.bin", first.filename);
        byte[] payload = java.util.Arrays.copyOfRange(a, 512, a.length);
        // The written file holds only the payload; the 512-byte image header is left out.
        assertArrayEquals(payload, Files.readAllBytes(first.file.toPath()));
        assertEquals(PackSplitter.toHex(MessageDigest.getInstance("SHA-256").digest(payload)), first.sha256);
        PackSplitter.BitEntry second = entries.get(1);
        assertEquals(2, second.bitIndex);
        assertEquals(0x00802000L, second.downloadAddr);
        assertEquals(24, second.payloadBytes);
        assertTrue(new File(out, "manifest_pack_bin_no_mp_header.csv").exists());

        // The DFU upgrader sends the boot images (0x2790) before the others.
        PackSplitter.sortByCategory(entries);
        assertEquals(0x2790, entries.get(0).imageId);
        assertEquals(0x27A4, entries.get(1).imageId);
    }

    @Test
    public void refusesTooSmallOrTruncatedPacks() throws Exception {
        File small = tmp.newFile("small.bin");
        // 255 bytes are refused before any subheader is read, which gives the first recorded
        // error.
        Files.write(small.toPath(), new byte[255]);
        assertNull(new PackSplitter().split(small, new File(tmp.getRoot(), "o1"), listener));

        // 32 images announced need 72 + 384 bytes of subheaders.
        byte[] file = new byte[300];
        // All 32 bits of the low mask are set, so 72 + 32 × 12 = 456 bytes of header would be
        // needed, but the file has 300.
        putU32(file, 40, 0xFFFFFFFFL);
        File truncated = tmp.newFile("truncated.bin");
        Files.write(truncated.toPath(), file);
        assertNull(new PackSplitter().split(truncated, new File(tmp.getRoot(), "o2"), listener));

        // Each refused pack reports exactly one error, in the order the packs were split.
        assertEquals(2, errors.size());
        assertTrue(errors.get(1).startsWith("subheader region out of range"));
    }
}
