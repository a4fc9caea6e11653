/*
 * Backs one row of a download list: it is built from a DownloadInfoEntry and the stored
 * VideoDownloadEntity rows, and exposes observable fields for cover, title, status, percent, rate
 * and size that the row binds to. If the entry is downloading when the item is built, a DelayTimer
 * polls a local HTTP service every 2000 ms. Each reply is kept in jsonData, and
 * DownloadListRefresher is posted on the handler 500 ms later to copy this resource's figures into
 * the fields. A tap through downloadCommand either asks the local service to pause, or first
 * fetches verification data over Retrofit and then asks it to resume, passing the returned ck.
 * Replies to pause and resume requests cancel polling and post a DownloadChangeEvent.
 */
package com.welnetra.common.ui.xz.ising.item

import app.core.lib.rx.RxSingleTransformers
import app.core.lib.util.ByteFormatter
import app.core.lib.util.DelayTimer
import app.core.lib.util.JsonUtil
import app.core.lib.http.HttpUtil
import app.core.lib.http.HttpUtil.HttpCallback
import app.core.lib.base.BaseItem
import a.c.nn.log.AdLogger
import app.core.lib.bus.EventBus
import app.core.lib.binding.BindingCommand
import com.google.gson.reflect.TypeToken
import app.core.lib.event.DownloadChangeEvent
import android.os.Handler
import androidx.databinding.ObservableField
import com.welnetra.common.basis.init.MyApplication
import com.welnetra.common.data.database.local.table.VideoDownloadEntity
import com.welnetra.common.data.entry.vd.VideoDetailBean
import com.welnetra.common.data.entry.xiazai.DownloadInfoEntry
import com.welnetra.common.data.netData.RetrofitUtil
import com.welnetra.common.ui.xz.ising.MyIsKanDownloadingViewModel
import com.basis.floor.httpbasis.BaseInitResponse
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import okhttp3.Response
import java.io.IOException

/**
 * The parent viewModel supplies the editing flag, the item list, the selected set and the
 * select-all text that both commands read and change.
 */
class ItemMyIsKanDownloadingViewModel(
    viewModel: MyIsKanDownloadingViewModel,
    downloadInfoEntry: DownloadInfoEntry,
    downloadEntityList: List<VideoDownloadEntity>,
    edit: Boolean
) :
    BaseItem<MyIsKanDownloadingViewModel>(viewModel) {
    /**
     * It is only ever cancelled here, never replaced. Cancelling happens from the refresher and
     * after any reply to requestDownload.
     */
    var poller: DelayTimer? = DelayTimer() // 任务执行器
    /**
     * Holds the last raw body from the download_info poll. It is written in the HTTP callback and
     * read when refresher runs, so a newer reply overwrites one that has not been read yet.
     */
    private var jsonData: String? = null
    /**
     * Set only in init, and only for an entry that is already downloading. The refresher compares
     * each polled entry's resource against it.
     */
    var resource: String = ""
        private set
    val downloadInfo: DownloadInfoEntry
    private lateinit var downloadEntitys: List<VideoDownloadEntity>
    /**
     * The stored row whose streamid equals the entry's resource. Its token, time and ids feed the
     * verify request. If no row matches, it stays null and a resume fails at once.
     */
    private var videoEntity: VideoDownloadEntity? = null

    //刷新主线程
    val handler = Handler()

    /**
     * Replaced as a whole on each valid poll reply.
     */
    private var downloadInfoList: List<DownloadInfoEntry> = ArrayList()
    val selected = ObservableField(false)

    // 定义一个待执行的任务
    val refresher = DownloadListRefresher()
    val coverUrl = ObservableField<String>("") //封面图
    val title = ObservableField<String>("") //标题
    /**
     * Holds the raw status code. Init maps 1, 2, 3 and 5 to a status text; any other code leaves
     * status at 0 and the text empty.
     */
    val status = ObservableField(0)
    val statusText = ObservableField<String>("")
    val percent = ObservableField<Int>()
    val rate = ObservableField<String>("")
    val size = ObservableField<String>("")
    /**
     * Cleared while a resume's verify request is in flight, and set back on every outcome of that
     * request.
     */
    val enabled = ObservableField(true)

    init {
        this.downloadInfo = downloadInfoEntry
        this.downloadEntitys = downloadEntityList
        if (downloadInfo.getDownload_status() == 2) {
            status.set(2)
            statusText.set("下载中")
        } else if (downloadInfo.getDownload_status() == 3) {
            status.set(3)
            statusText.set("暂停中")
        } else if (downloadInfo.getDownload_status() == 1) {
            status.set(1)
            statusText.set("等待中...")
        } else if (downloadInfo.getDownload_status() == 5) {
            status.set(5)
            statusText.set("下载错误,点击重试")
        }
        percent.set(downloadInfo.getDownload_percent())
        // Rate is formatted as a byte size with a per-second suffix, and polling updates it in the
        // same form.
        rate.set(ByteFormatter.format(downloadInfo.getDownload_rate()) + "/s")
        size.set(ByteFormatter.format(downloadInfo.getDownload_size()))
        val size = downloadEntitys.size
        // Every stored row is scanned. If several share the resource, the last one supplies
        // videoEntity, cover and title.
        for (i in 0 until size) {
            if (downloadInfo.getResource().equals(downloadEntitys[i].getStreamid())) {
                videoEntity = downloadEntitys[i]
                coverUrl.set(downloadEntitys[i].getCoverUrl())
                title.set(downloadEntitys[i].getComplete_name())
            }
        }
        //下载中则开始轮询进度
        if (downloadInfo.getDownload_status() == 2) {
            resource = downloadInfo.getResource()
            // Each tick only sends the request. The fields change later, when refresher runs on
            // the handler.
            poller?.start(2000) {
                fetchDownloadInfo("http://127.0.0.1:" + MyApplication.port + "/control?msg=download_info")
            }
        }
    }

    fun fetchDownloadInfo(url: String?) {
        // Failures are only logged, and the next poll tick sends the request again.
        HttpUtil.get(url, object : HttpCallback {
            override fun onFailure(e: IOException) {
                AdLogger.log("zhangsan", "get失败：$e")
            }

            override fun onResponse(response: Response) {
                try {
                    // Reading the body can throw IOException. That is caught below and leaves
                    // jsonData unchanged, so no refresh is scheduled.
                    jsonData = response.body!!.string()
                    if (handler != null) {
                        // Removing before posting means a burst of replies yields one refresher
                        // run, 500 ms after the latest reply.
                        handler.removeCallbacks(refresher)
                        handler.postDelayed(refresher, 500)
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Passes its arguments unchanged to fetchDownloadVerifyInfo.
     */
    fun fetchVerifyInfo(
        vodToken: String?,
        curTime: String?,
        vodId: Int,
        collectionId: Int
    ) {
        fetchDownloadVerifyInfo(
            vodToken,
            curTime,
            vodId,
            collectionId
        )
    }

    inner class DownloadListRefresher() : Runnable {
        override fun run() {
            // The update runs only when jsonData passes JsonUtil's check. Otherwise this reply is
            // dropped and polling goes on.
            if (JsonUtil.isValidJson(
                    jsonData,
                    DownloadInfoEntry::class.java
                )
            ) {
                // Parsed as a list through a TypeToken. The loop below acts only on entries whose
                // resource equals this item's.
                downloadInfoList = JsonUtil.fromJson(
                    jsonData,
                    object :
                        TypeToken<List<DownloadInfoEntry?>?>() {
                    }.type
                )
                // A valid but empty list cancels polling through the else branch, without posting
                // an event.
                if (downloadInfoList.isNotEmpty()) {
                    val size = downloadInfoList.size
                    for (i in 0 until size) {
                        // For this resource, status 2 copies size, percent and rate, while status
                        // 5 only switches the row to its error text. Polling continues in both
                        // cases.
                        if (downloadInfoList[i]
                                .getDownload_status() == 2 && downloadInfoList[i]
                                .getResource().equals(resource)
                        ) {
                            this@ItemMyIsKanDownloadingViewModel.size.set(
                                ByteFormatter.format(
                                    downloadInfoList[i]
                                        .getDownload_size()
                                )
                            )
                            percent.set(
                                downloadInfoList[i]
                                    .getDownload_percent()
                            )
                            rate.set(
                                ByteFormatter.format(
                                    downloadInfoList[i]
                                        .getDownload_rate()
                                )
                                        + "/s"
                            )
                        } else if (downloadInfoList[i]
                                .getDownload_status() == 5 && downloadInfoList[i]
                                .getResource().equals(resource)
                        ) {
                            status.set(5)
                            statusText.set("下载错误,点击重试")
                        }
                        //找到此任务且状态为4，停止轮询并发送事件
                        if (downloadInfoList[i]
                                .getResource().equals(resource) && downloadInfoList[i]
                                .getDownload_status() == 4
                        ) {
                            // The loop does not break, so a second matching entry with status 4
                            // would cancel again and post another event.
                            if (poller != null) {
                                poller!!.cancel()
                            }
                            // 发送事件
                            EventBus.getInstance().post(DownloadChangeEvent())
                        }
                    }
                } else { //取消轮询
                    if (poller != null) {
                        poller!!.cancel()
                    }
                }
            }
        }
    }
    /*
     *  选中
     * */
    val toggleCommand = BindingCommand<Any> {
        // Taps change selection only in edit mode. For example, with 3 items, selecting the third
        // makes both counts 3 and switches the select-all text. Any deselection resets that text.
        if (viewModel.editing().get()) {
            selected.set(!selected.get()!!)
            if (selected.get()!!) {
                viewModel.selectedItems().add(this@ItemMyIsKanDownloadingViewModel)
                if (viewModel.items()
                        .size == viewModel
                        .selectedItems().size
                ) {
                    viewModel.selectAllText().set("取消全选")
                }
            } else {
                viewModel.selectedItems().remove(this@ItemMyIsKanDownloadingViewModel)
                viewModel.selectAllText().set("全选")
            }
        }
    }
    fun fetchDownloadVerifyInfo(
        vodToken: String?,
        curTime: String?,
        vodId: Int,
        collectionId: Int
    ) {
        // The stored token, time and ids are sent along with the remaining keys, which are sent
        // empty.
        val map = HashMap<String, Any?>()
        map["vod_token"] = vodToken
        map["cur_time"] = curTime
        map["vod_id"] = vodId
        map["collection_id"] = collectionId
        map["session_id"] = ""
        map["sig"] = ""
        map["nc_token"] = ""
        map["phone"] = ""
        map["code"] = ""
        // Both RxSingleTransformers steps are composed in order before subscribing.
        RetrofitUtil.getInstance().getVideoDetailBean(map as Map<String, Any>)
            .compose(RxSingleTransformers::toSimpleSingle)
            .compose(RxSingleTransformers::exceptionTransformers)
            .subscribe(object : SingleObserver<BaseInitResponse<VideoDetailBean>> {
                override fun onError(e: Throwable) {
                    // enabled is restored on every outcome, undoing the disable done when resume
                    // was tapped; without a resume the item shows as failed.
                    resumeFailed()
                }

                override fun onSubscribe(d: Disposable) {}
                override fun onSuccess(response: BaseInitResponse<VideoDetailBean>) {
                    // Success needs both isOk and a non-null result. The result's ck goes into the
                    // resume URL, which is sent to the local service with type 3.
                    if (response.isOk && response.result != null) {
                        enabled.set(true)
                        requestDownload(
                            "http://127.0.0.1:" + MyApplication.port
                                    + "/download_control?resource=" + downloadInfo.getResource()
                                    + "&type=3&ck=" + response.result!!.getCk(), 2
                        )
                    } else {
                        resumeFailed()
                    }
                }
            })
    }

    // No resume was asked of the engine: the item shows as a failed download, and a tap retries.
    private fun resumeFailed() {
        // Also writes status 5 into downloadInfo, so the next tap on downloadCommand takes the
        // resume branch again.
        enabled.set(true)
        status.set(5)
        statusText.set("下载错误,点击重试")
        downloadInfo.setDownload_status(5)
    }

    /*
     * 下载控制
     * */
    private fun requestDownload(url: String?, type: Int) {
        AdLogger.log("zhangsan", "下载url：$url")
        HttpUtil.get(url, object : HttpCallback {
            override fun onFailure(e: IOException) {
                AdLogger.log("zhangsan", "get失败：$e")
            }

            override fun onResponse(response: Response?) {
                AdLogger.log("zhangsan", "成功")
                // Whatever the reply says, 500 ms later the poller is cancelled, any pending
                // refresher is removed and DownloadChangeEvent is posted. A transport failure only
                // logs and posts nothing.
                handler.postDelayed({
                    if (poller != null) {
                        poller!!.cancel()
                    }
                    handler.removeCallbacks(refresher)
                    // 发送事件
                    EventBus.getInstance().post(DownloadChangeEvent())
                }, 500)
            }
        })
    }

    /*
     *  下载/暂停
     * */
    val downloadCommand = BindingCommand<Any> {
        // Taps are ignored until the local port is above 0. They are also ignored while editing,
        // when taps belong to toggleCommand.
        if (MyApplication.port > 0 && !viewModel.editing().get()) {
            // Status 1 or 2 pauses. Any other status, such as 3 or 5, resumes.
            if (status.get() == 2 || status.get() == 1) {
                //状态改为暂停
                statusText.set("暂停中")
                status.set(3)
                // The entry's status is updated together with the fields, so later taps and the
                // refresher see the same state.
                downloadInfo.setDownload_status(3)
                percent.set(percent.get())
                requestDownload(
                    "http://127.0.0.1:" + MyApplication.port + "/download_control?resource=" + downloadInfo.getResource() + "&type=4",
                    4
                )
            } else {
                //状态改为下载中
                statusText.set("下载中")
                status.set(2)
                downloadInfo.setDownload_status(2)
                // This stays disabled until the verify request finishes. If videoEntity is null,
                // no request is made and the item shows as failed.
                enabled.set(false)
                videoEntity?.let {
                    fetchVerifyInfo(
                        it.getVod_token(),
                        it.getCur_time(),
                        it.getId(),
                        it.getCollection_id()
                    )
                } ?: resumeFailed()
            }
        }
    }
}
