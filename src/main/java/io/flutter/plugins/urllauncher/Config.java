package io.flutter.plugins.urllauncher;

/**
 * The decoding calls of WebViewActivity$1. Its strings are hidden from the reader and are not
 * decoded here: compute hands back no text (so the action the receiver waits for never matches),
 * and decodeString refuses.
 */
final class Config {
    static int mode = 0;

    private Config() {
    }

    static String compute(short[] data, int offset, int length, int key) {
        return null;
    }

    static String decodeString(String encoded) {
        throw new UnsupportedOperationException("hidden string, not decoded");
    }

    static int nextState(String key) {
        return IntentUtil.jumpTo(key);
    }

    static int reset() {
        Counter.count = 0;
        return 0;
    }
}
