package unnamed;

import org.greenrobot.eventbus.EventBus;

/**
 * Immutable pair of a type and a value; the value may be any object.
 */
public final class TypedValue {
    public final EventBus type;
    public final Object value;

    public TypedValue(EventBus eventBus, Object value) {
        this.type = eventBus;
        this.value = value;
    }
}
