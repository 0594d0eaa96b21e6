/*
 * Adds the common four-byte prefix to BaseBox: parseVersionAndFlags consumes it from a buffer and
 * writeVersionAndFlags emits it in the same layout, one unsigned byte then a 24-bit unsigned
 * integer.
 */
package unnamed;

import java.nio.ByteBuffer;

/**
 * A box whose content starts with a one-byte version and 24 bits of flags.
 */
public abstract class FullBox extends BaseBox implements VersionedFlags {
    public int version;
    public int flags;

    public FullBox(String type) {
        super(type);
    }

    @Override
    public int getVersion() {
        return version;
    }

    @Override
    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public int getFlags() {
        return flags;
    }

    @Override
    public void setFlags(int flags) {
        this.flags = flags;
    }

    /** Reads version and flags; returns the 4 bytes read. */
    public final long parseVersionAndFlags(ByteBuffer content) {
        version = ByteReader.readUInt8(content);
        flags = ByteReader.readUInt24(content);
        // Fixed 4 = 1 byte version + 3 bytes flags, so callers can subtract it from the remaining
        // content size.
        return 4;
    }

    public final void writeVersionAndFlags(ByteBuffer bb) {
        IntWriter.writeUInt8(bb, version);
        IntWriter.writeUInt24(bb, flags);
    }
}
