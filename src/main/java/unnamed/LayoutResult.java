package unnamed;

/**
 * What LayoutCalculator.computeLayout returns.
 */
public class LayoutResult {
}
