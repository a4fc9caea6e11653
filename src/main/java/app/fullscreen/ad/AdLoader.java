/*
 * Starts a full-screen ad request on an ad-network client chosen by the creative's order item
 * type, and reports failures to the callback, the log and a load-failure pingback. The constructor
 * does all the work: it picks the client, builds a one-ad slot and starts the template or plain
 * load with itself as the listener.
 */
package app.fullscreen.ad;

import android.content.Context;
import android.os.SystemClock;

import app.ad.qy.AdRequest;
import app.ad.sdk.api.FullScreenAd;
import app.ad.dispatch.PingbackUtils;
import a.c.nn.tracking.AdCreative;
import app.ad.sdk.util.AdUtils;
import app.ad.sdk.util.Logger;

import com.mcto.unionsdk.QiClient;
import com.mcto.unionsdk.QiClientFactory;
import com.mcto.unionsdk.QiSlot;

public class AdLoader implements QiClient.AdListener, QiClient.NativeAdListener {
    public final AdCreative adData;
    public final AdCallback<FullScreenAd> callback;
    public final Context context;
    public final AdRequest requestParams;
    /**
     * Taken when the object is built, so the duration reported on failure covers the client lookup
     * and the whole load.
     */
    public final Long startTime = SystemClock.elapsedRealtime();

    public AdLoader(int adType, AdCreative adData,
                    AdRequest requestParams,
                    Context context,
                    AdCallback<FullScreenAd> callback) {
        this.callback = callback;
        this.adData = adData;
        this.context = context;
        this.requestParams = requestParams;
        QiClient adnClient;
        try {
            adnClient = QiClientFactory
                    .getQiClient(adData.getOrderItemType(), context);
        } catch (Throwable e) {
            // Any Throwable from the client factory ends construction here with error -999, and no
            // request is sent.
            onLoadError(-999,
                    "adn type not support!");
            return;
        }

        QiSlot slot = new QiSlot.Builder()
                .codeId(adData.getAdnCodeId())
                .count(1)
                .adType(adType)
                .token(adData.getLandingUrl())
                .build();

        // Type 6 goes through loadTemplateAd; every other type goes through loadAd.
        if (6 == adType) {
            adnClient.loadTemplateAd(slot, this);
        } else {
            adnClient.loadAd(slot, this);
        }
    }

    public void onLoadError(int code, String msg) {
        String fullMsg = AdUtils.formatError(adData.getOrderItemType(),
                code,
                msg);
        Logger.log("ssp_full_screen",
                new StringBuilder("loadTemplateAd(): error, adId:")
                        .append(adData.getIndex())
                        .append(";")
                        .append(fullMsg)
                        .toString(),
                null);
        // The callback gets code 12 with the formatted message, while the pingback gets the raw
        // code and message.
        callback.onError(12,
                fullMsg);
        PingbackUtils.getInstance()
                .reportLoadFailure(adData,
                        SystemClock.elapsedRealtime() - startTime,
                        msg, code, false);

    }
}
