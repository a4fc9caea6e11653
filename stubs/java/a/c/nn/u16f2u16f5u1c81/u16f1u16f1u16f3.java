/*
 * Stand-in for the cast library's log (the library is not served and is not rebuilt): writes a
 * debug line to the Android log.
 */
package a.c.nn.u16f2u16f5u1c81;

import android.util.Log;

public class u16f1u16f1u16f3 {
    public static void ᛱᛱᛵ(String tag, String message) {
        Log.d(tag, message);
    }
}
