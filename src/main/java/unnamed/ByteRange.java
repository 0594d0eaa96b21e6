/*
 * Holds an HTTP-style byte range where -1 (UNSET) leaves an end open, and renders it as a Range
 * header value.
 */
package unnamed;

public class ByteRange {
    public static final long UNSET = -1;
    public long start;
    public long end;

    public ByteRange(long start, long end) {
        setStart(start);
        setEnd(end);
    }

    /**
     * Both ends must be at least -1, and start <= end is checked only when both are set: (5, 3) is
     * invalid, (5, -1) is valid.
     */
    public boolean isValid() {
        return start >= UNSET
                && end >= UNSET
                && (start < 0
                || end < 0
                || start <= end);
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("bytes=");
        builder.append(start == UNSET ? "" : String.valueOf(start));
        builder.append("-");
        builder.append(end == UNSET ? "" : String.valueOf(end));

        return builder.toString();
    }

}
