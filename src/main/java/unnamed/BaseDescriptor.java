package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;

/** An MPEG-4 descriptor: its size of instance (payload length in bytes) and its payload parser. */
public abstract class BaseDescriptor {
    public int sizeOfInstance;

    /** Reads the payload of sizeOfInstance bytes from the buffer. */
    public abstract void parse(ByteBuffer byteBuffer) throws IOException;
}
