/*
 * Stand-in for the cast library's connection listener (the library is not served and is not
 * rebuilt). The detail screen's LKanCastListenerA/B implement it; the stand-in manager
 * (a.c.nn.u16f2u16f5u16f6.u16f1u16f1u16f1) calls it on the main thread.
 */
package a.c.nn.u16f2u16f5u16f7;

import a.c.nn.u16f4u16f5u16f4.u16f1u16f1u16f1;
import a.c.nn.u16f4u16f6u16f3.u16f1u16f1u16f2;

public interface u16f1u16f2u16f1 {
    /** The device could not be connected. */
    void ᛱᛱᛱ(u16f1u16f1u16f1<?, ?, ?> device);

    /** A value the connected device reports when its state changes. */
    void ᛱᛱᛲ(u16f1u16f1u16f2<?> eventedValue);

    /** The device is connected; its controller can be used. */
    void ᛱᛱᛳ(u16f1u16f1u16f1<?, ?, ?> device);
}
