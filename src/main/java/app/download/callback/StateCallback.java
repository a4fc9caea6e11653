/*
 * Success and error callbacks for a request, plus notices when the request starts and ends.
 */
package app.download.callback;

public interface StateCallback {
    void onSuccess(String result);

    void onError(int code, String msg);

    /**
     * 网络请求开始
     */
    void onStart();
    /**
     * 网络请求结束
     */
    void onFinish();
}
