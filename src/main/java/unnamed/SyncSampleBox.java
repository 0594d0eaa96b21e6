/*
 * Reads and writes an ISO base media 'stss' full box that holds a list of unsigned 32-bit sample
 * numbers. parseContent and writeContent share one layout: version and flags, a count, then the
 * numbers. getContentSize reports that layout's length in bytes.
 */
package unnamed;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * The Sync Sample Box provides a compact marking of the sync samples within the stream.
 */
public class SyncSampleBox extends FullBox {
    public static final String TYPE = "stss";

    public long[] sampleNumbers;

    public SyncSampleBox() {
        super(TYPE);
    }

    public long[] getSampleNumbers() {
        return sampleNumbers;
    }

    public void setSampleNumbers(long[] sampleNumbers) {
        this.sampleNumbers = sampleNumbers;
    }

    @Override
    public String toString() {
        return "SyncSampleBox[entryCount=" + sampleNumbers.length + "]";
    }

    @Override
    public void parseContent(ByteBuffer content) {
        parseVersionAndFlags(content);
        int numberOfSamples = LengthCodec.checkedToInt(ByteReader.readUInt32(content));
        // The count is checked against the remaining bytes, four per entry, before the array is
        // allocated.
        if (numberOfSamples < 0 || numberOfSamples > content.remaining() / 4) {
            throw new BufferUnderflowException();
        }
        sampleNumbers = new long[numberOfSamples];
        for (int i = 0; i < numberOfSamples; i++) {
            sampleNumbers[i] = ByteReader.readUInt32(content);
        }
    }

    @Override
    public void writeContent(ByteBuffer byteBuffer) {
        writeVersionAndFlags(byteBuffer);
        IntWriter.writeUInt32(byteBuffer, sampleNumbers.length);
        for (long sampleNumber : sampleNumbers) {
            IntWriter.writeUInt32(byteBuffer, sampleNumber);
        }
    }

    @Override
    public long getContentSize() {
        // 4 bytes of version and flags, 4 of count and 4 per entry, so 3 entries give 20.
        return 8 + 4 * sampleNumbers.length;
    }
}
