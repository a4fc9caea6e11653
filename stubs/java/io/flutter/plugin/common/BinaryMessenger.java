// Stand-in for the Flutter engine's BinaryMessenger (the engine is not served by the registry):
// the channel side of the host; method channels register their handler under the channel name.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);
}
