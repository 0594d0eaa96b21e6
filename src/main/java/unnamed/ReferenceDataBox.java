/*
 * Reads and writes a full box of type rdrf whose body holds the version and flags, a reference
 * type tag, a 32-bit data length and the reference data read as a string of that length.
 * parseContent and writeContent handle the fields in the same order, and getContentSize derives
 * the body size from dataLength.
 */
package unnamed;

import java.nio.ByteBuffer;

public class ReferenceDataBox extends FullBox {

    public static final String BOX_TYPE = "rdrf";
    public String referenceType;
    public int dataLength;
    public String referenceData;

    public ReferenceDataBox() {
        super(BOX_TYPE);
    }

    public String getReferenceData() {
        return referenceData;
    }

    public long getDataLength() {
        return dataLength;
    }

    public String getReferenceType() {
        return referenceType;
    }

    @Override
    public void parseContent(ByteBuffer byteBuffer) {
        parseVersionAndFlags(byteBuffer);
        referenceType = ByteReader.readTag(byteBuffer);
        // The unsigned 32-bit length is narrowed to int through LengthCodec.checkedToInt before it
        // sizes the string read.
        dataLength = LengthCodec.checkedToInt(ByteReader.readUInt32(byteBuffer));
        referenceData = ByteReader.readString(byteBuffer, dataLength);
    }

    @Override
    public void writeContent(ByteBuffer byteBuffer) {
        writeVersionAndFlags(byteBuffer);
        byteBuffer.put(TypeCodes.toBytes(referenceType));
        // dataLength, not the string, supplies the written length, so it must equal the byte count
        // StringBytes.toBytes gives for referenceData for the length field and getContentSize to
        // match the bytes written.
        IntWriter.writeUInt32(byteBuffer, dataLength);
        byteBuffer.put(StringBytes.toBytes(referenceData));
    }

    @Override
    public long getContentSize() {
        // 4 bytes of version and flags plus 8 for the type tag and length fields, then the data;
        // dataLength 20 gives 32.
        return 4 + dataLength + 8;
    }
}
