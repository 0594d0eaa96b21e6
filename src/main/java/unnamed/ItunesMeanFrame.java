/*
 * Full box with ID mean that holds one string. Parsing reads version and flags, then takes all
 * remaining bytes as the string; writing mirrors this, and the content size is 4 bytes of version
 * and flags plus the string's byte length.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class ItunesMeanFrame extends FullBox {
    public static final String ID = "mean";

    public String mean;

    public ItunesMeanFrame() {
        super(ID);
    }

    public String getMean() {
        return mean;
    }

    public void setMean(String mean) {
        this.mean = mean;
    }

    @Override
    public void parseContent(ByteBuffer bb) {
        parseVersionAndFlags(bb);

        mean = ByteReader.readString(bb, bb.remaining());
    }

    @Override
    public void writeContent(ByteBuffer bb) {
        writeVersionAndFlags(bb);

        bb.put(StringBytes.toBytes(mean));
    }

    @Override
    public long getContentSize() {
        return 4 + StringBytes.byteLength(mean);
    }
}
