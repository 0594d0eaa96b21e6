package unnamed;

import org.greenrobot.eventbus.EventBus;

/**
 * Immutable pair of an event bus and a value; the value may be any object.
 */
public final class TypedValue {
    public final EventBus eventBus;
    public final Object value;

    public TypedValue(EventBus eventBus, Object value) {
        this.eventBus = eventBus;
        this.value = value;
    }
}
