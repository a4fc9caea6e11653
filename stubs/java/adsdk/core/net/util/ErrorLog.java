/* Stand-in for the ad SDK's error log helper (an outside library, not served). */
package adsdk.core.net.util;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class ErrorLog {
    private ErrorLog() {
    }

    public static String stackTraceOf(Throwable t) {
        StringWriter out = new StringWriter();
        t.printStackTrace(new PrintWriter(out));
        return out.toString();
    }

    public static void log(String tag, Throwable t) {
        Log.e(tag, stackTraceOf(t));
    }
}
