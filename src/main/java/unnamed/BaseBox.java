package unnamed;

import java.nio.ByteBuffer;

/**
 * A box whose content is parsed from and written to a buffer by the subclass. The header is the
 * 32-bit size and the type; a size that does not fit in 32 bits is written as 1 followed by a
 * 64-bit size.
 */
public abstract class BaseBox implements Box {
    public final String type;
    public Box parent;

    public BaseBox(String type) {
        this.type = type;
    }

    public abstract void parseContent(ByteBuffer content);

    public abstract void writeContent(ByteBuffer byteBuffer);

    public abstract long getContentSize();

    @Override
    public String getType() {
        return type;
    }

    @Override
    public Box getParent() {
        return parent;
    }

    public void setParent(Box parent) {
        this.parent = parent;
    }

    @Override
    public long getSize() {
        long content = getContentSize();
        return content + (content + 8 >= (1L << 32) ? 16 : 8);
    }

    /** Writes header and content. */
    public void getBox(ByteBuffer out) {
        long size = getSize();
        if (size >= (1L << 32)) {
            IntWriter.writeUInt32(out, 1);
            out.put(TypeCodes.toBytes(type));
            IntWriter.writeUInt64(out, size);
        } else {
            IntWriter.writeUInt32(out, size);
            out.put(TypeCodes.toBytes(type));
        }
        writeContent(out);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + type + "]";
    }
}
