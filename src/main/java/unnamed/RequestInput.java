package unnamed;

/**
 * The request that a RequestTransformer turns into a disk cache.
 */
public class RequestInput {
}
