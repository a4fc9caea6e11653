/*
 * Wraps each creative of a loaded ad policy in a banner and posts the list to the listener on the
 * main thread.
 */
package a.c.nn.ads;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import a.c.nn.api.AdNative;
import app.ad.qy.AdRequest;
import a.c.nn.tracking.AdCreative;
import a.c.nn.tracking.AdPolicy;

public final class NativeAd extends AdWrapper {

    public NativeAd(Context context, AdRequest adRequest, AdNative.AdLoadListener listener) {
        super(context, adRequest, listener);
    }

    @Override
    public void onAdsLoaded(AdPolicy adPolicy) {
        List<AdCreative> creatives = adPolicy.getCreatives();
        // A null creative list returns without a word to the listener, while an empty list still
        // posts an empty banner list.
        if (creatives == null) {
            return;
        }
        List<BannerAd> bannerAdList = new ArrayList<>();
        for (AdCreative creative : creatives) {
            BannerAd bannerAd = new BannerAd(context, adRequest, creative);
            bannerAdList.add(bannerAd);
        }
        // The banners are built even with no listener, but they are posted only when a listener
        // exists.
        if (listener != null) {
            mainHandler.post(new AdsLoadedRunnable(this, bannerAdList));
        }
    }
}
