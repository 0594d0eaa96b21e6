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
     * The argument order differs from the other constructors: length comes before charset, and
     * the parser features come last.
     */
    public LegacyStringStream(char[] contents, int length, ParserConfig charset,
                              int features)
    {
        super(contents, length, charset, features);
    }

    public LegacyStringStream(String contents, ParserConfig charset, int features)
    {
        super(contents, charset, features);
    }
}
