/*
 * Loads the first creative of an ad policy as a full-screen ad along one of two paths and relays
 * the outcome to a load listener. Interactive creatives need an Activity context and go through
 * AdLoader with a type resolved from config; others go through NativeAdLoader, which is wired to a
 * FullScreenClickListener for the same creative. Success and error callbacks from either path are
 * posted to the main executor rather than called directly, so the listener runs there whichever
 * thread the loader reports on.
 */
package app.fullscreen.ad;

import android.app.Activity;
import android.content.Context;

import app.ad.qy.AdRequest;
import app.ad.sdk.api.FullScreenAd;
import app.ad.sdk.api.FullScreenAdListener;
import app.ad.sdk.config.AdConfig;
import app.ad.sdk.executor.AdExecutor;
import a.c.nn.tracking.AdCreative;
import a.c.nn.tracking.AdPolicy;

public class FullScreenAdFactory {
    public static void load(final AdRequest requestParams,
                            final AdPolicy adPolicy,
                            final Context context,
                            final FullScreenAdListener.LoadListener listener) {
        // Only index 0 is used; an empty creative list makes get(0) throw
        // IndexOutOfBoundsException before any load starts.
        final AdCreative adData = adPolicy.getAdCreatives().get(0);
        if (adData.isInteractive()) {
            // Loaded through a QiClient of the ad network
            if (!(context instanceof Activity)) {
                // A non-Activity context fails fast with an exception thrown to the caller instead
                // of reaching the listener's onError.
                throw new IllegalArgumentException("For full-screen ads, " +
                        "when calling QyClient.createAdNative " +
                        "to get IQYNative, the context parameter needs to use activity");
            }
            // The type comes from config keyed by app id and code id; AdLoader sends a resolved 6
            // down its template-ad path.
            int adType = AdConfig.getInstance()
                    .resolveAdType(requestParams.getAppId(),
                            adData.getAdnCodeId(),
                            2);

            AdLoader adn = new AdLoader(adType,
                    adData,
                    requestParams,
                    context,
                    new AdCallback<FullScreenAd>() {
                        @Override
                        public void onSuccess(FullScreenAd ad) {
                            AdExecutor.getMainExecutor()
                                    .post(new AdLoadRunnable(listener, ad));
                        }

                        @Override
                        public void onError(int code, String reason) {
                            // code and reason are captured by the posted Runnable, so the listener
                            // sees the values from this call.
                            AdExecutor.getMainExecutor()
                                    .post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onError(code, reason);
                                        }
                                    });
                        }
                    });
        } else {
            NativeAdLoader loader = new NativeAdLoader(adData,
                    requestParams,
                    context,
                    new FullScreenClickListener(adData));
            loader.load(new AdCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean data) {
                    // On success the loader itself is handed to the listener as the loaded ad; the
                    // Boolean value is not read.
                    AdExecutor.getMainExecutor()
                            .post(new AdLoadCallbackRunnable(listener, loader));
                }

                @Override
                public void onError(int code, String reason) {
                    AdExecutor.getMainExecutor()
                            .post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onError(code, reason);
                                }
                            });
                }
            });

        }
    }
}
