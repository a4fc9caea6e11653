/*
 * Turns an ad click into a single action and reports which action ran as an integer code.
 * handleClick first filters on the placement from clickInfo.r(), then branches on the creative's
 * click-through type: it may open a web detail page, launch an installed app through its deeplink
 * or package, queue a download task, show a download dialog, or start a WeChat mini program.
 * resolveClickResult follows a similar path but checks game ads before the type and uses different
 * download conditions, and it returns -1 where handleClick would fall back to a web page. Both
 * share openDetailPage and openMiniProgram, which catch their own failures and return false
 * instead of throwing.
 */
package app.ad.click;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.mcto.sspsdk.component.webview.QyWebViewDataBean;
import com.mcto.sspsdk.constant.d;
import com.mcto.sspsdk.constant.e;
import com.mcto.sspsdk.e.q.a_2;
import com.mcto.sspsdk.ssp.activity.QyDetailPageActivityNew;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

import org.json.JSONObject;

import app.ad.qy.AdRegistrar;
import a.c.nn.tracking.AdCreative;
import app.ad.config.AdSdkConfig;
import app.ad.util.DownloadJumpHandler;
import app.ad.util.StringUtils;
import app.ad.download.DownloadTask;
import app.ad.common.AdUtils;
import app.ad.common.Logger;

/**
 * Holds no state; each member is static and reads only its arguments and the static AdSdkConfig
 * settings.
 */
public class ClickHandler {

    /**
     * Returns 0 when nothing is done, 1 for a web page, 2 for a started download, 4 for a deeplink or jump,
     * 8 for an installed app, 16 for a mini program, 32 for the download dialog and -1 on failure.
     */
    public static int handleClick(Context context, AdCreative adCreative, a_2 clickInfo) {
        // Two placement values end the click with 0 before any creative data is read, and a third,
        // d.q, always opens detailPage.
        d placement = clickInfo.r();
        if (placement == d.i || placement == d.j) {
            return 0;
        }
        // optString gives an empty string for a missing key, so openDetailPage then returns false
        // and starts nothing, yet 1 is still returned.
        String detailPage = adCreative.getCreativeObject().optString("detailPage");
        if (d.q == placement) {
            openDetailPage(context, detailPage, adCreative);
            return 1;
        }
        // The placement name is only used for endsWith checks against the name of d.d further
        // down.
        String placementName = placement.e();
        e clickThroughType = adCreative.getClickThroughType();
        // For this type a game ad may jump first; placement d.l returns 1 without opening
        // anything, and any other case falls through to the click-through page at the end.
        if (e.c.equals(clickThroughType)) {
            if (adCreative.isGameAd() && GameAdLauncher.tryOpen(context, adCreative, AdSdkConfig.isJumpEnabled())) {
                return 4;
            }
            if (d.l.equals(placement)) {
                return 1;
            }
        } else if (e.d.equals(clickThroughType)) {
            // Placement d.l returns 1 here before any install check, so nothing is opened or
            // downloaded for it.
            if (d.l.equals(placement)) {
                return 1;
            }
            // The package from clickInfo wins; the creative's apkName is used only when that one
            // is null or empty.
            String packageName = clickInfo.x();
            if (TextUtils.isEmpty(packageName)) {
                packageName = adCreative.getCreativeObject().optString("apkName");
            }
            String deeplink = adCreative.getCreativeObject().optString("deeplink");
            if (StringUtils.isInstalled(packageName)) {
                // The deeplink is tried first, with deeplinkNewFlag counting as "1" when absent;
                // only when openDeeplink returns false is the app launched by package name, and 8
                // is returned either way.
                if (!StringUtils.openDeeplink(TextUtils.equals("1", adCreative.getCreativeObject().optString("deeplinkNewFlag", "1")), context, deeplink, packageName)) {
                    StringUtils.launchApp(context, packageName);
                }
                return 8;
            }
            // A direct download starts when q() is 1, the placement is d.p or d.o, the download
            // tool type is 3 or 8, or the name ends with d.d's name and q() is 2. Example: q() of
            // 2 on a name without that suffix and tool type 5 goes on to the dialog check.
            if (clickInfo.q() == 1 || d.p == placement || d.o == placement || adCreative.getDownloadToolType() == 3 || adCreative.getDownloadToolType() == 8 || (placementName.endsWith(d.d.e()) && clickInfo.q() == 2)) {
                String clickThroughUrl = adCreative.getClickThroughUrl();
                String portrait = adCreative.getPortrait();
                String accountName = adCreative.getAccountName();
                String trackingJson = adCreative.getTrackingJson();
                DownloadTask task = new DownloadTask.DownloadTaskBuilder().setName(packageName).setPortrait(portrait).setAccountName(accountName).setDeeplink(deeplink).setDownloadUrl(clickThroughUrl).setTrackingJson(trackingJson).build();
                // The task goes to a_2.k().s(...) in the com.mcto.sspsdk.e.m package, and 2 is
                // returned without checking any outcome.
                com.mcto.sspsdk.e.m.a_2.k().s(task);
                return 2;
            } else if (clickInfo.t() != null && adCreative.isDownloadShowDialog() && adCreative.getAppInfo() != null) {
                new DownloadJumpHandler(clickInfo.t(), adCreative).start(clickInfo.t());
                return 32;
            }
            openDetailPage(context, detailPage, adCreative);
            return 1;
        } else if (e.e.equals(clickThroughType)) {
            String apkName = adCreative.getCreativeObject().optString("apkName");
            String deeplink = adCreative.getCreativeObject().optString("deeplink");
            // The deeplink must be non-empty and apkName installed before openDeeplink is called;
            // any failure falls through to the click-through page at the end.
            if ((!StringUtils.isEmpty(deeplink) && StringUtils.isInstalled(apkName)) && StringUtils.openDeeplink(TextUtils.equals("1", adCreative.getCreativeObject().optString("deeplinkNewFlag", "1")), context, deeplink, apkName)) {
                return 4;
            }
        } else if (!e.f.equals(clickThroughType)) {
            return -1;
        } else {
            // With jumps enabled the registrar gets the raw click-through URL first, and a true
            // result counts as handled and skips the WeChat launch; a null registrar counts as
            // false.
            if (AdSdkConfig.isJumpEnabled()) {
                String clickThroughUrl = adCreative.getClickThroughUrl();
                AdRegistrar adRegistrar = AdSdkConfig.registrar;
                if (adRegistrar != null ? adRegistrar.registration(clickThroughUrl) : false) {
                    return 16;
                }
            }
            if (!openMiniProgram(context, adCreative)) {
                return -1;
            }
            return 16;
        }
        // Reached by the c and e types when no earlier return fired; the click-through URL is
        // opened rather than detailPage, and 1 is returned even if opening fails.
        openDetailPage(context, adCreative.getClickThroughUrl(), adCreative);
        return 1;
    }

    /**
     * The click-through URL must be JSON whose biz_params object holds a biz_params string, which
     * AdUtils.toMap turns into a map. Any exception, such as a non-JSON URL or a missing
     * biz_params object, is caught and logged and gives false; true only means sendReq was called
     * without throwing.
     */
    public static boolean openMiniProgram(Context context, AdCreative adCreative) {
        try {
            String appId = adCreative.getAdConfig().getAppId();
            HashMap map = (HashMap) AdUtils.toMap(new JSONObject(adCreative.getClickThroughUrl()).optJSONObject("biz_params").optString("biz_params"), true);
            String miniAppName = (String) map.get("miniAppName");
            String miniAppPath = (String) map.get("miniAppPath");
            String miniProgramType = (String) map.get("miniProgramType");
            String extData = (String) map.get("extData");
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = miniAppName;
            // path and extData are set only when non-empty, leaving the request's own defaults
            // otherwise.
            if (!TextUtils.isEmpty(miniAppPath)) {
                req.path = miniAppPath;
            }
            // 0 is the fallback passed to AdUtils.parseInt for an absent or unparsable type.
            req.miniprogramType = AdUtils.parseInt(miniProgramType, 0);
            if (!TextUtils.isEmpty(extData)) {
                req.extData = extData;
            }
            WXAPIFactory.createWXAPI(context, appId).sendReq(req);
            return true;
        } catch (Throwable th) {
            Logger.error("ssp_clickAction", "open wx error", th);
            return false;
        }
    }

    /**
     * Returns false for an empty URL or when startActivity throws, and true once the activity
     * start was requested.
     */
    public static boolean openDetailPage(Context context, String url, AdCreative adCreative) {
        if (StringUtils.isEmpty(url)) {
            return false;
        }
        Intent intent = new Intent();
        // The application context together with FLAG_ACTIVITY_NEW_TASK lets this start from a
        // context that is not an activity.
        intent.setClass(context.getApplicationContext(), QyDetailPageActivityNew.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.putExtra("dataBean", QyWebViewDataBean.o(url, adCreative));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Logger.error("ssp_clickAction", "open Web view: ", e);
            return false;
        }
    }

    public static int resolveClickResult(Context context, AdCreative adCreative, a_2 clickInfo) {
        e clickThroughType = adCreative.getClickThroughType();
        String placementName = clickInfo.r().e();
        String detailPage = adCreative.getCreativeObject().optString("detailPage");
        // There is no placement filter here; game ads are handled first for every type and end in
        // either a jump (4) or the click-through page (1).
        if (adCreative.isGameAd()) {
            if (GameAdLauncher.tryOpen(context, adCreative, AdSdkConfig.isJumpEnabled())) {
                return 4;
            }
            openDetailPage(context, adCreative.getClickThroughUrl(), adCreative);
            return 1;
        }
        boolean shouldDownload = false;
        if (e.d.equals(clickThroughType)) {
            String packageName = clickInfo.x();
            if (TextUtils.isEmpty(packageName)) {
                packageName = adCreative.getCreativeObject().optString("apkName");
            }
            String deeplink = adCreative.getCreativeObject().optString("deeplink");
            if (StringUtils.isInstalled(packageName)) {
                if (!StringUtils.openDeeplink(TextUtils.equals("1", adCreative.getCreativeObject().optString("deeplinkNewFlag", "1")), context, deeplink, packageName)) {
                    StringUtils.launchApp(context, packageName);
                }
                return 8;
            }
            // q() of 1 downloads, as does a name ending with d.d's name whatever q() is, or an
            // empty detailPage with a name ending with d.f's name. Example: empty detailPage, a
            // d.f-suffixed name and q() of 0 downloads; with detailPage set, it returns -1.
            if (clickInfo.q() == 1 || placementName.endsWith(d.d.e()) || (StringUtils.isEmpty(detailPage) && placementName.endsWith(d.f.e()))) {
                shouldDownload = true;
            }
            if (shouldDownload) {
                String clickThroughUrl = adCreative.getClickThroughUrl();
                String portrait = adCreative.getPortrait();
                String accountName = adCreative.getAccountName();
                String trackingJson = adCreative.getTrackingJson();
                DownloadTask task = new DownloadTask.DownloadTaskBuilder().setName(packageName).setPortrait(portrait).setAccountName(accountName).setDownloadUrl(clickThroughUrl).setDeeplink(deeplink).setTrackingJson(trackingJson).build();
                com.mcto.sspsdk.e.m.a_2.k().s(task);
                return 2;
            }
        } else if (e.e.equals(clickThroughType)) {
            String apkName = adCreative.getCreativeObject().optString("apkName");
            String deeplink = adCreative.getCreativeObject().optString("deeplink");
            if ((!StringUtils.isEmpty(deeplink) && StringUtils.isInstalled(apkName)) && StringUtils.openDeeplink(TextUtils.equals("1", adCreative.getCreativeObject().optString("deeplinkNewFlag", "1")), context, deeplink, apkName)) {
                return 4;
            }
        } else if (e.f.equals(clickThroughType)) {
            if (AdSdkConfig.isJumpEnabled()) {
                String clickThroughUrl = adCreative.getClickThroughUrl();
                AdRegistrar adRegistrar = AdSdkConfig.registrar;
                if (adRegistrar != null ? adRegistrar.registration(clickThroughUrl) : false) {
                    return 16;
                }
            }
            if (!openMiniProgram(context, adCreative)) {
                return -1;
            }
            return 16;
        }
        // A not-installed app that does not download, a failed deeplink of type e and every type
        // other than d, e and f end here with -1, and no web page is opened.
        return -1;
    }
}
