package unnamed;

/**
 * What RequestBuilder2 builds; written from that interface, which names the type and calls no member.
 */
public class RequestOptions {
}
