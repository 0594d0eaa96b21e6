/*
 * Codec contract for a channel: encodeMethodCall and decodeMethodCall handle calls in each
 * direction, while answers travel as success or error envelopes that decodeEnvelope unwraps.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.nio.ByteBuffer;

/**
 * Turns method calls and their result envelopes into bytes and back, for a method channel that
 * crosses to the Dart side as binary messages.
 */
public interface MethodCallCodec {
    @NonNull
    ByteBuffer encodeMethodCall(@NonNull MethodCall methodCall);

    @NonNull
    MethodCall decodeMethodCall(@NonNull ByteBuffer methodCall);

    /**
     * A null result is still wrapped as a success, so the receiver can tell it apart from an
     * error.
     */
    @NonNull
    ByteBuffer encodeSuccessEnvelope(@Nullable Object result);

    @NonNull
    ByteBuffer encodeError(@NonNull String errorCode, @Nullable String errorMessage, @Nullable Object errorDetails);

    /**
     * Same as encodeError, with an extra stacktrace string.
     */
    @NonNull
    ByteBuffer encodeErrorWithStacktrace(@NonNull String errorCode, @Nullable String errorMessage, @Nullable Object errorDetails, @Nullable String errorStacktrace);

    /** The result in a success envelope; an error envelope is thrown as a FlutterException. */
    @NonNull
    Object decodeEnvelope(@NonNull ByteBuffer envelope);
}
