/*
 * Builds, sends and handles one ad request. A Builder gathers the slot, ad type, listener, extra
 * query text, retry codes, index and a flag into an AdProvider. sendRequest turns these into a URL
 * through buildRequestUrl, may attach a JSON body, and hands the request to the shared HttpClient
 * with this object as its callback. onSuccess and loadAds both pass the response text to
 * handleResponse, which parses it into an AdPolicy, tells the listener and sends a pingback
 * through dispatchResult; onError sends its own failure pingback. AdUrls records each network
 * success or failure after it is handled.
 */
package a.c.nn.adrequest;

import ssp.sdk.core.adn.AdnSlot;
import app.ad.qy.AdRequest;
import ssp.sdk.core.common.AdUtils;
import ssp.sdk.core.common.ContextHolder;
import ssp.sdk.core.common.LogUtils;
import ssp.sdk.core.config.AdSdkConfig;
import app.net.mac.AgentInfo;
import app.net.mac.DebugConfig;
import ssp.sdk.core.net.AdCallback;
import ssp.sdk.core.net.HttpClient;
import ssp.sdk.core.net.HttpRequest;
import ssp.sdk.core.pingback.AdDispatcher;
import ssp.sdk.core.pingback.PingbackRequest;
import app.ad.dispatch.PingbackUtils;
import ssp.sdk.core.report.AdReporter;
import ssp.sdk.core.store.PrefsStore;
import ssp.sdk.core.token.AdnTokenHelper;
import a.c.nn.tracking.AdConfig;
import a.c.nn.tracking.AdPolicy;
import ssp.sdk.core.util.StringUtils;

import android.content.Context;
import android.os.BatteryManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import com.mcto.sspsdk.constant.c;
import com.mcto.sspsdk.e.j.f;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The type Ad provider.
 */
public class AdProvider implements AdCallback {
    public AdRequest adSlot = null;
    public c adType = null;
    public String token;
    public boolean adnEnabled = false;
    /**
     * Used in three places: it is combined with adType.b() for "ys"; for type c.e a value of 0
     * forces "lm" to 1; and a value of 100 with type c.e makes the pingback's "rqc" the slot
     * orientation.
     */
    public int index = 0;
    /**
     * Retry codes for the HTTP request; a null value is replaced by AdUrls defaults when
     * sendRequest runs, and the replacement is kept in this field.
     */
    public int[] ids = null;
    public String requestToken = "";
    /**
     * Raw query text appended after "&". In encrypted mode it is encoded inside "ee" instead.
     */
    public String extra = "";
    public AdListener listener = null;

    /**
     * Copies the builder's fields without checking them, so a missing slot, listener or type only
     * shows up when sendRequest reports error 6.
     */
    public AdProvider(Builder builder) {
        this.adSlot = builder.slot;
        this.listener = builder.listener;
        // The builder's token, derived from the slot's request id, becomes requestToken. It serves
        // as request tag, "rid" and encryption key.
        this.requestToken = builder.token;
        this.adType = builder.adType;
        this.extra = builder.extra;
        this.ids = builder.ids;
        this.index = builder.index;
        this.adnEnabled = builder.enabled;
    }

    /**
     * New builder builder.
     *
     * @return the builder
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * The type Builder.
     */
    public static final class Builder {
        public AdRequest slot;
        public AdListener listener;
        public String token;
        public c adType;
        public String extra;
        public int[] ids;
        /**
         * Defaults: index 0 and the flag off, so a builder that never calls setIndex or setEnabled
         * gets the "lm" = 1 case for type c.e and no adn token step.
         */
        public int index = 0;
        public boolean enabled = false;

        public Builder() {
        }

        /**
         * Sets index.
         *
         * @param index the index
         * @return the builder
         */
        public Builder setIndex(int index) {
            this.index = index;
            return this;
        }

        /**
         * Sets ad slot.
         *
         * @param adSlot the ad slot
         * @return the builder
         */
        public Builder setSlot(AdRequest adSlot) {
            this.slot = adSlot;
            // The token is derived here, at the moment the slot is set, so a slot passed as null
            // throws a NullPointerException on getRequestId.
            this.token = AdUtils.toToken(adSlot.getRequestId());
            return this;
        }

        /**
         * Sets listener.
         *
         * @param listener the listener
         * @return the builder
         */
        public Builder setListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Sets ad type.
         *
         * @param adType the ad type
         * @return the builder
         */
        public Builder setAdType(c adType) {
            this.adType = adType;
            return this;
        }

        /**
         * Sets extra.
         *
         * @param extra the extra
         * @return the builder
         */
        public Builder setExtra(String extra) {
            this.extra = extra;
            return this;
        }

        /**
         * Sets enabled.
         *
         * @param enabled the enabled
         * @return the builder
         */
        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        /**
         * Sets retry ids.
         *
         * @param ids the ids
         * @return the builder
         */
        public Builder setIds(int[] ids) {
            this.ids = ids;
            return this;
        }

        /**
         * Build ad provider.
         *
         * @return the ad provider
         */
        public AdProvider build() {
            // Can build with no slot, listener or type set; sendRequest checks these later.
            return new AdProvider(this);
        }

    }

    /**
     * Builds the request url.
     *
     * @return the string
     */
    public static String buildRequestUrl(final c adType, final AdRequest adSlot, final String token, final String extra, final boolean isEnc, final int index) {

        // Sized ahead so the full parameter set fits without the map resizing.
        Map<String, Object> map = new HashMap<>(128);
        // This flag picks between two key sets below. When on, registrar-based and device-JSON
        // keys are added; when off, the app id keys are added and "ql" is set.
        boolean tracking = AdSdkConfig.isTrackingEnabled();
        // 私有广告属性
        JSONObject deviceJson = null;
        // A device id that is not valid JSON is ignored and leaves deviceJson null, so the keys
        // that depend on it are skipped.
        if (!StringUtils.isEmpty(adSlot.getDeviceId())) {
            try {
                deviceJson = new JSONObject(adSlot.getDeviceId());
            } catch (JSONException ignored) {
                // nothing
            }
        }
        // tracking mode 设置
        if (tracking && deviceJson != null) {
            // stat
            map.put("iiae", deviceJson.optString("from_impression_id"));
            map.put("vfs", deviceJson.optString("vv_from"));
        }

        map.put("n", AgentInfo.getInstance().getNetworkType());
        map.put("e", AgentInfo.getInstance().getEnv());
        map.put("nw", AgentInfo.getInstance().getNetwork());
        map.put("lag", AgentInfo.getInstance().getLag());
        map.put("cpu", Build.CPU_ABI);
        map.put("imei", AdUtils.encryptValue(AgentInfo.getInstance().getImei()));
        map.put("aid", AgentInfo.getInstance().getAid());
        map.put("mac", AgentInfo.getInstance().getMac());
        BatteryManager batteryManager = (BatteryManager) ContextHolder.getContext().getSystemService(Context.BATTERY_SERVICE);
        // Battery level as a percent from BatteryManager, or -1 when the battery service is not
        // available.
        map.put("bl", batteryManager != null ? batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) : -1);
        map.put("m", Build.MODEL.toLowerCase());
        map.put("q", AgentInfo.getInstance().getQuality());
        map.put("res", AgentInfo.getInstance().getResolution());
        map.put("os", Build.VERSION.RELEASE);
        map.put("an", ContextHolder.getContext().getPackageName());
        map.put("wn", AgentInfo.getInstance().getWifiName());
        map.put("cpmf", Build.BRAND.toLowerCase());
        map.put("sua", AgentInfo.getInstance().getSystemUserAgent());
        map.put("oaid", AdSdkConfig.getOaid());
        map.put("ims", AdUrls.getIms());
        map.put("lgt", AdSdkConfig.getLanguage());
        map.put("ltt", AdSdkConfig.getLocaleTag());
        map.put("v", "0");
        // 1 or 0 for whether one fixed package is installed on the device.
        map.put("iiq", StringUtils.isAppInstalled("com.qiyi.video") ? 1 : 0);
        map.put("r", "1.12.001");
        map.put("i", "gphone");
        // Stays 0 if reading the display metrics throws, so a failure here never stops the URL
        // from being built.
        int dpi = 0;
        try {
            dpi = ContextHolder.getContext().getResources().getDisplayMetrics().densityDpi;
        } catch (Exception e) {
            // nothing
        }
        map.put("dpi", dpi);
        // Holds "1" for tablets and null otherwise.
        map.put("tt", AdSdkConfig.isTablet() ? "1" : null);
        map.put("skt", 1);
        map.put("otp", AgentInfo.getInstance().getOtp());
        map.put("hmv", AgentInfo.getInstance().getHmVersion());
        map.put("hmpm", AgentInfo.getInstance().getHmPm());
        map.put("nva", 1);
        map.put("tck", 3);
        map.put("agv", AgentInfo.getInstance().getAgentVersion());
        map.put("hmsv", AgentInfo.getInstance().getHmSdkVersion());
        map.put("sevl", 1);
        // 不同广告 独特机制
        if (c.f.equals(adType)) {
            // 1 when the slot is enabled, otherwise an empty string.
            map.put("ipre", adSlot.isEnabled() ? 1 : "");
            // Reads a stored value that handleResponse resets to "" for this same type before
            // parsing each response.
            map.put("oris", PrefsStore.getInstance(ContextHolder.getContext()).getString("csalio"));
            if (tracking) {
                map.put("bfs", PrefsStore.getInstance(ContextHolder.getContext()).isFirstSession() ? 1 : 0);
            }
        } else if (c.d.equals(adType)) {
            map.put("amu", adSlot.getRefreshInterval());
            map.put("lm", adSlot.getOrientation());
            map.put("ps", 0);
            map.put("ap", "cp");
        } else if (c.e.equals(adType)) {
            // Index 0 always sends 1; any other index sends the slot's orientation.
            map.put("lm", index == 0 ? 1 : adSlot.getOrientation());
            if (tracking) {
                map.put("azt", adSlot.getAppId());
                if (deviceJson != null) {
                    map.put("bid", deviceJson.optString("ik_bookid"));
                }
            } else {
                long ts = adSlot.getTimestamp();
                // Long.MIN_VALUE marks a slot with no timestamp, and then the key is left out.
                if (ts != Long.MIN_VALUE) {
                    map.put("scid", ts);
                }
            }
        } else if (c.g.equals(adType)) {
            map.put("rm", adSlot.isPreloaded() ? "0" : "");
            map.put("lm", 1);
            if (tracking) {
                map.put("azt", adSlot.getAppId());
                map.put("rat", adSlot.getSourceType());
            }
            map.put("plt", adSlot.getDisplayMode() == 1 ? 1 : 0);
        } else if (c.h.equals(adType)) {
            if (tracking) {
                map.put("lm", adSlot.getOrientation());
                map.put("azt", adSlot.getAppId());
            }
        } else if (c.i.equals(adType)) {
            map.put("plt", adSlot.getDisplayMode() == 1 ? 1 : 0);
            map.put("rix", adSlot.getClickCount());
            map.put("pt", adSlot.getImpressionCount());
            map.put("si", adSlot.getLoadCount());
        } else if (c.j.equals(adType)) {
            map.put("lm", 1);
            if (tracking) {
                map.put("azt", adSlot.getAppId());
            }
        }
        if (tracking) {
            // Tracking mode sends adType.a() as "y", while the other branch sends adType.b().
            map.put("y", adType.a());
            map.put("d", AdSdkConfig.getDeviceToken());
            // Each registrar-based value falls back to null when no registrar is set.
            map.put("iqid", AdSdkConfig.registrar != null ? AdSdkConfig.registrar.getIqid() : null);
            map.put("dfp", AdSdkConfig.registrar != null ? AdSdkConfig.registrar.getDeviceFingerprint() : null);
            map.put("l", AdSdkConfig.registrar != null ? AdSdkConfig.registrar.getChannelId() : null);
            map.put("sei", adSlot.getAdSlot());
            // Overwrites the "v" = "0" set earlier: 1 when the registrar reports a non-empty user
            // type, else 0.
            map.put("v", !TextUtils.isEmpty(AdSdkConfig.registrar != null ? AdSdkConfig.registrar.getUserType() : null) ? 1 : 0);
            map.put("pi", AdSdkConfig.registrar != null ? AdSdkConfig.registrar.getUserId() : null);
            map.put("pc", AdSdkConfig.registrar != null ? AdSdkConfig.registrar.getUserCookie() : null);
            map.put("b", adSlot.getChannel());
            map.put("h", adSlot.getPlacementName());
            // app mode
            int mode = AdSdkConfig.registrar != null ? AdSdkConfig.registrar.getAppMode() : 0;
            // Sent only for a mode of 1 or more; with no registrar the mode is 0 and the key is
            // left out.
            if (mode >= 1) {
                map.put("pm", mode);
            }
            long ts = adSlot.getTimestamp();
            if (ts != Long.MIN_VALUE) {
                map.put("k", ts);
            }
            map.put("b", adSlot.getChannel());
            if (AdSdkConfig.registrar != null) {
                // Default to "0" and "1" when the registrar returns null; with no registrar
                // neither key is sent.
                map.put("pas", AdSdkConfig.registrar.getPersonalAdSwitch() != null ? AdSdkConfig.registrar.getPersonalAdSwitch() : "0");
                map.put("xas", AdSdkConfig.registrar.getAdxAdSwitch() != null ? AdSdkConfig.registrar.getAdxAdSwitch() : "1");
            }
            map.put("wxav", AdSdkConfig.getParam("wxav"));
            map.put("wxov", AdSdkConfig.getParam("wxov"));
        } else {
            map.put("y", adType.b());
            map.put("azd", adSlot.getAppId());
            map.put("sdp", adSlot.isAllowSkip() ? 1 : "");
            map.put("apid", AdSdkConfig.getDeviceToken());
            map.put("svid", adSlot.getChannel());
        }
        // 加密参数
        if (isEnc) {
            // All keys so far, plus extra, become one query string. The map is then cleared and
            // holds only the encoded "ee" value and "ev", so none of those keys travel in plain
            // text. Keys added after this block stay readable in the URL.
            String query = AdUtils.buildQuery(map, true) + (StringUtils.isEmpty(extra) ? "" : "&" + extra);
            map.clear();
            map.put("ee", AdUtils.encodeParams(query, token, 20));
            map.put("ev", 1);
        }
        // This and the keys after it are added in both modes, outside the encrypted part.
        map.put("ys", adType.b() + index);
        map.put("enc", 1);
        map.put("assd", "true");
        map.put("a", AgentInfo.getInstance().getAppKey());
        map.put("ea", 1);
        // "o" carries the raw request id and "rid" the token derived from it, which is also the
        // key passed to encodeParams above.
        map.put("o", adSlot.getRequestId());
        map.put("rid", token);
        // dev mode
        if (DebugConfig.getInstance().isDevMode()) {
            map.put("devm", 1);
        }
        if (!tracking) {
            map.put("ql", 1);
        }
        // In encrypted mode extra is already inside "ee", so only the plain form appends it here.
        if (isEnc) {
            return AdUrls.getBaseUrl() + "?" + AdUtils.buildQuery(map, true);
        } else {
            return AdUrls.getBaseUrl() + "?" + AdUtils.buildQuery(map, true) + (StringUtils.isEmpty(extra) ? "" : "&" + extra);
        }
    }

    /**
     * Send request.
     */
    public void sendRequest() {
        // Reports error 6 and sends nothing when a required part is missing.
        if (null == adSlot || null == listener || null == adType) {
            reportError(6, "QyAdSlot or callback is null ");
            return;
        }
        adSlot.getAppId();
        // The slot counters change before the URL is built, so buildRequestUrl reads their updated
        // values for "rix" and "pt".
        if (adType.equals(c.i)) {
            adSlot.recordClick();
            adSlot.recordImpression();
        }
        // The test-mode flag picks the encrypted query; the connection is always secure.
        boolean tracking = AdSdkConfig.testMode;
        String requestUrl = buildRequestUrl(adType, adSlot, requestToken, extra, tracking, index);
        // Fallback retry codes; saved in the field so a later send reuses them.
        if (ids == null) {
            ids = AdUrls.getDefaultIds();
        }
        // create request
        HttpRequest httpRequest = new HttpRequest.Builder()
                .method("GET")
                .setRetryCodes(ids)
                .setUrl(requestUrl)
                .setSecure(true)
                .setTag(requestToken)
                .setCallback(this)
                .build();
        try {
            JSONObject obj = new JSONObject();
            String cookie = AdUrls.getCookie();
            // The cookie goes in the JSON body, not the URL, and only when it is non-empty.
            if (!TextUtils.isEmpty(cookie)) {
                obj.putOpt("ck", cookie);
            }
            // The token field stays null until this point, and only when adnEnabled is set.
            // Pingbacks from dispatchResult carry it, while the URL was already built with
            // requestToken.
            if (adnEnabled) {
                List<AdnSlot> slots = buildAdList();
                // The first value becomes the token used by later pingbacks; the second, if
                // non-null, goes in the body.
                Pair<String, String> pair = AdnTokenHelper.getInstance().buildToken(slots);
                this.token = pair.first;
                if (pair.second != null) {
                    obj.putOpt("adnToken", pair.second);
                }
            }
            // A body is attached only when the cookie or the adn token was added. Then the request
            // switches from GET to POST with a JSON content type; otherwise it stays a bodyless
            // GET.
            if (obj.length() > 0) {
                httpRequest.setBody(StringUtils.encode(obj.toString()));
                httpRequest.setContentType("application/json; charset=UTF-8");
                httpRequest.setMethod("POST");
            }
        } catch (JSONException e) {
            // A JSON failure is only logged and the request is still sent, possibly without its
            // body.
            LogUtils.e("ssp_sdk", "request url.", e);
        }
        // add request
        HttpClient.getInstance().execute(httpRequest);
    }

    /**
     * Handles the response in test mode, then records a success even when parsing or the listener
     * failed.
     */
    @Override
    public void onSuccess(String response, Handler handler) {
        // parse response
        handleResponse(response, handler, true);
        // record success
        AdUrls.recordSuccess();
    }

    /**
     * Returns one AdnSlot. Its id is adType.a() for type c.i and the slot's app id otherwise; its
     * second argument is 1 only when the display mode is 1. If the device id is missing or not
     * JSON, or lacks the "adnCodeIdRule" object or its "adnAdDropNewUser" key, the slot is
     * returned without dropNewUser being set. Any exception here is swallowed.
     */
    public final List<AdnSlot> buildAdList() {
        List<AdnSlot> slots = new ArrayList<>(1);
        AdnSlot slot = new AdnSlot(c.i.equals(adType) ? adType.a() : adSlot.getAppId(), adSlot.getDisplayMode() == 1 ? 1 : 0);
        String deviceId = adSlot.getDeviceId();
        try {
            JSONObject obj = new JSONObject(deviceId);
            JSONObject shield = obj.optJSONObject("adnCodeIdRule");
            if (null != shield && shield.has("adnAdDropNewUser")) {
                // new user
                slot.dropNewUser = AdUtils.parseDropNewUser(shield.optJSONObject("adnAdDropNewUser"));
            }
        } catch (Exception e) {
            // nothing
        }
        slots.add(slot);
        return slots;
    }

    /**
     * Type -4 is treated as a timeout and every other type as an HTTP error; the listener gets
     * error 1 either way. For example, type -4 gives the event "http_time_out_-4" and type 500
     * gives "http_error_500". The pingback carries no policy, so its parameters are empty.
     */
    @Override
    public void onError(int type, Handler handler) {
        // A fresh config with a new session id for each failure, keyed by the same request id and
        // token as the URL.
        AdConfig config = new AdConfig(adSlot.getRequestId(), requestToken, AdUtils.newSessionId());
        f status;
        String msg;
        String eventKey;
        if (-4 == type) {
            reportError(1, "http time out");
            status = f.A;
            msg = "http_time_out_" + type;
            eventKey = "http_time_out null";
        } else {
            reportError(1, "http error");
            status = f.z;
            msg = "http_error_" + type;
            eventKey = "http_error null";
        }
        // dispatch
        dispatchResult(status, msg, handler, null, config, eventKey);
        // record
        AdUrls.recordFailure();
    }

    /**
     * Does nothing without a listener, and an exception from the listener is logged rather than
     * passed to the caller.
     */
    public final void reportError(int errorType, String errorMsg) {
        if (null == listener) {
            return;
        }
        try {
            listener.onError(errorType, errorMsg);
        } catch (Exception ignore) {
            LogUtils.e("ssp_AdProvider", "request Error: ", ignore);
        }
    }

    /**
     * Collects policy fields into pingback parameters, sends the pingback with the current token,
     * then reports the given key under the config's report key. With no policy the parameters stay
     * empty and the message is "". Callers pass the raw response as the key on the response paths
     * and fixed event text on the error path.
     */
    public final void dispatchResult(f status, String msg, Handler handler, AdPolicy policy, AdConfig config, String key) {
        Map<String, Object> parameters = new HashMap<>();
        // add policy
        if (null != policy) {
            parameters.put("ems", policy.getErrorMsg());
            parameters.put("rc", policy.getRetCode());
            if (c.d.equals(adType)) {
                // At least 1: a play count of 0 sends "rqc" = 1 and "rpc" = 0.
                parameters.put("rqc", policy.getPlayCount() > 0 ? policy.getPlayCount() : 1);
                parameters.put("rpc", policy.getPlayCount());
                parameters.put("rt", policy.getResponseTime());
                parameters.put("rpd", policy.getAdZoneTime());
                parameters.put("rqd", adSlot.getRefreshInterval());
                // Duration is divided by 1000, so for example 15000 becomes 15.
                parameters.put("rd", policy.getDuration() / 1000);
                parameters.put("rqt", policy.getRequestTime());
                parameters.put("rpt", policy.getPlayType());
            } else {
                // Only index 100 with type c.e sends the slot orientation; every other type and
                // index sends 1.
                if (index == 100 && c.e.equals(adType)) {
                    parameters.put("rqc", adSlot.getOrientation());
                } else {
                    parameters.put("rqc", 1);
                }
                parameters.put("rpc", policy.getPlayCount());
            }
        }
        PingbackRequest request = new PingbackRequest.Builder()
                .setEvent(msg)
                .setAdType(adType)
                .setAppId(adSlot.getAppId())
                .setParams(parameters)
                .setToken(token)
                .setMessage(policy == null ? "" : policy.getPayload())
                .build();
        PingbackUtils.getInstance().report(status, request, handler, config);
        // record
        AdReporter.getInstance().report(config.getReportKey(), key);
    }

    /**
     * Each response gets a new config with a fresh session id, marked with the given test-mode
     * flag and this ad type. The outcome picks the listener code and pingback event: a parse
     * failure gives 2 with event type f.B, a nonzero return code goes to onLoaded, and a zero
     * return code splits into "no_slot" (3), "invalid_ad" (4) or "no_ad" (5). reportLoaded is
     * reached only on the zero-return-code paths.
     */
    public final void handleResponse(final String json, final Handler handler, final boolean tracking) {
        // parse response
        AdConfig config = new AdConfig(adSlot.getRequestId(), requestToken, AdUtils.newSessionId());
        // is test mode
        config.setTestMode(tracking);
        // set ad type
        config.setAdType(adType);
        if (c.f.equals(adType)) {
            // Cleared before parsing, so the stored value for this type is gone even when the
            // response fails to parse.
            PrefsStore.getInstance(ContextHolder.getContext()).putString("csalio", "");
        }
        String errStr = "";
        AdPolicy policy = null;
        try {
            policy = ResponseParser.parse(json, config);
        } catch (Exception exception) {
            LogUtils.e("ssp_AdProvider", "onSuccess: ", exception);
            errStr = exception.getMessage();
        }
        // init error
        if (null == policy) {
            // errStr stays "" when the parser returns null without throwing.
            reportError(2, errStr);
            // dispatch
            dispatchResult(f.B, errStr, handler, null, config, json);
            return;
        }
        // set ad slot name
        adSlot.setAdSlot(config.getAdSlotName());
        // A nonzero return code is the path that hands the policy to listener.onLoaded; it then
        // sends a pingback and returns before reportLoaded.
        if (policy.getRetCode() != 0) {
            if (null != listener) {
                try {
                    // back data
                    listener.onLoaded(policy);
                } catch (Exception e) {
                    // A listener that throws in onLoaded is told through onError with code 2, and
                    // the exception is logged.
                    listener.onError(2, e.getMessage());
                    LogUtils.e("ssp_AdProvider", "request Error: ", e);
                }
            }
            // dispatch
            dispatchResult(f.y, "", handler, policy, config, json);
            return;
        }
        String errorMsg = policy.getErrorMsg();
        // Empty error text with no ads counts as "no_slot". Error text gives "invalid_ad". Ads
        // with no error text give "no_ad" with code 5 and an empty message.
        if (TextUtils.isEmpty(errorMsg) && policy.getAds() == null) {
            // no slot
            reportError(3, config.getEmptyMessage());
            // dispatch
            dispatchResult(f.y, "no_slot", handler, policy, config, json);
        } else {
            if (!TextUtils.isEmpty(errorMsg)) {
                // has error
                reportError(4, errorMsg);
                // dispatch
                dispatchResult(f.y, "invalid_ad", handler, policy, config, json);
            } else {
                // no_ad
                reportError(5, errorMsg);
                // dispatch
                dispatchResult(f.y, "no_ad", handler, policy, config, json);
            }
            // Only the "invalid_ad" and "no_ad" cases pass the policy on to AdDispatcher.
            AdDispatcher.getInstance().onResponse(policy);
        }
        // report loaded
        PingbackUtils.getInstance().reportLoaded(config);
    }

    /**
     * Load ad.
     *
     * @param json the json
     */
    public void loadAds(String json, Handler handler) {
        // Runs the same handling on JSON the caller supplies, with the test-mode flag off; nothing
        // is sent and AdUrls records no success.
        handleResponse(json, handler, false);
    }

}
