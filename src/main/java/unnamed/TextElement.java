/*
 * Text item holding nine int layout values that serialize to and from a ByteBuffer as a fixed
 * 36-byte record. readFrom and writeTo use the same field order, and getSize reports the matching
 * length.
 */
package unnamed;

import java.nio.ByteBuffer;

public class TextElement extends BaseTextItem {
    public static final String TYPE_TEXT = "text";

    /**
     * Both scale fields default to 0x10000, while translation, skew and pivot fields default to 0.
     */
    public int scaleX = 0x10000;
    public int transX;
    public int skewX;
    public int transY;
    public int scaleY = 0x10000;
    public int skewY;
    public int pivotX;
    public int pivotY;
    /**
     * Defaults to 1 << 30, which is 1073741824.
     */
    public int maxSize = 1 << 30;

    public TextElement() {
        super(TYPE_TEXT);
    }

    public int getScaleX() {
        return scaleX;
    }

    public int getTransX() {
        return transX;
    }

    public int getSkewX() {
        return skewX;
    }

    public int getTransY() {
        return transY;
    }

    public int getScaleY() {
        return scaleY;
    }

    public int getSkewY() {
        return skewY;
    }

    public int getPivotX() {
        return pivotX;
    }

    public int getPivotY() {
        return pivotY;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public void setScaleX(int scaleX) {
        this.scaleX = scaleX;
    }

    public void setTransX(int transX) {
        this.transX = transX;
    }

    public void setSkewX(int skewX) {
        this.skewX = skewX;
    }

    public void setTransY(int transY) {
        this.transY = transY;
    }

    public void setScaleY(int scaleY) {
        this.scaleY = scaleY;
    }

    public void setSkewY(int skewY) {
        this.skewY = skewY;
    }

    public void setPivotX(int pivotX) {
        this.pivotX = pivotX;
    }

    public void setPivotY(int pivotY) {
        this.pivotY = pivotY;
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    @Override
    public void readFrom(ByteBuffer buffer) {
        // Reads nine ints in the buffer's byte order; fewer than 36 remaining bytes throw
        // BufferUnderflowException, and the order must match writeTo.
        scaleX = buffer.getInt();
        transX = buffer.getInt();
        skewX = buffer.getInt();
        transY = buffer.getInt();
        scaleY = buffer.getInt();
        skewY = buffer.getInt();
        pivotX = buffer.getInt();
        pivotY = buffer.getInt();
        maxSize = buffer.getInt();
    }

    @Override
    public void writeTo(ByteBuffer buffer) {
        // Writes in the order readFrom expects; the buffer needs 36 free bytes or
        // BufferOverflowException is thrown.
        buffer.putInt(scaleX);
        buffer.putInt(transX);
        buffer.putInt(skewX);
        buffer.putInt(transY);
        buffer.putInt(scaleY);
        buffer.putInt(skewY);
        buffer.putInt(pivotX);
        buffer.putInt(pivotY);
        buffer.putInt(maxSize);
    }

    @Override
    public long getSize() {
        // Nine 4-byte ints: 9 x 4 = 36.
        return 36L;
    }
}
