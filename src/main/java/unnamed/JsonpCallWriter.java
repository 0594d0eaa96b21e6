/*
 * Writes a value as plain JSON, or as a JSONP call name(value) when a function name is set. If the
 * browser-secure feature is on, in the passed bits or on the output, the call gets an empty
 * block-comment prefix.
 */
package unnamed;

import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.IOException;
import java.lang.reflect.Type;

@Deprecated
public class JsonpCallWriter implements JsonWritable {
    public static final int BROWSER_SECURE_MASK = SerializerFeature.BrowserSecure.mask;
    public static final String COMMENT_PREFIX = "/**/";
    public String functionName;
    public Object value;

    public JsonpCallWriter(Object value) {
        this.value = value;
    }

    @Override
    public void write(JsonWriter jsonWriter, Object fieldName, Type fieldType, int features) throws IOException {
        JsonOutput writer = jsonWriter.out;
        // A null name writes plain JSON with no wrapper.
        if (this.functionName == null) {
            jsonWriter.writeValue(this.value);
        } else if ((features & BROWSER_SECURE_MASK) != 0 || writer.isEnabled(BROWSER_SECURE_MASK)) {
            writer.write(COMMENT_PREFIX);
            writer.write(this.functionName);
            writer.write('(');
            jsonWriter.writeValue(this.value);
            writer.write(')');
        } else {
            writer.write(this.functionName);
            writer.write('(');
            jsonWriter.writeValue(this.value);
            writer.write(')');
        }
    }

    public String getFunctionName() {
        return this.functionName;
    }

    public Object getValue() {
        return this.value;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
