package a.c.nn.ads;

import android.content.Context;

import com.mcto.sspsdk.constant.c;

import a.c.nn.adrequest.AdProvider;
import a.c.nn.api.AdNative;
import app.ad.qy.AdRequest;

/**
 * Starts loading an ad according to the ad type of the request.
 */
public final class AdLoader {

    public static void load(Context context, AdRequest adRequest, AdNative.AdLoadListener listener) {
        AdWrapper adWrapper;
        // The ad type selects the ad kind: 1 is native, 2 is interstitial and 3 is splash. Any
        // other value reaches the listener as error 10, and no request is sent.
        switch (adRequest.getAdType()) {
            case 1:
                adWrapper = new NativeAd(context, adRequest, listener);
                // The wrapper supplies the slot and also receives the response as listener.
                AdProvider.newBuilder().setSlot(adWrapper.adRequest)
                        .setIndex(100)
                        .setAdType(c.d)
                        .setListener(adWrapper).build()
                        .sendRequest();
                return;
            case 2:
                adWrapper = new InterstitialAd(context, adRequest, listener);
                AdProvider.newBuilder().setSlot(adWrapper.adRequest)
                        .setIndex(100)
                        .setAdType(c.e)
                        .setListener(adWrapper).build()
                        .sendRequest();
                return;
            case 3:
                // Splash ads start their own timeout before loading, so they skip AdProvider.
                new SplashAd(context, adRequest, listener).requestAd();
                return;
            default:
                listener.onError(10, "ad type is not support.");
        }
    }
}
