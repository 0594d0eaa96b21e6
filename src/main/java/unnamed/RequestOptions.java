package unnamed;

/**
 * What RequestBuilder2 builds.
 */
public class RequestOptions {
}
