package unnamed;

@Deprecated
public class LegacyStringStream extends StringStream
{
    /**
     * Uses Charset2.getDefault() when no charset is given.
     */
    public LegacyStringStream(String contents) {
        this(contents, Charset2.getDefault());
    }

    public LegacyStringStream(String contents, Charset2 charset) {
        super(contents, charset);
    }

    /**
     * The argument order differs from the other constructors: offset comes before charset, and
     * contentLength comes last.
     */
    public LegacyStringStream(char[] contents, int offset, Charset2 charset,
                              int contentLength)
    {
        super(contents, offset, charset, contentLength);
    }

    public LegacyStringStream(String contents, Charset2 charset, int startOffset)
    {
        super(contents, charset, startOffset);
    }
}
