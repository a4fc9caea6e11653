/*
 * Runs a daily ad-free screen. Each click on a video-ad row picks an entry from ad_position_12 and
 * loads it as a reward video or a feed ad. Bus events refresh the progress text and set the
 * all-ad-free flag once the watched count reaches the total. Clicks arrive through the view
 * model's itemClickEvent. pickRandomAd chooses a start index, and dispatchAd moves forward from it
 * until one entry is loaded. Each load method replaces the single loader it keeps, so onDestroy
 * can release the latest one.
 */
package com.welnetra.common.ui.mulu.free

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.view.View
import app.core.common.adload.AdLoadHelper
import app.core.lib.bus.EventBus
import app.core.lib.cache.EntityCache
import app.core.lib.config.AppConfig
import app.core.lib.util.NetUtils
import app.core.lib.db.VideoDb
import app.core.lib.event.AdListRefreshEvent
import app.core.lib.event.AdWatchedEvent
import a.c.nn.interstitial.FeedAdLoader
import app.core.lib.inject.ActivityInjector
import app.core.lib.inject.PageKeys
import app.core.lib.item.ItemSouYeFreeAdListViewModel
import app.core.lib.stack.ActivityStack
import app.core.lib.stats.StatsLogger
import cn.www.jiguang.BR
import cn.www.jiguang.R
import com.welnetra.common.basis.init.BaseFootCompatActivity
import com.welnetra.common.basis.init.MyApplication
import com.welnetra.common.data.entry.adenter.AdInfoDetailEntry
import com.welnetra.common.data.entry.adenter.AdInfoEntry
import com.welnetra.common.databinding.ActivityMuLuFreeAdBinding
import com.welnetra.common.utils.init.ApiBasisUtil
import com.elrovel.sdk.manager.MQRewardProperty
import com.elrovel.sdk.manager.MQRewardVideoLoader

class MuLuFreeAdActivity() : BaseFootCompatActivity<ActivityMuLuFreeAdBinding, MuLuFreeAdViewModel>(R.layout.activity_mu_lu_free_ad, BR.viewModel) {

    //激励
    private var rewardVideoLoader: MQRewardVideoLoader? = null

    //信息流
    private var nativeAdLoader: FeedAdLoader? = null
    /**
     * Created in initLoad and null before that and after onDestroy, so the toast in pickRandomAd
     * is skipped outside that window. The same instance is passed to AdLoadHelper by the load
     * methods.
     */
    private var handler: Handler? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityInjector.inject(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops pending runnables, including a queued toast, before the handler is released, so
        // nothing posted runs after destroy.
        handler?.removeCallbacksAndMessages(null)
        handler = null

        // Each loader is destroyed and then set to null, so a later load call finds nothing left
        // to destroy.
        if (rewardVideoLoader != null) {
            rewardVideoLoader!!.onDestroy()
        }
        rewardVideoLoader = null
        if (nativeAdLoader != null) {
            nativeAdLoader!!.destroy()
        }
        nativeAdLoader = null
    }

    override fun initLoad() {
        super.initLoad()
        handler = Handler()

        NetUtils.refreshNetwork()

        // Ad config is fetched only when AppConfig.getAdState() returns 2. Ad position info is
        // requested only when no AdInfoEntry is cached.
        if (AppConfig.getAdState() == 2) {
            ApiBasisUtil.getADAppIdSysConfAd(false, false)
            if (EntityCache.getEntity(this, AdInfoEntry::class.java)==null) {
                ApiBasisUtil.getAdPositionInfo()
            }
        }
    }

    override fun initFootViewObservable() {
        super.initFootViewObservable()
        //点击全天免广告
        viewModel!!.itemClickEvent.observe(this) { entity ->
            if (AppConfig.getCurrentPage().equals(PageKeys.freeAdPage())) {
                pickRandomAd(entity)
            } else {
                NetUtils.refreshNetwork()
                viewModel!!.rebuildEntries()
            }
        }
        addDisposable(
            EventBus.getInstance().toObservable(AdWatchedEvent::class.java).subscribe { event ->
                if (AppConfig.getTotalCount() - AppConfig.getWatchedCount() <= 0) {
                    StatsLogger.showToast("可以享全天免广告特权")
                } else {
                    StatsLogger.showToast("再观看${AppConfig.getTotalCount() - AppConfig.getWatchedCount()}个视频广告可享全天免广告")
                }
                // Rewrites the same progress text that rebuildEntries builds, so the counter
                // updates without rebuilding the rows.
                viewModel!!.progressText.set(
                    "每日观看" +
                            AppConfig.getTotalCount()
                                .toString() + "个视频广告后，免除当日全部位置的广告(" +
                            AppConfig.getWatchedCount().toString() + "/" + AppConfig.getTotalCount().toString() + ")"
                )
                if (AppConfig.getWatchedCount() >= AppConfig.getTotalCount()) {
                    viewModel!!.statusText.set("已完成")
                }
                // Once watched reaches total, the status becomes done and the all-ad-free flag is
                // stored. Nothing here resets either one when watched is below total.
                if (AppConfig.getWatchedCount() >= AppConfig.getTotalCount()) {
                    AppConfig.setAllAdFree(true)
                }
            }
        )
        // Any AdListRefreshEvent rebuilds the rows from the current counts.
        addDisposable(
            EventBus.getInstance().toObservable(AdListRefreshEvent::class.java).subscribe { event ->
                viewModel!!.rebuildEntries()
            }
        )
    }

    override fun onPageResume() {
        super.onPageResume()
        // finishAdCheck runs only when this activity is on top of ActivityStack, so a resume while
        // another screen covers it does nothing.
        if (ActivityStack.getInstance()!!.topActivity == this) {
            finishAdCheck()
        }
    }

    override fun createViewModel(): MuLuFreeAdViewModel {
        return MuLuFreeAdViewModel(MyApplication.getInstance())
    }

    fun loadNativeAd(
        itemSouYeFreeAdListViewModel: ItemSouYeFreeAdListViewModel,
        entry: AdInfoDetailEntry,
        activity: Activity?,
        container: View?,
        handler: Handler?,
        index: Int
    ) {
        // The index is stored in VideoDb before loading. The previous feed loader is destroyed
        // first, so only the newest one is held.
        VideoDb.getInstance().adIndex = index
        nativeAdLoader?.destroy()
        nativeAdLoader = FeedAdLoader(
            this,
            entry.sdk_ad_id
        )
        AdLoadHelper.loadNative(itemSouYeFreeAdListViewModel,nativeAdLoader!!, entry, activity, container, handler, index)
    }

    fun loadRewardVideoAd(
        itemSouYeFreeAdListViewModel: ItemSouYeFreeAdListViewModel,
        entry: AdInfoDetailEntry,
        activity: Activity?,
        container: View?,
        handler: Handler?,
        index: Int
    ) {
        VideoDb.getInstance().adIndex = index
        // The reward property carries the user id as a string. The loader receives the activity
        // argument, and the ad id is turned into a string by concatenation.
        val rewardProperty = MQRewardProperty()
            .setUserID(AppConfig.getUserId().toString())
        rewardVideoLoader?.onDestroy()
        rewardVideoLoader = MQRewardVideoLoader(
            activity,
            "" + entry.sdk_ad_id,
            rewardProperty
        )
        AdLoadHelper.loadRewardVideo(itemSouYeFreeAdListViewModel,rewardVideoLoader!!, entry, activity, container, handler, index)
    }

    fun pickRandomAd(itemSouYeFreeAdListViewModel:ItemSouYeFreeAdListViewModel) {
        // An absent or empty ad_position_12 list ends here with a toast, which is posted only if
        // the handler exists.
        if (MyApplication.adInfoEntry?.ad_position_12 == null || MyApplication.adInfoEntry.ad_position_12!!.isEmpty()) {
            handler?.post {
                StatsLogger.showToast("暂无视频广告")
            }
            return
        }
        val ad_position_12 = MyApplication.adInfoEntry.ad_position_12

        // Maps the VideoDb value to a start index shifted by one, wrapping to 0. With 3 entries, 0
        // gives index 1, 1 gives index 2, and 2 or more gives index 0.
        val nextInt = VideoDb.getInstance().nextInt(26)

        if (nextInt >= ad_position_12!!.size - 1) {
            dispatchAd(itemSouYeFreeAdListViewModel,ad_position_12, this, binding!!.adContainer, handler, 0)
        } else {
            dispatchAd(itemSouYeFreeAdListViewModel,ad_position_12, this, binding!!.adContainer, handler, nextInt + 1)
        }

    }

    /**
     * Reads the entry at index from MyApplication.adInfoEntry.ad_position_12; list only supplies
     * the size used for wrapping. Source id 4 loads a reward video, 5 loads a feed ad, and any
     * other id loads nothing. A positive num is compared with a VideoDb value: the ad loads only
     * if num is larger, otherwise the call recurses on the next index. A num of 0 or less loads at
     * once.
     */
    fun dispatchAd(
        itemSouYeFreeAdListViewModel: ItemSouYeFreeAdListViewModel,
        list: List<AdInfoDetailEntry>,
        activity: Activity?,
        container: View?, handler: Handler?, index: Int,
    ) {
        val ad = MyApplication.adInfoEntry.ad_position_12!![index]
        //4.激励视频；5.信息流
        if (ad.ad_source_id == 4) {
            if (ad.num > 0) {
                val nextInt = VideoDb.getInstance().nextInt(15)

                if (ad.num > nextInt) {
                    //下发随机数小于后台配置概率 播放广告
                    loadRewardVideoAd(itemSouYeFreeAdListViewModel,ad, activity, container, handler, index)

                } else {
                    //下发随机数大于后台配置概率 跳过广告
                    val nextIndex = index + 1
                    // Skipping wraps around. With 3 entries, index 2 gives nextIndex 3, which
                    // equals the size, so the search restarts at 0.
                    dispatchAd(itemSouYeFreeAdListViewModel,list, activity, container, handler, if (nextIndex == list.size) 0 else nextIndex)
                }
            } else {
                loadRewardVideoAd(itemSouYeFreeAdListViewModel,ad, activity, container, handler, index)
            }
        } else if (ad.ad_source_id == 5) {
            if (ad.num > 0) {
                // Same gate as the reward branch, but the value is drawn with nextInt(16).
                val nextInt = VideoDb.getInstance().nextInt(16)

                if (ad.num > nextInt) {
                    //下发随机数小于后台配置概率 播放广告
                    loadNativeAd(itemSouYeFreeAdListViewModel,ad, activity, container, handler, index)

                } else {
                    //下发随机数大于后台配置概率 跳过广告
                    val nextIndex = index + 1
                    dispatchAd(itemSouYeFreeAdListViewModel,list, activity, container, handler, if (nextIndex == list.size) 0 else nextIndex)
                }
            } else {
                loadNativeAd(itemSouYeFreeAdListViewModel,ad, activity, container, handler, index)
            }
        }

    }

}
