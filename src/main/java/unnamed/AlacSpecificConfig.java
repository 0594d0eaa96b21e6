/*
 * Models the "alac" full box. parseContent reads a fixed run of fields after the version and flags
 * into the public fields, and writeContent emits the same fields in the same order, so a parsed
 * box writes back in its original layout. The getters and setters only wrap those fields, and the
 * 32-bit values are held in longs.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class AlacSpecificConfig extends FullBox {
    public static final String TYPE = "alac";
    public int bitDepth;
    public int compatibleVersion;
    /**
     * These longs are read and written with the 32-bit reader and writer calls, as are frameLength
     * and maxFrameBytes below.
     */
    public long avgBitRate;
    public long sampleRate;
    public long frameLength;
    public long maxFrameBytes;
    /**
     * Read and written as a 16-bit value, unlike the single-byte fields declared around it.
     */
    public int maxRun;
    public int numChannels;
    public int pb;
    public int mb;
    public int kb;

    public AlacSpecificConfig() {
        super(TYPE);
    }

    public long getAvgBitRate() {
        return avgBitRate;
    }

    public int getNumChannels() {

        return numChannels;
    }

    public int getPb() {

        return pb;
    }

    public int getMb() {
        return mb;
    }

    public int getKb() {

        return kb;
    }

    public long getMaxFrameBytes() {
        return maxFrameBytes;
    }

    public long getFrameLength() {
        return frameLength;
    }

    public long getSampleRate() {
        return sampleRate;
    }

    public int getBitDepth() {
        return bitDepth;
    }

    @Override
    public void writeContent(ByteBuffer bb) {
        writeVersionAndFlags(bb);
        IntWriter.writeUInt32(bb, frameLength);
        IntWriter.writeUInt8(bb, compatibleVersion);
        IntWriter.writeUInt8(bb, bitDepth);
        IntWriter.writeUInt8(bb, pb);
        IntWriter.writeUInt8(bb, mb);
        IntWriter.writeUInt8(bb, kb);
        IntWriter.writeUInt8(bb, numChannels);
        IntWriter.writeUInt16(bb, maxRun);
        IntWriter.writeUInt32(bb, maxFrameBytes);
        IntWriter.writeUInt32(bb, avgBitRate);
        IntWriter.writeUInt32(bb, sampleRate);
    }

    @Override
    public long getContentSize() {
        // The fields take 4 + 6×1 + 2 + 3×4 = 24 bytes, and the other 4 of the 28 cover the
        // version and flags written first. Change this together with writeContent and parseContent
        // if the field list changes.
        return 28;
    }

    public int getCompatibleVersion() {
        return compatibleVersion;
    }

    public int getMaxRun() {
        return maxRun;
    }

    /**
     * Each setter takes an int and widens it into the field, so the long fields can only be given
     * values up to Integer.MAX_VALUE this way.
     */
    public void setAvgBitRate(int avgBitRate) {
        this.avgBitRate = avgBitRate;
    }

    public void setNumChannels(int numChannels) {
        this.numChannels = numChannels;
    }

    public void setPb(int pb) {
        this.pb = pb;
    }

    public void setMb(int mb) {
        this.mb = mb;
    }

    public void setKb(int kb) {
        this.kb = kb;
    }

    public void setMaxFrameBytes(int maxFrameBytes) {
        this.maxFrameBytes = maxFrameBytes;
    }

    public void setFrameLength(int frameLength) {
        this.frameLength = frameLength;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void setBitDepth(int bitDepth) {
        this.bitDepth = bitDepth;
    }

    public void setCompatibleVersion(int compatibleVersion) {
        this.compatibleVersion = compatibleVersion;
    }

    public void setMaxRun(int maxRun) {
        this.maxRun = maxRun;
    }

    @Override
    public void parseContent(ByteBuffer buffer) {
        // Reads in exactly the order writeContent writes, starting with the version and flags, so
        // the two methods must be edited together.
        parseVersionAndFlags(buffer);
        frameLength = ByteReader.readUInt32(buffer);
        compatibleVersion = ByteReader.readUInt8(buffer);
        bitDepth = ByteReader.readUInt8(buffer);
        pb = ByteReader.readUInt8(buffer);
        mb = ByteReader.readUInt8(buffer);
        kb = ByteReader.readUInt8(buffer);
        numChannels = ByteReader.readUInt8(buffer);
        maxRun = ByteReader.readUInt16(buffer);
        maxFrameBytes = ByteReader.readUInt32(buffer);
        avgBitRate = ByteReader.readUInt32(buffer);
        sampleRate = ByteReader.readUInt32(buffer);
    }
}
