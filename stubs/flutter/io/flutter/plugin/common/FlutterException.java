// Stand-in for the Flutter embedding's FlutterException (the Flutter engine is not served): an
// error that the other side of a method channel answered with.
package io.flutter.plugin.common;

public class FlutterException extends RuntimeException {
    public final String code;
    public final Object details;

    public FlutterException(String code, String message, Object details) {
        super(message);
        this.code = code;
        this.details = details;
    }
}
