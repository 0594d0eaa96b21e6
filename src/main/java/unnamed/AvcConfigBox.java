/*
 * Reads and writes the body of an "avcC" box, the AVC decoder configuration record. parseContent
 * replaces the held AvcConfigData with one decoded from the buffer. writeContent and
 * getContentSize hand off to writeTo and computeSize, which must follow the same field layout as
 * the parsing constructor. The trailing extension (chroma format, bit depths, SPS extensions) is
 * handled only when hasExtension is true and the profile is 100, 110, 122 or 144. Both writeTo and
 * computeSize test that same condition, so a record decoded and written back keeps its length.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AvcConfigBox extends BaseBox {
    public static final String TYPE = "avcC";
    /**
     * A default-built record lets a new box be filled through the setters and written out;
     * parseContent swaps in a new instance.
     */
    public AvcConfigData config = new AvcConfigData();

    public static class AvcConfigData {
        
        public List<byte[]> spsList = new ArrayList<byte[]>();
        
        public List<byte[]> ppsList = new ArrayList<byte[]>();
        
        /**
         * Starts true; parsing clears it when fewer than 4 bytes remain after the PPS list, which
         * is the size of the extension's three bit-field bytes plus its count byte.
         */
        public boolean hasExtension = true;
        
        /**
         * Stays 1 for a hand-built record; parsing sets it from the extension, or to -1 when no
         * extension is read.
         */
        public int chromaFormat = 1;
        
        public int bitDepthLumaMinus8;
        
        public int bitDepthChromaMinus8;
        
        public List<byte[]> spsExtList;
        
        /**
         * The five reserved fields carry defaults for records built from scratch; parsing
         * overwrites them with the bits actually read, so a round trip writes back the same bits.
         */
        public int reservedBits6a;
        
        public int reservedBits3;
        
        public int reservedBits6b;
        
        public int reservedBits5a;
        
        public int reservedBits5b;
        
        public int configurationVersion;
        
        public int profileIndication;
        
        public int profileCompatibility;
        
        public int levelIndication;
        
        /**
         * Two-bit field, so its range is 0 to 3.
         */
        public int lengthSizeMinusOne;
        
        public AvcConfigData() {
            super();
            this.bitDepthLumaMinus8 = 0;
            this.bitDepthChromaMinus8 = 0;
            this.spsExtList = new ArrayList<byte[]>();
            this.reservedBits6a = 60;
            this.reservedBits3 = 7;
            this.reservedBits6b = 31;
            this.reservedBits5a = 31;
            this.reservedBits5b = 31;
        }
        
        /**
         * Consumes the record from the buffer's current position, in the same field order that
         * writeTo uses.
         */
        public AvcConfigData(ByteBuffer data) {
            super();
            this.bitDepthLumaMinus8 = 0;
            this.bitDepthChromaMinus8 = 0;
            this.spsExtList = new ArrayList<byte[]>();
            this.reservedBits6a = 60;
            this.reservedBits3 = 7;
            this.reservedBits6b = 31;
            this.reservedBits5a = 31;
            this.reservedBits5b = 31;
            this.configurationVersion = ByteReader.readUInt8(data);
            this.profileIndication = ByteReader.readUInt8(data);
            this.profileCompatibility = ByteReader.readUInt8(data);
            this.levelIndication = ByteReader.readUInt8(data);
            BitReaderBuffer brb = new BitReaderBuffer(data);
            this.reservedBits6a = brb.readBits(6);
            this.lengthSizeMinusOne = brb.readBits(2);
            this.reservedBits3 = brb.readBits(3);
            // Five-bit count, so at most 31 SPS entries.
            int numOfSequenceParameterSets = brb.readBits(5);
            for (int i = 0; i < numOfSequenceParameterSets; i++) {
                // Each SPS is a 16-bit big length followed by that many bytes; ByteBuffer.get
                // throws BufferUnderflowException if fewer remain.
                byte[] sequenceParameterSetNALUnit = new byte[ByteReader.readUInt16(data)];
                data.get(sequenceParameterSetNALUnit);
                this.spsList.add(sequenceParameterSetNALUnit);
            }
            // The PPS count is a full byte, allowing up to 255 entries.
            long numOfPictureParameterSets = ByteReader.readUInt8(data);
            for (int i = 0; i < numOfPictureParameterSets; i++) {
                byte[] pictureParameterSetNALUnit = new byte[ByteReader.readUInt16(data)];
                data.get(pictureParameterSetNALUnit);
                this.ppsList.add(pictureParameterSetNALUnit);
            }
            if (data.remaining() < 4) {
                this.hasExtension = false;
            }
            // The extension is read only for these four profile values; for any other profile the
            // bytes that remain are not consumed here.
            if (this.hasExtension && (this.profileIndication == 100 || this.profileIndication == 110 || this.profileIndication == 122 || this.profileIndication == 144)) {
                brb = new BitReaderBuffer(data);
                this.reservedBits6b = brb.readBits(6);
                this.chromaFormat = brb.readBits(2);
                this.reservedBits5a = brb.readBits(5);
                this.bitDepthLumaMinus8 = brb.readBits(3);
                this.reservedBits5b = brb.readBits(5);
                this.bitDepthChromaMinus8 = brb.readBits(3);
                long numOfSequenceParameterSetExt = ByteReader.readUInt8(data);
                for (int i = 0; i < numOfSequenceParameterSetExt; i++) {
                    byte[] spsExtBytes = new byte[ByteReader.readUInt16(data)];
                    data.get(spsExtBytes);
                    this.spsExtList.add(spsExtBytes);
                }
                // Returning here keeps the -1 markers below from overwriting the values just read.
                return;
            }
            // no extension present for this profile
            this.chromaFormat = -1;
            // These markers are never written out, because writeTo skips the extension under the
            // same condition that leads here.
            this.bitDepthLumaMinus8 = -1;
            this.bitDepthChromaMinus8 = -1;
        }
        
        /**
         * Decodes each PPS with PpsParser; an IOException becomes a RuntimeException, whereas
         * getSpsStrings substitutes "not parsable" for a failed entry.
         */
        public String[] getPpsStrings() {
            List<String> strings = new ArrayList<String>();
            for (byte[] ppsBytes : this.ppsList) {
                String s;
                try {
                    s = PpsParser.read(ppsBytes).toString();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
                strings.add(s);
            }
            return strings.toArray(new String[strings.size()]);
        }
        
        /**
         * Gives one hex string per PPS, in list order, without parsing.
         */
        public List<String> getPpsStringList() {
            List<String> strings = new ArrayList<String>(this.ppsList.size());
            for (byte[] ppsBytes : this.ppsList) {
                strings.add(HexUtil.toHex(ppsBytes));
            }
            return strings;
        }
        
        /**
         * Writes in the constructor's order. The SPS count shares a byte with the 3 reserved bits,
         * while the PPS and SPS-extension counts each take a whole byte.
         */
        public void writeTo(ByteBuffer data) {
            IntWriter.writeUInt8(data, this.configurationVersion);
            IntWriter.writeUInt8(data, this.profileIndication);
            IntWriter.writeUInt8(data, this.profileCompatibility);
            IntWriter.writeUInt8(data, this.levelIndication);
            BitWriterBuffer bitWriterBuffer = new BitWriterBuffer(data);
            bitWriterBuffer.writeBits(this.reservedBits6a, 6);
            bitWriterBuffer.writeBits(this.lengthSizeMinusOne, 2);
            bitWriterBuffer.writeBits(this.reservedBits3, 3);
            // Only counts from 0 to 31 fit in this 5-bit field, so spsList should hold no more
            // than 31 entries.
            bitWriterBuffer.writeBits(this.spsList.size(), 5);
            for (byte[] spsBytes : this.spsList) {
                IntWriter.writeUInt16(data, spsBytes.length);
                data.put(spsBytes);
            }
            IntWriter.writeUInt8(data, this.ppsList.size());
            for (byte[] ppsBytes : this.ppsList) {
                IntWriter.writeUInt16(data, ppsBytes.length);
                data.put(ppsBytes);
            }
            // Mirrors the parsing condition, so a record with no extension ends right after the
            // PPS list.
            if (!this.hasExtension || !(this.profileIndication == 100 || this.profileIndication == 110 || this.profileIndication == 122 || this.profileIndication == 144)) {
                return;
            }
            bitWriterBuffer = new BitWriterBuffer(data);
            bitWriterBuffer.writeBits(this.reservedBits6b, 6);
            bitWriterBuffer.writeBits(this.chromaFormat, 2);
            bitWriterBuffer.writeBits(this.reservedBits5a, 5);
            bitWriterBuffer.writeBits(this.bitDepthLumaMinus8, 3);
            bitWriterBuffer.writeBits(this.reservedBits5b, 5);
            bitWriterBuffer.writeBits(this.bitDepthChromaMinus8, 3);
            IntWriter.writeUInt8(data, this.spsExtList.size());
            for (byte[] spsExtBytes : this.spsExtList) {
                IntWriter.writeUInt16(data, spsExtBytes.length);
                data.put(spsExtBytes);
            }
        }
        
        public String[] getSpsStrings() {
            List<String> strings = new ArrayList<String>();
            for (byte[] spsBytes : this.spsList) {
                String s = "not parsable";
                try {
                    s = SpsParser.read(new ByteArrayInputStream(spsBytes)).toString();
                } catch (IOException e) {
                }
                strings.add(s);
            }
            return strings.toArray(new String[strings.size()]);
        }
        
        /**
         * The starting 6 covers four one-byte fields and two bytes of bit fields. For example, one
         * 20-byte SPS, one 4-byte PPS and a profile of 66 give 6 + 22 + 1 + 6 = 35.
         */
        public long computeSize() {
            long sum = 6;
            for (byte[] spsBytes : this.spsList) {
                sum += 2 + (long)spsBytes.length;
            }
            // Counts the single PPS count byte.
            ++sum;
            for (byte[] ppsBytes : this.ppsList) {
                sum += 2 + (long)ppsBytes.length;
            }
            if (!this.hasExtension || !(this.profileIndication == 100 || this.profileIndication == 110 || this.profileIndication == 122 || this.profileIndication == 144)) {
                return sum;
            }
            // Three bytes of extension bit fields (6+2, 5+3, 5+3 bits) plus the SPS-extension
            // count byte; with profile 100 and no SPS extensions, the example above becomes 39.
            sum += 4;
            for (byte[] spsExtBytes : this.spsExtList) {
                sum += 2 + (long)spsExtBytes.length;
            }
            return sum;
        }
        
        public List<String> getSpsExtStringList() {
            List<String> strings = new ArrayList<String>(this.spsExtList.size());
            for (byte[] spsExtBytes : this.spsExtList) {
                strings.add(HexUtil.toHex(spsExtBytes));
            }
            return strings;
        }
        
        /**
         * Gives one hex string per SPS, in list order.
         */
        public List<String> getSpsStringList() {
            List<String> strings = new ArrayList<String>(this.spsList.size());
            for (byte[] spsBytes : this.spsList) {
                strings.add(HexUtil.toHex(spsBytes));
            }
            return strings;
        }
    }
    
    /**
     * Passes "avcC" to BaseBox as the box type.
     */
    public AvcConfigBox() {
        super(TYPE);
    }
    
    public void setBitDepthLumaMinus8(int n) {
        this.config.bitDepthLumaMinus8 = n;
    }
    
    public void setLengthSizeMinusOne(int n) {
        this.config.lengthSizeMinusOne = n;
    }
    
    /**
     * Stores the caller's list itself, so later changes to that list change what is written.
     */
    public void setPpsList(List<byte[]> list) {
        this.config.ppsList = list;
    }
    
    public void setProfileCompatibility(int n) {
        this.config.profileCompatibility = n;
    }
    
    public void setSpsExtList(List<byte[]> list) {
        this.config.spsExtList = list;
    }
    
    public void setSpsList(List<byte[]> list) {
        this.config.spsList = list;
    }
    
    public int getLevelIndication() {
        return this.config.levelIndication;
    }
    
    public int getProfileIndication() {
        return this.config.profileIndication;
    }
    
    public int getBitDepthChromaMinus8() {
        return this.config.bitDepthChromaMinus8;
    }
    
    public int getBitDepthLumaMinus8() {
        return this.config.bitDepthLumaMinus8;
    }
    
    public int getChromaFormat() {
        return this.config.chromaFormat;
    }
    
    public int getConfigurationVersion() {
        return this.config.configurationVersion;
    }
    
    public int getLengthSizeMinusOne() {
        return this.config.lengthSizeMinusOne;
    }
    
    public String[] getPpsStrings() {
        return this.config.getPpsStrings();
    }
    
    /**
     * Returns a read-only view, while getSpsExtList returns the live list.
     */
    public List<byte[]> getPpsList() {
        return Collections.unmodifiableList(this.config.ppsList);
    }
    
    public List<String> getPpsStringList() {
        return this.config.getPpsStringList();
    }
    
    public int getProfileCompatibility() {
        return this.config.profileCompatibility;
    }
    
    public String[] getSpsStrings() {
        return this.config.getSpsStrings();
    }
    
    public List<byte[]> getSpsExtList() {
        return this.config.spsExtList;
    }
    
    public List<String> getSpsExtStringList() {
        return this.config.getSpsExtStringList();
    }
    
    public List<byte[]> getSpsList() {
        return Collections.unmodifiableList(this.config.spsList);
    }
    
    public List<String> getSpsStringList() {
        return this.config.getSpsStringList();
    }
    
    /**
     * Returns the held record itself, so edits to it go straight into the box.
     */
    public AvcConfigData getConfig() {
        return this.config;
    }
    
    public boolean hasExtension() {
        return this.config.hasExtension;
    }
    
    public void setLevelIndication(int n) {
        this.config.levelIndication = n;
    }
    
    public void setProfileIndication(int n) {
        this.config.profileIndication = n;
    }
    
    public void setBitDepthChromaMinus8(int n) {
        this.config.bitDepthChromaMinus8 = n;
    }
    
    @Override
    public void parseContent(ByteBuffer data) {
        // Replaces the whole record, dropping any values set earlier through the setters.
        this.config = new AvcConfigData(data);
    }
    
    public void setChromaFormat(int n) {
        this.config.chromaFormat = n;
    }
    
    @Override
    public void writeContent(ByteBuffer bb) {
        this.config.writeTo(bb);
    }
    
    public void setConfigurationVersion(int n) {
        this.config.configurationVersion = n;
    }
    
    @Override
    public long getContentSize() {
        return this.config.computeSize();
    }
    
    /**
     * Has an effect on writing and size only when the profile is one of the four that carry the
     * extension.
     */
    public void setHasExtension(boolean bl) {
        this.config.hasExtension = bl;
    }
}
