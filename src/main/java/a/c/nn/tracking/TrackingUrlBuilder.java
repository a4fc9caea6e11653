/*
 * Builds, fills and signs ad tracking URLs. parseTrackingConfig turns one keyed section of a JSON
 * config into a TrackingData holding params, url, events and per-ext maps. replaceMacros,
 * buildExtParams and applyTimestampMacros replace placeholder tokens using device and creative
 * data. applyAdxParams, applyCupidParams and applyTimestampMacros sign the URL with
 * computeTrackingKey, which hashes selected query values plus a salt. replaceQueryParam does every
 * in-place query edit, and any field that feeds the hash must be written before the key is
 * computed.
 */
package a.c.nn.tracking;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import a.c.nn.adrequest.AdRequestConfig;
import app.net.mac.AgentInfo;
import app.net.mac.DebugConfig;
import a.c.nn.helper.StringUtils;
import a.c.nn.storage.PrefsStore;
import a.c.nn.util.AdUtils;
import a.c.nn.util.ContextHolder;

import com.mcto.sspsdk.constant.d;
import com.mcto.sspsdk.constant.e;
import com.mcto.sspsdk.constant.f;
import com.mcto.sspsdk.e.j.j;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 跟踪 URL 构建工具。
 */
public class TrackingUrlBuilder {

    // 查询参数 key 顺序集合
    // 奇麟
    public static final String[] QILIN_KEYS = new String[]{"et", "q", "req", "p", "a", "g"};
    // cupid
    public static final String[] CUPID_KEYS = new String[]{"a", "b", "c", "d", "r"};
    // adx
    public static final String[] ADX_KEYS = new String[]{"a", "v", "b", "c", "r", "d", "q"};

    /**
     * 根据配置数据创建对应的跟踪信息对象。
     *
     * @param key   配置的 key (e.g. qilinTracking, cupidTracking, adxTracking)
     * @param trace 用于跟踪的完整配置对象
     * @return 创建的跟踪信息对象
     */
    public static TrackingData parseTrackingConfig(String key, JSONObject trace) {
        // Returns null when trace, the keyed section, its events array or its params object is
        // absent; url and exts are optional.
        if (null == trace) return null;
        JSONObject data = trace.optJSONObject(key);
        if (null == data) return null;
        JSONArray eventArray = data.optJSONArray("events");
        if (null == eventArray) return null;
        JSONObject params = data.optJSONObject("params");
        if (null == params) return null;

        TrackingData info;
        // Only the qilin and adx keys get subclasses; cupidTracking and any other key get a plain
        // TrackingData.
        if ("qilinTracking".equals(key)) {
            info = new QilinTrackingInfo();
        } else if ("adxTracking".equals(key)) {
            info = new AdxTrackingInfo();
        } else {
            info = new TrackingData();
        }

        info.params = AdUtils.jsonToMap(params);
        // With no url field, info.url is null rather than an empty string.
        info.url = data.optString("url", null);

        // Events are copied in array order; optString converts non-string entries to their string
        // form.
        for (int i = 0, c = eventArray.length(); i < c; ++i) {
            String val = eventArray.optString(i);
            info.events.add(val);
        }

        JSONObject exts = data.optJSONObject("exts");
        if (null != exts) {
            info.exts = new HashMap<>(exts.length());
            for (Iterator<?> iterator = exts.keys(); iterator.hasNext(); ) {
                String extKey = String.valueOf(iterator.next());
                Map<String, Object> extParams = AdUtils.jsonToMap(exts.optJSONObject(extKey));
                // An ext entry whose map comes out empty is dropped, so callers see only ext keys
                // that carry parameters.
                if (!extParams.isEmpty()) info.exts.put(extKey, extParams);
            }
        }

        return info;
    }

    /**
     * 计算追踪 key。
     *
     * @param url          追踪地址
     * @param trackingType 追踪类型 (qilinTracking | cupidTracking | adxTracking)
     * @return 计算的 key 值
     */
    public static Pair<String, String> computeTrackingKey(String url, String trackingType) {
        // Each type reads its own stored spec; any type other than qilin or adx shares the cupid
        // entry.
        String value;
        if ("qilinTracking".equals(trackingType)) {
            value = PrefsStore.getInstance(ContextHolder.getContext()).getString("qcm");
        } else if ("adxTracking".equals(trackingType)) {
            value = PrefsStore.getInstance(ContextHolder.getContext()).getString("acm");
        } else {
            value = PrefsStore.getInstance(ContextHolder.getContext()).getString("ccm");
        }
        // A spec must split on "_" into exactly three parts, e.g. "2_a,b_xyz" gives version "2",
        // keys a and b, salt "xyz"; a salt containing "_" makes more parts and falls back to the
        // defaults.
        String[] parts = !TextUtils.isEmpty(value) ? value.split("_") : null;
        String version;
        String[] qps;
        String salt;
        if (null != parts && parts.length == 3) {
            version = parts[0];
            qps = parts[1].split(",");
            salt = parts[2];
        } else {
            switch (trackingType) {
                case "qilinTracking":
                    qps = QILIN_KEYS;
                    salt = "qilin";
                    break;
                case "cupidTracking":
                    qps = CUPID_KEYS;
                    salt = "cupid";
                    break;
                default:
                    qps = ADX_KEYS;
                    salt = "qax-track";
                    break;
            }
            version = "1";
        }
        // Values are joined with no separators, and missing or empty ones add nothing: keys a,b,c
        // on "?a=1&c=3" with salt "cupid" hash "13cupid", so the key order changes the result.
        StringBuilder builder = new StringBuilder();
        Uri uri = Uri.parse(url);
        for (String key : qps) {
            String val = uri.getQueryParameter(key);
            if (!TextUtils.isEmpty(val)) builder.append(val);
        }
        builder.append(salt);
        // substring(8, 15) keeps the seven characters at indices 8 to 14, so the hash must be at
        // least 15 characters long; version "1" for cupid or adx keeps the whole digest.
        String digest = AdUtils.hash(builder.toString());
        // 非 "1" 版本或奇麟上报时只取摘要的一部分
        if (!"1".equals(version)) digest = digest.substring(8, 15);
        else if ("qilinTracking".equals(trackingType)) digest = digest.substring(8, 15);

        // The version and digest come back as first and second; callers write them into ve/s or
        // fessv/feckm.
        return new Pair<>(version, digest);
    }

    /**
     * 执行宏替换。
     *
     * @param type     执行宏替换窗口类型
     * @param url      跟踪地址(由广告事件触发)
     * @param creative 当前 creative
     * @param shared   共享配置信息
     * @return 替换后的地址
     */
    public static String replaceMacros(j type, String url, AdCreative creative, AdConfig shared) {
        // Three token spellings get the same id; "%5f" is the URL-encoded underscore.
        String qyid = AgentInfo.getInstance().getQiyiId();
        url = url.replace("[QIYI_ID]", qyid);
        url = url.replace("[QIYI%5fID]", qyid);
        url = url.replace("[IQIYI_FCID]", qyid);
        url = url.replace("[IQIYI_HCID]", AgentInfo.getInstance().getHcId());
        // Without shared config the IP tokens stay in the URL unreplaced.
        if (null != shared) {
            url = url.replace("[M_ADIP]", shared.getIp());
            url = url.replace("[M%5fADIP]", shared.getIp());
            url = url.replace("__IP__", shared.getIp());
        }
        // CUPID_CLA is left as-is when the creative has no ad class.
        d adClass = creative.getAdClass();
        if (null != adClass) {
            url = url.replace("CUPID_CLA", adClass.e());
        }
        if (e.e.equals(creative.getClickThroughType())) url = url.replace("CUPID_CCN", "20001");
        // Integer division: a progress of 2500 ms gives "2".
        url = url.replace("[IQIYI_OFFSET]", String.valueOf(creative.getPlayProgress() / 1000));
        url = url.replace("CUPID_TRS", creative.getExtraString(f.d));
        // Size and touch coordinates are filled only for this type; __SLD__ becomes "0" for every
        // class other than d.m, including a null class.
        if (j.e.equals(type)) {
            url = url.replace("__WIDTH__", creative.getExtraString(f.r));
            url = url.replace("__HEIGHT__", creative.getExtraString(f.s));
            url = url.replace("__DOWN_X__", creative.getExtraString(f.t));
            url = url.replace("__DOWN_Y__", creative.getExtraString(f.u));
            url = url.replace("__UP_X__", creative.getExtraString(f.v));
            url = url.replace("__UP_Y__", creative.getExtraString(f.w));
            url = url.replace("__SLD__", d.m.equals(adClass) ? "2" : "0");
        }
        // A null or non-positive score leaves SETTLEMENT_WATERFALL in place; a score of 1.5
        // becomes "1.5", then it is normalized and encoded.
        if (null != creative.getScore() && creative.getScore() > 0f) {
            url = url.replace(
                    "SETTLEMENT_WATERFALL",
                    AdUtils.urlEncode(AdUtils.normalize("" + creative.getScore()))
            );
        }
        return url;
    }

    /**
     * ADX 上报增加时间和校验参数。
     *
     * @param url 上报地址
     * @return 返回处理后的上报地址
     */
    public static String applyAdxParams(String url) {
        // The timestamp goes in first because the default ADX key list includes b, so the digest
        // covers the new value. Each step reassigns url, so a failure keeps the edits made before
        // it.
        try {
            // 上报时间戳
            url = replaceQueryParam(url, "b", (AdUtils.nowMillis() / 1000) + "");
            // 计算 ADX 上报地址校验 key
            Pair<String, String> key = computeTrackingKey(url, "adxTracking");
            url = replaceQueryParam(url, "ve", key.first);
            url = replaceQueryParam(url, "s", key.second);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * 增加 ext 参数。
     *
     * @param url      上报地址
     * @param type     上报地址类型
     * @param creative 当前云图数据
     * @return 返回处理之后的上报地址
     */
    public static String buildExtParams(String url, j type, AdCreative creative) {
        // These three area tokens are replaced for every type.
        url = url.replace("__IMP_AREA_X1Y1X2Y2__", creative.getExtraString(f.g));
        url = url.replace("__BUTTON_AREA_X1Y1X2Y2__", creative.getExtraString(f.l));
        url = url.replace("__CLICK_POS_XY__", creative.getExtraString(f.k));
        HashMap<String, Object> params = new HashMap<>(32);
        params.put("otp", AgentInfo.getInstance().getOtp());
        params.put("hmv", AgentInfo.getInstance().getHmv());
        params.put("hmpm", AgentInfo.getInstance().getHmpm());
        params.put("devm", DebugConfig.getInstance().isDevMode() ? "1" : "0");
        params.put("fe_inrc", creative.getExtraCount());
        // fe_exp is "1" only when requestCount is exactly 1, otherwise an empty string.
        params.put("fe_exp", creative.requestCount == 1 ? "1" : "");
        // Install, device, download and screen fields are added only for types j.d and j.e.
        if ((j.d.equals(type) || j.e.equals(type))) {
            if (e.e.equals(creative.getClickThroughType()) || e.d.equals(creative.getClickThroughType())) {
                String pkg = creative.getCreativeObject().optString("apkName");
                // "-1" means no apkName, "1" that the package is installed and "0" that it is not.
                params.put("ais", TextUtils.isEmpty(pkg) ? "-1" : StringUtils.isAppInstalled(pkg) ? "1" : "0");
                params.put("fe_atd", creative.isSupportedDevice() ? "1" : "0");
            }
            if (e.d.equals(creative.getClickThroughType()) || e.c.equals(creative.getClickThroughType())) {
                params.put("dw", creative.getDownloadType());
                // Besides going into eti, the download type is appended to the URL as its own raw
                // parameter joined with "&".
                url += "&dw=" + creative.getDownloadType();
            }
            // j.d adds screen rect, impression and coordinate fields; j.e adds fe_ads only when
            // that extra exists.
            if ((j.d.equals(type))) {
                params.put("s_rect", creative.getExtraString(f.j));
                params.put("s_impt", creative.getExtraString(f.i));
                params.put("s_coor", creative.getExtraString(f.h));
            } else {
                Object feAds = creative.getExtra(f.z);
                if (null != feAds) params.put("fe_ads", feAds);
            }
        }
        // The creative's ext info is followed by the params joined with ";" between entries and
        // ":" inside each, then encoded as one eti value; HashMap order means entry order can
        // vary.
        url += "&eti=" + AdUtils.urlEncode(creative.getTrackingExtInfo() + AdUtils.joinParams(params, ";", ":", true));
        return url;
    }

    /**
     * 替换 url 指定 query 参数的值。
     *
     * @param url   原始 url
     * @param name  query 参数名
     * @param value params 替换的新值
     * @return url 处理后的 url
     */
    public static String replaceQueryParam(String url, String name, String value) {
        try {
            String fragment = "";
            String base = url;
            int hashIndex = url.indexOf("#");
            if (hashIndex != -1) {
                fragment = url.substring(hashIndex);
                base = url.substring(0, hashIndex);
            }
            // The name is put into the regex unescaped; \b stops "b" from matching inside "ab=1",
            // and only the first match is replaced.
            Matcher m = Pattern.compile("(\\b" + name + "=)([^&]*)").matcher(base);
            if (m.find()) {
                base = m.replaceFirst("$1" + AdUtils.urlEncode(value));
            } else {
                String pair = name + "=" + AdUtils.urlEncode(value);
                base = base + (base.contains("?") ? "&" : "?") + pair;
            }
            return base + fragment;
        } catch (Exception e) {
            // On any exception the caller gets the untouched input URL.
            e.printStackTrace();
            return url;
        }
    }

    /**
     * 增加、修改 Cupid 上报地址参数。
     *
     * @param url Cupid 上报地址
     * @return 处理后的地址
     */
    public static String applyCupidParams(String url) {
        // The order matters as for ADX: the Cupid default keys include b, so the timestamp is
        // written before signing.
        try {
            // 上报时间戳
            url = replaceQueryParam(url, "b", (AdUtils.nowMillis() / 1000) + "");
            // 计算 Cupid 上报地址校验 key
            Pair<String, String> key = computeTrackingKey(url, "cupidTracking");
            url = replaceQueryParam(url, "ve", key.first);
            url = replaceQueryParam(url, "s", key.second);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * 处理 url 中的时间戳宏。
     *
     * @param url 包含时间宏的 url
     * @return 返回替换完成后的 url 地址
     */
    public static String applyTimestampMacros(String url) {
        try {
            // 当前时间
            String now = System.currentTimeMillis() + "";
            // 替换时间戳
            url = url.replace("__timeStamp__", now);
            url = url.replace("[timestamp]", now);
            url = url.replace("__TS__", now);
            url = url.replace("[randnum]", now);
            url = url.replace("[M_timestamp]", now);
            // 计算并更新奇麟校验参数
            if (url.contains(AdRequestConfig.getQilinHost()) || url.contains(".cupid.")) {
                Pair<String, String> key = computeTrackingKey(url, "qilinTracking");
                url = replaceQueryParam(url, "fessv", key.first);
                url = replaceQueryParam(url, "feckm", key.second);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }
}
