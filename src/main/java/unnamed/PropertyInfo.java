/*
 * Forwards the features, format and jsonDirect flag of fastjson's BeanContext.
 */
package unnamed;

import com.alibaba.fastjson.serializer.BeanContext;

/** The property being written, read from fastjson's bean context; raw JSON is its jsonDirect flag. */
public class PropertyInfo {
    /**
     * Every getter dereferences this field, so it needs a non-null context.
     */
    public final BeanContext context;

    public PropertyInfo(BeanContext context) {
        this.context = context;
    }

    public int getFeatures() {
        return context.getFeatures();
    }

    public String getFormat() {
        return context.getFormat();
    }

    public boolean isRawJson() {
        return context.isJsonDirect();
    }
}
