/*
 * Holds the settings of one ad request, filled in through one of four builders (banner, legacy,
 * splash and video), each of which creates the request through a matching private constructor.
 * Each builder starts from its own defaults. Its setters overwrite those defaults and return the
 * builder for chaining, and build copies a subset of its fields into the request. Fields a
 * constructor does not copy keep their field initializers, so the same getter can return different
 * values depending on which builder made the request. After building, only the ad slot, the
 * impression and click counters and the lazily made request id change.
 */
package app.ad.qy;

import cn.vlion.ad.inland.core.c0;

import com.mcto.sspsdk.QyBannerStyle;
import com.mcto.sspsdk.QyVideoPlayOption;

import app.ad.sdk.util.AdUtils;

public class AdRequest {
    /**
     * Shared by all instances. getRequestId advances it once for each request that asks for an id,
     * and it wraps back to 0 on reaching 65535.
     */
    private static volatile int sequence;

    private String appId;
    private String adSlot;
    private String placementName;
    private String deviceId;
    private boolean allowSkip;
    private boolean muted;
    /**
     * These initializers run before every constructor body, so any field a constructor skips keeps
     * them. For example, a splash request reports orientation 1 and refresh interval 15 even
     * though SplashBuilder has neither field.
     */
    private boolean preloaded = false;
    private boolean enabled = true;
    private boolean autoPlay;
    private boolean silent = false;
    private int orientation = 1;
    private int refreshInterval = 15;
    private int adWidth;
    private int adHeight;
    private int adType = 0;
    private int displayMode;
    /**
     * Long.MIN_VALUE when a banner or legacy builder never calls setTimestamp. It is 0 for video
     * and splash requests, because their constructors do not copy it.
     */
    private long timestamp;
    private int timeout;
    // 0 when caching is enabled, 1 when it is disabled
    private int cacheFlag = 0;
    private int impressionCount = 0;
    private int clickCount = 0;
    private int loadCount = 0;
    private String channel;
    /**
     * Null until the first getRequestId call, which stores the id so that later calls return the
     * same value.
     */
    private String requestId;
    /**
     * Nothing in this class assigns sdkVersion, adMode, sourceType, userAgent or preloaded after
     * initialization, so their getters return these initial values.
     */
    private String sdkVersion = "";
    private QyBannerStyle bannerStyle;
    private QyVideoPlayOption videoPlayOption;
    private int adMode;
    private int sourceType = 1;
    private String userAgent = "";

    /**
     * deviceId, muted and silent have no setter, so every banner request carries a null device id,
     * muted true and silent false.
     */
    public static final class BannerBuilder {
        private String appId;
        private String deviceId;
        private boolean muted;
        private QyBannerStyle bannerStyle;
        private boolean cacheEnabled;
        private boolean autoPlay;
        private boolean silent;
        private QyVideoPlayOption videoPlayOption;
        private long timestamp;

        public BannerBuilder() {
            muted = true;
            timestamp = Long.MIN_VALUE;
            bannerStyle = QyBannerStyle.QYBANNER_FULL;
            videoPlayOption = QyVideoPlayOption.ALWAYS;
            // Caching is on by default here. The request constructor turns true into cache flag 0.
            cacheEnabled = true;
            autoPlay = true;
            silent = false;
        }

        public BannerBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public BannerBuilder setBannerStyle(QyBannerStyle style) {
            this.bannerStyle = style;
            return this;
        }

        public BannerBuilder setCacheEnabled(boolean enabled) {
            this.cacheEnabled = enabled;
            return this;
        }

        public BannerBuilder setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public BannerBuilder setVideoPlayOption(QyVideoPlayOption option) {
            this.videoPlayOption = option;
            return this;
        }

        /**
         * Each call makes a new request from the builder's current values, so one builder can
         * produce several requests.
         */
        public AdRequest build() {
            return new AdRequest(this);
        }
    }
    /**
     * Unlike the banner builder, this defaults to caching off, a timeout of 3000 and display
     * mode 1.
     */
    @Deprecated
    public static final class LegacyBuilder {
        private String appId;
        private String deviceId;
        private String placementName;
        private String channel;
        private boolean allowSkip;
        private boolean enabled;
        private boolean muted;
        private boolean cacheEnabled;
        private boolean autoPlay;
        private QyBannerStyle bannerStyle;
        private int orientation;
        private int refreshInterval;
        private int adWidth;
        private int adHeight;
        private int timeout;
        private int displayMode;
        private long timestamp;

        /**
         * placementName and channel have no setter and reach the request as null. Width and height
         * stay 0.
         */
        public LegacyBuilder() {
            allowSkip = true;
            enabled = true;
            muted = true;
            orientation = 1;
            refreshInterval = 15;
            adWidth = 0;
            adHeight = 0;
            timeout = 3000;
            timestamp = Long.MIN_VALUE;
            bannerStyle = QyBannerStyle.QYBANNER_FULL;
            displayMode = 1;
            cacheEnabled = false;
            autoPlay = true;
        }

        public LegacyBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public LegacyBuilder setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public LegacyBuilder setCacheEnabled(boolean enabled) {
            this.cacheEnabled = enabled;
            return this;
        }

        /**
         * Any int is stored here. getDisplayMode later maps values other than 1 or 2 to 1, so
         * setDisplayMode(5) reads back as 1.
         */
        public LegacyBuilder setDisplayMode(int mode) {
            this.displayMode = mode;
            return this;
        }

        public LegacyBuilder setAllowSkip(boolean allow) {
            this.allowSkip = allow;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }

    /**
     * Only app id, device id, size, enabled, timeout and auto play reach the request. The size
     * stays 0 by 0 because there is no setter for it.
     */
    public static final class SplashBuilder {
        private String appId;
        private String deviceId;
        private boolean enabled;
        private boolean autoPlay;
        private int adWidth;
        private int adHeight;
        private int timeout;

        public SplashBuilder() {
            enabled = true;
            adWidth = 0;
            adHeight = 0;
            timeout = 3000;
            autoPlay = true;
        }

        public SplashBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        /**
         * There is no range check, so 0 or a negative value is copied into the request unchanged.
         */
        public SplashBuilder setTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }

    /**
     * cacheFlag has no setter and starts at 0, so every video request reports isCacheEnabled true.
     * Display mode defaults to 2.
     */
    public static final class VideoBuilder {
        private String appId;
        private String deviceId;
        private int displayMode;
        private int cacheFlag;
        private int orientation;
        private int refreshInterval;
        private int adType;
        private boolean autoPlay;
        private boolean enabled;
        private QyVideoPlayOption videoPlayOption;

        public VideoBuilder() {
            adType = 0;
            displayMode = 2;
            cacheFlag = 0;
            autoPlay = true;
            enabled = true;
            orientation = 1;
            refreshInterval = 15;
            videoPlayOption = QyVideoPlayOption.ALWAYS;
        }

        public VideoBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }
        // values below 1 are ignored
        public VideoBuilder setOrientation(int orientation) {
            // For example, setOrientation(0) keeps the current value, 1 by default.
            if (orientation >= 1) {
                this.orientation = orientation;
            }

            return this;
        }
        /**
         * Any int is accepted and copied into the request unchanged.
         */
        public VideoBuilder setAdType(int adType) {
            this.adType = adType;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }

    /**
     * Copies every legacy builder field. The default cacheEnabled false becomes cache flag 1, so
     * isCacheEnabled returns false unless setCacheEnabled(true) is called.
     */
    @Deprecated
    private AdRequest(LegacyBuilder builder) {
        appId = builder.appId;
        deviceId = builder.deviceId;
        orientation = builder.orientation;
        refreshInterval = builder.refreshInterval;
        adWidth = builder.adWidth;
        enabled = builder.enabled;
        allowSkip = builder.allowSkip;
        muted = builder.muted;
        timestamp = builder.timestamp;
        channel = builder.channel;
        timeout = builder.timeout;
        bannerStyle = builder.bannerStyle;
        adHeight = builder.adHeight;
        displayMode = builder.displayMode;
        cacheFlag = !builder.cacheEnabled ? 1 : 0;
        autoPlay = builder.autoPlay;
        placementName = builder.placementName;
    }


    /**
     * The cache flag is copied as is rather than inverted. Timeout, muted, bannerStyle and
     * timestamp stay at 0, false, null and 0 because they are not copied.
     */
    private AdRequest(VideoBuilder builder) {
        adType = builder.adType;
        appId = builder.appId;
        deviceId = builder.deviceId;
        displayMode = builder.displayMode;
        cacheFlag = builder.cacheFlag;
        autoPlay = builder.autoPlay;
        orientation = builder.orientation;
        refreshInterval = builder.refreshInterval;
        videoPlayOption = builder.videoPlayOption;
        enabled = builder.enabled;
    }
    /**
     * Fields that are not copied come from the initializers: cache flag 0, so caching reads as
     * enabled, and display mode 0, which getDisplayMode reports as 1.
     */
    private AdRequest(SplashBuilder builder) {
        appId = builder.appId;
        deviceId = builder.deviceId;

        adWidth = builder.adWidth;
        enabled = builder.enabled;

        timeout = builder.timeout;
        adHeight = builder.adHeight;
        autoPlay = builder.autoPlay;
    }

    private AdRequest(BannerBuilder builder) {
        appId = builder.appId;
        deviceId = builder.deviceId;
        muted = builder.muted;
        timestamp = builder.timestamp;
        bannerStyle = builder.bannerStyle;
        videoPlayOption = builder.videoPlayOption;
        // Inverts the builder's boolean: cacheEnabled true stores 0 and false stores 1.
        cacheFlag = !builder.cacheEnabled ? 1 : 0;
        autoPlay = builder.autoPlay;
        silent = builder.silent;
    }

    /**
     * Each factory returns a fresh builder, the same as calling that builder's constructor.
     */
    @Deprecated
    public static LegacyBuilder createLegacyBuilder() {
        return new LegacyBuilder();
    }

    public static BannerBuilder createBannerBuilder() {
        return new BannerBuilder();
    }

    public static VideoBuilder createVideoBuilder() {
        return new VideoBuilder();
    }

    public static SplashBuilder createSplashBuilder() {
        return new SplashBuilder();
    }
    public boolean isAutoPlay() {
        return autoPlay;
    }

    public String getAppId() {
        return appId;
    }
    /**
     * Null until setAdSlot is called, since no builder sets it.
     */
    public String getAdSlot() {
        return adSlot;
    }

    /**
     * Only legacy requests copy this, with a default of true. Every other request reports false.
     */
    public boolean isAllowSkip() {
        return allowSkip;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * True for banner and legacy requests, whose builders default muted to true. False for video
     * and splash requests, which do not copy it.
     */
    public boolean isMuted() {
        return muted;
    }

    public long getTimestamp() {
        return timestamp;
    }
    public String getDeviceId() {
        return deviceId;
    }
    /**
     * 3000 by default for legacy and splash requests. 0 for banner and video requests, which do
     * not copy it.
     */
    public int getTimeout() {
        return timeout;
    }

    public int getOrientation() {
        return orientation;
    }

    public int getCacheFlag() {
        return cacheFlag;
    }

    // true unless the cache flag marks caching as disabled
    public boolean isCacheEnabled() {
        // Every constructor here stores only 0 or 1, so in practice this reads as the builder's
        // cacheEnabled choice.
        return cacheFlag != 1;
    }

    public int getRefreshInterval() {
        return refreshInterval;
    }

    public int getAdWidth() {
        return adWidth;
    }

    public int getAdHeight() {
        return adHeight;
    }

    // only 1 and 2 are valid; anything else falls back to 1
    public int getDisplayMode() {
        // A banner request never sets the field, so its stored 0 reads back as 1. The video
        // default of 2 is returned as is.
        return displayMode >= 1 && displayMode <= 2
                ? displayMode
                : 1;
    }

    public int getAdType() {
        return adType;
    }

    public String getChannel() {
        return channel;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    /**
     * Lazily builds the request id from a rolling sequence number.
     * @return ad request id
     */
    public String getRequestId() {
        // Returning the stored id means repeat calls on one request keep a single id and advance
        // the shared sequence only once.
        if (requestId != null) {
            return requestId;
        }
        // Pre-increment, then modulo. The first call after class loading yields 1, and a sequence
        // of 65534 becomes 65535 % 65535 = 0, so values run from 0 to 65534.
        sequence = ++sequence % 65535;
        // The sequence number is turned into text and passed to AdUtils.digest. Assigning inside
        // the return stores the result for later calls.
        return requestId = AdUtils.digest(c0.a("").append(sequence).toString());
    }

    public boolean isPreloaded() {
        return preloaded;
    }

    public void setAdSlot(String adSlot) {
        this.adSlot = adSlot;
    }

    public String getPlacementName() {
        return placementName;
    }

    public int getLoadCount() {
        return loadCount;
    }

    public int getImpressionCount() {
        return impressionCount;
    }

    public int getClickCount() {
        return clickCount;
    }

    /**
     * Each call adds one. This class has no limit or reset for the counter.
     */
    public void recordImpression() {
        impressionCount++;
    }

    /**
     * Each call adds one, the same as the impression counter.
     */
    public void recordClick() {
        clickCount++;
    }

    /**
     * ALWAYS by default for banner and video requests. Null for legacy and splash requests, which
     * do not copy it.
     */
    public QyVideoPlayOption getVideoPlayOption() {
        return videoPlayOption;
    }

    public int getAdMode() {
        return adMode;
    }

    /**
     * Get the mode of banner, specified by {@link QyBannerStyle}
     * @return mode of current banner
     */
    public QyBannerStyle getBannerStyle() {
        return bannerStyle;
    }

    /**
     * Only banner requests copy silent, and BannerBuilder keeps it false, so this returns false
     * for every request.
     */
    public boolean isSilent() {
        return silent;
    }

    public int getSourceType() {
        return sourceType;
    }

    public String getUserAgent() {
        return userAgent;
    }
}
