/*
 * ZXing ParsedResult of type TEL that holds a phone number, its tel URI and a title, all stored as
 * given.
 */
package unnamed;

import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;

/**
 * 识别拨打电话二维码
 */
public final class TelParsedResult extends ParsedResult {

    public final String number;
    public final String telURI;
    public final String title;

    public TelParsedResult(String number, String telURI, String title) {
        super(ParsedResultType.TEL);
        this.number = number;
        this.telURI = telURI;
        this.title = title;
    }

    @Override
    public String getDisplayResult() {
        // The display text is the number, then the title. maybeAppend skips null or empty values
        // and puts a newline before each later one, so "123" and "Home" give "123\nHome"; telURI
        // never appears in it.
        StringBuilder stringBuffer = new StringBuilder(20);
        ParsedResult.maybeAppend(number, stringBuffer);
        ParsedResult.maybeAppend(title, stringBuffer);
        return stringBuffer.toString();
    }

    public String getNumber() {
        return number;
    }

    public String getTelURI() {
        return telURI;
    }

    public String getTitle() {
        return title;
    }
}
