package unnamed;

/**
 * Contract with a single format method. What obj, str and obj2 mean is left to each implementor.
 */
public interface FormatterWrapper extends BaseInterface {
    String format(Object obj, String str, Object obj2);
}
