/*
 * Holds one serializer's lists of JSON output filters and runs them together with the lists on a
 * JsonWriter as properties are written. Each list starts null and is created on first access
 * through its getter, which also clears hasDefaultLists; addFilter sorts a filter into every list
 * whose type it implements. The pass and process methods run the writer's filters before this
 * object's own. Property and name checks stop at the first filter that rejects, while formatter,
 * value and invoker steps chain each result into the next.
 */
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

public abstract class SerializeFilterable {
    /**
     * Null means no filters of that kind; only the getters below create these lists, and addFilter
     * goes through them.
     */
    public List<BeforeFilter> beforeFilters = null;
    public List<PropertyPreFilter> propertyPreFilters = null;
    public List<PropertyFilter> propertyFilters = null;
    public List<ValueFilter> valueFilters = null;
    public List<FormatterWrapper> formatters = null;
    public List<NameFilter> nameFilters = null;
    public List<AfterFilter> afterFilters = null;
    public List<Invoker> invokers = null;
    // Stays true until any filter list has been created
    public boolean hasDefaultLists = true;

    /**
     * Runs the writer's PropertyFilters, then this object's. The first one returning false makes
     * the result false and skips the rest; with no filters in either list the property passes.
     */
    public boolean passesValueFilters(JsonWriter jSONSerializer, Object object, String key, Object propertyValue) {
        if (jSONSerializer.propertyFilters != null) {
            Iterator<PropertyFilter> it = jSONSerializer.propertyFilters.iterator();
            while (it.hasNext()) {
                if (!it.next().apply(object, key, propertyValue)) {
                    return false;
                }
            }
        }
        List<PropertyFilter> list = this.propertyFilters;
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
     * Same first-false check with NameFilters, which also receive the writer itself.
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

    public List<BeforeFilter> getBeforeFilters() {
        if (this.beforeFilters == null) {
            // Creating any list clears hasDefaultLists even if nothing is ever added, which makes
            // isWriteEnabled return false from then on.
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

    public List<PropertyFilter> getPropertyFilters() {
        if (this.propertyFilters == null) {
            this.propertyFilters = new ArrayList();
            this.hasDefaultLists = false;
        }
        return this.propertyFilters;
    }

    public List<NameFilter> getNameFilters() {
        if (this.nameFilters == null) {
            this.nameFilters = new ArrayList();
            this.hasDefaultLists = false;
        }
        return this.nameFilters;
    }

    public List<ValueFilter> getValueFilters() {
        if (this.valueFilters == null) {
            this.valueFilters = new ArrayList();
            this.hasDefaultLists = false;
        }
        return this.valueFilters;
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

    public void addFilter(SerializeFilter filter) {
        // A null filter is ignored.
        if (filter == null) {
            return;
        }
        // The checks are separate ifs, so a filter that implements several of these types joins
        // each matching list; one that implements none adds nothing and creates no list.
        if (filter instanceof NameFilter) {
            getNameFilters().add((NameFilter) filter);
        }
        if (filter instanceof FormatterWrapper) {
            getFormatters().add((FormatterWrapper) filter);
        }
        if (filter instanceof ValueFilter) {
            getValueFilters().add((ValueFilter) filter);
        }
        if (filter instanceof Invoker) {
            getInvokers().add((Invoker) filter);
        }
        if (filter instanceof PropertyFilter) {
            getPropertyFilters().add((PropertyFilter) filter);
        }
        if (filter instanceof PropertyPreFilter) {
            getPreFilters().add((PropertyPreFilter) filter);
        }
        if (filter instanceof BeforeFilter) {
            getBeforeFilters().add((BeforeFilter) filter);
        }
        if (filter instanceof AfterFilter) {
            getAfterFilters().add((AfterFilter) filter);
        }
    }

    public String processNames(JsonWriter jSONSerializer, Object object, String key, Object propertyValue) {
        // Each formatter receives the key returned by the one before, writer formatters first. If
        // one maps a to b and the next maps b to c, the result is c; with no formatters the key
        // comes back unchanged.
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
        // Passes no extra features, so only the output's features and the property's own mask
        // decide string conversion.
        return processValueInternal(jSONSerializer, propertyInfo, object, key, propertyValue, 0);
    }

    public Object processValueInternal(JsonWriter jSONSerializer, PropertyInfo propertyInfo, Object object, String key, Object propertyValue, int features) {
        String format;
        // Null values skip conversion but still pass through the value filters and invokers below.
        if (propertyValue != null) {
            // String conversion needs WriteNonStringValueAsString from the output features
            // combined with features, or from the property's own mask, and applies only to numbers
            // and booleans. Double 3.5 becomes "3.5", or "3.50" when the property has format
            // "0.00".
            if ((SerializerFeature.isEnabled(jSONSerializer.output.features, features, SerializerFeature.WriteNonStringValueAsString) || (propertyInfo != null && (propertyInfo.getFeatures() & SerializerFeature.WriteNonStringValueAsString.mask) != 0))
                    && (propertyValue instanceof Number || propertyValue instanceof Boolean)) {
                // Only a number with property info can use a format; booleans always use toString.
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
                // Raw JSON is parsed only when the value was not converted to a string above.
                propertyValue = JsonParserUtil.parse((String) propertyValue);
            }
        }
        // Order is writer value filters, own value filters, writer invokers, then own invokers. Each
        // step sees the previous step's result.
        if (jSONSerializer.valueFilters != null) {
            for (ValueFilter valueFilter : jSONSerializer.valueFilters) {
                propertyValue = valueFilter.process(object, key, propertyValue);
            }
        }
        List<ValueFilter> list = this.valueFilters;
        if (list != null) {
            for (ValueFilter valueFilter2 : list) {
                propertyValue = valueFilter2.process(object, key, propertyValue);
            }
        }
        if (jSONSerializer.invokers != null) {
            for (Invoker invoker : jSONSerializer.invokers) {
                // Invokers also get propertyInfo, which may be null when processValue is called
                // without one.
                propertyValue = invoker.invoke(propertyInfo, object, key, propertyValue);
            }
        }
        List<Invoker> list2 = this.invokers;
        if (list2 != null) {
            for (Invoker invoker2 : list2) {
                propertyValue = invoker2.invoke(propertyInfo, object, key, propertyValue);
            }
        }
        // With no filters and no conversion, the input value is returned unchanged.
        return propertyValue;
    }

    public boolean isWriteEnabled(JsonWriter jSONSerializer) {
        // Direct writing needs the output's directWrite flag, and neither this object nor the
        // writer may have created any filter list.
        return jSONSerializer.output.directWrite && this.hasDefaultLists && jSONSerializer.hasDefaultLists;
    }
}
