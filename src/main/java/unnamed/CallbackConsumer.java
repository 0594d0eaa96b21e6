package unnamed;

/**
 * Other name of TBoxResponseConsumer: parses a reply into the callback's declared type.
 */
public class CallbackConsumer extends TBoxResponseConsumer {

    public CallbackConsumer(ResponseCallback<?> callback) {
        super(callback);
    }
}
