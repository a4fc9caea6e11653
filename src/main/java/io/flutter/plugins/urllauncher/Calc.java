package io.flutter.plugins.urllauncher;

/** A value of WebViewActivity$1's state arithmetic. */
final class Calc {
    static int value = 0;

    private Calc() {
    }

    static int advance() {
        return value;
    }

    static int stateFor(String key) {
        return IntentUtil.jumpTo(key);
    }
}
