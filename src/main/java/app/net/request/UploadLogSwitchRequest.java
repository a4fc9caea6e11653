/*
 * Asks the server for the log-upload switch settings. sendRequest goes through the base send
 * order, buildRequest fills the bean with app, device and user data and serialises it as the JSON
 * body, and doRequest posts it through HttpClient. A reply that arrives is mapped by
 * handleResponse, which turns the server's string error code into either onSuccess with the
 * LogSwitchBean or an onFailure call. A transport failure is forwarded to the callback and
 * reported with the elapsed time and the request JSON.
 */
package app.net.request;

import app.core.sdk.callback.ResponseCallback;
import app.core.sdk.config.AppContext;
import app.core.sdk.config.SdkConfig;
import app.core.sdk.http.HttpClient;
import app.core.sdk.report.EventReporter;
import app.core.sdk.util.DeviceInfo;
import app.core.sdk.util.ErrorLog;
import app.core.sdk.util.IdentifierProvider;
import app.core.sdk.util.InstalledApps;
import app.core.sdk.util.Md5Util;

import android.app.Application;
import android.graphics.Point;
import android.os.SystemClock;
import android.text.TextUtils;

import cn.vlion.ad.inland.core.c0;

import com.alibaba.fastjson.JSON;
import com.alimm.tanx.core.ad.bean.ConfigRequestBean;
import com.alimm.tanx.core.ad.bean.LogSwitchBean;
import com.alimm.tanx.core.ad.bean.LogSwitchResponseBean;
import com.alimm.tanx.core.ad.bean.RequestUploadLogSwitchBean;
import com.alimm.tanx.core.net.bean.RequestBean;
import com.alimm.tanx.core.request.C;
import com.alimm.tanx.core.ut.UtErrorCode;
import com.alimm.tanx.core.utils.u16f1u16f1u16f1;

/**
 * 请求上传日志开关信息
 */
public class UploadLogSwitchRequest extends BaseRequest<RequestUploadLogSwitchBean, LogSwitchBean> {

    /**
     * 传给设备标识提供者的开关
     */
    @Override
    public boolean isEnabled() {
        // Always true, so newRequest enables the identifier provider before imei and oaid are
        // read.
        return true;
    }

    /**
     * 构建HTTP请求
     */
    @Override
    public RequestBean buildRequest(RequestUploadLogSwitchBean requestBean, ResponseCallback<LogSwitchBean> callback) {
        RequestBean request = newRequest(C.getUploadLogSwitchUrl()); //上传日志开关接口地址

        // fillBaseFields returns the same bean, here typed as its ConfigRequestBean supertype; it
        // also sets the base id.
        ConfigRequestBean updateConfigBean = fillBaseFields(requestBean);

        Application application = AppContext.getInstance().getApplication();
        // The server receives an MD5 of the app key here, and also the plain key in user.app_key
        // below when no user was set.
        updateConfigBean.md5_app_key = Md5Util.md5(SdkConfig.getInstance().getAppKey());
        // req_Id comes from a second generateRequestId call, so it differs from the id set by
        // fillBaseFields.
        updateConfigBean.req_Id = generateRequestId();

        // Built only when the bean still has no device; os is the number 1 here rather than the
        // string the base class uses.
        if (updateConfigBean.device == null) {
            updateConfigBean.device = new ConfigRequestBean.AdDeviceBean();
            updateConfigBean.device.user_agent = DeviceInfo.getUserAgent();
            updateConfigBean.device.android_id = DeviceInfo.getAndroidId();
            updateConfigBean.device.device_type = 0;
            updateConfigBean.device.brand = DeviceInfo.getBrand();
            updateConfigBean.device.model = DeviceInfo.getModel();
            updateConfigBean.device.os = 1;
            updateConfigBean.device.osv = DeviceInfo.getOsVersion();
            updateConfigBean.device.network = u16f1u16f1u16f1.ᛱᛱᛳ(application).getKey();
            updateConfigBean.device.operator = u16f1u16f1u16f1.ᛱᛱᛴ(application);
            Point screenSize = DeviceInfo.getScreenSize(application);
            updateConfigBean.device.width = screenSize.x;
            updateConfigBean.device.height = screenSize.y;
            updateConfigBean.device.pixel_ratio = DeviceInfo.getPixelRatio(application);
        }
        // As in fillBaseFields, these values are refreshed on every build, even on a device the
        // caller supplied.
        updateConfigBean.device.installed_app = InstalledApps.getInstalledApps();
        updateConfigBean.device.imei = IdentifierProvider.getInstance().getImei();
        updateConfigBean.device.oaid = IdentifierProvider.getInstance().getOaid();
        updateConfigBean.device.clientId = SdkConfig.getInstance().getClientId();
        updateConfigBean.device.widevineId = SdkConfig.getInstance().getWidevineId();
        updateConfigBean.device.pseudoId = SdkConfig.getInstance().getPseudoId();
        updateConfigBean.device.guid = SdkConfig.getInstance().getGuid();
        updateConfigBean.device.orientation = DeviceInfo.getOrientation(application);

        // 用户信息
        if (updateConfigBean.user == null) {
            updateConfigBean.user = new ConfigRequestBean.AdUserBean();
            updateConfigBean.user.app_key = SdkConfig.getInstance().getAppKey();
        }
        // The bean is serialised after every field is set; later changes to it do not reach the
        // body.
        request.setJson(JSON.toJSONString(updateConfigBean));
        return request;
    }

    /**
     * 验证必要的设备标识
     */
    @Override
    public boolean hasDeviceId(RequestUploadLogSwitchBean requestBean) {
        // Either identifier is enough: an empty imei with an oaid set passes, both empty fails,
        // and a null bean or device fails.
        boolean hasId = requestBean != null
                && requestBean.device != null
                && (!TextUtils.isEmpty(requestBean.device.imei) || !TextUtils.isEmpty(requestBean.device.oaid));
        return hasId;
    }

    /**
     * 验证请求参数有效性
     */
    @Override
    public boolean isValidBean(RequestUploadLogSwitchBean requestBean, ResponseCallback<LogSwitchBean> callback) {
        // Only null is rejected, and without calling the callback, so send stops silently for a
        // null bean.
        return requestBean != null;
    }

    /**
     * 验证AppKey
     */
    @Override
    public boolean checkAppKey(RequestUploadLogSwitchBean requestBean, ResponseCallback<LogSwitchBean> callback) {
        // Fails only when a user object exists with an empty key; a null bean or null user passes.
        // It calls the callback itself because send does not on false.
        if (requestBean != null && requestBean.user != null && TextUtils.isEmpty(requestBean.user.app_key)) {
            final UtErrorCode errorCode = UtErrorCode.APP_KEY_NULL;
            callback.onFailure(errorCode.getIntCode(), "", errorCode.getMsg());
            return false;
        }
        return true;
    }

    /**
     * 获取请求JSON字符串
     */
    public final String extractJson(RequestBean requestBean) {
        // Returns an empty string instead of null, so the body can be passed on and reported
        // without null checks.
        if (requestBean == null || requestBean.getJson() == null) {
            return "";
        }
        return requestBean.getJson();
    }

    /**
     * 发送请求
     */
    public void sendRequest(RequestUploadLogSwitchBean requestBean, ResponseCallback<LogSwitchBean> callback) {
        // Returns at once; the result arrives later on the callback, either from the executor task
        // or from HttpClient.
        send(requestBean, callback);
    }

    @Override
    public void doRequest(RequestUploadLogSwitchBean requestBean, RequestBean reqBean, ResponseCallback<LogSwitchBean> callback) {
        // A monotonic start time for the reported duration; this local shadows the base class's
        // static wall-clock startTime.
        final long startTime = SystemClock.elapsedRealtime();

        HttpClient.getInstance().request(reqBean, LogSwitchResponseBean.class, false, new ResponseCallback<LogSwitchResponseBean>() {
            @Override
            public void onSuccess(LogSwitchResponseBean response) {
                // The response body argument is always empty on this path.
                dispatchResponse(response, "", extractJson(reqBean), startTime, callback);
            }

            @Override
            public void onFailure(int errorCode, String reqId, String errorMsg) {
                // With a null callback the failure is neither forwarded nor reported.
                if (callback != null) {
                    callback.onFailure(errorCode, reqId, errorMsg);
                    EventReporter.reportEvent(reqId,
                            SystemClock.elapsedRealtime() - startTime,
                            errorCode,
                            errorMsg,
                            extractJson(reqBean));
                }
            }
        });
    }

    /**
     * 处理响应数据
     */
    public static void dispatchResponse(LogSwitchResponseBean response, String responseBody, String requestJson, long requestStartTime, ResponseCallback<LogSwitchBean> callback) {
        // Delegates straight to handleResponse, where all mapping happens.
        UploadLogSwitchRequest.handleResponse(response, responseBody, requestJson, requestStartTime, callback);
    }

    /**
     * 处理响应数据
     */
    public static void handleResponse(LogSwitchResponseBean response, String responseBody, String requestJson, long requestStartTime, ResponseCallback<LogSwitchBean> callback) {
        // Nothing happens when callback is null; otherwise each outcome below is reported through
        // it.
        if (callback != null) {
            int errorCode;
            String errorMessage;

            // A null response falls through to the final onFailure with DATA_PARSE_ERROR.
            if (response == null) {
                errorCode = UtErrorCode.DATA_PARSE_ERROR.getIntCode();
                errorMessage = UtErrorCode.DATA_PARSE_ERROR.getMsg();
            } else {
                if (TextUtils.isEmpty(response.errorCode)) {
                    callback.onFailure(UtErrorCode.CONFIG_SERVER_NOT_CODE.getIntCode(), response.reqId,
                            UtErrorCode.CONFIG_SERVER_NOT_CODE.getMsg());
                    return;
                }
                // Any code other than the exact string "200" is a failure: "404" is passed on as
                // 404 with the server's message, while "abc" fails parseInt and is reported as
                // CONFIG_SERVER_CODE_PARSE_INTEGER_ERROR with the text ErrorLog returns.
                if (!response.errorCode.equals("200")) {
                    try {
                        callback.onFailure(Integer.parseInt(response.errorCode), response.reqId, response.errorMsg);
                    } catch (Exception e) {
                        ErrorLog.logException(e);
                        callback.onFailure(UtErrorCode.CONFIG_SERVER_CODE_PARSE_INTEGER_ERROR.getIntCode(),
                                response.reqId, ErrorLog.logException(e));
                    }
                    return;
                }
                try {
                    // 解析成功
                    LogSwitchBean configBean = response.logSwitchBean;
                    // A 200 reply without a switch object is treated as a JSON parse error.
                    if (configBean != null) {
                        callback.onSuccess(configBean);
                        return;
                    }
                    callback.onFailure(UtErrorCode.JSON_PARSE_ERROR.getIntCode(), "", UtErrorCode.JSON_PARSE_ERROR.getMsg());
                    return;
                } catch (Exception e) {
                    ErrorLog.logException(e);
                    // Like a null response, this path reaches the final onFailure with an empty
                    // request id; every other branch returns earlier.
                    errorCode = UtErrorCode.JSON_PARSE_ERROR.getIntCode();
                    errorMessage = c0.a("catch异常：").append(UtErrorCode.JSON_PARSE_ERROR.getMsg()).toString();
                }
            }

            callback.onFailure(errorCode, "", errorMessage);
        }
    }
}
