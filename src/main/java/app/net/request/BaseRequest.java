/*
 * Builds and sends JSON requests on a background task. Subclasses supply validation, request
 * building and the network call, while this base class fills the shared app and device fields and
 * fixes the order of checks. send runs isValidBean, then buildRequest (which usually calls
 * newRequest and fillBaseFields and so changes the bean), then hasDeviceId and checkAppKey, and
 * only then doRequest. Two static timing fields are shared by every instance and thread, and send
 * writes both of them before the call goes out.
 */
package app.net.request;

import app.core.sdk.callback.ResponseCallback;
import app.core.sdk.config.AppContext;
import app.core.sdk.config.SdkConfig;
import app.thread.TaskExecutor;
import app.core.sdk.util.DeviceInfo;
import app.core.sdk.util.ErrorLog;
import app.core.sdk.util.IdentifierProvider;
import app.core.sdk.util.InstalledApps;

import android.app.Application;
import android.graphics.Point;
import android.text.TextUtils;

import com.alimm.tanx.core.SdkConstant;
import com.alimm.tanx.core.ad.bean.BaseBean;
import com.alimm.tanx.core.ad.bean.RequestBaseBean;
import com.alimm.tanx.core.net.bean.RequestBean;
import com.alimm.tanx.core.ut.UtErrorCode;
import com.alimm.tanx.core.utils.u16f1u16f1u16f1;

import java.util.HashMap;
import java.util.UUID;

public abstract class BaseRequest<Req extends RequestBaseBean, Rep extends BaseBean> {
    // 从开始执行到发出请求之间的耗时
    public static long endTime = 0;
    /**
     * Wall-clock milliseconds set at the start of each send task; because it is static, a later
     * send overwrites the value an earlier send still in flight would read.
     */
    public static long startTime = 0;

    public static long setStartTime(long time) {
        startTime = time;
        return time;
    }

    public static long getStartTime() {
        return startTime;
    }

    /**
     * send passes a duration here, not a point in time: the milliseconds from task start to just
     * before doRequest.
     */
    public static long setEndTime(long time) {
        endTime = time;
        return time;
    }

    /**
     * App and device objects are created only when absent, so values the caller already set
     * survive; the fields from installed apps to orientation are refreshed on every call, and id
     * is replaced each time.
     */
    public Req fillBaseFields(Req baseBean) {
        Application application = AppContext.getInstance().getApplication();
        if (baseBean.app == null) {
            baseBean.app = new RequestBaseBean.AdAppBean();
            baseBean.app.package_name = DeviceInfo.getPackageName(application);
            baseBean.app.app_name = DeviceInfo.getAppName(application);
            baseBean.app.app_version = DeviceInfo.getAppVersion(application, baseBean.app.package_name);
            baseBean.app.sdk_version = SdkConstant.getSdkVersion();
        }
        if (baseBean.device == null) {
            baseBean.device = new RequestBaseBean.AdDeviceBean();
            baseBean.device.user_agent = DeviceInfo.getUserAgent();
            baseBean.device.android_id = DeviceInfo.getAndroidId();
            baseBean.device.device_type = 0;
            baseBean.device.brand = DeviceInfo.getBrand();
            baseBean.device.model = DeviceInfo.getModel();
            baseBean.device.os = "Android";
            baseBean.device.osv = DeviceInfo.getOsVersion();
            baseBean.device.network = u16f1u16f1u16f1.ᛱᛱᛳ(application).getKey();
            baseBean.device.operator = u16f1u16f1u16f1.ᛱᛱᛴ(application);
            Point screenSize = DeviceInfo.getScreenSize(application);
            baseBean.device.width = screenSize.x;
            baseBean.device.height = screenSize.y;
            baseBean.device.pixel_ratio = DeviceInfo.getPixelRatio(application);
        }
        // From here on the fields are written even on a caller-supplied device; device is non-null
        // here because the block above creates it when missing.
        baseBean.device.installed_app = InstalledApps.getInstalledApps();
        baseBean.device.imei = IdentifierProvider.getInstance().getImei();
        baseBean.device.oaid = IdentifierProvider.getInstance().getOaid();
        baseBean.device.clientId = SdkConfig.getInstance().getClientId();
        baseBean.device.widevineId = SdkConfig.getInstance().getWidevineId();
        baseBean.device.pseudoId = SdkConfig.getInstance().getPseudoId();
        baseBean.device.guid = SdkConfig.getInstance().getGuid();
        baseBean.device.orientation = DeviceInfo.getOrientation(application);
        baseBean.id = generateRequestId();
        return baseBean;
    }

    public RequestBean newRequest(String url) {
        // Passes the subclass switch to the identifier provider before building, so the getImei
        // and getOaid reads in fillBaseFields see it.
        IdentifierProvider.getInstance().setEnabled(isEnabled());
        RequestBean requestBean = new RequestBean().setUrl(url).build();
        requestBean.setOverrideError(true);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("Content-Type", "application/json; charset=utf-8");
        requestBean.setHeads(hashMap);
        return requestBean;
    }

    /**
     * Returning null makes send report REQUEST_BEAN_ERROR and stop.
     */
    public abstract RequestBean buildRequest(Req req, ResponseCallback<Rep> responseCallback);

    /**
     * Called after buildRequest, so it can rely on fields that building wrote into the bean.
     */
    public abstract boolean hasDeviceId(Req req);

    /**
     * On false, send stops without calling the callback; any notice is up to the implementation.
     */
    public abstract boolean isValidBean(Req req, ResponseCallback<Rep> callback);

    /**
     * On false, send does nothing more, so the implementation must notify the callback itself.
     */
    public abstract boolean checkAppKey(Req req, ResponseCallback<Rep> callback);

    // 参数为空或任一字符串为空时返回 true
    public boolean anyEmpty(String... params) {
        // Null or zero-length varargs count as empty; anyEmpty("a", "") returns true at the second
        // element, anyEmpty("a", "b") returns false.
        if (params == null || params.length <= 0) {
            return true;
        }
        for (int i = 0; i < params.length; i++) {
            if (TextUtils.isEmpty(params[i])) {
                return true;
            }
        }
        return false;
    }

    public void send(final Req bean, final ResponseCallback<Rep> callback) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The start time is taken inside the task, so time spent queued on the executor is
                // not counted.
                setStartTime(System.currentTimeMillis());
                try {
                    if (BaseRequest.this.isValidBean(bean, callback)) {
                        RequestBean reqBean = BaseRequest.this.buildRequest(bean, callback);
                        if (reqBean == null) {
                            callback.onFailure(UtErrorCode.REQUEST_BEAN_ERROR.getIntCode(), "", UtErrorCode.REQUEST_BEAN_ERROR.getMsg());
                            return;
                        }
                        // This check must follow buildRequest, because fillBaseFields is what
                        // writes imei and oaid into the bean.
                        if (!BaseRequest.this.hasDeviceId(bean)) {
                            callback.onFailure(UtErrorCode.APP_DEVICE_NUMBER_NULL.getIntCode(), "", UtErrorCode.APP_DEVICE_NUMBER_NULL.getMsg());
                        } else if (BaseRequest.this.checkAppKey(bean, callback)) {
                            // Stores elapsed milliseconds: a start of 1000 and a current time of
                            // 1250 give 250.
                            setEndTime(System.currentTimeMillis() - BaseRequest.getStartTime());
                            BaseRequest.this.doRequest(bean, reqBean, callback);
                        }
                    }
                } catch (Exception e) {
                    // Any exception, including one thrown by a callback, is only logged; the
                    // callback is not told, so the caller may never hear back.
                    ErrorLog.logError("BaseRequest", e);
                }
            }
        });
    }

    public abstract void doRequest(Req req, RequestBean requestBean, ResponseCallback<Rep> responseCallback);

    public abstract boolean isEnabled();

    public String generateRequestId() {
        // Joins the 32 hex digits of a random UUID, dashes removed, to the Unix time in seconds: a
        // time of 12345678 ms gives the suffix -12345.
        return UUID.randomUUID().toString().replace("-", "") + "-" + (System.currentTimeMillis() / 1000);
    }
}
