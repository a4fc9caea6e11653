/*
 * Extends the core AdModel listener with close and shake events, plus a setter for an
 * EventHandler, which declares no methods of its own.
 */
package app.bid.callback;

import app.core.ads.listener.AdListener;
import app.core.ads.model.AdModel;

public interface AdBidListener extends AdListener<AdModel> {

    void setCallback(EventHandler eventHandler);

    void onAdClose();

    void onAdShake();

    interface EventHandler {
    }
}
