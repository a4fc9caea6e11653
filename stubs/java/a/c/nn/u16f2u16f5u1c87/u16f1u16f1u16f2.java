/*
 * Stand-in for the event bus the cast library's callers post to (not served, not rebuilt): one
 * instance, and each event is handed on to the app's bus (app.core.lib.bus.EventBus), where
 * screens subscribe by event class.
 */
package a.c.nn.u16f2u16f5u1c87;

import app.core.lib.bus.EventBus;

public class u16f1u16f1u16f2 {
    private static final u16f1u16f1u16f2 INSTANCE = new u16f1u16f1u16f2();

    public static u16f1u16f1u16f2 ᛱᛱᛱ() {
        return INSTANCE;
    }

    public void ᛱᛱᛲ(Object event) {
        EventBus.getInstance().post(event);
    }
}
