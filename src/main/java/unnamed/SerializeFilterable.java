package unnamed;

import com.alibaba.fastjson.serializer.SerializerFeature;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import com.alibaba.fastjson.serializer.BeforeFilter;
import com.alibaba.fastjson.serializer.PropertyPreFilter;
import com.alibaba.fastjson.serializer.AfterFilter;
import com.alibaba.fastjson.serializer.PropertyFilter;
import com.alibaba.fastjson.serializer.SerializeFilter;
import com.alibaba.fastjson.serializer.ValueFilter;

/**
 * Base for serializers that carry their own filter lists. Each hook runs the writer's lists first,
 * then this object's. A list stays null until its getter creates it.
 */
public abstract class SerializeFilterable {
    public List<BeforeFilter> beforeFilters = null;
    public List<PropertyPreFilter> propertyPreFilters = null;
    public List<PropertyFilter> valueFilters = null;
    public List<ValueFilter> valueProcessors = null;
    public List<FormatterWrapper> formatters = null;
    public List<NameFilter> nameFilters = null;
    public List<AfterFilter> afterFilters = null;
    public List<Invoker> invokers = null;
    // Stays true until any filter list has been created
    public boolean hasDefaultLists = true;

    /**
     * Returns false at the first value filter that rejects, so a writer-level rejection means this
     * object's filters never run. Null lists count as empty, so with no filters the result is
     * true.
     */
    public boolean passesValueFilters(JsonWriter jSONSerializer, Object object, String key, Object propertyValue) {
        if (jSONSerializer.valueFilters != null) {
            Iterator<PropertyFilter> it = jSONSerializer.valueFilters.iterator();
            while (it.hasNext()) {
                if (!it.next().apply(object, key, propertyValue)) {
                    return false;
                }
            }
        }
        List<PropertyFilter> list = this.valueFilters;
        if (list != null) {
            Iterator<PropertyFilter> it2 = list.iterator();
            while (it2.hasNext()) {
                if (!it2.next().apply(object, key, propertyValue)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Same short-circuit order as passesValueFilters. Name filters also receive the writer itself
     * as their first argument.
     */
    public boolean passesNameFilters(JsonWriter jSONSerializer, Object object, String key) {
        if (jSONSerializer.nameFilters != null) {
            Iterator<NameFilter> it = jSONSerializer.nameFilters.iterator();
            while (it.hasNext()) {
                if (!it.next().apply(jSONSerializer, object, key)) {
                    return false;
                }
            }
        }
        List<NameFilter> list = this.nameFilters;
        if (list != null) {
            Iterator<NameFilter> it2 = list.iterator();
            while (it2.hasNext()) {
                if (!it2.next().apply(jSONSerializer, object, key)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Creates the list lazily and clears hasDefaultLists. Calling any getter, even without adding
     * anything, turns off the isWriteEnabled fast path.
     */
    public List<BeforeFilter> getBeforeFilters() {
        if (this.beforeFilters == null) {
            this.beforeFilters = new ArrayList();
            this.hasDefaultLists = false;
        }
        return this.beforeFilters;
    }

    public List<PropertyPreFilter> getPreFilters() {
        if (this.propertyPreFilters == null) {
            this.propertyPreFilters = new ArrayList();
            this.hasDefaultLists = false;
        }
        return this.propertyPreFilters;
    }

    public List<PropertyFilter> getValueFilters() {
        if (this.valueFilters == null) {
            this.valueFilters = new ArrayList();
            this.hasDefaultLists = false;
        }
        return this.valueFilters;
    }

    public List<NameFilter> getNameFilters() {
        if (this.nameFilters == null) {
            this.nameFilters = new ArrayList();
            this.hasDefaultLists = false;
        }
        return this.nameFilters;
    }

    public List<ValueFilter> getValueProcessors() {
        if (this.valueProcessors == null) {
            this.valueProcessors = new ArrayList();
            this.hasDefaultLists = false;
        }
        return this.valueProcessors;
    }

    public List<FormatterWrapper> getFormatters() {
        if (this.formatters == null) {
            this.formatters = new ArrayList();
            this.hasDefaultLists = false;
        }
        return this.formatters;
    }

    public List<Invoker> getInvokers() {
        if (this.invokers == null) {
            this.invokers = new ArrayList();
            this.hasDefaultLists = false;
        }
        return this.invokers;
    }

    public List<AfterFilter> getAfterFilters() {
        if (this.afterFilters == null) {
            this.afterFilters = new ArrayList();
            this.hasDefaultLists = false;
        }
        return this.afterFilters;
    }

    /**
     * A null node is ignored. A node that implements several filter interfaces is added to every
     * matching list.
     */
    public void addFilter(SerializeFilter serializeNode) {
        if (serializeNode == null) {
            return;
        }
        if (serializeNode instanceof NameFilter) {
            getNameFilters().add((NameFilter) serializeNode);
        }
        if (serializeNode instanceof FormatterWrapper) {
            getFormatters().add((FormatterWrapper) serializeNode);
        }
        if (serializeNode instanceof ValueFilter) {
            getValueProcessors().add((ValueFilter) serializeNode);
        }
        if (serializeNode instanceof Invoker) {
            getInvokers().add((Invoker) serializeNode);
        }
        if (serializeNode instanceof PropertyFilter) {
            getValueFilters().add((PropertyFilter) serializeNode);
        }
        if (serializeNode instanceof PropertyPreFilter) {
            getPreFilters().add((PropertyPreFilter) serializeNode);
        }
        if (serializeNode instanceof BeforeFilter) {
            getBeforeFilters().add((BeforeFilter) serializeNode);
        }
        if (serializeNode instanceof AfterFilter) {
            getAfterFilters().add((AfterFilter) serializeNode);
        }
    }

    /**
     * Chains formatters, each one receiving the previous result: the writer's run first, then this
     * object's. With no formatters the name comes back unchanged.
     */
    public String processNames(JsonWriter jSONSerializer, Object object, String key, Object propertyValue) {
        if (jSONSerializer.formatters != null) {
            Iterator<FormatterWrapper> it = jSONSerializer.formatters.iterator();
            while (it.hasNext()) {
                key = it.next().format(object, key, propertyValue);
            }
        }
        List<FormatterWrapper> list = this.formatters;
        if (list != null) {
            Iterator<FormatterWrapper> it2 = list.iterator();
            while (it2.hasNext()) {
                key = it2.next().format(object, key, propertyValue);
            }
        }
        return key;
    }

    public Object processValue(JsonWriter jSONSerializer, PropertyInfo propertyInfo, Object object, String key, Object propertyValue) {
        // Passes 0 as the extra feature mask, so only the writer's features and the property's own
        // features decide.
        return processValueInternal(jSONSerializer, propertyInfo, object, key, propertyValue, 0);
    }

    public Object processValueInternal(JsonWriter jSONSerializer, PropertyInfo propertyInfo, Object object, String key, Object propertyValue, int features) {
        String format;
        // Null values skip conversion but still pass through the processors and invokers below.
        if (propertyValue != null) {
            // Numbers and Booleans become strings when WriteNonStringValueAsString is on for the
            // writer or for the property. A property format applies only to Numbers; for example,
            // "0.00" turns 3.14159 into "3.14".
            if ((SerializerFeature.isEnabled(jSONSerializer.output.features, features, SerializerFeature.WriteNonStringValueAsString) || (propertyInfo != null && (propertyInfo.getFeatures() & SerializerFeature.WriteNonStringValueAsString.mask) != 0))
                    && (propertyValue instanceof Number || propertyValue instanceof Boolean)) {
                if (propertyValue instanceof Number && propertyInfo != null) {
                    format = propertyInfo.getFormat();
                } else {
                    format = null;
                }
                if (format != null) {
                    propertyValue = new DecimalFormat(format).format(propertyValue);
                } else {
                    propertyValue = propertyValue.toString();
                }
            } else if (propertyInfo != null && propertyInfo.isRawJson()) {
                propertyValue = JsonParserUtil.parse((String) propertyValue);
            }
        }
        // Order is writer processors, own processors, writer invokers, then own invokers. Each
        // step sees the previous step's result.
        if (jSONSerializer.valueProcessors != null) {
            for (ValueFilter valueProcessor : jSONSerializer.valueProcessors) {
                propertyValue = valueProcessor.process(object, key, propertyValue);
            }
        }
        List<ValueFilter> list = this.valueProcessors;
        if (list != null) {
            for (ValueFilter valueProcessor2 : list) {
                propertyValue = valueProcessor2.process(object, key, propertyValue);
            }
        }
        if (jSONSerializer.invokers != null) {
            for (Invoker invoker : jSONSerializer.invokers) {
                propertyValue = invoker.invoke(propertyInfo, object, key, propertyValue);
            }
        }
        List<Invoker> list2 = this.invokers;
        if (list2 != null) {
            for (Invoker invoker2 : list2) {
                propertyValue = invoker2.invoke(propertyInfo, object, key, propertyValue);
            }
        }
        return propertyValue;
    }

    /**
     * Direct write applies only when the output allows it and neither this object nor the writer
     * has created any filter list.
     */
    public boolean isWriteEnabled(JsonWriter jSONSerializer) {
        return jSONSerializer.output.directWrite && this.hasDefaultLists && jSONSerializer.hasDefaultLists;
    }
}
