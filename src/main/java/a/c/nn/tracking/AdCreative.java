/*
 * Holds one ad creative parsed from a server JSON item. parseFrom reads the item into the public
 * fields, picks the media URL and render code by ad type and template, converts second values to
 * milliseconds, and builds the tracking URL groups and extra parameters. Getters and derived
 * helpers then read those fields: button text, impression delay, reward timing, download type, and
 * cache and pingback keys. Two bitmasks guarded by the instance lock record which events and
 * trackings have already fired. getTrackingJson caches its serialized output in adTunnelData. Each
 * creative is bound to the AdPolicy passed at construction, which supplies the config, the policy
 * ids and the sibling creative lists.
 */
package a.c.nn.tracking;

import android.text.TextUtils;

import cn.vlion.ad.inland.core.c0;
import cn.vlion.ad.inland.core.w;

import com.mcto.sspsdk.constant.c;
import com.mcto.sspsdk.constant.d;
import com.mcto.sspsdk.constant.e;
import com.mcto.sspsdk.constant.f;
import com.mcto.sspsdk.e.j.j;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import a.c.nn.text.StringUtils;
import a.c.nn.config.AdSdkConfig;
import app.net.mac.DebugConfig;
import a.c.nn.util.Logger;
import a.c.nn.util.AdUtils;
import app.ad.dispatch.PingbackUtils;
import a.c.nn.report.AdReporter;

public final class AdCreative {
    public int fling;
    public Map<String, Object> transparentEventUrls;
    public int extraCount;
    public String timePosition;
    public String exitDialogTitle;
    public int lastClickPoint;
    public int clickCount;
    public int needShowAppInfo;
    public int clickRewardTiming;
    public boolean appInfoSupported;
    public int downloadShowDialog;
    public int cpTime;
    public Float score;
    public int impressionTimeMs;
    public int renderTypeCode;
    public int actionType;
    public String autoOpenUrl;
    /**
     * Tracking URL groups keyed by source name. parseFrom always adds "thirdParty" and adds up to
     * three more groups from the nested tracking object. setCupidTracking replaces the
     * "cupidTracking" entry. This is a plain HashMap with no locking.
     */
    public final Map<String, TrackingUrlGroup> trackingMap;
    public String dspName;
    public int[] videoPlayerTimeOutConfig;
    public int firstDownloadType;
    public String creativeType;
    /**
     * Playback progress as an atomic value, so a player thread can update it while buildSummary or
     * getPlayProgress reads it.
     */
    public AtomicInteger playProgress;
    public String creativeId;
    public int rewardLoadTimes;
    public int rewardAmount;
    public int rewardTiming;
    public String orderItemId;
    /**
     * Concurrent map, which does not accept null values, so putExtra and putAllExtras turn a null
     * value into a removal.
     */
    public final Map<f, Object> extras;
    public int index;
    public AdPolicy adSlot = null;
    public int deliverType = 0;
    public e clickThroughType = e.b;
    public int rewardTimes;
    public c adType = c.c;
    public boolean visible = true;
    public boolean hasVideo = false;
    public int downloadToolType;
    public int order;
    public int requestCount;
    public int orderItemType;
    public final Map<String, String> extraParams;
    public int duration;
    public int skipTime;
    public int apTime;
    public int guideShowDuration;
    public int rewardPopStyle;
    public long dspId;
    public String h265Url;
    public int billingClickTimes;
    public String rewardMsg;
    public int miniDramaType;
    public int verifyByServer;
    public String price;
    public boolean playable;
    public String downloadDeepLink;
    public String downloadPackageName;
    public int creativeOrientation;
    public String adnTokenKey;
    public String tvId;
    public String albumId;
    public String clickCountDownTitle;
    public String errorReason;
    public String clickThroughUrl;
    public String impressionId;
    public int[] trackingTimeouts;
    public String appName;
    public JSONObject creativeObject;
    public String templateType;
    public int webViewDownloadInterceptor;
    public JSONObject rsc;
    public String lpSdkUrl;
    public int verifyAdvanceTime;
    /**
     * Absolute expiry in epoch milliseconds, compared with the current time by isValid.
     */
    public long expireTime;
    public String playerLink;
    public String adPbCustomInfo;
    public Map<String, String> thirdHeaders;
    public String adm;
    public String portrait;
    public String adnCodeId;
    public int priIndustryId;
    public String adExtrasJson;
    public JSONObject uiConfig;
    public JSONObject appInfo;
    public String rewardedCountDownTitle;
    public String playUrl;
    /**
     * One bit per event index, set by tryMarkEvent and cleared only by resetFlags.
     */
    public long eventFlags;
    /**
     * ORed with each tracking event's c() mask by markTrackingSent. resetFlags does not clear it.
     */
    public long trackedFlags;
    public long lastClickTime;
    public String trackingExtInfo;
    /**
     * Cached result of getTrackingJson. Once it is non-empty, later calls return it unchanged.
     */
    public String adTunnelData;

    /**
     * Sets defaults before any parsing. impressionTimeMs of -1 means "not given" to
     * getImpressionDelay. apTime defaults to 5000 ms. expireTime of Long.MAX_VALUE keeps an
     * unparsed creative valid. adPolicy must be non-null, because getConfig is called on it
     * directly. adType keeps c.c when the policy has no config.
     */
    public AdCreative(int index, AdPolicy adPolicy, boolean visible, int[] trackingTimeouts) {
        this.impressionTimeMs = -1;
        this.apTime = 5000;
        this.playProgress = new AtomicInteger(0);
        this.templateType = "";
        this.lpSdkUrl = "";
        this.adPbCustomInfo = "";
        this.adExtrasJson = "";
        this.trackingMap = new HashMap<>();
        this.playUrl = "";
        this.eventFlags = 0;
        this.creativeObject = null;
        this.extras = new ConcurrentHashMap<>();
        this.downloadToolType = 0;
        this.firstDownloadType = 0;
        this.appName = "";
        this.portrait = "";
        this.errorReason = "";
        this.rewardAmount = 0;
        this.exitDialogTitle = "";
        this.clickCountDownTitle = "";
        this.rewardedCountDownTitle = "";
        this.appInfoSupported = !AdSdkConfig.isAppInfoHidden();
        this.rewardPopStyle = 0;
        this.rewardLoadTimes = 0;
        this.rewardTimes = 1;
        this.webViewDownloadInterceptor = 0;
        this.renderTypeCode = 0;
        this.requestCount = 0;
        this.actionType = 0;
        this.trackingExtInfo = "";
        this.extraParams = new HashMap<>();
        this.price = "";
        this.score = null;
        this.playable = true;
        this.expireTime = Long.MAX_VALUE;
        this.miniDramaType = 0;
        this.fling = 0;
        this.index = index;
        this.adSlot = adPolicy;
        this.visible = visible;
        this.trackingTimeouts = trackingTimeouts;
        AdConfig config = adPolicy.getConfig();
        if (config != null) {
            this.adType = config.getAdSourceType();
        }
    }

    /**
     * Picks the call-to-action label from creativeObject and falls back to a fixed label when the
     * result is empty. With no creativeObject, the text starts as null and goes straight to the
     * fallback.
     */
    public final String buttonText() {
        String buttonTitle;
        String text;
        JSONObject creative = this.creativeObject;
        if (creative != null) {
            buttonTitle = creative.optString("buttonTitle");
            // For the e.e click type with an apkName, the order of preference is dlButtonTitle,
            // then a prefix joined with appName, then buttonTitle.
            if (e.e.equals(this.clickThroughType) && StringUtils.isNotEmpty(this.creativeObject.optString("apkName"))) {
                text = this.creativeObject.optString("dlButtonTitle");
                if (TextUtils.isEmpty(text)) {
                    if (!TextUtils.isEmpty(this.appName)) {
                        text = c0.a("去").append(this.appName).toString();
                    } else {
                        text = buttonTitle;
                    }
                }
            } else {
                text = buttonTitle;
            }
        } else {
            text = null;
        }
        // An empty or missing label falls back to one fixed string for the e.d click type and
        // another for every other type.
        if (StringUtils.isEmpty(text)) {
            if (e.d.equals(this.clickThroughType)) {
                return "立即下载";
            }
            return "了解详情";
        }
        return text;
    }

    public final String getTvId() {
        return this.tvId;
    }

    /**
     * Returns the extra stored under f.e only when it is of type d. Any other stored value yields
     * null, just as an absent one does.
     */
    public final d getAdClass() {
        Object extra = getExtra(f.e);
        if (extra == null) {
            return null;
        }
        if (extra instanceof d) {
            return (d) extra;
        }
        return null;
    }

    public final JSONObject getUiConfig() {
        return this.uiConfig;
    }

    public final String getClickCountDownTitle() {
        return this.clickCountDownTitle;
    }

    public final int getVerifyAdvanceTime() {
        return this.verifyAdvanceTime;
    }

    /**
     * Example: rewardTiming 30, duration 15000 and clickRewardTiming 10 give min(15, 10) = 10.
     * With clickRewardTiming -1 the result is 15.
     */
    public final int getEffectiveRewardTiming() {
        // In seconds; a missing clickRewardTiming (-1) takes no part.
        return this.clickRewardTiming < 0 ? getMinRewardTiming() : Math.min(getMinRewardTiming(), this.clickRewardTiming);
    }

    public final int getVerifyByServer() {
        return this.verifyByServer;
    }

    public final e getClickThroughType() {
        return this.clickThroughType;
    }

    public final int[] getVideoPlayerTimeOutConfig() {
        return this.videoPlayerTimeOutConfig;
    }

    public final String getClickThroughUrl() {
        return this.clickThroughUrl;
    }

    public final int getWebViewDownloadInterceptor() {
        return this.webViewDownloadInterceptor;
    }

    public final int getClickCount() {
        return this.clickCount;
    }

    /**
     * Checks only the j.d tracking bit in trackedFlags, which markTrackingSent sets.
     */
    public final synchronized boolean isPrimaryEventTracked() {
        return (this.trackedFlags & j.d.c()) != 0;
    }

    /**
     * hasVideo is set only inside parseFrom's non-null creativeObject branch, so the video path
     * reads creativeObject directly.
     */
    public final String getBackgroundUrl() {
        if (this.hasVideo) {
            return this.creativeObject.optString("background");
        }
        return this.playUrl;
    }

    /**
     * These four orderItemType values count as interactive, which lets parseFrom continue past the
     * "no_url" check without any media URL.
     */
    public final boolean isInteractive() {
        int type = this.orderItemType;
        return type == 4 || type == 8 || type == 7 || type == 5;
    }

    public final String getCreativeId() {
        return this.creativeId;
    }

    public final boolean isSupportedDevice() {
        return this.appInfoSupported;
    }

    /**
     * Never returns null: a missing creativeObject gives a fresh empty object, so optString calls
     * on it return their defaults.
     */
    public final JSONObject getCreativeObject() {
        JSONObject creative = this.creativeObject;
        return creative == null ? new JSONObject() : creative;
    }

    public final boolean isPlayable() {
        return this.playable;
    }

    public final int getCreativeOrientation() {
        return this.creativeOrientation;
    }

    public final boolean isVisible() {
        return this.visible;
    }

    public final String getUrl() {
        return this.playUrl;
    }

    public final boolean isMiniDrama() {
        int type = this.miniDramaType;
        return type == 1 || type == 2;
    }

    public final int getDeliverType() {
        return this.deliverType;
    }

    /**
     * A creative counts as roll either by its template name or by deliverType 6. getTotalDuration
     * uses the same deliverType value.
     */
    public final boolean isRollTemplate() {
        return "roll".equals(this.templateType) || 6 == this.deliverType;
    }

    public final int getDownloadToolType() {
        return this.downloadToolType;
    }

    public final boolean isGameAd() {
        return e.c.equals(this.clickThroughType) && this.priIndustryId == 3014;
    }

    public final Long getDspId() {
        return Long.valueOf(this.dspId);
    }

    public final boolean hasPlayUrl() {
        return this.hasVideo && !TextUtils.isEmpty(this.playUrl);
    }

    public final String getDspName() {
        return this.dspName;
    }

    /**
     * Valid while the expiry is not yet in the past. A creative that was never parsed keeps
     * Long.MAX_VALUE and stays valid.
     */
    public final boolean isValid() {
        return this.expireTime >= System.currentTimeMillis();
    }

    public final int getDuration() {
        return this.duration;
    }

    public final boolean hasAppInfo() {
        return this.needShowAppInfo == 1 && this.appInfo != null;
    }

    /**
     * Returns the policy's adCreatives field itself. buildPingbackKey reads a different list,
     * creatives.
     */
    public final List<AdCreative> getChildItems() {
        return this.adSlot.adCreatives;
    }

    public final boolean isDownloadShowDialog() {
        return this.downloadShowDialog == 1;
    }

    public final String getExitDialogTitle() {
        return this.exitDialogTitle;
    }

    /**
     * Falls back to creativeId when appName is empty. The result seeds the three random helpers,
     * so their output is fixed per advertiser.
     */
    public final String getAdvertiserName() {
        if (!TextUtils.isEmpty(this.appName)) {
            return this.appName;
        }
        return this.creativeId;
    }

    public final Map<String, String> getTrackingParams() {
        return this.extraParams;
    }

    public final boolean isFlingEnabled() {
        return this.fling == 1;
    }

    public final int getGuideShowDuration() {
        return this.guideShowDuration;
    }

    public final int getRenderTypeCode() {
        return this.renderTypeCode;
    }

    public final String getImpressionId() {
        return this.impressionId;
    }

    public final int getExtraCount() {
        return this.extraCount;
    }

    public final String getErrorReason() {
        return this.errorReason;
    }

    /**
     * Returns lastClickPoint without changing it. parseFrom stores -1 when the JSON has no value.
     */
    public final int consumeLastClickPoint() {
        return this.lastClickPoint;
    }

    /**
     * Pre-increments and returns the new count, so the first call returns 1. The method is not
     * synchronized.
     */
    public final int incrementClickCount() {
        return ++this.clickCount;
    }

    public final Object getExtra(f key) {
        return this.extras.get(key);
    }

    /**
     * Builds a "key:value;" summary for a few event types. L adds the ad class label, R adds the
     * current progress, and O or P add the f.f extra as text. Any other event only gets the
     * dev-mode marker when that mode is on. Example: event R at progress 42 with dev mode off
     * gives "pg:42;".
     */
    public final String buildSummary(com.mcto.sspsdk.e.j.f event) {
        StringBuilder sb = new StringBuilder();
        if (com.mcto.sspsdk.e.j.f.L.equals(event)) {
            d adClass = getAdClass();
            if (adClass != null) {
                sb.append("cla:").append(adClass.e()).append(";");
            }
        } else if (com.mcto.sspsdk.e.j.f.R.equals(event)) {
            sb.append("pg:").append(this.playProgress).append(";");
        } else if (com.mcto.sspsdk.e.j.f.O.equals(event) || com.mcto.sspsdk.e.j.f.P.equals(event)) {
            sb.append("cla:").append(getExtraString(f.f)).append(";");
        }
        if (DebugConfig.getInstance().isDevModeEnabled()) {
            sb.append("devm:1;");
        }
        return sb.toString();
    }

    /**
     * Returns null when no group exists under the key. Otherwise the group resolves URLs for the
     * event using this creative.
     */
    public final List<String> getTrackingUrls(String key, j event) {
        TrackingUrlGroup trackingUrlGroup = this.trackingMap.get(key);
        if (trackingUrlGroup != null) {
            return trackingUrlGroup.getUrls(event, this);
        }
        return null;
    }

    /**
     * Maps each tracking group name to a JSON array of its URLs for the event, leaving out groups
     * with no URLs. Example: only "thirdParty" having two URLs gives {"thirdParty":[u1,u2]}.
     */
    public final JSONObject buildTrackingJson(j event) throws JSONException {
        JSONObject result = new JSONObject();
        for (Map.Entry<String, TrackingUrlGroup> entry : this.trackingMap.entrySet()) {
            TrackingUrlGroup value = entry.getValue();
            if (value != null) {
                List<String> collectUrls = value.collectUrls(event, this);
                if (collectUrls != null && !collectUrls.isEmpty()) {
                    result.putOpt(entry.getKey(), AdUtils.listToJsonArray(collectUrls));
                }
            }
        }
        return result;
    }

    /**
     * Fills duration only while it is still zero or negative, so a positive duration already
     * parsed from JSON is never overwritten.
     */
    public final void setDuration(int duration) {
        if (this.duration <= 0) {
            this.duration = duration;
        }
    }

    public final synchronized void setLastClickTime(long time) {
        this.lastClickTime = time;
    }

    /**
     * A null value removes the key, because the concurrent map cannot hold nulls.
     */
    public final void putExtra(f key, Object value) {
        if (value == null) {
            this.extras.remove(key);
        } else {
            this.extras.put(key, value);
        }
    }

    /**
     * Reads one creative item. The media URL is resolved first; if there is none and the item is
     * not interactive, the method stops early with errorReason "no_url" and leaves the later
     * fields at their constructor defaults. The duration must be computed before impressionTime,
     * because percentages are taken of it.
     */
    public final void parseFrom(JSONObject json) {
        boolean hasUrl;
        String url;
        this.order = json.optInt("order");
        this.timePosition = json.optString("timePosition");
        this.orderItemType = json.optInt("orderItemType");
        this.deliverType = json.optInt("deliverType", 0);
        this.creativeId = json.optString("creativeId", "");
        this.templateType = json.optString("templateType");
        this.creativeType = json.optString("creativeType");
        this.orderItemId = json.optString("orderItemId", "");
        this.creativeObject = json.optJSONObject("creativeObject");
        // The JSON value is in seconds: 3 becomes 3000 ms.
        this.guideShowDuration = json.optInt("guideShowDuration", 0) * 1000;
        this.creativeOrientation = json.optInt("creativeOrientation", 1);
        this.adnTokenKey = json.optString("adnTokenKey");
        this.price = json.optString("price", "");
        if (this.creativeObject != null) {
            // A videoSource of 1 is passed to AdUtils.resolveUrl for each video URL built below.
            boolean isVideoSource = this.creativeObject.optInt("videoSource") == 1;
            url = "";
            // For adType c.d and c.g only the roll template yields a URL. Every other ad type goes
            // through the template and render-type branches.
            if (!c.d.equals(this.adType) && !c.g.equals(this.adType)) {
                // For c.f the renderType decides: video uses dynamicUrl with code 3, image uses
                // portraitUrl with code 2.
                if (c.f.equals(this.adType)) {
                    if (TextUtils.equals("video", getRenderType())) {
                        url = AdUtils.resolveUrl(this.creativeObject.optString("dynamicUrl"), isVideoSource);
                        this.hasVideo = true;
                        this.renderTypeCode = 3;
                    } else if (TextUtils.equals("image", getRenderType())) {
                        url = this.creativeObject.optString("portraitUrl");
                        this.renderTypeCode = 2;
                    }
                } else if ("mobile_flow_new".equals(this.templateType)) {
                    url = this.creativeObject.optString("url");
                    // Orientation 2 selects code 2; any other orientation selects 0.
                    this.renderTypeCode = this.creativeOrientation == 2 ? 2 : 0;
                } else if ("roll".equals(this.templateType)) {
                    url = AdUtils.resolveUrl(this.creativeObject.optString("m400Url"), isVideoSource);
                    this.h265Url = AdUtils.resolveUrl(this.creativeObject.optString("gH265"), isVideoSource);
                    this.hasVideo = true;
                    // Roll creatives are video; orientation 2 gives code 3, otherwise 1. The same
                    // pair is used for the c.d and c.g roll branch below.
                    this.renderTypeCode = this.creativeOrientation == 2 ? 3 : 1;
                } else if ("common_pause".equals(this.templateType)) {
                    if (TextUtils.equals("image", getRenderType())) {
                        url = this.creativeObject.optString("url");
                        this.renderTypeCode = this.creativeOrientation == 2 ? 2 : 0;
                    } else if (TextUtils.equals("video", getRenderType())) {
                        url = AdUtils.resolveUrl(this.creativeObject.optString("url"), isVideoSource);
                        this.hasVideo = true;
                        this.renderTypeCode = this.creativeOrientation == 2 ? 3 : 1;
                    } else if (TextUtils.equals("html", getRenderType())) {
                        // HTML pause creatives take the URL but keep renderTypeCode at its default
                        // of 0.
                        url = this.creativeObject.optString("url");
                    }
                } else if ("banner_pic".equals(this.templateType)) {
                    url = this.creativeObject.optString("url");
                    this.renderTypeCode = 5;
                } else if ("mobile_focus".equals(this.templateType)) {
                    url = this.creativeObject.optString("gPhoneUrl");
                }
            } else if ("roll".equals(this.templateType)) {
                url = AdUtils.resolveUrl(this.creativeObject.optString("m400Url"), isVideoSource);
                this.h265Url = AdUtils.resolveUrl(this.creativeObject.optString("gH265"), isVideoSource);
                this.hasVideo = true;
                this.renderTypeCode = this.creativeOrientation == 2 ? 3 : 1;
            }
            this.creativeObject.toString();
            // Only a non-empty URL replaces playUrl, so playUrl keeps its "" default otherwise.
            if (!TextUtils.isEmpty(url)) {
                this.playUrl = url;
                hasUrl = true;
            } else {
                hasUrl = false;
            }
        } else {
            hasUrl = false;
        }
        if (!hasUrl && !isInteractive()) {
            this.errorReason = "no_url";
            return;
        }
        this.adPbCustomInfo = json.optString("adPbCustomInfo");
        this.lpSdkUrl = json.optString("lpSdkUrl", "");
        this.downloadToolType = json.optInt("downloadToolType", 0);
        this.firstDownloadType = json.optInt("firstDownloadType", 0);
        this.downloadPackageName = json.optString("downloadPackageName");
        this.downloadDeepLink = json.optString("downloadDeepLink");
        this.billingClickTimes = json.optInt("billingClickTimes");
        this.autoOpenUrl = json.optString("autoOpenUrl");
        this.dspName = json.optString("dspName");
        this.dspId = json.optLong("dspId");
        this.adm = json.optString("adm");
        this.adnCodeId = json.optString("adnCodeId");
        this.actionType = json.optInt("actionType");
        this.miniDramaType = json.optInt("isMiniDrama", 0);
        long currentTimeMillis = System.currentTimeMillis();
        // validTime is in seconds with a default of 600, so a creative without it expires 600000
        // ms after parsing.
        this.expireTime = (json.optLong("validTime", 600) * 1000) + currentTimeMillis;
        this.transparentEventUrls = AdUtils.jsonToMap(json.optJSONObject("transparentEventUrls"));
        this.uiConfig = json.optJSONObject("uiConfig");
        this.needShowAppInfo = json.optInt("needShowAppInfo", 0);
        this.downloadShowDialog = json.optInt("downloadShowDialog", 0);
        // Defaults to 3 seconds for adType c.h and 30 otherwise; negative values are clamped to 0.
        this.rewardTiming = Math.max(json.optInt("rewardTiming", this.adType == c.h ? 3 : 30), 0);
        // -1 marks "not given", which getEffectiveRewardTiming ignores.
        this.clickRewardTiming = json.optInt("clickRewardTiming", -1);
        this.rewardAmount = json.optInt("rewardAmount", 0);
        // getCreativeObject is used instead of the field so that a missing creativeObject yields
        // these defaults rather than a failure.
        this.exitDialogTitle = getCreativeObject().optString("exitDialogTitle", "");
        this.clickCountDownTitle = getCreativeObject().optString("clickCountDownTitle");
        this.rewardedCountDownTitle = getCreativeObject().optString("rewardedCountDownTitle", "");
        this.rewardMsg = getCreativeObject().optString("rewardMsg");
        this.lastClickPoint = json.optInt("lastClickPoint", -1);
        this.priIndustryId = json.optInt("priIndustryId");
        this.albumId = json.optString("albumId");
        this.tvId = json.optString("tvId");
        this.playerLink = json.optString("playerLink");
        this.videoPlayerTimeOutConfig = AdUtils.parseIntArray(json.optJSONArray("videoPlayerTimeOutConfig"));
        this.trackingTimeouts = AdUtils.parseIntArray(json.optJSONArray("trackingTimeouts"));
        this.webViewDownloadInterceptor = json.optInt("mWebViewDownloadInterceptor", 0);
        this.impressionId = json.optString("impressionId", "");
        this.verifyByServer = json.optInt("verifyByServer", 0);
        this.verifyAdvanceTime = json.optInt("verifyAdvanceTime", 2000);
        json.optInt("rewardPlayingStyle", 0);
        json.optInt("rewardCompleteStyle", 0);
        this.trackingExtInfo = json.optString("trackingExtInfo", "");
        this.fling = json.optInt("fling", 0);
        this.rsc = json.optJSONObject("rsc");
        // Ensures a trailing separator, so "a=1" becomes "a=1;"; an empty value stays empty.
        if (!TextUtils.isEmpty(this.trackingExtInfo) && !this.trackingExtInfo.endsWith(";")) {
            this.trackingExtInfo = w.a(new StringBuilder(), this.trackingExtInfo, ";");
        }
        json.optJSONObject("adConfigInfo");
        this.thirdHeaders = AdUtils.parseStringMap(json.optJSONObject("thirdHeader"));
        // appName falls back to the "account" value when "appName" is empty.
        if (StringUtils.isEmpty(this.appName = getCreativeObject().optString("appName"))) {
            this.appName = getCreativeObject().optString("account");
        }
        this.appName = this.appName;
        // portrait falls back to the "portrait" value when "appIcon" is empty.
        if (StringUtils.isEmpty(this.portrait = getCreativeObject().optString("appIcon"))) {
            this.portrait = getCreativeObject().optString("portrait");
        }
        this.portrait = this.portrait;
        // adConfigInfo is read as a string holding JSON. If that string does not parse, the three
        // reward fields keep their defaults of 0, 0 and 1.
        String adConfigInfo = json.optString("adConfigInfo", "");
        if (!TextUtils.isEmpty(adConfigInfo)) {
            try {
                JSONObject adConfigJson = new JSONObject(adConfigInfo);
                this.rewardPopStyle = adConfigJson.optInt("rewardPopStyle", 0);
                this.rewardLoadTimes = adConfigJson.optInt("rewardLoadTimes", 0);
                this.rewardTimes = adConfigJson.optInt("rewardTimes", 1);
            } catch (JSONException ex) {
                ex.toString();
            }
        }
        JSONObject adExtras = json.optJSONObject("adExtras");
        if (adExtras != null) {
            JSONObject appInfoJson = adExtras.optJSONObject("appInfo");
            this.appInfo = appInfoJson;
            // An empty appInfo object is stored as null, so hasAppInfo is false for it.
            if (appInfoJson != null && appInfoJson.length() == 0) {
                this.appInfo = null;
            }
            this.adExtrasJson = adExtras.toString();
        }
        this.clickThroughUrl = json.optString("clickThroughUrl");
        // Maps the string code to a click-through type: "0" and "1" map to e.c, "11" to e.d, "14"
        // to e.e, "67" to e.f. A missing code counts as "0", and unknown codes map to e.b.
        String clickType = json.optString("clickThroughType", "0");
        if ("0".equals(clickType) || "1".equals(clickType)) {
            this.clickThroughType = e.c;
        } else if ("11".equals(clickType)) {
            this.clickThroughType = e.d;
        } else if ("14".equals(clickType)) {
            this.clickThroughType = e.e;
        } else if ("67".equals(clickType)) {
            this.clickThroughType = e.f;
        } else {
            this.clickThroughType = e.b;
        }
        // An e.c item that has no click URL, is not interactive and is not HTML is downgraded to
        // e.b.
        if (e.c == this.clickThroughType && !isInteractive() && this.clickThroughUrl.isEmpty() && !TextUtils.equals("html", getRenderType())) {
            this.clickThroughType = e.b;
        }
        // A positive duration inside creativeObject overrides the item value. Example: item 15 and
        // creative 10 give 10000 ms; item 15 and creative 0 give 15000 ms.
        this.duration = json.optInt("duration", 0) * 1000;
        if (this.creativeObject != null) {
            int creativeDuration = this.creativeObject.optInt("duration", -1);
            if (creativeDuration > 0) {
                this.duration = creativeDuration * 1000;
            }
        }
        // For c.g a missing skipTime stays -1, so skipTime becomes -1000. Other ad types default
        // to 5 seconds and replace any negative value with 5.
        int skipSeconds;
        if (c.g.equals(this.adType)) {
            skipSeconds = json.optInt("skipTime", -1);
        } else {
            skipSeconds = json.optInt("skipTime", 5);
            if (skipSeconds < 0) {
                skipSeconds = 5;
            }
        }
        this.skipTime = skipSeconds * 1000;
        // Example: "50%" with duration 20000 gives 10000 ms, and "3" gives 3000 ms. Negative or
        // unparsable values leave impressionTimeMs at -1.
        String impressionTime = json.optString("impressionTime");
        if (!StringUtils.isEmpty(impressionTime)) {
            try {
                // Either a percentage of the duration or a number of seconds
                if (impressionTime.contains("%")) {
                    int percent = Integer.parseInt(impressionTime.replace("%", ""));
                    if (percent >= 0) {
                        this.impressionTimeMs = (this.duration * percent) / 100;
                    }
                } else {
                    int seconds = Integer.parseInt(impressionTime);
                    if (seconds >= 0) {
                        this.impressionTimeMs = seconds * 1000;
                    }
                }
            } catch (Exception ignored) {
            }
        } else {
            // billingPoint is consulted only when impressionTime is empty. ap defaults to 5 s and
            // cp to 0, both stored in ms.
            JSONObject billingPoint = json.optJSONObject("billingPoint");
            if (billingPoint != null) {
                this.apTime = billingPoint.optInt("ap", 5) * 1000;
                this.cpTime = billingPoint.optInt("cp", 0) * 1000;
            }
        }
        // The third-party group is always added and is built from the whole item.
        this.trackingMap.put("thirdParty", new ThirdPartyTracking(json));
        JSONObject iqiyiTracking = json.optJSONObject("iqiyiTracking");
        if (iqiyiTracking != null) {
            // Each named sub-config becomes a tracking group only when parseTrackingConfig returns
            // non-null.
            TrackingData cupidTracking = TrackingUrlBuilder.parseTrackingConfig("cupidTracking", iqiyiTracking);
            if (cupidTracking != null) {
                this.trackingMap.put("cupidTracking", cupidTracking);
            }
            TrackingData adxTracking = TrackingUrlBuilder.parseTrackingConfig("adxTracking", iqiyiTracking);
            if (adxTracking != null) {
                this.trackingMap.put("adxTracking", adxTracking);
            }
            TrackingData qilinTracking = TrackingUrlBuilder.parseTrackingConfig("qilinTracking", iqiyiTracking);
            if (qilinTracking != null) {
                this.trackingMap.put("qilinTracking", qilinTracking);
            }
        }
        // extraParams are built after all the fields they copy have been parsed.
        this.extraParams.put("orderItemType", c0.a("").append(this.orderItemType).toString());
        this.extraParams.put("impressionId", this.impressionId);
        String backgroundUrl = getBackgroundUrl();
        if (!TextUtils.isEmpty(backgroundUrl)) {
            this.extraParams.put("coverUrl", backgroundUrl);
        }
        j startEvent = j.h;
        Map<String, Object> map = this.transparentEventUrls;
        // The start URL is looked up under j.h's key in the transparent event map, which may be
        // null when the JSON had none.
        Object obj = map != null ? map.get(startEvent.a()) : null;
        if (obj != null) {
            this.extraParams.put("startUrl", String.valueOf(obj));
        }
        this.extraParams.put("price", this.price);
        if (this.rewardAmount > 0) {
            this.extraParams.put("rewardAmount", c0.a("").append(this.rewardAmount).toString());
        }
        if (!TextUtils.isEmpty(this.rewardMsg)) {
            this.extraParams.put("rewardMsg", this.rewardMsg);
        }
        // For the c.g ad type, reports the verification mode, reward count, SSP info, raw event
        // URLs and playUrl under this creative's index.
        if (this.adType == c.g) {
            AdReporter.getInstance().report(this.index, "verify:", this.verifyByServer, "count:", this.rewardTimes, buildSspTrackingInfo(), json.optJSONObject("transparentEventUrls"), this.playUrl);
        }
    }

    /**
     * Replaces the "cupidTracking" group with one that covers only the j.d event. Its params come
     * from the JSON, and entries of map overwrite keys of the same name. Also sets timePosition
     * from the "w" value.
     */
    public final void setCupidTracking(JSONObject json, Map<String, Object> map) {
        this.timePosition = json.optString("w");
        Map<String, TrackingUrlGroup> groups = this.trackingMap;
        TrackingData trackingData = new TrackingData();
        trackingData.eventTypes.add(j.d.b());
        ((HashMap<String, Object>) (trackingData.params = AdUtils.jsonToMap(json))).putAll(map);
        groups.put("cupidTracking", trackingData);
    }

    public final void setAppInfoSupported(boolean supported) {
        this.appInfoSupported = supported;
    }

    public final synchronized long getLastClickTime() {
        return this.lastClickTime;
    }

    public final Object getTransparentEventUrl(j event) {
        Map<String, Object> map = this.transparentEventUrls;
        if (map != null) {
            return map.get(event.a());
        }
        return null;
    }

    /**
     * Returns "" for a missing key, the e() label for a d value, and String.valueOf for anything
     * else.
     */
    public final String getExtraString(f key) {
        Object obj = this.extras.get(key);
        if (obj == null) {
            return "";
        }
        if (obj instanceof d) {
            return ((d) obj).e();
        }
        return String.valueOf(obj);
    }

    /**
     * Clears only eventFlags, so tryMarkEvent reports every event as new again. trackedFlags is
     * left unchanged.
     */
    public final synchronized void resetFlags() {
        this.eventFlags = 0;
    }

    public final void setRequestCount(int count) {
        this.requestCount = count;
    }

    /**
     * Entries with a null key are skipped. A null value removes the key, and any other value
     * overwrites it.
     */
    public final void putAllExtras(Map<f, Object> map) {
        for (Map.Entry<f, Object> entry : map.entrySet()) {
            f key = entry.getKey();
            Object value = entry.getValue();
            if (key != null) {
                if (value != null) {
                    this.extras.put(key, value);
                } else {
                    this.extras.remove(key);
                }
            }
        }
    }

    /**
     * Marks the event and returns true if it had not been marked before.
     */
    public final synchronized boolean tryMarkEvent(com.mcto.sspsdk.e.j.f event) {
        // Example: event index 3 gives bit 8. If eventFlags is 0 the call returns true and stores
        // 8; a second call finds the bit set and returns false.
        long flags = this.eventFlags;
        long bit = 1L << event.a;
        boolean firstTime = (flags & bit) == 0;
        this.eventFlags = flags | bit;
        return firstTime;
    }

    public final String getLpSdkUrl() {
        return this.lpSdkUrl;
    }

    public final int getActionType() {
        return this.actionType;
    }

    public final void setExtraCount(int count) {
        this.extraCount = count;
    }

    /**
     * Works like tryMarkEvent, but uses the event's c() value directly as the mask and stores it
     * in trackedFlags.
     */
    public final synchronized boolean markTrackingSent(j event) {
        boolean firstTime = (this.trackedFlags & ((long) event.c())) == 0;
        this.trackedFlags |= (long) event.c();
        return firstTime;
    }

    public final int getOrder() {
        return this.order;
    }

    public final String getAdExtrasJson() {
        return this.adExtrasJson;
    }

    public final void setPlayProgress(int progress) {
        this.playProgress.set(progress);
    }

    public final String getOrderItemId() {
        return this.orderItemId;
    }

    public final int getIndex() {
        return this.index;
    }

    public final int getOrderItemType() {
        return this.orderItemType;
    }

    /**
     * Combines the policy id, dspId, orderItemId and creativeId with "||" separators, then the
     * template type, or creativeType when templateType is empty. adSlot must be non-null.
     */
    public final String buildCacheKey() {
        return c0.a(w.a(new StringBuilder().append(this.adSlot.getPolicyId()).append("||").append(this.dspId).append("||")
                .append(this.orderItemId).append("||"), this.creativeId, "||"))
                .append(!StringUtils.isEmpty(this.templateType) ? this.templateType : this.creativeType).toString();
    }

    public final String getPlayerLink() {
        return this.playerLink;
    }

    /**
     * Combines the policy's azId and the ad type code under "sspazId:" and "sspadt:" labels,
     * followed by the raw adPbCustomInfo.
     */
    public final String buildSspTrackingInfo() {
        return c0.a("sspazId:").append(this.adSlot.getAzId()).append(";sspadt:").append(this.adType.b()).append(";")
                .append(this.adPbCustomInfo).toString();
    }

    public final int getPlayProgress() {
        return this.playProgress.get();
    }

    public final AdConfig getAdConfig() {
        AdPolicy adPolicy = this.adSlot;
        if (adPolicy != null) {
            return adPolicy.adConfig;
        }
        return null;
    }

    public final Map<f, Object> getExtraParams() {
        return this.extras;
    }

    /**
     * Combines the policy id, this creative's timePosition with commas removed, and the comma-free
     * timePositions of every creative in the policy's creatives list, joined by "|". timePosition
     * must be non-null here and on each sibling. optString in parseFrom gives "" when the value is
     * missing, but a creative that was never parsed still has null.
     */
    public final String buildPingbackKey() {
        String prefix = this.adSlot.getPolicyId() + ":" + this.timePosition.replaceAll(",", "") + ":";
        ArrayList<String> positions = new ArrayList<>();
        List<AdCreative> list = this.adSlot.creatives;
        if (list != null && !list.isEmpty()) {
            for (AdCreative creative : list) {
                positions.add(creative.timePosition.replaceAll(",", ""));
            }
        }
        return c0.a(prefix).append(AdUtils.join(positions, "|")).toString();
    }

    /**
     * Package-name download type 6 is returned as is. Otherwise downloadToolType 0 maps to 1 and 1
     * maps to 2, and larger values pass through unchanged.
     */
    public final int getDownloadType() {
        if (this.firstDownloadType == 6 && StringUtils.isNotEmpty(this.downloadPackageName)) {
            return this.firstDownloadType;
        }
        return this.downloadToolType <= 1 ? this.downloadToolType + 1 : this.downloadToolType;
    }

    /**
     * Returns the cached string when present. After a successful build the result is cached, so
     * later changes to these fields are not reflected. A failure returns "" without caching, and
     * the next call tries again.
     */
    public final String getTrackingJson() {
        if (!StringUtils.isEmpty(this.adTunnelData)) {
            return this.adTunnelData;
        }
        JSONStringer stringer = new JSONStringer();
        try {
            stringer.object();
            if (!TextUtils.isEmpty(this.trackingExtInfo)) {
                stringer.key("trackingExtInfo").value(this.trackingExtInfo);
            }
            if (isMiniDrama()) {
                stringer.key("impression_id").value(this.impressionId);
                // Mini drama type 1 reports albumId; type 2 reports tvId.
                stringer.key("album_id").value(this.miniDramaType == 1 ? this.albumId : this.tvId);
                stringer.key(j.p.a()).value(buildTrackingJson(j.p));
            } else {
                stringer.key("downloadToolType").value(this.downloadToolType);
                stringer.key("firstDownloadType").value(this.firstDownloadType);
                stringer.key("downloadPackageName").value(this.downloadPackageName);
                stringer.key("downloadDeepLink").value(this.downloadDeepLink);
                // extraJson carries the extraCount as a string under "fe_inrc". A put failure is
                // logged, and the possibly empty object is still written.
                JSONStringer key = stringer.key("extraJson");
                JSONObject extraJson = new JSONObject();
                try {
                    extraJson.put("fe_inrc", String.valueOf(this.extraCount));
                } catch (JSONException ex) {
                    Logger.error("iad_ad", "constructExtraJson(): ", ex);
                }
                key.value(extraJson);
                stringer.key(j.m.a()).value(buildTrackingJson(j.m));
                stringer.key(j.n.a()).value(buildTrackingJson(j.n));
                stringer.key(j.o.a()).value(buildTrackingJson(j.o));
                stringer.key("pingback").value(PingbackUtils.buildPingback(this));
            }
            stringer.endObject();
            String result = stringer.toString();
            this.adTunnelData = result;
            return result;
        } catch (Exception ex) {
            Logger.error("iad_ad", "getAdTunnelData(): ", ex);
            return "";
        }
    }

    public final String getRenderType() {
        return getCreativeObject().optString("renderType");
    }

    public final c getAdType() {
        return this.adType;
    }

    public final int getRewardAmount() {
        return this.rewardAmount;
    }

    public final String getAdnCodeId() {
        return this.adnCodeId;
    }

    public final String getRewardMsg() {
        return this.rewardMsg;
    }

    /**
     * For orderItemType 7 the URL is looked up in the policy config under adnTokenKey, giving ""
     * when there is no config. Every other type returns adm.
     */
    public final String getLandingUrl() {
        if (this.orderItemType == 7) {
            AdConfig adConfig = getAdConfig();
            if (adConfig != null) {
                return adConfig.getParamValue(this.adnTokenKey);
            }
            return "";
        }
        return this.adm;
    }

    public final int getRewardPopStyle() {
        return this.rewardPopStyle;
    }

    public final String getAlbumId() {
        return this.albumId;
    }

    /**
     * Example: rewardTiming 30 and duration 15000 give min(30, 15) = 15.
     */
    public final int getMinRewardTiming() {
        // rewardTiming is in seconds and duration in milliseconds.
        return Math.min(this.rewardTiming, this.duration / 1000);
    }

    /**
     * Deterministic per advertiser name. base equals the seed's draw times 100, because the +10 is
     * dropped by integer division. The multiplier runs from 5 to 18. Example: draw 2 and
     * multiplier draw 0 give base 200 and an offset of 5 * 200 = 1000.
     */
    public final int getRandomOffset() {
        int base = getRandomSeed() / 100;
        return (new Random(getAdvertiserName().hashCode()).nextInt(14) + 5) * base;
    }

    public final String getRewardedCountDownTitle() {
        return this.rewardedCountDownTitle;
    }

    public final JSONObject getAppInfo() {
        return this.appInfo;
    }

    public final JSONObject getRsc() {
        return this.rsc;
    }

    /**
     * Seeded by the advertiser name hash, so it is stable per name. The range is 10 to 9980010 in
     * steps of 10000.
     */
    public final int getRandomSeed() {
        return (new Random(getAdvertiserName().hashCode()).nextInt(999) * 10000) + 10;
    }

    public final int getZeroValue() {
        return 0;
    }

    public final String getPortrait() {
        return this.portrait;
    }

    public final int getSkipTime() {
        return this.skipTime;
    }

    public final String getAccountName() {
        return this.appName;
    }

    public final AdPolicy getSlot() {
        return this.adSlot;
    }

    /**
     * Stable per advertiser name; returns one of 4.5, 4.6, 4.7, 4.8 or 4.9.
     */
    public final float getRandomRating() {
        return new Random(getAdvertiserName().hashCode()).nextInt(5) / 10.0f + 4.5f;
    }

    public final String getTemplateType() {
        return this.templateType;
    }

    public final String getAutoOpenUrl() {
        return this.autoOpenUrl;
    }

    public final Map<String, String> getThirdHeaders() {
        return this.thirdHeaders;
    }

    public final int getRewardLoadTimes() {
        return this.rewardLoadTimes;
    }

    public final String getTimePosition() {
        return this.timePosition;
    }

    public final int getRewardTimes() {
        return this.rewardTimes;
    }

    /**
     * deliverType 6 adds the guide display time. Example: 15000 + 3000 = 18000 ms.
     */
    public final int getTotalDuration() {
        if (this.deliverType == 6) {
            return this.duration + this.guideShowDuration;
        }
        return this.duration;
    }

    /**
     * The H.265 URL, which is set only for roll templates, takes precedence over playUrl.
     */
    public final String getVideoUrl() {
        if (!TextUtils.isEmpty(this.h265Url)) {
            return this.h265Url;
        }
        return this.playUrl;
    }

    public final String getTrackingExtInfo() {
        return this.trackingExtInfo;
    }

    public final Float getScore() {
        return this.score;
    }

    public final int[] getTrackingTimeouts() {
        return this.trackingTimeouts;
    }

    public final int getBillingClickTimes() {
        return this.billingClickTimes;
    }

    /**
     * For c.d, or whenever impressionTime was parsed, returns impressionTimeMs; for c.d this can
     * be -1. Otherwise a clicked creative uses cpTime and an unclicked one uses apTime. Example:
     * no impressionTime, ap 5 s, one click and cp 2 s give 2000.
     */
    public final int getImpressionDelay() {
        if (c.d.equals(this.adType) || this.impressionTimeMs >= 0) {
            return this.impressionTimeMs;
        }
        if (this.clickCount > 0) {
            return this.cpTime;
        }
        return this.apTime;
    }
}
