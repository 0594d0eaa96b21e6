/*
 * An abstract text layout: subclasses report the metrics and character positions and draw at a
 * point on a TextCanvas, while the text sits in a public field that outside code sets.
 */
package unnamed;

/**
 * Base of PlaceholderTextLayout: a laid-out text and the metrics a layout reports.
 */
public abstract class TextLayoutBase {
    public CharSequence text;

    public abstract boolean isEmpty();

    public abstract float getAscent();

    public abstract float getDescent();

    public abstract float getLeading();

    public abstract int getLineCount();

    public abstract float[] getCharPositions(TextCanvas canvas, long visualPosMap);

    public abstract float getBaselineOffset();

    public abstract void layoutAt(TextCanvas canvas, float x, float y);
}
