package unnamed;

/** The password login page's name for LengthRangeFilter. */
public class LengthInputFilter extends LengthRangeFilter {
}
