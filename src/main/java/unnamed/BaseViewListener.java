package unnamed;

/**
 * Another name for {@link BaseListener}, used by some page views.
 */
public interface BaseViewListener extends BaseListener {
}
