// Stand-in for the Flutter embedding's FlutterEngine (the Flutter engine is not served): one
// running Dart isolate with its channels; here only the handle that FlutterEngineCache keeps.
package io.flutter.embedding.engine;

/**
 * Empty here, unlike Flutter's FlutterEngine, which runs a Dart isolate and exposes its channels.
 */
public class FlutterEngine {
}
