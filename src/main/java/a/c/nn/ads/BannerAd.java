/*
 * A banner for one creative. render builds a view only when the creative has a play url, and
 * destroy releases that view. onAdReady reports an impression through the dispatcher and then
 * tells the interaction listener.
 */
package a.c.nn.ads;

import android.content.Context;

import com.mcto.sspsdk.a.i.g;
import com.mcto.sspsdk.constant.a_2;
import com.mcto.sspsdk.constant.f;

import java.util.HashMap;

import app.ad.qy.AdRequest;
import app.ad.dispatch.AdDispatcher;
import a.c.nn.tracking.AdCreative;
import a.c.nn.util.AdUtils;
import a.c.nn.util.Logger;

public final class BannerAd extends BaseAdView {

    public BannerAd(Context context, AdRequest adSlot, AdCreative adCreative) {
        super(context, adSlot, adCreative);
    }

    @Override
    public void render() {
        // Without a play url adView stays unset, so destroy skips the release.
        if (adInfo.hasPlayUrl()) {
            adView = g.aj(context, adInfo, adSlot,
                    true, true, getVideoStateListener());
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // The cast holds only for a view built by render, which happens only when there is a play
        // url.
        if (adInfo.hasPlayUrl() && adView != null){
            ((g)adView).bo();
        }
    }

    @Override
    public void onAdReady() {
        if (container == null) {
            Logger.error("ssp_native_ad", "impression() : container is null.", null);
            return;
        }
        // both state bits have to be set before the impression is reported
        if ((stateFlags & 2) == 0
                || (stateFlags & 1) == 0) {
            return;
        }

        // A set download flag stops both the impression event and onAdShow.
        if (adInfo.isDownloadFlagSet()) {
            return;
        }
        // The event carries the tracking params, the container's share info, the layout's ad type
        // and the elapsed time since the layout started.
        HashMap<f, Object> map = new HashMap<>(4);
        map.put(f.g, adLayout.getTrackingParams());
        map.put(f.h, AdUtils.getShareInfo(container));
        map.put(f.j, adLayout.getAdType());
        // Example: a start time of 1000 and a current time of 3500 give 2500 ms.
        map.put(f.i, System.currentTimeMillis() - adLayout.getStartTime());
        AdDispatcher.getInstance().handleEvent(adInfo, a_2.l, map);
        if (adInteractionListener != null) {
            adInteractionListener.onAdShow(this);
        }
    }
}
