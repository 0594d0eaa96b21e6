/*
 * Deprecated filter whose accepts check defers entirely to the base class's isSupported.
 */
package unnamed;

@Deprecated
public class LegacyTypeFilter extends BaseTypeFilter {
	public final boolean accepts(Class<?> clazz, Codec processor) {
		return super.isSupported(clazz, processor);
	}
}
