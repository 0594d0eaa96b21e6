/*
 * Encodes a boolean as a two-byte AMF value: a type marker followed by 0x01 or 0x00. writeTo emits
 * both bytes and getSize reports 2 to match. readFrom and readBoolean consume only the value byte,
 * so the caller must already have read the marker.
 */
package unnamed;

import com.github.faucamp.simplertmp.amf.AmfType;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AmfBooleanValue implements StreamPayload
{
    public boolean value;

    public AmfBooleanValue(boolean value)
    {
        this.value = value;
    }

    public static boolean readBoolean(InputStream in) throws IOException
    {
        return in.read() == 1;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException
    {
        // Boolean type marker:
        out.write(AmfType.BOOLEAN.getValue());
        out.write(value ? 0x01 : 0x00);
    }

    @Override
    public void readFrom(InputStream in) throws IOException
    {
        // Any byte other than 1, including the -1 that read returns at end of stream, reads as
        // false.
        this.value = (in.read() == 1);
    }

    /**
     * @return the value
     */
    public boolean getValue()
    {
        return value;
    }

    /**
     * @param value the value to set
     */
    public void setValue(boolean value)
    {
        this.value = value;
    }

    @Override
    public int getSize()
    {
        return 2; // One byte type, one byte value
    }
    
    public AmfBooleanValue()
    {
        // no-args constructor
    }
}
