package unnamed;

/**
 * Written from its one user, LayoutCalculator (it names this type as its result and calls no member of it).
 */
public class LayoutResult {
}
