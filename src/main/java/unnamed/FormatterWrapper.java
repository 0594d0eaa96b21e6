package unnamed;

/**
 * Contract with a single format method, which gets the object, the current key and the property
 * value and returns the key to write.
 */
public interface FormatterWrapper extends BaseInterface {
    String format(Object object, String key, Object propertyValue);
}
