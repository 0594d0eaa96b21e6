/*
 * Writes an "stss" box holding three sample numbers, reads its size and tag, and parses the rest
 * back with a new SyncSampleBox. A second test feeds content whose count is larger than its
 * entries.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import org.junit.Test;

public class SyncSampleBoxTest {

    @Test
    public void writtenBoxHasItsSizeAndTypeAndReadsBackTheSameSampleNumbers() {
        SyncSampleBox box = new SyncSampleBox();
        // 0xFFFFFFFF checks that sample numbers round-trip as unsigned 32-bit values and are not
        // sign-extended.
        box.setSampleNumbers(new long[]{1, 25, 0xFFFFFFFFL});
        ByteBuffer out = ByteBuffer.allocate((int) box.getSize());
        box.getBox(out);

        // 8 header + 4 version/flags + 4 count + 3 * 4 numbers
        assertEquals(28, box.getSize());
        assertEquals(0, out.remaining());
        out.flip();
        assertEquals(28, ByteReader.readUInt32(out));
        assertEquals("stss", ByteReader.readTag(out));

        SyncSampleBox read = new SyncSampleBox();
        read.parseContent(out);
        assertArrayEquals(new long[]{1, 25, 0xFFFFFFFFL}, read.getSampleNumbers());
    }

    @Test(expected = BufferUnderflowException.class)
    public void aCountLargerThanTheContentIsRefused() {
        ByteBuffer content = ByteBuffer.allocate(12);
        content.putInt(0).putInt(5).putInt(7);
        // Version/flags 0 and count 5 are followed by a single entry, so reading the second entry
        // runs past the buffer.
        content.flip();
        new SyncSampleBox().parseContent(content);
    }
}
