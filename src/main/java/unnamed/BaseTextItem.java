package unnamed;

import java.nio.ByteBuffer;

/**
 * An item of a typed record: its type tag, and its fields read from and written to a buffer.
 */
public abstract class BaseTextItem {
    public final String type;

    public BaseTextItem(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public abstract void readFrom(ByteBuffer buffer);

    public abstract void writeTo(ByteBuffer buffer);

    public abstract long getSize();
}
