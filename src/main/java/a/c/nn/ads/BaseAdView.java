/*
 * Base class for native ad views. The constructor reads the creative's JSON to build the cover and
 * icon images. When the click-through type equals e.d, it also registers a download task, and the
 * task's listener caches download info and posts a DownloadInfoRunnable. A call to
 * bindInteractionViews or bindAlternateViews stores the container, creates and attaches the widget
 * once, and installs touch listeners that route taps to handleClick with a call-to-action
 * constant. handleClick sends close taps to handleClose; other taps dispatch events and notify the
 * InteractionListener only when the creative's download flag is set. Subclasses implement
 * onAdReady, which runs each time the widget callback or video resume sets a bit in stateFlags.
 */
package a.c.nn.ads;

import android.content.Context;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.mcto.sspsdk.constant.e;
import com.mcto.sspsdk.constant.f;
import com.mcto.sspsdk.e.m.a_2;
import com.mcto.sspsdk.e.q.d;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

import app.ad.qy.AdRequest;
import a.c.nn.api.AdView;
import a.c.nn.ads.AppInfo;
import a.c.nn.api.Image;
import a.c.nn.api.VideoView;
import app.ad.click.ClickHandler;
import app.ad.dispatch.AdDispatcher;
import app.player.PlayerCallback;
import a.c.nn.tracking.AdCreative;
import a.c.nn.download.DownloadTask;
import a.c.nn.downloadinfo.DownloadTaskInfo;
import a.c.nn.view.ViewConfig;
import a.c.nn.executor.AdExecutor;
import a.c.nn.util.AdUtils;

/**
 * 广告视图基础类
 */
public abstract class BaseAdView implements AdView {

    public Context context;
    public AdRequest adSlot;
    public AdCreative adInfo;

    public JSONObject adJson;
    public Image coverImage;
    public Image iconImage;

    public View adView;
    public ViewGroup container;

    /**
     * Bit 0x1 is set by the widget callback installed in the bind methods and bit 0x2 by onResume
     * of the video callback; nothing here clears a bit, and onAdReady runs after each set.
     */
    public volatile int stateFlags = 0;
    public d adWidget = null;

    public InteractionListener adInteractionListener;
    public VideoView videoAdRef;
    public VideoListener videoListener;
    /**
     * Turns true on the first touch taken through the fling path in setTouchListeners and is never
     * reset, so that path fires at most once per instance across all bound views.
     */
    public AtomicBoolean clickHandled = new AtomicBoolean(false);
    public PlayerCallback videoStateListener;

    public DownloadTask downloadTask;
    public DownloadTaskInfo downloadTaskInfo;
    public ViewConfig adLayout;

    /**
     * 手势监听。
     */
    public static final GestureDetector.SimpleOnGestureListener tapListener = new GestureDetector.SimpleOnGestureListener() {
        // Returning true here makes each listener's GestureDetector report true only for a single
        // tap release; other gestures keep the default false and are not treated as clicks.
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return true;
        }
    };

    /**
     * 下载监听回调。
     */
    public final a_2.c downloadListener = new a_2.c() {
        @Override
        public void ᛱᛱᛱ(DownloadTaskInfo downloadInfo) {
            // Cached so later clicks can attach its tracking id and key; the follow-up work is
            // posted to the AdExecutor rather than done inside this callback.
            downloadTaskInfo = downloadInfo;
            AdExecutor.getInstance().execute(new DownloadInfoRunnable(BaseAdView.this, downloadTaskInfo));
        }
    }; // 配置广告下载监听。

    /**
     * The creative must be non-null and its request count is set to 1 here. The cover image is
     * always built from the background URL, but the icon only when appIcon is non-empty, so
     * getIcon can return null.
     */
    public BaseAdView(Context context, AdRequest slot, AdCreative bean) {
        this.adSlot = slot;
        this.adInfo = bean;
        bean.setRequestCount(1);

        this.context = context;

        adJson = adInfo.getCreativeObject();

        coverImage = new AdImage(adInfo.getBackgroundUrl());

        String iconUrl = adJson.optString("appIcon");
        if (!TextUtils.isEmpty(iconUrl)) {
            iconImage = new AdImage(iconUrl);
        }

        // Only e.d click-through creatives get a download task; initDownloadTask repeats this same
        // check.
        if (e.d.equals(adInfo.getClickThroughType())) {
            initDownloadTask();
        }
    }

    @Override
    public View getAdView() {
        return adView;
    }

    @Override
    public void render() {
    }

    @Override
    public void destroy() {
        // The widget is removed from the container it was added to, the first one bound.
        if (adWidget != null) {
            adWidget.m();
            if (adWidget.getParent() instanceof ViewGroup) {
                ((ViewGroup) adWidget.getParent()).removeView(adWidget);
            }
        }

        if (downloadTask != null) {
            // Passes the same task and listener that initDownloadTask gave to a_2.k().t, so only
            // creatives that built a task reach this call.
            a_2.k().x(downloadTask, downloadListener);
        }
    }

    @Override
    public void setVideoListener(VideoListener listener) {
        videoListener = listener;
    }

    @Override
    public Image getCoverImage() {
        return coverImage;
    }

    @Override
    public Image getIcon() {
        return iconImage;
    }

    @Override
    public void attachVideoView(VideoView videoView) {
        // The video view is kept only for e.d click-through creatives and is otherwise dropped;
        // for those, a DownloadInfoRunnable is posted with the latest downloadTaskInfo, the same
        // work the download listener triggers.
        if (e.d.equals(adInfo.getClickThroughType())) {
            videoAdRef = videoView;
            AdExecutor.getInstance().execute(new DownloadInfoRunnable(this, downloadTaskInfo));
        }
    }

    @Override
    public String getTitle() {
        return adJson.optString("title");
    }

    @Override
    public String getName() {
        return adInfo.getAccountName();
    }

    @Override
    public int getAdType() {
        return adInfo.getRenderTypeCode();
    }

    @Override
    public Map<String, String> getTrackingParams() {
        return adInfo.getTrackingParams();
    }

    /**
     * Throws IllegalArgumentException when container or clickViews is null; the other lists and
     * closeView may be null because setTouchListeners skips null lists and entries. The widget is
     * built only on the first bind, so a later call with another container updates this.container
     * but leaves the widget where it was. A view in several lists keeps only the listener set
     * last, so closeView wins over the lists.
     */
    @Override
    public void bindInteractionViews(ViewGroup container, List<View> clickViews,
                                     List<View> creativeClickViews, List<View> closeClickViews,
                                     View closeView, InteractionListener listener) {
        if (container == null || clickViews == null) {
            throw new IllegalArgumentException("container和clickViews不能为空");
        }

        this.container = container;

        if (adWidget == null) {
            adLayout = new ViewConfig.Builder().setContainer(container).build();
            adWidget = new d(context, adLayout);
            adWidget.k(new d.a_2() {
                @Override
                public void ᛱᛱᛱ(ViewConfig layout) {
                    // Widget callback: records bit 0x1 and lets the subclass react through
                    // onAdReady.
                    stateFlags |= 0x00000001;
                    onAdReady();
                }

                @Override
                public void a() {
                }

                @Override
                public void b() {
                }

                @Override
                public void onWindowFocusChanged(boolean hasFocus) {
                }
            });
            container.addView(adWidget);
        }

        adWidget.l(true);

        setTouchListeners(clickViews, com.mcto.sspsdk.constant.d.f);

        setTouchListeners(creativeClickViews, com.mcto.sspsdk.constant.d.d);

        setTouchListeners(closeClickViews, com.mcto.sspsdk.constant.d.o);

        // Wrapped in a list so the single close view goes through the same null-skipping path; a
        // null closeView becomes a skipped null entry.
        List<View> closeViews = new ArrayList<>(1);
        closeViews.add(closeView);
        setTouchListeners(closeViews, com.mcto.sspsdk.constant.d.i);

        // Replaces any earlier listener; handleClick and handleClose both check it for null.
        adInteractionListener = listener;

    }

    /**
     * 绑定互动行为的视图。
     *
     * @param container    广告渲染器容器。
     * @param clickViews   广告渲染容器及子级所有view。
     * @param closeView    关闭按钮view。
     * @param listener     互动监听器。
     */
    @Override
    public void bindAlternateViews(ViewGroup container, List<View> clickViews, List<View> creativeClickViews,
                                   View closeView, InteractionListener listener) {

        if (container == null || clickViews == null) {
            throw new IllegalArgumentException("container和clickViews不能为空");
        }

        this.container = container;

        // Same one-time widget setup as bindInteractionViews.
        if (adWidget == null) {
            adLayout = new ViewConfig.Builder().setContainer(container).build();
            adWidget = new d(context, adLayout);
            adWidget.k(new d.a_2() {
                @Override
                public void ᛱᛱᛱ(ViewConfig layout) {
                    stateFlags |= 0x00000001;
                    onAdReady();
                }

                @Override
                public void a() {
                }

                @Override
                public void b() {
                }

                @Override
                public void onWindowFocusChanged(boolean hasFocus) {
                }
            });
            container.addView(adWidget);
        }

        adWidget.l(true);

        // 设置点击行为的触屏监听。
        setTouchListeners(clickViews, com.mcto.sspsdk.constant.d.f);

        setTouchListeners(creativeClickViews, com.mcto.sspsdk.constant.d.d);

        // Passing null makes this a no-op, so unlike bindInteractionViews no view receives the d.o
        // action here.
        setTouchListeners(null, com.mcto.sspsdk.constant.d.o);

        List<View> closeViews = new ArrayList<>(1);
        closeViews.add(closeView);
        setTouchListeners(closeViews, com.mcto.sspsdk.constant.d.i);

        adInteractionListener = listener;
    }

    @Override
    public AppInfo getShareInfo() {
        // Returns null when the creative carries no app info.
        if (adInfo.hasAppInfo()) {
            return new AdAppInfo(adInfo.getAppInfo(), adInfo.getAccountName());
        }
        return null;
    }

    public abstract void onAdReady();

    /**
     * Static entry point used by the touch listeners. Close taps, where cta equals d.i, always go
     * to handleClose; every other cta does nothing unless the creative's download flag is set.
     */
    public static void handleClick(BaseAdView self, MotionEvent e, com.mcto.sspsdk.constant.d cta, View view) {
        self.adInfo.getIndex();
        if (cta.equals(com.mcto.sspsdk.constant.d.i)) {
            self.handleClose(view);
        } else if (self.adInfo.isDownloadFlagSet()) {
            // The click info carries the cta, the touched view, its key from AdUtils.getViewKey
            // and the raw screen coordinates of the event.
            com.mcto.sspsdk.e.q.a_2 clickInfo = new com.mcto.sspsdk.e.q.a_2.b()
                    .w(cta)
                    .v(view)
                    .x(AdUtils.getViewKey(view))
                    .s(e.getRawX(), e.getRawY())
                    .y();

            // Tracking id and key are attached only once download info is present.
            if (self.downloadTaskInfo != null) {
                clickInfo.o(self.downloadTaskInfo.getTrackingId());
                clickInfo.p(self.downloadTaskInfo.getTrackingKey());
            }

            Map<f, Object> params = AdUtils.buildParams(clickInfo, self.container);

            AdDispatcher.getInstance().handleEvent(self.adInfo, com.mcto.sspsdk.constant.a_2.u, params);

            // The slot's auto-play setting is copied onto the creative just before the creative is
            // passed to ClickHandler.
            self.adInfo.setAppInfoSupported(self.adSlot.isAutoPlay());

            // A result of 4 triggers an extra y event; any other result dispatches nothing
            // further.
            if (ClickHandler.handleClick(self.context, self.adInfo, clickInfo) == 4) {
                AdDispatcher.getInstance().handleEvent(self.adInfo, com.mcto.sspsdk.constant.a_2.y, null);
            }

            // Notified for every non-close click, whatever ClickHandler returned.
            if (self.adInteractionListener != null) {
                self.adInteractionListener.onAdClicked(view, self);
            }
        }
    }

    /**
     * Dispatches event u with f.e mapped to d.i, the same event type handleClick uses for clicks.
     * It then sends event q when the creative has a play URL and calls onAdClose last. No view is
     * removed here.
     */
    public void handleClose(View view) {
        HashMap<f, Object> data = new HashMap<>(1); // 关闭埋点流水
        data.put(f.e, com.mcto.sspsdk.constant.d.i);

        AdDispatcher.getInstance().handleEvent(adInfo, com.mcto.sspsdk.constant.a_2.u, data);

        if (adInfo.hasPlayUrl()) {
            AdDispatcher.getInstance().handleEvent(adInfo, com.mcto.sspsdk.constant.a_2.q, null);
        }

        if (adInteractionListener != null) {
            adInteractionListener.onAdClose(this);
        }
    }

    /**
     * Null or empty lists and null entries are skipped, and each remaining view gets its own
     * listener and GestureDetector built on the shared tapListener.
     */
    public final void setTouchListeners(List<View> touchViews, final com.mcto.sspsdk.constant.d cta) {
        if (touchViews == null || touchViews.isEmpty()) {
            return;
        }

        for (View touchView : touchViews) {
            if (touchView == null) {
                continue;
            }

            touchView.setOnTouchListener(new View.OnTouchListener() {
                // One detector per view, so gesture state never mixes between views.
                final GestureDetector gestureDetector = new GestureDetector(context, tapListener);

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // compareAndSet runs only when fling is enabled. In that case the first touch
                    // event of any kind, such as ACTION_DOWN, on any bound view triggers one click
                    // per instance. Returning false leaves that event to the view's own handling.
                    if (adInfo.isFlingEnabled() && clickHandled.compareAndSet(false, true)) {
                        handleClick(BaseAdView.this, event, cta, v);
                        return false;
                    }

                    // Otherwise only a single tap counts: a down then a quick up makes the
                    // detector return true on the up event, whose raw coordinates go into the
                    // click info.
                    if (gestureDetector.onTouchEvent(event)) {
                        handleClick(BaseAdView.this, event, cta, v);
                    }

                    return true; // consume the touch event.
                }
            });
        }
    }

    /**
     * Guarded by the same e.d check as the constructor, so other creatives keep downloadTask null.
     * The task is built from the creative's apkName and click-through URL and registered with
     * downloadListener. The returned info becomes the initial downloadTaskInfo, which listener
     * callbacks later replace.
     */
    public final void initDownloadTask() {
        if (!e.d.equals(adInfo.getClickThroughType())) {
            return;
        }
        downloadTask = new DownloadTask.DownloadTaskBuilder()
                .setApkName(adInfo.getCreativeObject().optString("apkName"))
                .setUrl(adInfo.getClickThroughUrl())
                .build();

        downloadTaskInfo = a_2.k().t(downloadTask, downloadListener);
    }

    /**
     * Lazily creates one PlayerCallback and returns that same instance on later calls. Every
     * forwarding callback checks videoListener at call time, so setVideoListener works before or
     * after this.
     */
    public PlayerCallback getVideoStateListener() {
        if (videoStateListener == null) {
            videoStateListener = new PlayerCallback() {

                @Override
                public void onVideoStart(AdCreative creative) {

                }

                @Override
                public void onProgress(AdCreative creative, long duration, long remaining) {
                    // Event q is dispatched on every progress callback, the same event handleClose
                    // sends for creatives with a play URL.
                    AdDispatcher.getInstance().handleEvent(creative, com.mcto.sspsdk.constant.a_2.q, null);
                }

                @Override
                public void onSpeedChanged(AdCreative creative, float speed) {

                }

                @Override
                public void onPause(AdCreative creative) {
                    if (videoListener != null) {
                        videoListener.onVideoAdPaused(BaseAdView.this);
                    }
                }

                @Override
                public void onResume(AdCreative creative) {
                    // Resume, not onVideoStart, sets bit 0x2 and runs onAdReady before event m is
                    // dispatched.
                    stateFlags |= 0x00000002;
                    onAdReady();

                    HashMap<f, Object> data = new HashMap<>(2);
                    // The container size is sent as width_height, for example 720_405; with no
                    // bound container the map is sent empty.
                    if (container != null) {
                        data.put(f.g, AdUtils.getViewKey(container));
                        data.put(f.j, container.getWidth() + "_" + container.getHeight());
                    }
                    AdDispatcher.getInstance()
                            .handleEvent(creative, com.mcto.sspsdk.constant.a_2.m, data);

                    if (videoListener != null) {
                        videoListener.onVideoAdStartPlay(BaseAdView.this);
                    }
                }

                @Override
                public void onStop(AdCreative creative) {

                }

                @Override
                public void onSizeChanged(AdCreative creative, int width, int height) {
                    if (videoListener != null) {
                        videoListener.onVideoError(BaseAdView.this, width, height);
                    }
                }

                @Override
                public void onBuffering(AdCreative creative) {
                    if (videoListener != null) {
                        videoListener.onVideoAdContinuePlay(BaseAdView.this);
                    }
                }

                @Override
                public void onSeek(AdCreative creative, long duration, long remaining) {
                    // scheduleCheck gets remaining cast to int, while the listener receives both
                    // long values unchanged.
                    AdDispatcher.getInstance().scheduleCheck(creative, (int) remaining);
                    if (videoListener != null) {
                        videoListener.onProgressUpdate(BaseAdView.this, duration, remaining);
                    }
                }

                @Override
                public void onQualityChanged(AdCreative creative, int quality) {

                }

                @Override
                public void onComplete(AdCreative creative) {
                    // Event r is dispatched even when no video listener is set.
                    AdDispatcher.getInstance()
                            .handleEvent(creative, com.mcto.sspsdk.constant.a_2.r, null);
                    if (videoListener != null) {
                        videoListener.onVideoAdComplete(BaseAdView.this);
                    }
                }

                @Override
                public void onPlayError(AdCreative creative) {
                    if (videoListener != null) {
                        videoListener.onVideoLoad(BaseAdView.this);
                    }
                }
            };
        }
        return videoStateListener;
    }

}
