/*
 * Contract for a fastjson lexer. Callers advance with nextToken or next, read the current token
 * code and its text or numeric value, and scan typed field values. The same object carries locale,
 * time zone and feature settings, and supports seeking, resetting and closing.
 */
package unnamed;

import com.alibaba.fastjson.parser.Feature;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Locale;
import java.util.TimeZone;

public interface JsonLexer{

    char EOI = 0x1A;

    int TOKEN_UNDEFINED = 0;

    int TOKEN_LBRACE = 1;

    int TOKEN_LBRACKET = 2;

    int TOKEN_COMMA = 3;

    int TOKEN_STRING = 4;

    int TOKEN_NUMBER = 5;

    /**
     * Both match codes are negative, so they cannot collide with the token codes 0 to 5 above.
     */
    int NOT_MATCH = -1;

    int NOT_MATCH_NAME = -2;

    int getBufferPosition();

    int getTokenCount();

    int getPosition();

    void nextIdentifier();

    Locale getLocale();

    void setLocale(Locale locale);

    TimeZone getTimeZone();

    void setTimeZone(TimeZone timeZone);

    void nextToken();

    void setToken(int token);

    int getToken();

    void expect(int token);

    void reset();

    String numberString();

    Number numberValue();

    float floatValue();

    /**
     * The scan methods take the char expected to end the value, as their seperator parameter
     * shows.
     */
    double scanDouble(char seperator);

    long scanLong(char seperator);

    int scanInt(char seperator);

    long longValue();

    BigDecimal decimalValue();

    boolean isEOF();

    char getCurrent();

    char next();

    void scanStringArray(Collection<String> list, char seperator);

    String scanString(char seperator);

    String scanFieldString(char[] name);

    BigDecimal scanDecimal(char seperator);

    Enum<?> scanEnum(Class<?> clazz, com.alibaba.fastjson.parser.SymbolTable fieldInfo, char seperator);

    String scanFieldFloat(char[] fieldInfo);

    String scanFieldSymbol(char[] fieldInfo);

    float scanFloat(char seperator);

    String scanFieldChar(char[] fieldInfo, char seperator);

    String scanSymbol();

    void skipWhitespace();

    void skipEmptyLines();

    void skipComment();

    String stringVal();

    String scanFieldBigString(char[] fieldInfo, char seperator);

    String stringValue();

    byte[] getBytes();

    boolean isRefMode();

    Number numberValueOf(boolean needDecimal);

    /**
     * Features can be queried by Feature value or by an int, and configFeature switches one on or
     * off.
     */
    boolean isFeatureEnabled(Feature feature);

    void configFeature(Feature feature, boolean value);

    boolean isEnabled(int feature);

    void close();

    void seekTo(int position);

    boolean isAllowedChar(char ch);
}
