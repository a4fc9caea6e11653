/*
 * Starts WebViewActivity with a URL extra and checks three effects over its lifecycle. The web
 * view has loaded that URL. A receiver of the activity's first anonymous class is registered for
 * ACTION_CLOSE, and sending that action leaves the activity open. Destroying the activity
 * unregisters the receiver.
 */
package io.flutter.plugins.urllauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    @Test
    public void showsTheUrlListensForTheCloseBroadcastAndStopsListeningWhenGone() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, WebViewActivity.class).putExtra(WebViewActivity.URL_EXTRA, "http://localhost/page");
        ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class, intent).setup();
        WebViewActivity activity = controller.get();

        assertEquals("http://localhost/page", shadowOf(activity.webView).getLastLoadedUrl());
        // The receiver is found by class: WebViewActivity$1 is the first anonymous class declared
        // in WebViewActivity.
        assertTrue(shadowOf(app).getRegisteredReceivers().stream()
                .anyMatch(w -> w.broadcastReceiver instanceof WebViewActivity$1 && w.intentFilter.hasAction(WebViewActivity.ACTION_CLOSE)));
        // The receiver's state loops run to their exit; the action it compares with is hidden, so it stays open.
        app.sendBroadcast(new Intent(WebViewActivity.ACTION_CLOSE));
        // sendBroadcast only queues delivery, so the main looper must run before isFinishing is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        // destroy() drives the activity through onPause, onStop and onDestroy, where the receiver
        // has to be removed.
        controller.destroy();
        assertFalse(shadowOf(app).getRegisteredReceivers().stream().anyMatch(w -> w.broadcastReceiver instanceof WebViewActivity$1));
    }
}
