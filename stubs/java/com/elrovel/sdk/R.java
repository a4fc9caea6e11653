/*
 * Stand-in for the resources of the "MQ" ad aggregator SDK (com.elrovel.sdk), which is not served:
 * the two colours the app's screens read from it, as the framework's black and white.
 */
package com.elrovel.sdk;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int black = android.R.color.black;
        public static final int white = android.R.color.white;

        private color() {
        }
    }
}
