/*
 * Callback contract that reports whether a bid was made, a success with cache flag and end time,
 * or an integer error code.
 */
package app.bid.callback;

import com.alimm.tanx.core.ad.bean.BidInfo;

public interface BidCallback {
    void onBidResult(boolean isBid, BidInfo bidInfo);

    void onSuccess(boolean isCache, BidInfo bidInfo, long endTime);

    void onError(int errorCode);
}
