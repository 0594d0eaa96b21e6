/*
 * fastjson deserializer that builds a JSONPObject from the lexer. The scanned symbol, optionally
 * joined to a second symbol with a dot, becomes its name. Each value parsed between token 10 and
 * token 11 becomes a parameter.
 */
package unnamed;

import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.JSONLexer;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;
import com.alibaba.fastjson.JSONPObject;

import com.alibaba.fastjson.JSONException;

import java.lang.reflect.Type;

public class JsonpDeserializer implements ObjectDeserializer {
    public static final JsonpDeserializer INSTANCE = new JsonpDeserializer();

    @Override
    public int getFastMatchToken() {
        return 0;
    }

    @Override
    public <T> T deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
        JSONLexer lexer = parser.getLexer();
        String name = lexer.scanSymbol(parser.getSymbolTable());
        lexer.nextToken();
        int token = lexer.token();
        // Token 25 after the name triggers one extra symbol scan, so "a.b" is kept as one name; a
        // third part is not joined.
        if (token == 25) {
            name = name + "." + lexer.scanSymbol(parser.getSymbolTable());
            lexer.nextToken();
            token = lexer.token();
        }
        JSONPObject result = new JSONPObject(name);
        if (token != 10) {
            throw new JSONException("illegal jsonp : " + lexer.info());
        }
        lexer.nextToken();
        // At least one value is always parsed; the loop continues only while token 16 follows a
        // value, and the token that ends it must be 11 or a JSONException is thrown.
        do {
            result.addParameter(parser.parse());
            token = lexer.token();
            if (token != 16) {
                break;
            }
            lexer.nextToken();
        } while (true);
        if (token != 11) {
            throw new JSONException("illegal jsonp : " + lexer.info());
        }
        lexer.nextToken();
        // A trailing token 24 is consumed when present but is not required.
        if (lexer.token() == 24) {
            lexer.nextToken();
        }
        return (T) result;
    }
}
