package unnamed;

/**
 * What a WebResponseResolver works for.
 */
public interface ResolverHost {
}
