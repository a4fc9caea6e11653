package io.flutter.plugins.urllauncher;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * The state keys of WebViewActivity$1's flattened loops, mapped to the case each must run next so
 * that every loop reaches its exit case; and the intent checks of its receiver. The hidden strings
 * are not decoded (see Config).
 */
final class IntentUtil {
    static int flagA = 1;
    private static final Map<String, Integer> STATES = new HashMap<>();

    static {
        STATES.put("\u06e7\u06e2\u06df", 1751497); // constructor: done
        STATES.put("\u06df\u06e3\u06e4", 1749670); // onReceive: read the action
        STATES.put("\u06e7\u06e5\u06e1", 1754563); // onReceive: the action matched, register
        STATES.put("\u06e2\u06e2\u06e4", 1752647); // onReceive: done
        STATES.put("\u06e4\u06e2\u06e3", 1752647);
        STATES.put("\u06e0\u06e2\u06e4", 1753637); // decodeShorts: load
        STATES.put("\u06e1\u06e5\u06e3", 1749667); // decodeShorts: done
        STATES.put("\u06e8\u06e7\u06e1", 1753663); // getActivity: take the activity
        STATES.put("\u06e8\u06e6\u06e1", 1749825); // getActivity: hand it back
    }

    private IntentUtil() {
    }

    static int jumpTo(String key) {
        Integer state = STATES.get(key);
        if (state == null) {
            throw new IllegalStateException("no state for key " + key);
        }
        return state;
    }

    static String getAction(Intent intent) {
        return intent == null ? null : intent.getAction();
    }

    static boolean equalsAction(String expected, String action) {
        return expected != null && Objects.equals(expected, action);
    }

    static int readFlag() {
        return 0;
    }
}
