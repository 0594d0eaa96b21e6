/*
 * Converts method calls, success results and errors to and from JSON byte buffers through the
 * shared JsonWire encoder. A call is an object with method and args keys. A reply is an array: one
 * element for success, or code, message and details for an error, and the stacktrace variant
 * appends a fourth element. On the decode paths, unwrapNull turns JSON null back into Java null,
 * and malformed input surfaces as IllegalArgumentException.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.flutter.plugin.common.FlutterException;

import java.nio.ByteBuffer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonMessageCodec implements MethodCallCodec {
  public static final JsonMessageCodec INSTANCE = new JsonMessageCodec();

  private JsonMessageCodec() {}

  @NonNull
  @Override
  public MethodCall decodeMethodCall(@NonNull ByteBuffer message) {
    try {
      Object decoded = JsonWire.INSTANCE.decode(message);
      if (decoded instanceof JSONObject) {
        JSONObject encoded = (JSONObject) decoded;
        // get throws JSONException when method is absent, which surfaces as Invalid JSON. args is
        // read with opt, so a missing args simply becomes null.
        Object method = encoded.get("method");
        Object arguments = unwrapNull(encoded.opt("args"));
        if (method instanceof String) {
          return new MethodCall((String) method, arguments);
        }
      }
      // Reached when the top-level value is not an object or when method is not a string.
      throw new IllegalArgumentException("Invalid method call: " + decoded);
    } catch (JSONException e) {
      throw new IllegalArgumentException("Invalid JSON", e);
    }
  }

  @NonNull
  @Override
  public ByteBuffer encodeError(@NonNull String errorCode, @Nullable String errorMessage, @Nullable Object errorDetails) {
    // wrap turns a null message or details into JSONObject.NULL, so the array always keeps three
    // slots.
    return JsonWire.INSTANCE.encode(
        new JSONArray().put(errorCode).put(JSONObject.wrap(errorMessage)).put(JSONObject.wrap(errorDetails)));
  }

  @NonNull
  @Override
  public ByteBuffer encodeSuccessEnvelope(@Nullable Object result) {
    return JsonWire.INSTANCE.encode(new JSONArray().put(JSONObject.wrap(result)));
  }

  @NonNull
  @Override
  public Object decodeEnvelope(@NonNull ByteBuffer envelope) {
    try {
      Object decoded = JsonWire.INSTANCE.decode(envelope);
      if (decoded instanceof JSONArray) {
        JSONArray array = (JSONArray) decoded;
        // One element means success: for example, [5] returns 5 and [null] returns null.
        if (array.length() == 1) {
          return unwrapNull(array.opt(0));
        } else if (array.length() == 3) {
          Object code = array.get(0);
          Object message = unwrapNull(array.opt(1));
          Object details = unwrapNull(array.opt(2));
          // The code must be a string and the message a string or null. For example, ["E1", null,
          // {}] throws FlutterException with code E1 and a null message; any other shape falls
          // through to Invalid envelope.
          if (code instanceof String && (message == null || message instanceof String)) {
            throw new FlutterException((String) code, (String) message, details);
          }
        }
      }
      throw new IllegalArgumentException("Invalid envelope: " + decoded);
    } catch (JSONException e) {
      throw new IllegalArgumentException("Invalid JSON", e);
    }
  }

  @Override
  @NonNull
  public ByteBuffer encodeMethodCall(@NonNull MethodCall methodCall) {
    try {
      JSONObject encoded = new JSONObject();
      encoded.put("method", methodCall.method);
      // wrap stores null arguments as JSONObject.NULL, so args is present in the output even when
      // there are no arguments.
      encoded.put("args", JSONObject.wrap(methodCall.arguments));
      return JsonWire.INSTANCE.encode(encoded);
    } catch (JSONException e) {
      throw new IllegalArgumentException("Invalid JSON", e);
    }
  }

  /**
   * JSONObject.NULL is a sentinel object. Comparing by identity converts it to Java null and
   * passes every other value through unchanged.
   */
  public Object unwrapNull(Object object) {
    return (object == JSONObject.NULL) ? null : object;
  }

  @NonNull
  @Override
  public ByteBuffer encodeErrorWithStacktrace(@NonNull String errorCode, @Nullable String errorMessage, @Nullable Object errorDetails, @Nullable String errorStacktrace) {
    // Same layout as encodeError, with the stacktrace added as a fourth element.
    return JsonWire.INSTANCE.encode(
        new JSONArray()
            .put(errorCode)
            .put(JSONObject.wrap(errorMessage))
            .put(JSONObject.wrap(errorDetails))
            .put(JSONObject.wrap(errorStacktrace)));
  }
}
