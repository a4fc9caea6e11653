/*
 * Callbacks through which a download reports progress percent, the total length, the finished file
 * or an error code and message.
 */
package app.download.callback;

import java.io.File;

public interface DownloadListener {
    void onDownloading(int progress);

    void onError(int code, String msg);

    void onContentLength(long contentLength);
    /**
     * 下载结束返回文件
     */
    void onComplete(File file);
}
