package unnamed;

import com.alibaba.fastjson.serializer.SerializerFeature;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import com.alibaba.fastjson.serializer.BeforeFilter;
import com.alibaba.fastjson.serializer.PropertyPreFilter;
import com.alibaba.fastjson.serializer.AfterFilter;

/**
 * Base for serializers that carry their own filter lists. Each hook runs the writer's lists first,
 * then this object's. A list stays null until its getter creates it.
 */
public abstract class SerializeFilterable {
    public List<BeforeFilter> beforeFilters = null;
    public List<PropertyPreFilter> propertyPreFilters = null;
    public List<ValueFilter> valueFilters = null;
    public List<ValueProcessor> valueProcessors = null;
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
    public boolean passesValueFilters(JsonWriter jSONSerializer, Object obj, String str, Object obj2) {
        if (jSONSerializer.valueFilters != null) {
            Iterator<ValueFilter> it = jSONSerializer.valueFilters.iterator();
            while (it.hasNext()) {
                if (!it.next().apply(obj, str, obj2)) {
                    return false;
                }
            }
        }
        List<ValueFilter> list = this.valueFilters;
        if (list != null) {
            Iterator<ValueFilter> it2 = list.iterator();
            while (it2.hasNext()) {
                if (!it2.next().apply(obj, str, obj2)) {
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
    public boolean passesNameFilters(JsonWriter jSONSerializer, Object obj, String str) {
        if (jSONSerializer.nameFilters != null) {
            Iterator<NameFilter> it = jSONSerializer.nameFilters.iterator();
            while (it.hasNext()) {
                if (!it.next().apply(jSONSerializer, obj, str)) {
                    return false;
                }
            }
        }
        List<NameFilter> list = this.nameFilters;
        if (list != null) {
            Iterator<NameFilter> it2 = list.iterator();
            while (it2.hasNext()) {
                if (!it2.next().apply(jSONSerializer, obj, str)) {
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

    public List<ValueFilter> getValueFilters() {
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

    public List<ValueProcessor> getValueProcessors() {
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
    public void addFilter(SerializeNode serializeNode) {
        if (serializeNode == null) {
            return;
        }
        if (serializeNode instanceof NameFilter) {
            getNameFilters().add((NameFilter) serializeNode);
        }
        if (serializeNode instanceof FormatterWrapper) {
            getFormatters().add((FormatterWrapper) serializeNode);
        }
        if (serializeNode instanceof ValueProcessor) {
            getValueProcessors().add((ValueProcessor) serializeNode);
        }
        if (serializeNode instanceof Invoker) {
            getInvokers().add((Invoker) serializeNode);
        }
        if (serializeNode instanceof ValueFilter) {
            getValueFilters().add((ValueFilter) serializeNode);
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
    public String processNames(JsonWriter jSONSerializer, Object obj, String str, Object obj2) {
        if (jSONSerializer.formatters != null) {
            Iterator<FormatterWrapper> it = jSONSerializer.formatters.iterator();
            while (it.hasNext()) {
                str = it.next().format(obj, str, obj2);
            }
        }
        List<FormatterWrapper> list = this.formatters;
        if (list != null) {
            Iterator<FormatterWrapper> it2 = list.iterator();
            while (it2.hasNext()) {
                str = it2.next().format(obj, str, obj2);
            }
        }
        return str;
    }

    public Object processValue(JsonWriter jSONSerializer, PropertyInfo propertyInfo, Object obj, String str, Object obj2) {
        // Passes 0 as the extra feature mask, so only the writer's features and the property's own
        // features decide.
        return processValueInternal(jSONSerializer, propertyInfo, obj, str, obj2, 0);
    }

    public Object processValueInternal(JsonWriter jSONSerializer, PropertyInfo propertyInfo, Object obj, String str, Object obj2, int i) {
        String format;
        // Null values skip conversion but still pass through the processors and invokers below.
        if (obj2 != null) {
            // Numbers and Booleans become strings when WriteNonStringValueAsString is on for the
            // writer or for the property. A property format applies only to Numbers; for example,
            // "0.00" turns 3.14159 into "3.14".
            if ((SerializerFeature.isEnabled(jSONSerializer.output.features, i, SerializerFeature.WriteNonStringValueAsString) || (propertyInfo != null && (propertyInfo.getFeatures() & SerializerFeature.WriteNonStringValueAsString.mask) != 0))
                    && (obj2 instanceof Number || obj2 instanceof Boolean)) {
                if (obj2 instanceof Number && propertyInfo != null) {
                    format = propertyInfo.getFormat();
                } else {
                    format = null;
                }
                if (format != null) {
                    obj2 = new DecimalFormat(format).format(obj2);
                } else {
                    obj2 = obj2.toString();
                }
            } else if (propertyInfo != null && propertyInfo.isRawJson()) {
                obj2 = JsonParserUtil.parse((String) obj2);
            }
        }
        // Order is writer processors, own processors, writer invokers, then own invokers. Each
        // step sees the previous step's result.
        if (jSONSerializer.valueProcessors != null) {
            for (ValueProcessor valueProcessor : jSONSerializer.valueProcessors) {
                obj2 = valueProcessor.process(obj, str, obj2);
            }
        }
        List<ValueProcessor> list = this.valueProcessors;
        if (list != null) {
            for (ValueProcessor valueProcessor2 : list) {
                obj2 = valueProcessor2.process(obj, str, obj2);
            }
        }
        if (jSONSerializer.invokers != null) {
            for (Invoker invoker : jSONSerializer.invokers) {
                obj2 = invoker.invoke(propertyInfo, obj, str, obj2);
            }
        }
        List<Invoker> list2 = this.invokers;
        if (list2 != null) {
            for (Invoker invoker2 : list2) {
                obj2 = invoker2.invoke(propertyInfo, obj, str, obj2);
            }
        }
        return obj2;
    }

    /**
     * Direct write applies only when the output allows it and neither this object nor the writer
     * has created any filter list.
     */
    public boolean isWriteEnabled(JsonWriter jSONSerializer) {
        return jSONSerializer.output.directWrite && this.hasDefaultLists && jSONSerializer.hasDefaultLists;
    }
}
