/*
 * Drives a download button: bindApk takes an APK URL and label, shows or hides the button and, for
 * the "video" and "detail_page" page types, starts the download at once. startDownload builds a
 * DownloadTask and registers it with the manager from a_2.k() together with a callback. Both the
 * manager's immediate task info and later state changes go through applyTaskState, which maps
 * statuses 1, 0 and 5 to progress, colours and text. The callback holds the presenter weakly and
 * posts each update to the button's UI thread, and cancelDownload unregisters the current task.
 */
package app.ad.click;

import android.text.TextUtils;
import android.view.View;

import com.mcto.sspsdk.component.button.DownloadButtonView;
import com.mcto.sspsdk.e.m.a_2;

import app.ad.download.DownloadTask;
import app.ad.state.DownloadTaskInfo;

import java.lang.ref.WeakReference;

public final class DownloadButtonPresenter implements DownloadButtonView.a_2 {
    public a_2 adManager = null;
    public String apkUrl;
    /**
     * 0 means unset, because applyTaskState only applies a colour that is non-zero, so a fully
     * transparent colour of 0 cannot be configured.
     */
    public int backgroundColor = 0;
    public String buttonText;
    public DownloadButtonView buttonView;
    public a_2.c callback;
    public DownloadTask downloadTask = null;
    public String pageType;
    public int textColor = 0;

    public DownloadButtonPresenter(DownloadButtonView downloadButtonView) {
        this(downloadButtonView, null);
    }

    /**
     * pageType is stored before the null check; registration with the view and the callback are
     * created only for a non-null view, otherwise NullPointerException is thrown.
     */
    public DownloadButtonPresenter(DownloadButtonView downloadButtonView, String pageType) {
        this.pageType = pageType;
        this.buttonView = downloadButtonView;
        if (this.buttonView != null) {
            downloadButtonView.af(this);
            this.adManager = a_2.k();
            this.callback = new DownloadCallback(this);
            return;
        }
        throw new NullPointerException("DownloadButtonView can not be NULL!");
    }

    /** Holds the presenter weakly and applies state updates on the button's UI thread. */
    public static class DownloadCallback implements a_2.c {
        /**
         * Being weak, this reference lets the presenter be collected even while this callback is
         * still referenced, after which updates are dropped.
         */
        public WeakReference<DownloadButtonPresenter> presenterRef;

        public DownloadCallback(DownloadButtonPresenter downloadButtonPresenter) {
            this.presenterRef = new WeakReference<>(downloadButtonPresenter);
        }

        public void onStateChanged(DownloadTaskInfo downloadTaskInfo) {
            DownloadButtonPresenter downloadButtonPresenter = this.presenterRef.get();
            // A collected presenter or null info drops the update; otherwise it is applied later
            // through the button view's post queue.
            if (!(downloadButtonPresenter == null || downloadTaskInfo == null)) {
                postToView(downloadButtonPresenter, new Runnable() {
                    @Override
                    public void run() {
                        DownloadButtonPresenter.dispatchTaskState(downloadButtonPresenter, downloadTaskInfo);
                    }
                });
            }
        }
    }

    /**
     * The raw status always goes to ao first. Status 1 also sets progress, truncated to int, and
     * on "video" pages it forces fixed colours and returns; 0 restores the configured colours that
     * are set; 5 shows the status text; any other status only reaches ao.
     */
    public final void applyTaskState(DownloadTaskInfo downloadTaskInfo) {
        int downloadStatus = downloadTaskInfo.getStatus();
        this.buttonView.ao(downloadStatus);
        if (downloadStatus == 1) {
            this.buttonView.an((int) downloadTaskInfo.getProgress());
            if ("video".equals(this.pageType)) {
                // These two ARGB ints replace any configured colours on video pages.
                this.buttonView.setTextColor(-10066330);
                this.buttonView.setBackgroundColor(-657931);
                return;
            }
            int color = this.textColor;
            if (color != 0) {
                this.buttonView.setTextColor(color);
            }
        } else if (downloadStatus == 0) {
            int color = this.textColor;
            if (color != 0) {
                this.buttonView.setTextColor(color);
            }
            int bgColor = this.backgroundColor;
            if (bgColor != 0) {
                this.buttonView.setBackgroundColor(bgColor);
            }
        } else if (downloadStatus == 5) {
            this.buttonView.ag(downloadTaskInfo.getStatusText());
        }
    }

    public static void dispatchTaskState(DownloadButtonPresenter presenter, DownloadTaskInfo taskInfo) {
        presenter.applyTaskState(taskInfo);
    }

    /**
     * Does nothing when buttonView is null, so the update is dropped.
     */
    public static void postToView(DownloadButtonPresenter downloadButtonPresenter, Runnable runnable) {
        DownloadButtonView downloadButtonView = downloadButtonPresenter.buttonView;
        if (downloadButtonView != null) {
            downloadButtonView.post(runnable);
        }
    }

    public void startDownload(DownloadButtonView downloadButtonView) {
        // Any earlier task is unregistered first, even if apkUrl is null and nothing replaces it.
        if (this.downloadTask != null) {
            cancelDownload(downloadButtonView);
        }
        if (this.apkUrl == null) {
            return;
        }
        // The manager is looked up again here in case it was null at construction.
        if (this.adManager == null) {
            this.adManager = a_2.k();
        }
        if (this.adManager != null) {
            this.downloadTask = new DownloadTask.DownloadTaskBuilder().setName(this.buttonText).setDownloadUrl(this.apkUrl).build();
            DownloadTaskInfo taskInfo = this.adManager.t(this.downloadTask, this.callback);
            // Applies the manager's immediate state, when present, so the button need not wait for
            // the first callback.
            if (taskInfo != null) {
                applyTaskState(taskInfo);
            }
        }
    }

    public void cancelDownload(DownloadButtonView downloadButtonView) {
        if (this.downloadTask != null) {
            if (this.adManager == null) {
                this.adManager = a_2.k();
            }
            a_2 manager = this.adManager;
            if (manager != null) {
                manager.x(this.downloadTask, this.callback);
            }
            // Cleared even when no manager was available to unregister the task.
            this.downloadTask = null;
        }
    }

    public void bindApk(String url, String text) {
        // A null or empty URL hides the button and keeps the previous apkUrl and text.
        if (TextUtils.isEmpty(url)) {
            this.buttonView.setVisibility(View.GONE);
            return;
        }
        this.apkUrl = url;
        this.buttonText = text;
        this.buttonView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(this.buttonText)) {
            this.buttonView.ag(this.buttonText);
        }
        // The button is reset to status 0 before any automatic start; other page types wait for an
        // explicit startDownload.
        this.buttonView.ao(0);
        if ("video".equals(this.pageType) || "detail_page".equals(this.pageType)) {
            startDownload(this.buttonView);
        }
    }
}
