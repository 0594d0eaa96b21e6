/*
 * getSize is 9: the marker byte plus the 8-byte double. writeTo emits both, while readFrom takes
 * only the value bytes because the marker was read before.
 */
package unnamed;

import com.github.faucamp.simplertmp.amf.AmfType;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * AMF0 number: the type marker, then the value as an 8-byte big-endian double.
 */
public class NumberData implements StreamPayload {
    public double value;

    public NumberData() {
    }

    public NumberData(double value) {
        this.value = value;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        out.write(AmfType.NUMBER.getValue());
        // DataOutputStream writes straight through without buffering, so the wrapper is neither
        // flushed nor closed; closing it would close out.
        new DataOutputStream(out).writeDouble(value);
    }

    /** Reads the value; the type marker has been consumed already. */
    @Override
    public void readFrom(InputStream in) throws IOException {
        // If fewer than 8 bytes are left, this ends in an EOFException.
        value = new DataInputStream(in).readDouble();
    }

    @Override
    public int getSize() {
        return 9;
    }

    public double getValue() {
        return value;
    }
}
