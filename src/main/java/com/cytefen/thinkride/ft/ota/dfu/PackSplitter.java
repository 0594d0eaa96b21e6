/*
 * Splits a firmware pack file into one payload file per image and writes a CSV manifest describing
 * them. split reads the whole pack and collects image bit indexes from two 32-bit masks in the top
 * header. It then reads one 12-byte subheader per index, starting at offset 72, and walks the
 * image blocks in order, each a 512-byte header followed by payload. Every written payload becomes
 * a BitEntry carrying header fields and its SHA-256. Progress, logs, errors and the final list go
 * to the optional SplitListener, and typeOf and sortByCategory reorder the resulting entries by
 * image id group.
 */
package com.cytefen.thinkride.ft.ota.dfu;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Holds no state, so one instance can split several packs in turn.
 */
public class PackSplitter {

    /**
     * One extracted image as described by its pack bit, its subheader and its 512-byte header;
     * split fills these and the manifest prints them.
     */
    public static class BitEntry {
        public int bitIndex;
        public int bank;
        public int imageId;
        public int binId;
        public int packFormat;
        /**
         * File offset of this image's 512-byte header inside the pack, not a device address.
         */
        public long startAddr;
        /**
         * First word of the image's subheader, also used in the output file name.
         */
        public long downloadAddr;
        /**
         * Whole block length from the subheader, header included; payloadBytes is this minus 512
         * unless the file ends early.
         */
        public long size;
        public int payloadBytes;
        public String sha256;
        public File file;
        public String filename;
        /**
         * Always false when split creates the entry.
         */
        public boolean selected;
        public int format;
        public int bitNumber;
        public int configEnabled;
        public byte[] versionBytes;
        public String version;
    }

    /**
     * Returns the extracted entries, possibly empty, or null when the pack is under 256 bytes, its
     * subheaders run past the end, or an exception escapes; listener may be null since every
     * callback is guarded.
     */
    public List<BitEntry> split(File packFile, File outDir, SplitListener listener) {
        if (outDir.exists()) {
            outDir.delete();
        }
        if (!outDir.exists()) {
            outDir.mkdirs();
        }

        List<BitEntry> entries = new ArrayList<>();

        try {
            if (listener != null) {
                listener.onLog("Opening pack: " + packFile.getAbsolutePath());
            }

            // The whole pack is held in memory so all offsets below index one array.
            byte[] file = readFile(packFile);
            if (file == null || file.length < 256) {
                if (listener != null) {
                    listener.onError("file too small or unreadable", null);
                }
                return null;
            }

            // Bytes 40–43 and 56–59 hold the low and high masks, read least significant byte
            // first.
            byte[] bitMaskLow = Arrays.copyOfRange(file, 40, 44);
            byte[] bitMaskHigh = Arrays.copyOfRange(file, 56, 60);

            // every set bit in the two 32-bit masks marks one image in the pack
            List<Integer> list = new ArrayList<>();
            // Bit j of mask byte i gives index i*8+j, so a byte 1 of 0x05 yields indexes 8 and 10;
            // low-mask indexes come first, in ascending order.
            for (int i = 0; i < 4; i++) {
                int n = bitMaskLow[i] & 0xFF;
                for (int j = 0; j < 8; j++) {
                    if ((n & (1 << j)) != 0) {
                        list.add(i * 8 + j);
                    }
                }
            }
            for (int i = 0; i < 4; i++) {
                int n = bitMaskHigh[i] & 0xFF;
                for (int j = 0; j < 8; j++) {
                    if ((n & (1 << j)) != 0) {
                        // High-mask bits are offset by 128 so they land in bank 1; bit 3 of byte 0
                        // gives 131, bank 1, image id 3 until a header replaces it.
                        list.add(128 + i * 8 + j);
                    }
                }
            }

            if (listener != null) {
                listener.onLog("candidate bits count = " + list.size());
            }

            int subheaderOffset = 72;
            // Subheaders sit back to back from offset 72, so three images need 72 + 3*12 = 108
            // bytes.
            long needSubheaders = (long) subheaderOffset + (long) list.size() * 4 * 3L;
            if (needSubheaders > (long) file.length) {
                if (listener != null) {
                    listener.onError("subheader region out of range: need=" + needSubheaders + " fileLen=" + file.length, null);
                }
                return null;
            }

            // one 12-byte subheader per image: address, size, and a third word
            List<long[]> subheaders = new ArrayList<>();
            // Subheaders are read in the same order as the indexes in list, which is how idx pairs
            // them later.
            for (int i = 0; i < list.size(); i++) {
                long address = readUInt32(file, subheaderOffset);
                subheaderOffset += 4;

                long size = readUInt32(file, subheaderOffset);
                subheaderOffset += 4;

                long extra = readUInt32(file, subheaderOffset);
                subheaderOffset += 4;

                subheaders.add(new long[]{address, size, extra});
            }

            int payloadBase = subheaderOffset;
            // 72 and 12 are both multiples of 4, so the offset is already aligned here and the
            // rounding leaves it unchanged.
            if (payloadBase % 4 != 0) {
                payloadBase += (4 - payloadBase % 4);
            }
            if (listener != null) {
                listener.onLog("payloadBase computed = " + payloadBase);
            }

            // Only warns: the loop below clamps each block to the file length instead of stopping.
            long cumulative = payloadBase;
            for (int i = 0; i < subheaders.size(); i++) {
                cumulative += subheaders.get(i)[1];
                if (cumulative > (long) file.length + 8) {
                    if (listener != null) {
                        listener.onLog("warning: cumulative payload probably exceed file len at index " + i);
                    }
                }
            }

            int written = 0;
            // payloadBase moves forward by each block's size, so blocks are taken back to back in
            // subheader order.
            for (int idx = 0; idx < list.size(); idx++) {
                int bitIndex = list.get(idx);
                int bank = bitIndex / 128;
                int imgId = bitIndex % 128;

                long downloadAddr = subheaders.get(idx)[0];
                long size = subheaders.get(idx)[1];

                if (size <= 0 || size > Integer.MAX_VALUE) {
                    if (listener != null) {
                        listener.onLog(String.format("skip[%d] invalid size=%d bit=%d", idx, size, bitIndex));
                    }
                    // Skipped blocks still advance payloadBase so later images stay paired with
                    // their own subheaders.
                    payloadBase += Math.max((int) size, 0);
                    continue;
                }

                // each image block is a 512-byte header followed by the payload
                long headerStart = payloadBase;
                // Example: a payloadBase of 108 and a size of 4608 give payloadStart 620,
                // payloadEnd 4716 and a 4096-byte payload.
                int payloadStart = payloadBase + 512;
                // A block running past the end of the file is truncated to the bytes present.
                int payloadEnd = (int) Math.min(headerStart + size, file.length);

                // Reached when the block starts within 512 bytes of the end or its size is below
                // 512.
                if (payloadStart >= file.length || payloadStart > payloadEnd) {
                    if (listener != null) {
                        listener.onLog(String.format(
                                "skip[%d] payload out-of-range: payloadStart=%d payloadEnd=%d fileLen=%d bit=%d",
                                idx, payloadStart, payloadEnd, file.length, bitIndex));
                    }
                    payloadBase += (int) size;
                    continue;
                }

                int payloadLen = payloadEnd - payloadStart;
                // A size of exactly 512 leaves only a header and is skipped here.
                if (payloadLen <= 0) {
                    if (listener != null) {
                        listener.onLog(String.format(
                                "skip[%d] zero payloadLen bit=%d", idx, bitIndex));
                    }
                    payloadBase += (int) size;
                    continue;
                }

                // Since payloadStart lies inside the file here, the header is always the full 512
                // bytes, so the length checks below always pass.
                byte[] header = Arrays.copyOfRange(file, payloadBase, Math.min(payloadStart, file.length));
                byte[] payload = Arrays.copyOfRange(file, payloadStart, payloadEnd);

                int packFormat = header.length > 54 ? (header[54] & 0xFF) : 0;
                // Both ids are 16-bit little-endian: binId from bytes 3–4, and the image id from
                // bytes 61–62 replaces the bit-derived one.
                int binId = header.length > 4 ? (((header[4] & 0xFF) << 8) | (header[3] & 0xFF)) : -1;
                if (header.length > 62) {
                    imgId = ((header[62] & 0xFF) << 8) | (header[61] & 0xFF);
                }

                int bitNumber = header.length > 56 ? (header[56] & 0xFF) : 0;
                int format = header.length > 57 ? (header[57] & 0xFF) : 0;
                int configEnabled = header.length > 58 ? (header[58] & 0xFF) : 0;

                // The version is header bytes 62–65, kept raw and later printed as hex.
                byte[] versionBytes = new byte[4];
                if (header.length >= 66) {
                    System.arraycopy(header, 62, versionBytes, 0, 4);
                } else {
                    Arrays.fill(versionBytes, (byte) 0);
                }

                // Example: bit 131, image id 0x2791, bank 1 and address 0x08010000 give
                // bit131_img2791_bank1_0x08010000.bin; an existing file of that name is
                // overwritten.
                String filename = String.format("bit%03d_img%04X_bank%d_0x%08X.bin",
                        bitIndex, imgId, bank, downloadAddr);
                File f = new File(outDir, filename);

                try (final FileOutputStream out = new FileOutputStream(f)) {
                    out.write(payload);
                }

                String sha = sha256(payload);

                BitEntry e = new BitEntry();
                e.bitIndex = bitIndex;
                e.bank = bank;
                e.imageId = imgId;
                e.binId = binId;
                e.packFormat = packFormat;
                e.startAddr = headerStart;
                e.downloadAddr = downloadAddr;
                e.size = size;
                e.payloadBytes = payloadLen;
                e.sha256 = sha;
                e.file = f;
                e.filename = filename;
                e.selected = false;
                e.bitNumber = bitNumber;
                e.format = format;
                e.configEnabled = configEnabled;
                e.versionBytes = versionBytes;
                entries.add(e);

                written++;
                if (listener != null) {
                    // done counts written images only, so it stays below total when blocks were
                    // skipped.
                    listener.onProgress(written, list.size());
                }

                payloadBase += (int) size;
            }

            // A manifest failure is only logged; the entries and their payload files are still
            // returned.
            try {
                File hf = new File(outDir, "manifest_pack_bin_no_mp_header.csv");
                try (PrintWriter pw = new PrintWriter(new FileWriter(hf))) {
                    pw.println("bitIndex,bank,imageId,binId,startAddr,downloadAddr,size,payloadBytes,sha256,filename,format,bitNumber,configEnabled,versionBytes,version");
                    for (BitEntry e : entries) {
                        String version = e.versionBytes != null ? toHex(e.versionBytes) : "";
                        // Negative ids print as UNKNOWN; versionBytes fills the hex version column
                        // and the version field the last one.
                        pw.printf(Locale.US, "%d,%d,%s,%s,%d,0x%08X,%d,%d,%s,%s,0x%02X,%d,%d,%s,%s\n",
                                e.bitIndex, e.bank, e.imageId >= 0 ? String.format("0x%04X", e.imageId) : "UNKNOWN",
                                e.binId >= 0 ? String.format("0x%04X", e.binId) : "UNKNOWN", e.startAddr, e.downloadAddr,
                                e.size, e.payloadBytes, e.sha256 != null ? e.sha256 : "", e.filename != null ? e.filename : "",
                                e.format, e.bitNumber, e.configEnabled, version, e.version);
                    }
                }

                if (listener != null) {
                    listener.onLog("manifest.csv written to " + new File(outDir, "manifest.csv").getAbsolutePath());
                }
            } catch (Exception e) {
                if (listener != null) {
                    listener.onLog("manifest write failed: " + e.getMessage());
                }
            }

            if (listener != null) {
                listener.onComplete(entries);
            }
            return entries;

        } catch (Exception e) {
            if (listener != null) {
                listener.onError("split error", e);
            }
            return null;
        }
    }

    /**
     * Returns 64 uppercase hex digits, or null if the SHA-256 digest cannot be created.
     */
    public final String sha256(byte[] data) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            return toHex(md.digest(data));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Two uppercase hex digits per byte in array order; null gives an empty string.
     */
    public static String toHex(byte[] b) {
        if (b == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02X", x & 0xFF));
        }
        return sb.toString();
    }

    /**
     * Sizes the buffer from the file length and throws unless a single read fills it.
     */
    public final byte[] readFile(File f) throws IOException {
        try (FileInputStream fis = new FileInputStream(f)) {
            byte[] data = new byte[(int) f.length()];
            int r = fis.read(data);
            if (r != data.length) {
                throw new IOException("Failed to read the entire file");
            }
            return data;
        }
    }

    // little-endian unsigned 32-bit value
    public final long readUInt32(byte[] b, int o) {
        // Returns a long so values of 2^31 and above stay positive; bytes 00 00 01 08 give
        // 0x08010000.
        return ((long) (b[o] & 0xFF))
                | ((long) (b[o + 1] & 0xFF) << 8)
                | ((long) (b[o + 2] & 0xFF) << 16)
                | ((long) (b[o + 3] & 0xFF) << 24);
    }

    /**
     * Maps the listed image ids to groups 0 to 2 and every other id to 3.
     */
    public static int typeOf(int imageId) {
        switch (imageId) {
            case 0x2790:
            case 0x2791:
                return 0;
            case 0x27A4:
                return 1;
            case 0x27A5:
            case 0x27A6:
                return 2;
            default:
                return 3;
        }
    }

    public static void sortByCategory(List<BitEntry> list) {
        // Sorts in place; Collections.sort is stable, so entries in one group keep their
        // extraction order.
        Collections.sort(list, (a, b) -> Integer.compare(typeOf(a.imageId), typeOf(b.imageId)));
    }
}
