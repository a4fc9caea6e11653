/*
 * A video view for one splash creative. It holds a player that destroy releases. onAdReady reports
 * the impression, stores the creative's render type code under the key "csalio", tells the
 * interaction listener, and then preloads the next splash when the slot is enabled.
 */
package a.c.nn.ads;

import android.content.Context;

import com.mcto.sspsdk.a.h.b;
import com.mcto.sspsdk.constant.a_2;
import com.mcto.sspsdk.constant.f;

import java.util.HashMap;

import a.c.nn.adrequest.SplashLoader;
import app.ad.qy.AdRequest;
import app.ad.dispatch.AdDispatcher;
import a.c.nn.storage.AdPreferences;
import a.c.nn.tracking.AdCreative;
import a.c.nn.util.AdUtils;
import a.c.nn.util.ContextHolder;

public final class VideoAd extends BaseAdView {

    public b player;

    public VideoAd(Context context, AdRequest adSlot, AdCreative adCreative) {
        super(context, adSlot, adCreative);
    }

    public void setCallback(VideoAd.Callback localCallback) {
        throw null;
    }

    @Override
    public void destroy() {
        super.destroy();
        // The player is released only if it was set.
        if (player != null) {
            player.q(true);
        }
    }

    @Override
    public void onAdReady() {
        // Unlike the banner, this needs only state bit 1 and does not check the container for
        // null.
        if ((stateFlags & 1) == 0) {
            return;
        }

        // A set download flag skips the impression, the stored preference, the listener and the
        // preload.
        if (adInfo.isDownloadFlagSet()) {
            return;
        }
        HashMap<f, Object> map = new HashMap<>(4);
        map.put(f.g, adLayout.getTrackingParams());
        map.put(f.h, AdUtils.getShareInfo(container));
        map.put(f.j, adLayout.getAdType());
        // Example: a start time of 1000 and a current time of 2200 give 1200 ms.
        map.put(f.i, System.currentTimeMillis() - adLayout.getStartTime());
        AdDispatcher.getInstance().handleEvent(adInfo, a_2.l, map);
        // The code is stored as a decimal string, so 4 becomes "4", and each call replaces the
        // earlier value.
        AdPreferences
                .getInstance(ContextHolder.getContext())
                .put("csalio", String.valueOf(adInfo.getRenderTypeCode()));
        if (adInteractionListener != null) {
            adInteractionListener.onAdShow(this);
        }
        // The preload runs after the listener is told, and only for an enabled slot.
        if (adSlot.isEnabled()) {
            SplashLoader.preload(adSlot, 100);
        }
    }

    public interface Callback {}
}
