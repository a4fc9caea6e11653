/*
 * Routes playback, click, request and position-level ad events to the tracking handler
 * (AdEventHandler), the pingback sender (PingbackUtils) and AdReporter, through one shared lazily
 * created dispatcher. handleEvent is the main entry point: it merges extras into the creative,
 * then switches on the event ordinal and sends each tracking or pingback event only when the
 * creative's markTrackingSent or tryMarkEvent gate accepts it. handleStart and handleStartup then
 * call dispatchPending to pass the start event on to child creatives, and scheduleCheck feeds play
 * progress back into handleEvent on AdExecutor. After the switch, some clicks also create or
 * update an app download task in AdStore.
 */
package app.ad.dispatch;

import app.ad.common.StringUtils;
import app.ad.config.AdSwitch;
import app.ad.download.AdStore;
import app.ad.download.DownloadTask;
import app.ad.executor.AdExecutor;
import app.ad.report.AdReporter;
import a.c.nn.tracking.AdCreative;
import a.c.nn.tracking.AdPolicy;
import app.ad.util.AdUtils;
import app.ad.util.ContextHolder;

import android.content.Context;
import android.text.TextUtils;

import com.mcto.sspsdk.constant.a_2;
import com.mcto.sspsdk.constant.c;
import com.mcto.sspsdk.constant.d;
import com.mcto.sspsdk.constant.e;
import com.mcto.sspsdk.constant.f;
import com.mcto.sspsdk.e.j.j;

import java.util.List;
import java.util.Map;

public final class AdDispatcher {

    /**
     * Volatile so that a thread skipping the lock in getInstance never sees a half-built
     * dispatcher.
     */
    public static volatile AdDispatcher instance;

    public static AdDispatcher getInstance() {
        // Double-checked locking: the outer null test avoids locking once the instance exists, and
        // the inner test stops two threads that both passed the outer test from creating two
        // instances.
        if (instance == null) {
            synchronized (AdDispatcher.class) {
                if (instance == null) {
                    instance = new AdDispatcher();
                }
            }
        }
        return instance;
    }

    // Dispatches the prefetch tracking for the child items of the creative.
    public void prefetch(AdCreative adCreative) {
        dispatchPending(adCreative, 0);
    }

    /**
     * groupType 1 is passed only from handleStartup and 0 from prefetch and handleStart. Only for
     * a c.d creative does 1 enable allowAll, so its children go out regardless of time position.
     */
    public final void dispatchPending(AdCreative adCreative, int groupType) {
        // Set before the null-children return, so the creative's config reaches PingbackUtils even
        // when there is nothing to dispatch.
        PingbackUtils.getInstance().setAdConfig(adCreative.getAdConfig());
        String position = adCreative.getTimePosition();
        List<AdCreative> childItems = adCreative.getChildItems();
        if (childItems == null) return;

        // Get the allowed creative.
        AdPolicy slot = adCreative.getSlot();
        // A c.h creative gets allowAll from the slot's order check alone. A c.d creative also
        // needs groupType 1. Any other type keeps all three flags false.
        boolean allowAll = false, followPrePolicy = false, followPreviewPolicy = false;
        if (c.d.equals(adCreative.getAdType())) {
            followPrePolicy = true;
            allowAll = slot.isOrderAllowed(adCreative.getOrder()) && groupType == 1;
        } else if (c.h.equals(adCreative.getAdType())) {
            followPreviewPolicy = true;
            allowAll = slot.isOrderAllowed(adCreative.getOrder());
        }

        // Keep only the part of the time position before the first comma.
        if (null != position) {
            int atIndex = position.indexOf(",");
            if (-1 != atIndex) {
                position = position.substring(0, atIndex);
            }
        }

        // Each child's position is cut at its first comma the same way, so "10,20" and "10" count
        // as equal.
        for (AdCreative item : childItems) {
            String childPosition = item.getTimePosition();

            if (childPosition != null) {
                int atIndex = childPosition.indexOf(",");
                if (-1 != atIndex) {
                    childPosition = childPosition.substring(0, atIndex);
                }
            }

            // Check the necessity of prefetching.
            if (null != position && !position.equals(childPosition)
                    && !allowAll
                    && (!followPrePolicy || position.compareTo(childPosition) <= 0)
                    && (!followPreviewPolicy || position.compareTo(childPosition) <= 0)) {
                continue;
            }

            // Children receive the same j.d event that handleStart sends for the parent, each
            // child gated by its own markTrackingSent.
            j event = j.d;
            if (item.markTrackingSent(event)) {
                AdEventHandler.getInstance().handle(event, item);
            }
        }
    }

    public void handleEvent(AdCreative adCreative, a_2 adEvent, Map<f, Object> extras) {
        if (adCreative == null) return;

        // Extras are merged into the creative before the switch, so every handler and reporter
        // below reads them from the creative.
        if (extras != null) {
            adCreative.putAllExtras(extras);
        }

        // Cases are ordinals of a_2.
        switch (adEvent.ordinal()) {
            case 11:
                handleStart(adCreative);
                break;
            case 12: {
                // For c.d creatives this ordinal also runs the start path first, in case the start
                // event was never delivered.
                if (c.d.equals(adCreative.getAdType())) {
                    handleStart(adCreative);
                }

                j event = j.h;
                if (adCreative.markTrackingSent(event)) {
                    AdEventHandler.getInstance().handle(event, adCreative);
                }

                com.mcto.sspsdk.e.j.f pingEvent = com.mcto.sspsdk.e.j.f.c0;

                if (adCreative.tryMarkEvent(pingEvent)) {
                    PingbackUtils.getInstance().sendEvent(pingEvent, adCreative);
                    AdReporter.getInstance().reportEvent(adCreative, a_2.m, null);
                }
                break;
            }
            case 13: {
                j event = j.i;
                if (adCreative.markTrackingSent(event)) {
                    AdEventHandler.getInstance().handle(event, adCreative);
                }

                com.mcto.sspsdk.e.j.f pingEvent = com.mcto.sspsdk.e.j.f.d0;

                if (adCreative.tryMarkEvent(pingEvent)) {
                    PingbackUtils.getInstance().sendEvent(pingEvent, adCreative);
                    AdReporter.getInstance().reportEvent(adCreative, a_2.n, null);
                }
                break;
            }
            case 14: {
                j event = j.j;
                if (adCreative.markTrackingSent(event)) {
                    AdEventHandler.getInstance().handle(event, adCreative);
                }

                com.mcto.sspsdk.e.j.f pingEvent = com.mcto.sspsdk.e.j.f.e0;

                if (adCreative.tryMarkEvent(pingEvent)) {
                    PingbackUtils.getInstance().sendEvent(pingEvent, adCreative);
                    AdReporter.getInstance().reportEvent(adCreative, a_2.o, null);
                }
                break;
            }
            case 15: {
                j event = j.k;
                if (adCreative.markTrackingSent(event)) {
                    AdEventHandler.getInstance().handle(event, adCreative);
                }

                com.mcto.sspsdk.e.j.f pingEvent = com.mcto.sspsdk.e.j.f.f0;

                if (adCreative.tryMarkEvent(pingEvent)) {
                    PingbackUtils.getInstance().sendEvent(pingEvent, adCreative);
                    AdReporter.getInstance().reportEvent(adCreative, a_2.p, null);
                }
                break;
            }
            case 16: {
                // If progress is within 1000 of the duration, the startup path runs too. For
                // example, duration 15000 and progress 14200 gives 15000 <= 15200, so
                // handleStartup fires before the R pingback.
                if (adCreative.getDuration() <= (adCreative.getPlayProgress() + 1000)) {
                    handleStartup(adCreative);
                }

                com.mcto.sspsdk.e.j.f pingFinish = com.mcto.sspsdk.e.j.f.R;

                if (adCreative.tryMarkEvent(pingFinish)) {
                    adCreative.getPlayProgress();
                    PingbackUtils.getInstance().reportEvent(pingFinish, adCreative, null);
                    AdReporter.getInstance().reportEvent(adCreative, a_2.q, null);
                }

                // Only creatives that are not c.d get their flags reset here, which lets the other
                // types send their gated events again later.
                if (!c.d.equals(adCreative.getAdType())) {
                    adCreative.resetFlags();
                }

                // The queued pingbacks are flushed at the end of this event whether or not R was
                // sent.
                PingbackUtils.getInstance().flush();
                break;
            }
            case 17:
                handleStartup(adCreative);
                break;
            case 18: {
                j start = j.f;
                if (adCreative.markTrackingSent(start)) {
                    adCreative.putExtra(f.d, 1);
                    AdEventHandler.getInstance().handle(start, adCreative);
                    AdReporter.getInstance().reportEvent(adCreative, a_2.s, null);
                }
                break;
            }
            case 20: {
                d adClass = adCreative.getAdClass();
                // Clicks are ignored when the ad class is missing or its a() is zero, or when the
                // click-through type is e.b.
                if (adClass != null && adClass.a() != 0 && !e.b.equals(adCreative.getClickThroughType())) {
                    long currentTimeMillis = System.currentTimeMillis();
                    // Debounces clicks: a click counts only if more than 500 ms have passed since
                    // the last counted click. Clicks at 1000 and 1300 ms give 300, so the second
                    // is dropped. Dropped clicks do not update the time, so the window runs from
                    // the last accepted click.
                    if (currentTimeMillis - adCreative.getLastClickTime() > 500L) {
                        adCreative.setLastClickTime(currentTimeMillis);
                        adCreative.incrementClickCount();

                        if (adClass.c()) {
                            AdEventHandler.getInstance().handle(j.e, adCreative);
                        } else if (d.j.equals(adClass) || d.i.equals(adClass)) {
                            // For c.f and c.i creatives, a d.j or d.i class click becomes an N
                            // pingback instead of the j.g tracking event.
                            if (c.f.equals(adCreative.getAdType()) || c.i.equals(adCreative.getAdType())) {
                                PingbackUtils.getInstance().reportEvent(com.mcto.sspsdk.e.j.f.N, adCreative, null);
                            } else {
                                AdEventHandler.getInstance().handle(j.g, adCreative);
                            }
                        }

                        if (adClass.b()) {
                            PingbackUtils.getInstance().reportEvent(com.mcto.sspsdk.e.j.f.L, adCreative, null);
                        }

                        AdReporter.getInstance().reportEvent(adCreative, a_2.u, null);

                        // On roll templates whose class reports d(), a click also sends the j.f
                        // event, tagged with the download flag derived from the ad class. Case 18
                        // sends the same event with flag 1, and the shared gate lets only the
                        // first of the two through.
                        if (adCreative.isRollTemplate() && adClass.d()) {
                            j event = j.f;
                            if (adCreative.markTrackingSent(event)) {
                                adCreative.putExtra(f.d, AdUtils.getDownloadFlag(adClass));
                                AdEventHandler.getInstance().handle(event, adCreative);
                                AdReporter.getInstance().reportEvent(adCreative, a_2.s, null);
                            }
                        } else {
                            adCreative.isRollTemplate();
                        }
                    }
                }
                break;
            }
            case 21: {
                j event = j.g;
                if (adCreative.markTrackingSent(event)) {
                    AdEventHandler.getInstance().handle(event, adCreative);
                    AdReporter.getInstance().reportEvent(adCreative, a_2.v, null);
                }

                // As with ordinal 16, pingbacks are flushed even if the gated j.g event was
                // already sent.
                PingbackUtils.getInstance().flush();
                break;
            }
            case 24:
                if (adCreative.markTrackingSent(j.p)) {
                    AdEventHandler.getInstance().handle(j.p, adCreative);
                    AdReporter.getInstance().reportEvent(adCreative, a_2.y, null);
                }
                break;
            case 25:
                if (adCreative.markTrackingSent(j.q)) {
                    AdEventHandler.getInstance().handle(j.q, adCreative);
                    PingbackUtils.getInstance().sendEvent(com.mcto.sspsdk.e.j.f.i0, adCreative);
                    AdReporter.getInstance().reportEvent(adCreative, a_2.z, null);
                }
                break;
            case 27:
                // Ordinals 27 and 29 return at once, so they never reach the download-task step
                // after the switch.
                PingbackUtils.getInstance().sendEvent(com.mcto.sspsdk.e.j.f.O, adCreative);
                return;
            case 29:
                PingbackUtils.getInstance().sendEvent(com.mcto.sspsdk.e.j.f.P, adCreative);
                return;
            default:
                break;
        }

        // After the switch, every other event may lead to a download task, but only for e.d
        // click-throughs that carry tracking JSON and when AdSwitch is on.
        if (e.d.equals(adCreative.getClickThroughType()) && !TextUtils.isEmpty(adCreative.getTrackingJson())) {
            int clickPoint = adCreative.getLastClickPoint();

            if (AdSwitch.isEnabled()) {
                int type = 5;

                // The task type depends on the event. Click point 0 with a_2.l gives type 0, click
                // point 5 with a_2.u keeps type 5, and any other pair returns without touching
                // AdStore.
                if (clickPoint == 0 && adEvent == a_2.l) {
                    type = 0;
                } else if (clickPoint != 5 || adEvent != a_2.u) {
                    return;
                }

                String apkName = adCreative.getCreativeObject().optString("apkName");

                // Create or update the download task of a not yet installed app.
                if (!TextUtils.isEmpty(apkName) && !StringUtils.isInstalled(apkName)) {
                    Context context = ContextHolder.getContext();
                    // A new task gets the click-through URL. An update for an apkName that already
                    // has a task sends only the tracking JSON and type.
                    if (AdStore.getInstance(context).findTask(apkName) == null) {
                        AdStore.getInstance(context).add(new DownloadTask.DownloadTaskBuilder()
                                .setApkName(apkName)
                                .setClickThroughUrl(adCreative.getClickThroughUrl())
                                .setTrackingJson(adCreative.getTrackingJson())
                                .setType(type)
                                .build());
                    } else {
                        AdStore.getInstance(context).update(new DownloadTask.DownloadTaskBuilder()
                                .setApkName(apkName)
                                .setTrackingJson(adCreative.getTrackingJson())
                                .setType(type)
                                .build());
                    }
                }
            }
        }
    }

    /**
     * Handles events tied to a position id rather than a creative. Only ordinals 30 to 34 produce
     * pingbacks or tracking reports, but reportRaw runs for every event.
     */
    public void handleReport(String templateId, String positionId, a_2 adEvent, Map<f, Object> extras) {
        // Cases are ordinals of a_2.
        switch (adEvent.ordinal()) {
            case 30:
                PingbackUtils.recordPositionEvent(positionId, com.mcto.sspsdk.e.j.f.Z, extras);
                break;
            case 31:
                PingbackUtils.recordPositionEvent(positionId, com.mcto.sspsdk.e.j.f.a0, extras);
                break;
            case 32:
                AdEventHandler.getInstance().report(j.m, positionId, extras);
                // The b0 pingback is recorded only when the extras' f.n entry reads as the string
                // "0". The value is converted with String.valueOf, so a number 0 also matches.
                if (TextUtils.equals("0", String.valueOf(extras.get(f.n)))) {
                    PingbackUtils.recordPositionEvent(positionId, com.mcto.sspsdk.e.j.f.b0, extras);
                }
                break;
            case 33:
                AdEventHandler.getInstance().report(j.n, positionId, extras);
                break;
            case 34:
                AdEventHandler.getInstance().report(j.o, positionId, extras);
                break;
            default:
                break;
        }

        AdReporter.getInstance().reportRaw(templateId, adEvent, extras);
    }

    /**
     * Reached from ordinals 16 and 17 of handleEvent. For c.d creatives it ends by dispatching
     * children with groupType 1, which can turn on allowAll in dispatchPending.
     */
    public final void handleStartup(AdCreative adCreative) {
        j event = j.l;
        if (adCreative.markTrackingSent(event)) {
            AdEventHandler.getInstance().handle(event, adCreative);
        }

        com.mcto.sspsdk.e.j.f pingStartup = com.mcto.sspsdk.e.j.f.g0;

        if (adCreative.tryMarkEvent(pingStartup)) {
            PingbackUtils.getInstance().sendEvent(pingStartup, adCreative);
            AdReporter.getInstance().reportEvent(adCreative, a_2.r, null);
        }

        if (c.d.equals(adCreative.getAdType())) {
            dispatchPending(adCreative, 1);
        }
    }

    public void scheduleCheck(final AdCreative adCreative, final int progress) {
        // Progress is stored before the task is queued, so a later handleEvent reads this value
        // even if the task has not run yet.
        adCreative.setPlayProgress(progress);

        AdExecutor.getInstance().execute(
                new Runnable() {
                    @Override
                    public void run() {
                        // Thresholds use integer division. With duration 10000 they are 2500, 5000
                        // and 7500, so progress 6000 fires the first two. With duration 0 any
                        // positive progress fires all three. Calls can repeat on every progress
                        // update because handleEvent gates the tracking and pingback events it
                        // sends.
                        int duration = adCreative.getDuration();

                        // 视频进度过 1 / 4
                        if (progress > duration / 4) {
                            handleEvent(adCreative, a_2.n, null);
                        }
                        // 视频进度过 1 / 2
                        if (progress > duration / 2) {
                            handleEvent(adCreative, a_2.o, null);
                        }
                        // 视频进度过 3 / 4
                        if (progress > duration * 3 / 4) {
                            handleEvent(adCreative, a_2.p, null);
                        }

                        // A negative impression delay turns off the a_2.s event. Otherwise it
                        // fires once progress reaches the delay.
                        int delay = adCreative.getImpressionDelay();
                        if (delay >= 0 && progress >= delay) {
                            handleEvent(adCreative, a_2.s, null);
                        }
                    }
                }
        );
    }

    /**
     * Ordinals 0, 1, 5 and 6 record a pingback together with the string extras. AdReporter gets
     * every event, but without those extras.
     */
    public void handleRequest(AdCreative adCreative, a_2 adEvent, Map<String, String> extras) {
        // Cases are ordinals of a_2.
        switch (adEvent.ordinal()) {
            case 0:
                PingbackUtils.getInstance().recordEvent(com.mcto.sspsdk.e.j.f.f, adCreative, extras);
                break;
            case 1:
                PingbackUtils.getInstance().recordEvent(com.mcto.sspsdk.e.j.f.g, adCreative, extras);
                break;
            case 5:
                PingbackUtils.getInstance().recordEvent(com.mcto.sspsdk.e.j.f.j, adCreative, extras);
                break;
            case 6:
                PingbackUtils.getInstance().recordEvent(com.mcto.sspsdk.e.j.f.k, adCreative, extras);
                break;
            default:
                break;
        }

        AdReporter.getInstance().reportEvent(adCreative, adEvent, null);
    }

    /**
     * The whole start path runs only when the j.d gate accepts, so repeated start events only
     * repeat the gate check.
     */
    public final void handleStart(AdCreative adCreative) {
        j event = j.d;
        if (adCreative.markTrackingSent(event)) {
            // f.j and f.h are removed from the creative before the start event is handled, so the
            // handler does not read values left on the creative by earlier events.
            adCreative.removeExtra(f.j);
            adCreative.removeExtra(f.h);

            AdEventHandler.getInstance().handle(event, adCreative);

            if (adCreative.isMiniDrama()) {
                AdExecutor.getWorker().execute(new DispatchTask(adCreative));
            }

            // Runs after the parent's own start is handled, so the parent's event goes out before
            // its children's, with groupType 0.
            dispatchPending(adCreative, 0);

            if (c.g.equals(adCreative.getAdType())) {
                AdStateHandler.getInstance().handle(adCreative);
            }

            AdReporter.getInstance().reportEvent(adCreative, a_2.l, null);
        }
    }
}
