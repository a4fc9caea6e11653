/*
 * Stand-in for the cast library's controller of a connected device (the library is not served
 * and is not rebuilt; the screen holds it in MuLuPageActivity.castHolder). Each request goes to
 * the device at once; its answer and the device's new state reach the callback and the
 * connection's listener on the main thread.
 */
package a.c.nn.u16f2u16f5u16f6;

import a.c.nn.u16f2u16f5u16f7.u16f1u16f2u16f1;
import a.c.nn.u16f2u16f5u16f7.u16f1u16f2u16f2;
import a.c.nn.u16f3u1c87u16f8.u16f1u16f1u16f8;
import a.c.nn.u16f4u16f6u16f3.u16f1u16f1u16f2;

public class CastController {
    private final a.c.nn.u16f4u16f5u16f4.u16f1u16f1u16f1<?, ?, ?> device;
    private final u16f1u16f2u16f1 listener;
    volatile boolean released;

    CastController(a.c.nn.u16f4u16f5u16f4.u16f1u16f1u16f1<?, ?, ?> device, u16f1u16f2u16f1 listener) {
        this.device = device;
        this.listener = listener;
    }

    /** Has the device play url under title; fails for an empty URL or a released device. */
    public void ᛱᛱᛲ(String url, String title, u16f1u16f2u16f2<u16f1u16f1u16f8> callback) {
        if (released) answer(callback, "device released");
        else answer(callback, device.play(url, title) ? null : "empty URL");
    }

    /** Stops what the device plays; fails for a released device. */
    public void stop(u16f1u16f2u16f2<u16f1u16f1u16f8> callback) {
        if (!released) device.stop();
        answer(callback, released ? "device released" : null);
    }

    /** Success when failure is null, else the failure; on success the listener hears the device's URL. */
    private void answer(u16f1u16f2u16f2<u16f1u16f1u16f8> callback, String failure) {
        String playing = device.getPlayingUrl();
        u16f1u16f1u16f1.MAIN.post(() -> {
            if (failure != null) {
                callback.onFailure(failure);
                return;
            }
            callback.onSuccess(new u16f1u16f1u16f8());
            if (!released) listener.ᛱᛱᛲ(new u16f1u16f1u16f2<>(playing));
        });
    }
}
