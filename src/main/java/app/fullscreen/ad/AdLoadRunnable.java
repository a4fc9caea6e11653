/*
 * Holds a load listener and a full-screen ad and, when run, hands the ad to the listener; the
 * factory posts it after a network load succeeds.
 */
package app.fullscreen.ad;

import app.ad.sdk.api.FullScreenAd;
import app.ad.sdk.api.FullScreenAdListener;

public class AdLoadRunnable implements Runnable {
    public final FullScreenAdListener.LoadListener owner;
    public final FullScreenAd ad;

    public AdLoadRunnable(FullScreenAdListener.LoadListener owner,
                          FullScreenAd ad) {
        this.owner = owner;
        this.ad = ad;
    }

    @Override
    public void run() {
        owner.onFullScreenAdLoad(ad);
    }
}
