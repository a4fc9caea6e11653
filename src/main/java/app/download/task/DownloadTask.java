/*
 * Downloads one URL into directory/fileName with OkHttp and can resume from bytes already on disk.
 * Progress, length, completion and errors are posted to a DownloadListener through the
 * environment's handler. Callers chain the setters and then call buildRequest before start,
 * because start builds from requestBuilder. When cacheEnabled is true, start records the tag, or
 * the url if the tag is empty, in the shared running-task set and does nothing if that key is
 * already present. removeFromCache releases the key after a failure or once the response has been
 * handled.
 */
package app.download.task;

import adsdk.core.net.client.DownloadEnvironment;
import app.download.callback.DownloadListener;
import adsdk.core.net.util.ErrorLog;
import adsdk.core.net.util.FileDownloader;

import android.os.Handler;
import android.text.TextUtils;

import com.alimm.tanx.core.ut.UtErrorCode;

import java.io.File;
import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadTask {

    public final OkHttpClient httpClient;
    public final Handler handler;
    /**
     * When true, start and removeFromCache track this task in DownloadEnvironment's running-task
     * set, keyed by the tag or else the url.
     */
    public boolean cacheEnabled;
    public String url;
    public boolean resumable;
    public String directory;
    public String fileName;
    public Request.Builder requestBuilder;
    public String tag;
    /**
     * Size of the partial file found when resuming. It is sent as the start of the Range and
     * passed to writeBody. It becomes 0 when the reply is not 206.
     */
    public long downloadedBytes;

    public DownloadTask() {
        httpClient = DownloadEnvironment.getInstance().getHttpClient(false);
        handler = DownloadEnvironment.getInstance().getMainHandler();
    }

    /**
     * @description 设置下载路径
     */
    public DownloadTask setDirectory(String directory) {
        this.directory = directory;
        return this;
    }

    /**
     * @description 设置文件名
     */
    public DownloadTask setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    /**
     * @description 设置是否断点下载
     */
    public DownloadTask setResumable(boolean resumable) {
        this.resumable = resumable;
        return this;
    }

    /**
     * @description 设置标签
     */
    public DownloadTask setTag(String tag) {
        this.tag = tag;
        return this;
    }

    /**
     * @description 设置url
     */
    public DownloadTask setUrl(String url) {
        this.url = url;
        return this;
    }

    /**
     * @description 建立网络请求
     */
    public DownloadTask buildRequest() {
        requestBuilder = new Request.Builder();
        // setUrl must run first. The tag, when it is non-empty, is attached to the request.
        requestBuilder.url(url);
        // 添加tag
        if (!TextUtils.isEmpty(tag)) {
            requestBuilder.tag(tag);
        }
        // 缓存策略
        requestBuilder.cacheControl(CacheControl.FORCE_NETWORK);
        return this;
    }

    /**
     * @description 开始
     */
    public void start(DownloadListener listener) {
        // 加入缓存
        if (cacheEnabled) {
            // A duplicate key returns silently, and the listener is never called for the skipped
            // start.
            if (!TextUtils.isEmpty(tag)) {
                if (DownloadEnvironment.getInstance().getRunningTasks().contains(tag))
                    return;
                DownloadEnvironment.getInstance().getRunningTasks().add(tag);
            } else {
                if (DownloadEnvironment.getInstance().getRunningTasks().contains(url))
                    return;
                DownloadEnvironment.getInstance().getRunningTasks().add(url);
            }
        }
        // 断点下载判断
        if (resumable) {
            // directory and fileName must be set. For example, a 4096-byte partial file sends
            // "bytes=4096-", which asks only for the rest of the file.
            File lastFile = new File(directory, fileName);
            if (lastFile.exists()) {
                downloadedBytes = lastFile.length();
                requestBuilder.header("RANGE", "bytes=" + downloadedBytes + "-");
            }
        }
        // 获取okhttp请求对象
        Request request = requestBuilder.build();
        // 执行网络请求
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //  数据下载失败将对应任务删除,可继续进行下载
                removeFromCache();
                //  将错误信息上报
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(UtErrorCode.NETWORK_DOWNLOAD_EXCEPTION.getIntCode(), UtErrorCode.NETWORK_DOWNLOAD_EXCEPTION.getMsg() + ": 下载失败监听回调 :" + ErrorLog.stackTraceOf(e));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    File file = FileDownloader.createFile(directory, fileName);
                    long contentLength = response.body().contentLength();
                    //   相等则表示已下载完成,不必再继续进行下载
                    if (response.code() == 416 || (response.code() == 200 && downloadedBytes == contentLength)) {
                        // A whole file (200) as long as the stored one, or a resume asked from the
                        // stored file's end (416), counts as complete; the body is closed unread.
                        response.close();
                        // In this branch only onComplete is posted, with no length or progress
                        // before it.
                        notifyResult(file, -1, -1, null, listener);
                    } else if (!response.isSuccessful()) {
                        response.close();
                        // Any other non-2xx status, such as 404, reaches the listener as an error
                        // carrying text like "HTTP 404".
                        notifyResult(null, -1, -1, new IOException("HTTP " + response.code()), listener);
                    } else {
                        //  只要是没有下载成功都会继续下载
                        if (response.code() != 206) {
                            // The server sent the whole file, not the rest of it: it replaces
                            // what is on disk.
                            downloadedBytes = 0;
                        }
                        // For example, with 4096 bytes stored and a 206 reply of 6000 bytes, the
                        // reported total is 10096. With an unknown length (-1) and no resume, it
                        // stays -1 and is not reported.
                        long totalLength = contentLength;
                        if (resumable) {
                            totalLength += downloadedBytes;
                        }
                        notifyResult(null, totalLength, -1, null, listener);
                        // A one-element array lets the anonymous listener record a failure, which
                        // stops the final onComplete from being posted.
                        final boolean[] failed = {false};
                        if (response.body() != null) {
                            // writeBody receives the file, the stored byte count and the resume
                            // flag. Its percent and error callbacks become posted listener calls.
                            FileDownloader.writeBody(response.body(), file, downloadedBytes, resumable, new FileDownloader.DownloadProgressListener() {
                                @Override
                                public void onProgress(int percent) {
                                    notifyResult(null, -1, percent, null, listener);
                                }

                                @Override
                                public void onError(Exception e) {
                                    failed[0] = true;
                                    notifyResult(null, -1, -1, e, listener);
                                }
                            });
                        }
                        // onComplete is posted once writeBody returns without an error.
                        if (!failed[0]) {
                            notifyResult(file, -1, -1, null, listener);
                        }
                    }
                } catch (Exception e) {
                    // Any exception thrown by createFile, writeBody or the branches above is
                    // logged and reported to the listener as a download error.
                    ErrorLog.log("OkDownloadBuilder", e);
                    notifyResult(null, -1, -1, e, listener);
                } finally {
                    // The key is released only once the body is written, so the same tag or url
                    // cannot start again while this file is still being written.
                    removeFromCache();
                }
            }
        });
    }

    /**
     * @param file   结束返回文件
     * @param length 开始返回长度
     * @param progress 过程中返回进度
     * @param e      异常返回异常
     * @param listener 监听
     * @description 结果回调通知
     */
    public void notifyResult(final File file, final long length, final int progress, final Exception e, final DownloadListener listener) {
        // -1 for length or progress and null for file or e mean "not reported". One call may fire
        // several callbacks, in this order: progress, complete, length, error. A null listener
        // posts nothing.
        if (listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (progress > -1) {
                        listener.onDownloading(progress);
                    }
                    if (file != null) {
                        listener.onComplete(file);
                    }
                    if (length > -1) {
                        listener.onContentLength(length);
                    }
                    if (e != null) {
                        listener.onError(UtErrorCode.NETWORK_DOWNLOAD_EXCEPTION.getIntCode(), UtErrorCode.NETWORK_DOWNLOAD_EXCEPTION.getMsg() + ": callBack e不为空:" + ErrorLog.stackTraceOf(e));
                    }
                }
            });
        }
    }

    /**
     * This uses the same key choice as start, so the tag must not change between start and this
     * call, or the key added by start is not removed.
     */
    public void removeFromCache() {
        if (cacheEnabled) {
            if (!TextUtils.isEmpty(tag)) {
                DownloadEnvironment.getInstance().getRunningTasks().remove(tag);
            } else {
                DownloadEnvironment.getInstance().getRunningTasks().remove(url);
            }

        }
    }
}
