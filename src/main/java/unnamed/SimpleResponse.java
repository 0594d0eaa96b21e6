package unnamed;

/**
 * Server reply that carries only a status code and a message.
 */
public class SimpleResponse extends BaseResponse<Object> {
}
