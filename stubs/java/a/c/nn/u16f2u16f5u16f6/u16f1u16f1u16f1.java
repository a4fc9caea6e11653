/*
 * Stand-in for the cast library's device manager (the library is not served and is not rebuilt):
 * connects to a device with a listener and releases it. Connecting gives the controller at once;
 * the listener hears of the connection later on the main thread, so the caller holds the
 * controller by then. The stand-in TV is always reachable: connecting does not fail. A released
 * device's controller answers every request with a failure.
 */
package a.c.nn.u16f2u16f5u16f6;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import a.c.nn.u16f2u16f5u16f7.u16f1u16f2u16f1;

public class u16f1u16f1u16f1 {
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Map<a.c.nn.u16f4u16f5u16f4.u16f1u16f1u16f1<?, ?, ?>, CastController> connected = new HashMap<>();

    public static synchronized CastController connect(a.c.nn.u16f4u16f5u16f4.u16f1u16f1u16f1<?, ?, ?> device,
                                                      u16f1u16f2u16f1 listener) {
        CastController controller = new CastController(device, listener);
        connected.put(device, controller);
        MAIN.post(() -> {
            if (!controller.released) listener.ᛱᛱᛳ(device);
        });
        return controller;
    }

    /** Releases the device: its controller is done, the listener hears nothing more. */
    public static synchronized void ᛱᛱᤞ(a.c.nn.u16f4u16f5u16f4.u16f1u16f1u16f1<?, ?, ?> device) {
        CastController controller = connected.remove(device);
        if (controller != null) controller.released = true;
    }
}
