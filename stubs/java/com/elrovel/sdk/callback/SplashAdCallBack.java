/*
 * Stand-in for the splash-ad callback of the "MQ" ad aggregator SDK (com.elrovel.sdk), which is not
 * served: the callbacks MQSplashAdView answers through.
 */
package com.elrovel.sdk.callback;

public interface SplashAdCallBack {
    void onAdShow();

    void onAdClick();

    void onAdClose();

    void onAdColseType(int type);

    void onAdComplete();

    void onAdFail(int code, String errorMsg);

    void onAdCached();

    void onAdSkipped();
}
