package unnamed;

/**
 * Common base of the holder classes that extend it; it adds no members.
 */
public class BaseBean {
}
