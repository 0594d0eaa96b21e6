/*
 * Bridges native code to a Flutter event stream. The constructor registers the handler on its
 * channel. The sink is held from onListen until onCancel, and the send methods drop their payload
 * whenever no listener is attached. dispose ends the stream if one is open, clears the sink and
 * unregisters the handler.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

import kotlin.Pair;
import io.flutter.plugin.common.EventChannel;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class EventChannelHandler implements EventChannel.StreamHandler {
    
    @NotNull
    public final EventChannel eventChannel;
    
    @Nullable
    public EventChannel.EventSink eventSink;
    
    public EventChannelHandler(@NotNull EventChannel eventChannel) {
        super();
        this.eventChannel = eventChannel;
        this.eventChannel.setStreamHandler(this);
    }
    
    @Override
    public void onListen(@Nullable Object arguments, @Nullable EventChannel.EventSink sink) {
        this.eventSink = sink;
    }
    
    @Override
    public void onCancel(@Nullable Object arguments) {
        this.eventSink = null;
    }
    
    /**
     * Signals end of stream before clearing the sink, so a listener sees the stream close instead
     * of just going quiet.
     */
    public final void dispose() {
        EventChannel.EventSink sink = this.eventSink;
        if (sink != null) {
            sink.endOfStream();
            onCancel(null);
        }
        this.eventChannel.setStreamHandler(null);
    }
    
    public final void sendError(@Nullable String errorCode, @Nullable String errorMessage, @Nullable Object errorDetails) {
        EventChannel.EventSink sink = this.eventSink;
        if (sink != null) {
            sink.error(errorCode, errorMessage, errorDetails);
        }
    }
    
    public final void sendEvent(@NotNull String method, @NotNull Map<String, ? extends Object> arguments) {
        EventChannel.EventSink sink = this.eventSink;
        if (sink != null) {
            // MapsKt.plus returns a new map with key "event" set to the method name, overriding
            // any "event" entry in arguments.
            sink.success(kotlin.collections.MapsKt.plus(arguments, new Pair<>("event", method)));
        }
    }
    
    /**
     * Static form of sendEvent in which the mask decides whether the given map is sent or replaced
     * by an empty one.
     */
    public static void sendEventDefaults(EventChannelHandler eventChannelHandler, String method, Map map, int mask, Object marker) {
        // When bit 2 of mask is set, the given map is replaced by an empty HashMap.
        if ((mask & 2) != 0) {
            map = new HashMap();
        }
        eventChannelHandler.sendEvent(method, map);
    }
}
