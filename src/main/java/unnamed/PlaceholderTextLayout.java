/*
 * Registers the given text through TextLayoutHelper.init, then answers every measurement with zero
 * and lays out nothing.
 */
package unnamed;

/**
 * Text layout stand-in whose metrics are all zero and that draws nothing.
 */
public class PlaceholderTextLayout extends TextLayoutBase {

    public PlaceholderTextLayout(CharSequence text) {

        TextLayoutHelper.init(this, text);
    }

    @Override
    public boolean isEmpty() {

        // Reports itself as non-empty even though getLineCount returns zero, so callers that check
        // isEmpty still treat it as present.
        return false;
    }

    @Override
    public float getAscent() {

        return 0;
    }

    @Override
    public float getDescent() {

        return 0;
    }

    @Override
    public float getLeading() {

        return 0;
    }

    @Override
    public int getLineCount() {

        return 0;
    }

    @Override
    public float[] getCharPositions(TextCanvas canvas, long visualPosMap) {

        // Callers get null here rather than an empty array and must handle that case.
        return null;
    }

    @Override
    public float getBaselineOffset() {

        return 0;
    }

    @Override
    public void layoutAt(TextCanvas canvas, float x, float y) {

    }
}
