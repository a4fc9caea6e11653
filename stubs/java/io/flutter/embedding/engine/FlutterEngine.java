// Stand-in for the Flutter engine (not served by the registry, not rebuilt): it attaches plug-ins
// and routes a method call on a channel to the handler registered for it, handing back the result.
package io.flutter.embedding.engine;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public final class FlutterEngine implements BinaryMessenger {
    private final Context context;
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();

    public FlutterEngine(Context context) {
        this.context = context.getApplicationContext();
    }

    public void attach(FlutterPlugin plugin) {
        plugin.onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(context, this));
    }

    @Override
    public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    /** Calls method on the channel, as the Dart side would; no handler answers not-implemented. */
    public void invokeMethod(String channel, String method, Object arguments, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            result.notImplemented();
        } else {
            handler.onMethodCall(new MethodCall(method, arguments), result);
        }
    }
}
