package unnamed;

import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.ParserConfig;

@Deprecated
public class LegacyStringStream extends DefaultJSONParser
{
    /**
     * Uses ParserConfig.getGlobalInstance() when no charset is given.
     */
    public LegacyStringStream(String contents) {
        this(contents, ParserConfig.getGlobalInstance());
    }

    public LegacyStringStream(String contents, ParserConfig charset) {
        super(contents, charset);
    }

    /**
     * The argument order differs from the other constructors: offset comes before charset, and
     * contentLength comes last.
     */
    public LegacyStringStream(char[] contents, int offset, ParserConfig charset,
                              int contentLength)
    {
        super(contents, offset, charset, contentLength);
    }

    public LegacyStringStream(String contents, ParserConfig charset, int startOffset)
    {
        super(contents, charset, startOffset);
    }
}
