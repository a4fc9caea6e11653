package io.flutter.plugins.urllauncher;

/** A counter of WebViewActivity$1's state arithmetic. */
final class Counter {
    static int count = 0;

    private Counter() {
    }

    static void increment() {
        count++;
    }
}
