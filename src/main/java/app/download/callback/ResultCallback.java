/*
 * Receives either a result string on success or an error code and message.
 */
package app.download.callback;

public interface ResultCallback {
    void onSuccess(String result);

    void error(int code, String msg);
}
