/*
 * Handles the reply to a collect request for a video. On an ok response it shows a confirmation
 * toast, and when a result is present it saves the video's vod_id and type_pid to the local
 * collection table. Subscription and errors are ignored, so a failed request shows nothing.
 */
package com.welnetra.common.ui.kan.viewmodel

import a.c.nn.db.VideoCollectionDao
import app.core.lib.stats.StatsLogger
import com.welnetra.common.data.database.local.table.VideoCollectionEntry
import com.welnetra.common.data.entry.kan.CollectionLKanVideoEntry
import com.basis.floor.httpbasis.BaseInitResponse
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

class CollectionObserver : SingleObserver<BaseInitResponse<CollectionLKanVideoEntry>> {
    override fun onSubscribe(d: Disposable) {
    }

    override fun onSuccess(resp: BaseInitResponse<CollectionLKanVideoEntry>) {
        if (resp.isOk) {
            StatsLogger.showToast("已收藏，可在我的页面快速找到")
            // The toast is shown even when result is null; only the local insert depends on it.
            if (resp.result != null) {
                val entry = VideoCollectionEntry()
                // Store the collected video locally
                resp.result?.let {
                    entry.id = it.vod_id
                    entry.type_pid = it.type_pid
                    VideoCollectionDao.getInstance().insert(entry)
                }
            }
        }
    }

    override fun onError(e: Throwable) {
    }
}
