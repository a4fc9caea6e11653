/*
 * Loads a paged list of video entries for one upload user and exposes them as item view models for
 * a RecyclerView bound through itemBinding. Each request sends the shared page counter and
 * uploadUserId, so setUploadUserId should be called before the first load, or 0 is sent. Responses
 * update the loading, error and empty flags that switch the visible layout. Single-shot events
 * tell the view when to stop the refresh or load-more indicator and when no more data is
 * available.
 */
package com.welnetra.common.ui.kan.ly

import android.app.Application
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableField
import app.core.lib.event.VisualSourceEvent
import app.core.lib.rx.RxSingleTransformers
import app.core.lib.util.NetUtils
import app.core.lib.bus.EventBus
import app.core.lib.binding.BindingCommand
import app.core.lib.network.NetworkUtil
import app.core.lib.stats.StatsLogger
import me.tatarka.bindingcollectionadapter2.ItemBinding
import cn.www.jiguang.BR
import cn.www.jiguang.R
import com.welnetra.common.data.entry.vd.VideoDetailEntity
import com.welnetra.common.data.netData.RetrofitUtil
import com.basis.floor.basis.BaseFootViewModel
import com.basis.floor.basisbus.event.SingleLiveEvent
import com.basis.floor.httpbasis.BaseInitResponse
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import java.io.IOException

class MyLkanSourceViewModel(application: Application) : BaseFootViewModel(application) {
    /**
     * Holds the next page to request; it resets to 1 on refresh and advances after every ok
     * response, even an empty one.
     */
    private var page = 1
    private var uploadUserId = 0
    private val pageSize = 20

    val titleText = ObservableField<String>()
    val subtitleText = ObservableField<String>()

    // 网络请求
    val loading = ObservableField(true)
    val errorVisible = ObservableField(false)
    val emptyVisible = ObservableField(false)

    val finishRefreshEvent = SingleLiveEvent<Void>()

    //刷新成功并清空列表后触发
    val resetNoMoreDataEvent = SingleLiveEvent<Void>()

    //后续页没有数据时触发
    val noMoreDataEvent = SingleLiveEvent<Void>()

    //请求结束时触发，不管成功或者失败
    val finishLoadMoreEvent = SingleLiveEvent<Void>()

    //给RecyclerView添加items
    val items = ObservableArrayList<MyLkanSourceItemViewModel>()

    //给RecyclerView添加ItemBinding
    val itemBinding: ItemBinding<MyLkanSourceItemViewModel> =
        ItemBinding.of { itemBinding, position, item -> itemBinding.set(BR.viewModel, R.layout.item_lkan_my_source) }

    //刷新的命令
    val refreshCommand: BindingCommand<*> = BindingCommand<Any?> {
        loadVisualSourceContentData(true)
    }

    //出错后重新加载第一页的命令
    val loadMoreCommand: BindingCommand<*> = BindingCommand<Any?> {
        // The network check runs before the fast-click guard, so offline taps always show the
        // toast and never start a request.
        if (!NetworkUtil.isNetworkConnected(application)) {
            StatsLogger.toast("网络不可用，请检查网络")
            return@BindingCommand
        }
        // 防止双击重复请求
        if (NetUtils.isFastClick()) return@BindingCommand
        errorVisible.set(false)
        loading.set(true)
        loadVisualSourceContentData(true)
    }

    /**
     * 推送刷新事件
     */
    fun postVisualSourceEvent(id: Int) {
        EventBus.getDefault().post(VisualSourceEvent(id))
        // Reloads from the first page right after broadcasting the id on the event bus.
        loadVisualSourceContentData(true)
    }

    /**
     * 添加ViewModel到ObservableList
     *
     */
    fun addItems(entities: List<VideoDetailEntity>) {
        for (i in entities.indices) {
            // Each item is given this view model, so items can reach the list's state and methods.
            val itemVM = MyLkanSourceItemViewModel(this@MyLkanSourceViewModel, entities[i])
            items.add(itemVM)
        }
    }

    fun setUploadUserId(uploadUserId: Int) {
        this.uploadUserId = uploadUserId
    }

    /**
     * 视频列表
     */
    fun loadVisualSourceContentData(isRefresh: Boolean) {
        if (isRefresh) {
            page = 1
        }
        val hashMap = HashMap<String, Any>()
        // Only the page number and user id are sent, so the page length is whatever the server
        // returns.
        hashMap["pn"] = page
        hashMap["upload_user_id"] = uploadUserId
        RetrofitUtil.getInstance().getVideoDetailByParam(hashMap)
            .compose { upstream -> RxSingleTransformers.toSimpleSingle(upstream) }
            .compose { upstream -> RxSingleTransformers.exceptionTransformers(upstream) }
            .subscribe(object : SingleObserver<BaseInitResponse<List<VideoDetailEntity>>> {
                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }

                override fun onSuccess(resp: BaseInitResponse<List<VideoDetailEntity>>) {
                    // A response that is not ok ends the load as a failure does.
                    if (resp.isOk) {
                        if (isRefresh) {
                            // Old items are removed only once a refresh succeeds, so they stay on
                            // screen while the request runs and if it fails.
                            items.clear()
                            resetNoMoreDataEvent.call()
                        }
                        page++
                        if (resp.getResult() == null || resp.getResult()!!.isEmpty()) {
                            // Page is 2 here only when the empty result was for page 1, for
                            // example refresh, then an empty list, then page 2, which shows the
                            // empty layout; an empty page 3 leaves page at 4 and only signals no
                            // more data.
                            if (page == 2) {
                                //显示空布局
                                loading.set(false)
                                errorVisible.set(false)
                                emptyVisible.set(true)
                            }
                            if (page >= 2) {
                                noMoreDataEvent.call()
                            }
                        } else {
                            loading.set(false)
                            errorVisible.set(false)
                            emptyVisible.set(false)
                            addItems(resp.getResult()!!)
                        }
                        (if (isRefresh) finishRefreshEvent else finishLoadMoreEvent).call()
                    } else {
                        // The server message is wrapped in an IOException and passed to this
                        // observer's own onError, which resets the flags there.
                        onError(IOException(resp.message))
                    }
                }

                override fun onError(e: Throwable) {
                    (if (isRefresh) finishRefreshEvent else finishLoadMoreEvent).call()
                    loading.set(false)
                    errorVisible.set(true)
                    emptyVisible.set(false)
                }

            })
    }

}
