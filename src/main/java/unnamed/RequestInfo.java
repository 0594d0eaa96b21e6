package unnamed;

/**
 * The request that a received response answers.
 */
public class RequestInfo {
}
