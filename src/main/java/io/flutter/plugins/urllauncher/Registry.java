package io.flutter.plugins.urllauncher;

/** The activities WebViewActivity$1 closes: register(activity) finishes the in-app web view. */
final class Registry {
    static int total = 43;

    private Registry() {
    }

    static int jumpTo(String key) {
        return IntentUtil.jumpTo(key);
    }

    static int pollNext() {
        return 0;
    }

    /** Writes over the data; the hidden data is left as it is. */
    static void fill(short[] data, int offset, int length, int key) {
    }

    static void register(WebViewActivity activity) {
        if (activity != null) {
            activity.finish();
        }
    }
}
