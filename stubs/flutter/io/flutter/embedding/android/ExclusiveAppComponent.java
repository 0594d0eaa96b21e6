// Stand-in for the Flutter embedding's ExclusiveAppComponent (io.flutter:flutter_embedding is not
// served): the one app component (e.g. an Activity) attached to an engine at a time.
package io.flutter.embedding.android;

public interface ExclusiveAppComponent<T> {
    void detachFromFlutterEngine();

    T getAppComponent();
}
