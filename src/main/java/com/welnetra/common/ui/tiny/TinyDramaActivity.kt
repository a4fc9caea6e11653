/*
 * Plays the episodes of one series as a vertical pager, and moves a single ExoVideoView into
 * whichever page is showing. initData sends the detail request, and videoDetailEvent passes the
 * result to loadCollection, which fills videoList and scrolls to the episode saved in history. The
 * pager callbacks then call playEpisode or playEpisodeFromHistory, which request a play URL.
 * videoDetailResult stores that URL and runs checkAndPlay, which either calls startPlay or goes
 * through tryLoadAd, tryLoadAdFromList and loadRewardAd or loadFeedAd. Verify events from the view
 * model show a slide-captcha WebView or an SMS form, and their answers resend either the detail
 * request or the collection request. Most paths share curPos, currentHolder, videoView and
 * countdownTimer, so currentHolder must be set by a first episode before the ad, countdown or
 * error paths run.
 */
package com.welnetra.common.ui.tiny

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.OrientationHelper

import app.core.common.adload.AdLoadHelper
import app.core.lib.ad.AdPopupManager
import a.c.nn.comment.AdBannerHelper
import app.core.lib.bus.EventBus
import app.core.lib.cache.EntityCache
import app.video.db.HistoryDao
import app.video.db.PrefsManager
import app.video.db.UserSession
import app.core.lib.dialog.DialogUtil
import app.state.AdShowEvent
import app.state.LoadingEvent
import app.state.PlayUrlResult
import app.state.RefreshEvent
import app.state.ScrollEvent
import app.state.VerifyEvent
import a.c.nn.interstitial.FeedAdLoader
import app.core.lib.http.HttpClient
import app.core.common.image.ImageLoader
import app.core.lib.network.NetworkUtil
import app.video.player.listener.PlayerEventListener
import app.core.lib.player.PlayerHelper
import app.video.render.impl.TextureRenderViewFactory
import app.core.lib.stack.ActivityStack
import app.core.lib.stats.StatsLogger
import app.core.lib.inject.ActivityInjector
import a.c.nn.log.AdLogger
import android.text.TextUtils
import app.core.lib.config.AppConfig
import app.core.lib.util.DelayTimer
import app.core.lib.util.JsonUtil
import app.core.lib.util.NetUtils

import cn.www.jiguang.BR
import cn.www.jiguang.R

import com.welnetra.common.basis.init.BaseFootCompatActivity
import com.welnetra.common.basis.init.MyApplication
import com.welnetra.common.basis.player.controller.TikTokController
import com.welnetra.common.basis.player.viewpagerlayoutmanager.ViewPagerLayoutManager
import com.welnetra.common.data.database.local.table.VideoLookHistoryEntry
import com.welnetra.common.data.entry.adenter.AdInfoDetailEntry
import com.welnetra.common.data.entry.adenter.AdInfoEntry
import com.welnetra.common.data.entry.kan.LKanDetailVerifyEntry
import com.welnetra.common.data.entry.vd.VideoDetailBean
import com.welnetra.common.data.entry.vd.VideoDetailEntity
import com.welnetra.common.databinding.ActivityTinyDramaBinding
import com.welnetra.common.ui.tiny.adapter.TinyShortListAdapter
import com.welnetra.common.ui.tiny.adapter.TinyShortListAdapter.VideoHolder
import com.welnetra.common.ui.tiny.viewModel.TinyDramaViewModel
import com.welnetra.common.utils.init.ApiBasisUtil
import com.welnetra.common.widget.dialogs.tiny.DropDownPopup
import com.welnetra.common.widget.dialogs.tiny.TinyDetailSetSpeedPop
import com.welnetra.common.widget.exo.ExoVideoView
import com.welnetra.common.widget.exo.dkPlayer.player.VideoView
import com.elrovel.sdk.manager.MQRewardProperty
import com.elrovel.sdk.manager.MQRewardVideoLoader

import okhttp3.Response

import java.io.IOException

import kotlin.math.abs

class TinyDramaActivity : BaseFootCompatActivity<ActivityTinyDramaBinding, TinyDramaViewModel>(R.layout.activity_tiny_drama, BR.viewModel), View.OnClickListener {
    /**
     * Index into videoList of the page being played; every play-URL request, ad path and history
     * save reads videoList[curPos], so it must stay within videoList's range.
     */
    var curPos = 0
    /**
     * The same list instance is handed to the adapter in initAdapter; loadCollection refills it,
     * and videoDetailResult overwrites an entry's vod_url with the playable URL.
     */
    private var videoList: MutableList<VideoDetailBean> //剧集数组
            = ArrayList()
    var videoId = 0
    var collectionId = 0
    /**
     * Id of the current entry, set by playEpisode and playEpisodeFromHistory and sent as the
     * episode in requestPlayUrl.
     */
    private var episodeId = 0
    var videoDetail: VideoDetailEntity? = null
    var shortListAdapter: TinyShortListAdapter? = null
    /**
     * Restored from the history entry's current value and from ScrollEvent.offset, saved back by
     * saveWatchHistory and handed to DropDownPopup.
     */
    private var curEpisode = 0
    var layoutManager: ViewPagerLayoutManager? = null
    /**
     * First history row for videoId; refreshList uses its collection to choose the starting page
     * and playEpisodeFromHistory uses its contentPosition to seek.
     */
    var historyEntry: VideoLookHistoryEntry? = null
    /**
     * After loadCollection this is the detail's vod_collection list itself, so its beans are the
     * same objects that videoList holds.
     */
    var collectionList: MutableList<VideoDetailBean> = ArrayList() //剧集序列

    /**
     * Holds the time-change dialog from showTimeChangeDialog so its buttons and onDestroy can
     * dismiss it.
     */
    private var verifyDialog: Dialog? = null

    var videoView: ExoVideoView? = null
    var tikTokController: TikTokController? = null
    var imageLoader: ImageLoader? = null

    private var rewardLoader: MQRewardVideoLoader? = null

    /**
     * Passed to the ad loaders; onDestroy clears its callbacks and sets it to null, so ad calls
     * made after that get null.
     */
    private var handler: Handler? = Handler()

    private lateinit var speedPop: TinyDetailSetSpeedPop

    /**
     * Page holder that currently hosts videoView; it is set only in playEpisode and
     * playEpisodeFromHistory, and several handlers dereference it with !!.
     */
    private var currentHolder: VideoHolder? = null

    /**
     * playStartTime and remainingTime work as a pair in startCountdown: remainingTime is the
     * budget left in ms, and playStartTime is a timestamp that startCountdown turns into the
     * elapsed time since that stamp.
     */
    private var playStartTime: Long = 0 // 播放开始时间戳
    private var remainingTime: Long = AppConfig.getCountdownSeconds() * 1000 // 剩余时间（毫秒）
    var countdownTimer: DelayTimer? = null // 倒计时定时器

    /**
     * isPageCheck picks whether a captcha or SMS answer resends the detail request (true) or the
     * collection request (false); checkRequestType keeps the collection check's code to send as
     * its type; isAutoPlay is set by errorCodeEvent 1 and lets the next code 4 or 5 result set the
     * URL on the player.
     */
    var isPageCheck = true
    var checkRequestType = 0
    var isAutoPlay = false

    // 首次加载时校验本地时间与服务器时间
    private var firstLoad = true
    /**
     * One-shot 1.5 s timer from onResume whose tick starts the countdown.
     */
    private var adTimer: DelayTimer? = null

    override fun createViewModel(): TinyDramaViewModel {
        return TinyDramaViewModel(MyApplication.getInstance())
    }

    /**
     * The previous FeedAdLoader is released before a new one is made, so at most one is held; the
     * holder and adPosition are passed on to AdLoadHelper.loadFeed.
     */
    fun loadFeedAd(isVip: Boolean, adInfoBean: AdInfoDetailEntry, activity: Activity?, videoId: Int, collectionId: Int, handler: Handler?, viewHolder: VideoHolder, adPosition: Int) {
        // A feed ad is skipped, and playback starts at once, for VIP users without new_user_has_ad
        // 1, while the last ad is within interval_time, or while the ad SDK is not started (state 1).
        if ((isVip && adInfoBean.new_user_has_ad != 1) || NetUtils.isWithinInterval(AppConfig.getLastAdTime(), adInfoBean.interval_time) || AppConfig.getAdState() != 1) {
            startPlay(viewHolder, curPos)
            return
        }
        // adBannerHelper is created only here, so loadRewardAd passes whatever this field holds,
        // which is null until a feed ad has reached this line.
        adBannerHelper = AdBannerHelper(activity!!)
        feedAdLoader?.release()
        feedAdLoader = FeedAdLoader(this, adInfoBean.sdk_ad_id)
        AdLoadHelper.loadFeed(feedAdLoader, adInfoBean, activity, binding!!.loadingView, videoId, collectionId, handler, viewHolder, adBannerHelper, adPosition)
    }

    fun loadRewardAd(isVip: Boolean, bean: AdInfoDetailEntry, activity: Activity?, videoId: Int, collectionId: Int, handler: Handler?, viewHolder: VideoHolder, adPosition: Int) {
        // Reward ads check only the VIP rule. The interval and ad SDK state do not apply here.
        if ((isVip && bean.new_user_has_ad != 1)) {
            startPlay(viewHolder, curPos)
            return
        }
        // The reward request carries the device id as its user id.
        val property = MQRewardProperty()
        property.setUserID(AppConfig.getDeviceId())
        // The earlier reward loader is destroyed before it is replaced.
        rewardLoader?.onDestroy()
        rewardLoader = MQRewardVideoLoader(this, bean.sdk_ad_id, property)
        AdLoadHelper.loadReward(rewardLoader, bean, activity, binding!!.loadingView, videoId, collectionId, handler, viewHolder, adBannerHelper, adPosition)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityInjector.inject(this)
    }

    /**
     * Releases the player, dismisses the popups and dialog, cancels both timers, clears the
     * handler and frees both ad loaders.
     */
    override fun onDestroy() {
        super.onDestroy()
        videoView?.release()
        videoView = null
        if (dropDownPopup != null) {
            dropDownPopup!!.dismiss()
            dropDownPopup = null
        }
        if (shortListAdapter != null) {
            shortListAdapter = null
        }
        videoList.clear()
        collectionList.clear()
        verifyDialog?.dismiss()
        verifyDialog = null
        // The chrome client is detached and JavaScript is turned off before the WebView is
        // destroyed.
        webView?.apply { setWebChromeClient(null); settings.javaScriptEnabled = false; destroy() }
        webView = null
        adTimer?.cancel()
        adTimer = null
        countdownTimer?.cancel()
        countdownTimer = null
        handler?.removeCallbacksAndMessages(null)
        handler = null
        adBannerHelper = null
        feedAdLoader?.release()
        feedAdLoader = null
        rewardLoader?.onDestroy()
        rewardLoader = null
        dropDownPopup?.dismiss()
        dropDownPopup = null
    }

    /**
     * History is saved first, while videoView still reports a position; both timers are cancelled
     * here and set to null, which lets onResume start them again.
     */
    override fun onPause() {
        super.onPause()
        saveWatchHistory()
        if (videoView != null) {
            videoView!!.pause()
            currentHolder?.tikTokView?.playIcon?.setImageResource(R.drawable.ic_kan_play_arrow_64dp)
        }
        countdownTimer?.cancel()
        countdownTimer = null
        adTimer?.cancel()
        adTimer = null
    }

    override fun onResume() {
        super.onResume()
        // onPause sets countdownTimer to null, so after each pause and resume this path runs once
        // detail has loaded: 1.5 s later startCountdown subtracts the time since playStartTime,
        // which includes the time spent paused.
        if (videoDetail != null && countdownTimer == null) {
            adTimer?.cancel()
            adTimer = null

            if (adTimer == null) {
                adTimer = DelayTimer()
                adTimer?.start(1500) { l: Long ->
                    onAdTimerTick(l)
                }
            }
        }
        if (videoView != null) {
            videoView!!.resume()
            currentHolder?.tikTokView?.playIcon?.setImageResource(R.drawable.ic_kan_pause_64dp)
        }

    }

    /**
     * The tick cancels its own timer before it starts the countdown, so the ad timer fires only
     * once per resume.
     */
    private fun onAdTimerTick(l: Long) {
        adTimer?.cancel()
        adTimer = null
        startCountdown()
    }

    /**
     * Reset in onStart and on each RefreshEvent; onStop, playWithoutAd and playWithAd measure the
     * elapsed time from it.
     */
    private var lastActiveTime: Long = System.currentTimeMillis()

    override fun onStart() {
        super.onStart()
        lastActiveTime = System.currentTimeMillis()
    }

    /**
     * Only stays of 10 s or more count. Example: started at t and stopped at t+25 s, so 25000 ms
     * is added to the stored watch time and the report sends a time of 25 with cur and max in
     * whole seconds.
     */
    override fun onStop() {
        super.onStop()
        if (System.currentTimeMillis() - lastActiveTime >= 10000) {
            // This stay is added to the stored watch time.
            AppConfig.setWatchTime((System.currentTimeMillis() - lastActiveTime) + AppConfig.getWatchTime())
            if (videoView != null && videoView!!.currentPosition > 0) {
                // Position and duration are in ms and are truncated to whole seconds here.
                val cur = (videoView!!.currentPosition / 1000).toInt()
                val time = ((System.currentTimeMillis() - lastActiveTime) / 1000).toInt()
                val max = (videoView!!.duration / 1000).toInt()
                viewModel!!.reportStayTime(videoId, collectionId, cur, time, max)
            }
        }
    }

    /**
     * The order matters: the id extra (0 when missing) and the history row are read before
     * initAdapter, so that refreshList can use them once the detail arrives.
     */
    override fun initData() {
        super.initData()
        if (TextUtils.isEmpty(AppConfig.getToken())) {
            ApiBasisUtil.getInitDevice("")
        }
        videoId = intent.getIntExtra("id", 0)
        ImageLoader.loadImage(this, R.drawable.ic_basis_is_loading, binding!!.ivLoading, true)
        speedLayout = findViewById(R.id.rl_speed)
        speedLayout?.setOnClickListener(this)

        videoView = ExoVideoView(this).apply {
            setRenderViewFactory(TextureRenderViewFactory.newInstance())
        }
        tikTokController = TikTokController(this)
        videoView?.setVideoController(tikTokController)
        imageLoader = ImageLoader.create(this)
        // Only the first returned row is used.
        val histories = HistoryDao.getInstance().queryItemHistory(videoId)
        if (histories.size > 0) {
            historyEntry = histories[0]
        }
        initAdapter()

        // With ad state 2, ad position info is fetched when it is not cached, and the ad app
        // config is always requested.
        if (AppConfig.getAdState() == 2) {
            if (EntityCache.getEntity(this, AdInfoEntry::class.java) == null) {
                ApiBasisUtil.getAdPositionInfo()
            }
            ApiBasisUtil.getADAppIdSysConfAd(false, false)
        }

        // With no stored p2p config, loadP2pConfig runs and its sysConfLoaded observer submits the
        // detail request; otherwise the request goes out at once.
        if (TextUtils.isEmpty(AppConfig.getP2pConfig())) {
            viewModel!!.loadP2pConfig()
        } else {
            // The same check (refreshAds while getElapsedMillis is under 7000) comes before every
            // detail request in this class.
            if (MyApplication.getElapsedMillis() < 7 * 1000) {
                MyApplication.refreshAds()
            }

            // Empty strings mean a plain detail request with no captcha or SMS data.
            submitVerify("", "", "", "", "")
        }

        // The ad_position_20 popup is prepared whenever that list has entries, but it is shown
        // only when ads are not closed.
        if (!MyApplication.adInfoEntry.ad_position_20.isNullOrEmpty()) {
            NetUtils.preparePopupAd()
            if (!AppConfig.isAdClosed()) {
                AdPopupManager.show(this, MyApplication.adInfoEntry.ad_position_20!!, false)
            }
        }
    }

    /**
     * Each EventBus subscription is registered through addDisposable; the LiveData observers are
     * bound to this activity.
     */
    override fun initViewObservable() {
        super.initViewObservable()
        viewModel!!.sysConfLoaded.observe(this) {
            if (MyApplication.getElapsedMillis() < 7 * 1000) {
                MyApplication.refreshAds()
            }

            submitVerify("", "", "", "", "")

        }
        // Repeats the startup sequence of initData, except that the ad position info is not
        // fetched again.
        viewModel!!.refreshEvent.observe(this) {
            if (AppConfig.getAdState() == 2) {
                ApiBasisUtil.getADAppIdSysConfAd(false, false)
            }

            if (TextUtils.isEmpty(AppConfig.getP2pConfig())) {
                viewModel!!.loadP2pConfig()
            } else {
                if (MyApplication.getElapsedMillis() < 7 * 1000) {
                    MyApplication.refreshAds()
                }

                submitVerify("", "", "", "", "")
            }

        }
        // The detail is assumed to be non-null here; loadCollection then rebuilds the list.
        viewModel!!.videoDetailEvent.observe(this) { vod: VideoDetailEntity? ->
            videoDetail = vod
            loadCollection(videoDetail!!)
        }
        // Lists the entries that are not isView and tags each one with its index in videoList.
        // Example: if entry 2 is isView, the popup gets entries 0, 1 and 3 with adPosition 0, 1
        // and 3.
        viewModel!!.reloadEvent.observe(this) {
            val drop: MutableList<VideoDetailBean> = ArrayList()
            for (i in videoList.indices) {
                if (!videoList[i].isView) {
                    videoList[i].adPosition = i
                    drop.add(videoList[i])
                }
            }

            dropDownPopup = DropDownPopup(this, drop, curEpisode, videoDetail)
            dropDownPopup!!.showAsDropDown(binding!!.anchorView)
        }
        // curPos is set before the scroll, so the pager's onPageSelected sees the same position
        // and returns; this path does not start playEpisode. The event is ignored until the detail
        // has loaded.
        addDisposable(EventBus.getInstance().toObservable(ScrollEvent::class.java).subscribe { event: ScrollEvent ->
            if (videoDetail != null) {
                curPos = event.position
                curEpisode = event.offset
                binding!!.recyclerView.scrollToPosition(event.position)
            }
        })
        //验证码弹窗
        viewModel!!.pageCheckEvent.observe(this@TinyDramaActivity) { e: VerifyEvent ->
            isPageCheck = true
            // Page check: type 1 shows the slide captcha page and type 2 resets the SMS form;
            // either answer later resends the detail request.
            checkRequestType = 0
            if (e.type == 1) {
                showVerifyWebView(e.url)
            } else if (e.type == 2) {
                hideVerifyState()
            }
        }
        // Collection check: e.code is stored and later sent as the request type of
        // loadCollectionInfo.
        viewModel!!.collectionCheckEvent.observe(this@TinyDramaActivity) { e: VerifyEvent ->
            isPageCheck = false
            checkRequestType = e.code
            if (e.type == 1) {
                showVerifyWebView(e.url)
            } else if (e.type == 2) {
                hideVerifyState()
            }
        }

        // A null bean shows the error view and wires its retry and delete buttons, which are
        // looked up by id across the whole activity.
        viewModel!!.videoDetailResult.observe(this@TinyDramaActivity) { result: PlayUrlResult ->
            if (result.bean == null) {
                currentHolder?.tikTokView?.errorView?.visibility = View.VISIBLE
                currentHolder?.tikTokView?.loadingView?.visibility = View.GONE
                binding!!.loadingView.visibility = View.GONE
                val errorBtn = findViewById<AppCompatTextView>(R.id.exo_player_error_btn_id)
                errorBtn.setOnClickListener {
                    onErrorRetryClick(result, it)
                }
                val deleteBtn = findViewById<AppCompatTextView>(R.id.exo_player_restart_id)
                deleteBtn.setOnClickListener {
                    onErrorDeleteClick(it)
                }
                return@observe
            }

            // For codes 4 and 5 the entry is updated (unless isView) without going back through
            // checkAndPlay, and the player gets the new URL only when isAutoPlay is armed; any
            // other code stores the URL and runs checkAndPlay.
            if (result.code == 4 || result.code == 5) {
                if (!videoList[curPos].isView) {
                    // vod_url becomes the encoded URL with ck appended, which startPlay plays;
                    // orginal_url keeps the raw URL, which saveWatchHistory stores.
                    videoList[curPos].vod_url = NetUtils.encodeUrl(result.bean.vod_url) + result.bean.ck
                    videoList[curPos].ck = result.bean.ck
                    videoList[curPos].orginal_url = result.bean.vod_url
                }
                if (videoView != null && isAutoPlay) {
                    isAutoPlay = false
                    videoView!!.setUrl(NetUtils.encodeUrl(result.bean.vod_url) + result.bean.ck)
                    videoView!!.setMuted(false)
                }
            } else {
                videoList[curPos].vod_url = NetUtils.encodeUrl(result.bean.vod_url) + result.bean.ck
                videoList[curPos].ck = result.bean.ck
                videoList[curPos].orginal_url = result.bean.vod_url
                checkAndPlay(currentHolder!!, curPos)
            }
            //播放成功停止计时器
            if (countdownTimer != null) {
                countdownTimer?.cancel()
                countdownTimer = null
            }

            // After each non-null result the budget is refilled and stamped now, so startCountdown
            // sees almost no elapsed time and schedules the full countdown.
            remainingTime = AppConfig.getCountdownSeconds() * 1000
            playStartTime = System.currentTimeMillis()
            startCountdown()
        }

        // Code 1 shows the loading state and arms isAutoPlay; code 2 requests the URL again with
        // type 5.
        viewModel!!.errorCodeEvent.observe(this@TinyDramaActivity) {
            when (it) {
                1 -> {
                    isAutoPlay = true
                    if (currentHolder != null) {
                        currentHolder!!.tikTokView.loadingView.visibility = View.VISIBLE
                        currentHolder!!.tikTokView.errorView.visibility = View.GONE
                        binding!!.loadingView.visibility = View.VISIBLE
                    }
                }

                2 -> {
                    requestPlayUrl(videoId, episodeId, 5)
                }

            }
        }

        // Acts only while the error layout is showing: it switches to the loading state and
        // restarts the current entry; it needs currentHolder to be set already.
        addDisposable(EventBus.getInstance().toObservable(AdShowEvent::class.java).subscribe {
            if (currentHolder!!.tikTokView.errorLayout.visibility == View.VISIBLE){
                binding!!.loadingView.visibility = View.VISIBLE
                currentHolder!!.tikTokView.errorLayout.visibility = View.GONE
                currentHolder!!.tikTokView.loadingView.visibility = View.VISIBLE
                currentHolder!!.tikTokView.retryLayout.visibility = View.VISIBLE
                if (videoView != null && currentHolder != null) {
                    startPlay(currentHolder!!, curPos)
                }
            }
        })

        // The played mark is keyed on videoId and collectionId joined as text, for example 12 and
        // 3 give "123"; checkAndPlay reads it through isPlayed.
        addDisposable(EventBus.getInstance().toObservable(RefreshEvent::class.java).subscribe {
            lastActiveTime = System.currentTimeMillis()
            UserSession.getInstance().markPlayed("" + videoId + collectionId)
        })

        // State 1 hides the loading overlay; state 2 shows it and applies the chosen speed to the
        // player again.
        addDisposable(EventBus.getInstance().toObservable(LoadingEvent::class.java).subscribe {
            if (it.state == 1 ) {
                binding!!.loadingView.visibility = View.GONE
            } else if (it.state == 2) {
                binding!!.loadingView.visibility = View.VISIBLE
                if (videoView != null) {
                    videoView!!.setSpeed(viewModel!!.playbackSpeed.get()!!)
                }
            }
        })

    }

    /**
     * The adapter shares videoList; the pager callbacks below start playback on first layout and
     * on each page change.
     */
    fun initAdapter() {

        shortListAdapter = TinyShortListAdapter(this, videoList)

        layoutManager = ViewPagerLayoutManager(this, OrientationHelper.VERTICAL, false)
        binding!!.recyclerView.setLayoutManager(layoutManager)
        binding!!.recyclerView.setAdapter(shortListAdapter)
        layoutManager!!.setOnPageChangeListener(object : PlayerEventListener {

            // Releases the player only when the page being released is the current one.
            override fun onPageRelease(isNext: Boolean, position: Int) {
                if (curPos == position) {
                    if (videoView != null){
                        videoView!!.release()
                        PlayerHelper.resetPlayer(videoView)
                    }
                }
            }

            // First layout plays curPos, which refreshList may have moved to the history episode,
            // and resumes from the history position.
            override fun onInitComplete() {
                AdLogger.log("zhangsan", "onInitComplete")
                if (videoList[curPos].isView) return
                playEpisodeFromHistory(curPos)
            }

            // Selecting the current page again does nothing; entries marked isView are never
            // played from here.
            override fun onPageSelected(position: Int, isBottom: Boolean) {
                if (curPos == position) return
                curPos = position
                if (!videoList[position].isView) {
                    playEpisode(position)
                }
            }
        })
    }

    /**
     * Acts only when this activity is at the top of the stack; the player is paused, and released
     * as well once a page holder exists.
     */
    override fun onAppBackground() {
        super.onAppBackground()
        if (ActivityStack.getInstance()!!.topActivity == this) {
            videoView?.pause()
            if (currentHolder != null) {
                videoView?.release()
            }
        }
    }

    //初始化验证码弹窗状态
    fun hideVerifyState() {
        // Resets the SMS form: it enables the get-code button and clears dramaTag and dramaInfo.
        binding!!.tvVerifyGetcode.isEnabled = true
        binding!!.tvVerifyGetcode.setTextColor(resources.getColor(R.color.common_text_blue))
        viewModel!!.dramaTag.set("")
        viewModel!!.dramaInfo.set("")
        // The submit button follows dramaTag, not the edit text; a further watcher is added on
        // each call.
        binding!!.etVerifyCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                if (viewModel!!.dramaTag.get()!!.isNotEmpty()) {
                    binding!!.btnSubmit.isEnabled = true
                    binding!!.btnSubmit.background =
                        resources.getDrawable(R.drawable.shape_geten_login_submit_click)
                } else {
                    binding!!.btnSubmit.isEnabled = false
                    binding!!.btnSubmit.background =
                        resources.getDrawable(R.drawable.shape_geten_login_submit_no_click)
                }
            }
        })
        binding!!.tvVerifyGetcode.setOnClickListener { v: View -> onSendCodeClick(v) }
        binding!!.btnSubmit.setOnClickListener { v: View -> onVerifyClick(v) }
    }

    /**
     * After the phone checks pass, the button is disabled and greyed, and the view model receives
     * the button along with the number.
     */
    private fun onSendCodeClick(v: View) {
        if (TextUtils.isEmpty(binding!!.etPhone.text.toString().trim())) {
            StatsLogger.showToast("手机号不能为空")
            return
        }
        if (!NetUtils.isValidPhone(binding!!.etPhone.text.toString().trim())) {
            StatsLogger.showToast("手机号格式不对")
            return
        }
        // A disabled get-code button is what lets onVerifyClick send the verification.
        binding!!.tvVerifyGetcode.isEnabled = false
        binding!!.tvVerifyGetcode.setTextColor(resources.getColor(R.color.color_999999))
        viewModel!!.sendTinyVerifyMessage(
            this,
            binding!!.etPhone.text.toString().trim(),
            binding!!.tvVerifyGetcode
        )
    }

    /**
     * Checks the phone and code, then sends them with whichever request isPageCheck selects.
     */
    private fun onVerifyClick(v: View) {
        if (TextUtils.isEmpty(binding!!.etPhone.text.toString().trim())) {
            StatsLogger.showToast("手机号不能为空")
            return
        }
        if (!NetUtils.isValidPhone(binding!!.etPhone.text.toString().trim())) {
            StatsLogger.showToast("手机号格式不对")
            return
        }
        if (TextUtils.isEmpty(binding!!.etVerifyCode.text.toString().trim())) {
            StatsLogger.showToast("验证码不能为空")
            return
        }
        // The verification request is sent only while the get-code button is disabled, which
        // happens after a code is sent. isPageCheck picks the detail request (page check) or the
        // collection request (collection check).
        if (!binding!!.tvVerifyGetcode.isEnabled) {
            if (isPageCheck) {
                if (MyApplication.getElapsedMillis() < 7 * 1000) {
                    MyApplication.refreshAds()
                }

                viewModel!!.loadTinyVideoDetailInfo(videoId, "", "", "", binding!!.etPhone.text.toString().trim(), binding!!.etVerifyCode.text.toString().trim(), isPageCheck)
            } else {
                // The collection request uses the current entry's token, cur_time and id, with
                // checkRequestType as its type.
                viewModel!!.loadCollectionInfo(videoList[curPos].vod_token, videoList[curPos].cur_time,"", "", "", binding!!.etPhone.text.toString().trim(), binding!!.etVerifyCode.text.toString().trim(), videoId, videoList[curPos].id, checkRequestType, false)
            }
        }
    }

    /**
     * Null until the first captcha; a later showVerifyWebView reloads the page already loaded and
     * ignores its url argument.
     */
    private var webView: WebView? = null

    //webView弹窗验证码
    @SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface")
    fun showVerifyWebView(url: String?) {
        // Only the first call sets up and loads the WebView; every later call ends here with a
        // reload.
        if (webView != null) {
            webView!!.reload()
            return
        }
        webView = findViewById<WebView>(R.id.wb_verify)
        webView!!.settings.useWideViewPort = true
        webView!!.settings.loadWithOverviewMode = true
        webView!!.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        webView!!.webViewClient = object : WebViewClient() {}
        webView!!.settings.javaScriptEnabled = true //启用js
        // The page calls getSlideVerifyData through the name SlideVerifyJsInterface.
        webView!!.addJavascriptInterface(SlideVerifyBridge(), "SlideVerifyJsInterface")
        webView!!.loadUrl(url!!)
        // The progress bar is hidden at 100 and otherwise shows the current progress.
        webView!!.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                if (newProgress == 100) {
                    binding!!.progressBar.visibility = View.GONE //加载完网页进度条消失
                } else {
                    binding!!.progressBar.progress = newProgress //设置进度值
                }
                super.onProgressChanged(view, newProgress)
            }
        }
    }

    /**
     * The dialog cannot be cancelled; both buttons dismiss it and request the URL with type 2, so
     * either choice continues playback.
     */
    fun showTimeChangeDialog() {
        val contentView = LayoutInflater.from(this).inflate(R.layout.dialog_lkan_time_change, null)
        val tvSure = contentView.findViewById<TextView>(R.id.tv_time_sure)
        val tvCancel = contentView.findViewById<TextView>(R.id.tv_time_cancel)
        verifyDialog = DialogUtil.create(this, contentView, false)
        verifyDialog!!.setCanceledOnTouchOutside(false)
        verifyDialog!!.setCancelable(false)
        verifyDialog!!.show()
        tvSure.setOnClickListener { v: View -> onTimeSureClick(v) }
        tvCancel.setOnClickListener { v: View -> onTimeCancelClick(v) }
    }

    /**
     * Sends the captcha or SMS fields to the detail request with the current isPageCheck; with all
     * fields empty it is a plain request.
     */
    fun submitVerify(sessionId: String, sig: String, ncToken: String, mobile: String, code: String) {
        viewModel!!.loadTinyVideoDetailInfo(videoId, sessionId, sig, ncToken, mobile, code, isPageCheck)
    }

    /**
     * For a null or empty collection, videoList stays cleared and the list is not refreshed.
     * Otherwise each entry's flags are reset, its raw URL is kept in orginal_url and its encoded
     * URL goes to vod_url.
     */
    private fun loadCollection(body: VideoDetailEntity) {
        videoList.clear()
        val vod_collection = body.vod_collection
        if (!vod_collection.isNullOrEmpty()) {
            collectionList = vod_collection
            for (i in collectionList.indices) {
                collectionList[i].isView = false
                collectionList[i].isLoadDraw = false
                collectionList[i].orginal_url = collectionList[i].vod_url
                collectionList[i].vod_url = NetUtils.encodeUrl(collectionList[i].vod_url)
                videoList.add(collectionList[i])
            }
            runOnUiThread { refreshList() }
        }
    }

    /**
     * Skips saving when playback has not started or no episodes are loaded; the name is the series
     * name, a space and the episode title.
     */
    fun saveWatchHistory() {
        if (videoView == null || videoView!!.currentPosition <= 0) return
        if (videoDetail == null || videoList.size <= 0) return
        val historyEntry = VideoLookHistoryEntry()
        historyEntry.id = videoDetail!!.id
        historyEntry.name = videoDetail!!.vod_name + " " + videoList[curPos].title
        historyEntry.coverUrl = videoDetail!!.vod_pic
        historyEntry.videoDesc = videoList[curPos].orginal_url
        historyEntry.videoType = videoDetail!!.type_pid

        historyEntry.collection = videoList[curPos].collection
        historyEntry.updateTime = System.currentTimeMillis()
        historyEntry.current = curEpisode
        // When the duration is unknown, position and duration are both stored as 0.
        if (videoView!!.duration <= 0) {
            historyEntry.contentPosition = 0
            historyEntry.duration = 0
        } else {
            historyEntry.setContentPosition(videoView!!.currentPosition)
            historyEntry.setDuration(videoView!!.duration)
        }
        historyEntry.video_is_selected = videoDetail!!.is_selected
        HistoryDao.getInstance().saveHistory(historyEntry)
    }

    /**
     * This and onTimeCancelClick do the same thing: dismiss the dialog and request the URL with
     * type 2.
     */
    private fun onTimeSureClick(v: View) {
        verifyDialog!!.dismiss()
        requestPlayUrl(videoId, episodeId, 2)
    }

    private fun onTimeCancelClick(v: View) {
        verifyDialog!!.dismiss()
        requestPlayUrl(videoId, episodeId, 2)
    }

    /**
     * Picks the first entry whose collection matches the history row; when none matches, curPos
     * stays where it was.
     */
    private fun refreshList() {
        if (historyEntry != null) {
            curEpisode = historyEntry!!.getCurrent()
            for (i in videoList.indices) {
                if (historyEntry!!.getCollection() == videoList[i].collection) {
                    curPos = i
                    break
                }
            }
        }
        shortListAdapter!!.setVideos(videoList)
        binding!!.recyclerView.scrollToPosition(curPos)
    }

    /**
     * Token and cur_time always come from videoList[curPos], whatever id and episode are passed.
     * Types used in this class: 2 for a normal start, 4 for the countdown, 5 for error code 2, and
     * result.code on retry.
     */
    fun requestPlayUrl(id: Int, episode: Int, type: Int) {
        viewModel!!.loadCollectionInfo(videoList[curPos].vod_token, videoList[curPos].cur_time,"", "", "", "", "", id, episode, type, isAutoPlay)
    }


    /**
     * Rotates through ad_position_10 from the stored DRAMA_AD_INDEX: it starts at that index plus
     * one, or at 0 when the stored index is the last one or past it. Example with 3 entries:
     * stored 0 starts at 1, stored 2 starts at 0. An empty list plays at once.
     */
    fun tryLoadAd(isVip: Boolean, activity: Activity?, videoId: Int, collectionId: Int, handler: Handler?, viewHolder: VideoHolder) {
        if (!MyApplication.adInfoEntry.ad_position_10.isNullOrEmpty()) {
            val list = MyApplication.adInfoEntry.ad_position_10!!
            // The index is only read here; nothing in this class writes it.
            val id: Int = PrefsManager.getInstance().getInt(PrefsManager.DRAMA_AD_INDEX)
            if (id >= list.size - 1) {
                if (isVip) {
                    tryLoadAdFromList(isVip, list, activity, videoId, collectionId, handler, viewHolder, 0)
                } else {
                    tryLoadAdFromList(isVip, list, activity, videoId, collectionId, handler, viewHolder, 0)
                }
            } else {
                if (isVip) {
                    tryLoadAdFromList(isVip, list, activity, videoId, collectionId, handler, viewHolder, id + 1)
                } else {
                    tryLoadAdFromList(isVip, list, activity, videoId, collectionId, handler, viewHolder, id + 1)
                }
            }
        } else {
            startPlay(viewHolder, curPos)
        }
    }


    /**
     * VIP users, and users who have reached today's ad maximum, play at once. A played video and
     * collection plays at once in play mode 0; otherwise the ad play mode decides. An entry with
     * is_ad 1 goes through playNextOrAd.
     */
    fun checkAndPlay(viewHolder: VideoHolder, pos: Int) {
        NetUtils.refreshNetwork()
        // The network state is refreshed before these checks.
        if (AppConfig.getIsVip() || AppConfig.getTodayViewAd() >= AppConfig.getMaxViewNum()) {
            startPlay(viewHolder, pos)
        } else if (UserSession.getInstance().isPlayed("" + videoId + collectionId)) {
            if (AppConfig.getPlayMode() == 0) {
                startPlay(viewHolder, pos)
            } else {
                if (AppConfig.getAdPlayMode() == 1) {
                    playWithoutAd()
                } else {
                    playWithAd()
                }
            }
        } else {
            if (videoList[pos].is_ad == 1) {
                playNextOrAd()
            } else if (AppConfig.getAdPlayMode() == 1) {
                playWithoutAd()
            } else {
                playWithAd()
            }
        }
    }

    /**
     * With ad play mode 1 the ad chain runs with isVip false, otherwise true; isVip true makes
     * loadFeedAd and loadRewardAd skip the ad unless new_user_has_ad is 1.
     */
    fun playNextOrAd() {
        if (AppConfig.getAdPlayMode() == 1) {
            tryLoadAd(false, this, videoId, collectionId, handler, currentHolder!!)
        } else {
            tryLoadAd(true, this, videoId, collectionId, handler, currentHolder!!)
        }
    }

    /**
     * Differs from playWithAd only in the isVip flag passed to tryLoadAd.
     */
    fun playWithoutAd() {
        // The time since lastActiveTime, plus the stored watch time (both in ms), is compared with
        // twice getMinIntervalSec() in ms. An interval of 0 disables the check, so an ad is
        // always tried.
        if (AppConfig.getIntervalSec() == 0 || (System.currentTimeMillis() - lastActiveTime + AppConfig.getWatchTime()) >= AppConfig.getMinIntervalSec() * 2 * 1000) {
            tryLoadAd(false, this, videoId, collectionId, handler, currentHolder!!)
        } else {
            startPlay(currentHolder!!, curPos)
        }
    }

    /**
     * Example: getMinIntervalSec 30 gives a threshold of 60000 ms; 40 s since lastActiveTime plus
     * 25000 ms stored gives 65000, so an ad is tried.
     */
    fun playWithAd() {
        if (AppConfig.getIntervalSec() == 0 || (System.currentTimeMillis() - lastActiveTime + AppConfig.getWatchTime()) >= AppConfig.getMinIntervalSec() * 2 * 1000) {
            tryLoadAd(true, this, videoId, collectionId, handler, currentHolder!!)
        } else {
            startPlay(currentHolder!!, curPos)
        }
    }

    /**
     * Plays the entry's stored vod_url, applies the chosen speed and wires the holder's buttons to
     * this activity; it is reached both directly and from the ad paths.
     */
    fun startPlay(viewHolder: VideoHolder, pos: Int) {
        videoView!!.setUrl(videoList[pos].vod_url)
        videoView!!.start()
        videoView!!.setSpeed(viewModel!!.playbackSpeed.get()!!)
        viewHolder.tikTokView.btnPlay.setOnClickListener { v -> onPlayButtonClick(viewHolder, v) }
        viewHolder.tikTokView.btnDelete.setOnClickListener { v -> onDeleteClick(v) }
        viewHolder.tikTokView.btnForward.setOnClickListener { v -> onForwardClick(v) }
        viewHolder.tikTokView.btnRewind.setOnClickListener { v -> onRewindClick(v) }
        viewHolder.tikTokView.playIcon.setOnClickListener { v -> onPauseToggle(viewHolder, v) }
        // The state listener and the icon listener are replaced for each new holder.
        videoView!!.setStateListener(TinyPlayStateListener(viewHolder, this))
        // 根据播放状态切换播放按钮图标
        videoView!!.setOnStateChangeListener(object : VideoView.OnStateChangeListener {
            override fun onPlayerStateChanged(playerState: Int) {}

            override fun onPlayStateChanged(playState: Int) {
                if (playState == VideoView.STATE_PLAYING) {
                    viewHolder.tikTokView.playIcon.setImageResource(R.drawable.ic_kan_pause_64dp)
                } else if (playState == VideoView.STATE_PAUSED) {
                    viewHolder.tikTokView.playIcon.setImageResource(R.drawable.ic_kan_play_arrow_64dp)
                }
            }
        })
    }

    /**
     * Set by reloadEvent and dismissed in onDestroy.
     */
    private var dropDownPopup: DropDownPopup? = null
    /**
     * At most one feed loader is kept; loadFeedAd and onDestroy release it.
     */
    private var feedAdLoader: FeedAdLoader? = null
    /**
     * Created in loadFeedAd and reused by loadRewardAd.
     */
    private var adBannerHelper: AdBannerHelper? = null

    /**
     * The speed button; initData wires its clicks to onClick.
     */
    private var speedLayout: RelativeLayout? = null
    /**
     * The speed popup is created on the first tap and reused afterwards; its dismiss listener is
     * set again on every show.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.rl_speed) {
            if (!::speedPop.isInitialized) {
                // 初始化弹窗
                speedPop = TinyDetailSetSpeedPop(
                    this,
                    videoView,
                    binding!!.tvSpeed,
                    viewModel!!.playbackSpeed
                )
            }
            speedPop.show()
            speedPop.setOnDismissListener {
                onSpeedPopDismiss(it)
            }
        }
    }

    /**
     * On dismiss the speed list is hidden and the hint is shown again.
     */
    private fun onSpeedPopDismiss(di: DialogInterface) {
        if (speedPop.speedList != null) {
            speedPop.speedList.visibility = View.GONE
        }
        if (speedPop.speedHint != null) {
            speedPop.speedHint.visibility = View.VISIBLE
        }
    }

    /**
     * Takes the holder from the recycler's child at index 0, resets the player and moves it into
     * that page, cancels the countdown, then requests the play URL.
     */
    private fun playEpisode(pos: Int) {
        // A holder is expected as the tag of the first child; the cast fails if the tag is
        // anything else.
        currentHolder = binding!!.recyclerView.getChildAt(0).tag as VideoHolder
        videoView!!.release()
        videoView!!.setCacheEnabled(false)
        PlayerHelper.resetPlayer(videoView)
        collectionId = videoList[pos].collection
        episodeId = videoList[pos].id
        tikTokController!!.attach(currentHolder!!.tikTokView, true)
        currentHolder!!.contentContainer.addView(videoView, 0)
        if (countdownTimer != null) {
            countdownTimer!!.cancel()
            countdownTimer = null
        }
        curPos = pos
        // Only the first episode compares the device clock with server_time. Example: device 1000
        // s and server 960 s differ by 40, more than 30, so the dialog is shown instead of the
        // request.
        if (firstLoad) {
            firstLoad = false
            if (abs(System.currentTimeMillis() / 1000 - videoDetail!!.server_time) > 30) {
                showTimeChangeDialog()
            } else {
                requestPlayUrl(videoId, episodeId, 2)
            }
        } else {
            requestPlayUrl(videoId, episodeId, 2)
        }
    }

    /**
     * Same steps as playEpisode, plus a seek to the saved history position before the request.
     */
    private fun playEpisodeFromHistory(pos: Int) {
        currentHolder = binding!!.recyclerView.getChildAt(0).tag as VideoHolder
        videoView!!.release()
        videoView!!.setCacheEnabled(false)
        PlayerHelper.resetPlayer(videoView)
        collectionId = videoList[pos].collection
        episodeId = videoList[pos].id

        tikTokController!!.attach(currentHolder!!.tikTokView, true)
        currentHolder!!.contentContainer.addView(videoView, 0)
        // The saved position is applied to whichever entry this path plays.
        if (historyEntry != null && historyEntry!!.getContentPosition() > 0) {
            videoView!!.setCurPosition(historyEntry!!.getContentPosition())
        }
        if (countdownTimer != null) {
            countdownTimer!!.cancel()
            countdownTimer = null
        }
        curPos = pos
        if (firstLoad) {
            firstLoad = false
            if (abs(System.currentTimeMillis() / 1000 - videoDetail!!.server_time) > 30) {
                showTimeChangeDialog()
            } else {
                requestPlayUrl(videoId, episodeId, 2)
            }
        } else {
            requestPlayUrl(videoId, episodeId, 2)
        }
    }

    /**
     * Recursion advances at most once per list entry, because it stops when the next index comes
     * back to firstPosition.
     */
    fun tryLoadAdFromList(isVip: Boolean, adList: List<AdInfoDetailEntry>, activity: Activity?, videoId: Int, collectionId: Int, handler: Handler?, viewHolder: VideoHolder, adPosition: Int, firstPosition: Int = adPosition) {
        // This indexes the global ad_position_10 list; adList only supplies the size for wrapping.
        // Source 4 loads a reward ad and source 5 loads a feed ad. A positive num caps each source
        // against a counter kept in PrefsManager. When the cap is reached, the next entry is
        // tried, wrapping to 0: with size 3, position 2 moves to 0. Once the turn is back at
        // firstPosition, every entry is capped and the episode plays with no ad.
        val adInfoBean = MyApplication.adInfoEntry.ad_position_10!![adPosition]
        // An entry whose source is neither 4 nor 5 loads nothing and does not call startPlay.
        if (adInfoBean.ad_source_id == 4) {
            if (adInfoBean.num > 0) {
                if (adInfoBean.num > PrefsManager.getInstance().getInt(PrefsManager.DRAMA_REWARD_SHOW_COUNT)) {
                    loadRewardAd(isVip, adInfoBean, activity, videoId, collectionId, handler, viewHolder, adPosition)
                } else {
                    // Example with 3 entries entering at 1: capped entries go 1, 2, 0, and when
                    // the next index would be 1 again the episode plays with no ad.
                    val id = if (adPosition + 1 == adList.size) 0 else adPosition + 1
                    if (id == firstPosition) startPlay(viewHolder, curPos)
                    else tryLoadAdFromList(isVip, adList, activity, videoId, collectionId, handler, viewHolder, id, firstPosition)
                }
            } else {
                loadRewardAd(isVip, adInfoBean, activity, videoId, collectionId, handler, viewHolder, adPosition)
            }
        } else if (adInfoBean.ad_source_id == 5) {
            if (adInfoBean.num > 0) {
                if (adInfoBean.num > PrefsManager.getInstance().getInt(PrefsManager.DRAMA_FEED_SHOW_COUNT)) {
                    loadFeedAd(isVip, adInfoBean, activity, videoId, collectionId, handler, viewHolder, adPosition)
                } else {
                    val id = if (adPosition + 1 == adList.size) 0 else adPosition + 1
                    if (id == firstPosition) startPlay(viewHolder, curPos)
                    else tryLoadAdFromList(isVip, adList, activity, videoId, collectionId, handler, viewHolder, id, firstPosition)
                }
            } else {
                loadFeedAd(isVip, adInfoBean, activity, videoId, collectionId, handler, viewHolder, adPosition)
            }
        }
    }

    /**
     * Subtracts the time since the last stamp from the budget; when more than 5 s remain it
     * schedules a one-shot timer for the rest, otherwise it refills the budget and requests type 4
     * at once.
     */
    fun startCountdown() {
        if (countdownTimer != null) {
            countdownTimer!!.cancel()
            countdownTimer = null
        }
        countdownTimer = DelayTimer()
        // playStartTime briefly holds the elapsed ms here. Example: a 60000 budget with 20 s
        // elapsed leaves 40000, so the timer is set for 40 s; with 57 s elapsed, 3000 remain and
        // the request goes out now.
        playStartTime = System.currentTimeMillis() - playStartTime
        remainingTime -= playStartTime
        AdLogger.log("zhangsan", "剩余时间：" + remainingTime + "--" + playStartTime)
        // After scheduling, the stamp is renewed so the next call measures from here.
        if (remainingTime > 5 * 1000) {
            playStartTime = System.currentTimeMillis()
            countdownTimer?.schedule(remainingTime) { l: Long ->
                onCountdownTick(l)
            }
        } else {
            if (countdownTimer != null) {
                countdownTimer!!.cancel()
                countdownTimer = null
            }
            remainingTime = AppConfig.getCountdownSeconds() * 1000
            requestPlayUrl(videoId, episodeId, 4)
        }
    }

    /**
     * Refills the budget and requests type 4; the code 4 result then starts a new countdown.
     */
    private fun onCountdownTick(l: Long) {
        if (countdownTimer != null) {
            countdownTimer?.cancel()
            countdownTimer = null
        }
        remainingTime = AppConfig.getCountdownSeconds() * 1000
        requestPlayUrl(videoId, episodeId, 4)
    }

    /**
     * Sends a GET to the current URL with type=10 appended; success and failure both reload the
     * activity. Nothing happens when the list is empty.
     */
    fun deleteVideo() {
        if (videoList.size > 0) {
            val url = videoList[curPos].vod_url + "&type=10"
            AdLogger.log("zhangsan", "删除链接为：$url")
            HttpClient.get(url, object : HttpClient.HttpCallback {
                override fun onSuccess(response: Response) {
                    AdLogger.log("zhangsan", "删除成功")
                    NetUtils.reloadActivity(this@TinyDramaActivity)
                }

                override fun onFailure(e: IOException) {
                    NetUtils.reloadActivity(this@TinyDramaActivity)
                }
            })
        }

    }

    inner class SlideVerifyBridge {
        /**
         * Called by the captcha page's JavaScript, which the WebView runs on a thread that is not
         * the UI thread, so the failure path posts its reload to the UI thread.
         */
        @JavascriptInterface
        fun getSlideVerifyData(jsonData: String?) {
            // Valid data hides the check and blocked views and resends the request that
            // isPageCheck selects, with the session id, sig and token.
            if (JsonUtil.isJson(jsonData, LKanDetailVerifyEntry::class.java)) {
                val captchaData = JsonUtil.fromJson(jsonData, LKanDetailVerifyEntry::class.java)
                viewModel!!.checkPageShown.set(false)
                viewModel!!.blockedShown.set(false)
                if (isPageCheck) {
                    viewModel!!.contentVisible.set(true)
                    if (MyApplication.getElapsedMillis() < 7 * 1000) {
                        MyApplication.refreshAds()
                    }

                    viewModel!!.loadTinyVideoDetailInfo(videoId, captchaData.getSession_id(), captchaData.getSig(), captchaData.getNc_token(), "", "", isPageCheck)
                } else {
                    viewModel!!.loadCollectionInfo(videoList[curPos].vod_token, videoList[curPos].cur_time,captchaData.getSession_id(), captchaData.getSig(), captchaData.getNc_token(), "", "", videoId, videoList[curPos].id, checkRequestType, false)
                }
            } else {
                // Data that does not parse reloads the captcha page.
                runOnUiThread {
                    if (webView != null) {
                        webView!!.reload()
                    }
                }
            }
        }
    }

    /**
     * Toggles between pause and resume and swaps the icon to match.
     */
    private fun onPauseToggle(viewHolder: VideoHolder, v: View?) {
        if (videoView != null) {
            if (videoView!!.isPlaying) {
                videoView!!.pause()
                viewHolder.tikTokView.playIcon.setImageResource(R.drawable.ic_kan_play_arrow_64dp)
            } else {
                videoView!!.resume()
                viewHolder.tikTokView.playIcon.setImageResource(R.drawable.ic_kan_pause_64dp)
            }
        }
    }

    /**
     * Moves back 10 s, clamped at 0, only for videos longer than 2000 ms. Example: 25000 goes to
     * 15000, and 7000 goes to 0.
     */
    private fun onRewindClick(v: View?) {
        if (videoView != null) {
            if (videoView!!.videoDuration > 2000) {
                if (videoView!!.curPosition > 10_000) {
                    videoView!!.seekTo(videoView!!.curPosition - 10_000)
                } else {
                    videoView!!.seekTo(0)
                }
            }
        }
    }

    /**
     * Moves forward 10 s, or to 1 s before the end when fewer than 10 s remain. Example: duration
     * 60000 at 55000 goes to 59000.
     */
    private fun onForwardClick(v: View?) {
        if (videoView != null) {
            if (videoView!!.videoDuration > 2000) {
                if (videoView!!.videoDuration > videoView!!.curPosition + 10_000) {
                    videoView!!.seekTo(videoView!!.curPosition + 10_000)
                } else {
                    videoView!!.seekTo(videoView!!.videoDuration - 1000)
                }
            }
        }
    }

    //重新加载
    private fun onPlayButtonClick(viewHolder: VideoHolder, v: View?) {
        // Shows the loading state before retrying.
        viewHolder.tikTokView.loadingView.visibility = View.VISIBLE
        viewHolder.tikTokView.errorView.visibility = View.GONE
        binding!!.loadingView.visibility = View.VISIBLE
        // When isAutoPlay is armed and the network is up, the UDP config is reloaded; otherwise
        // the stored URL is set again and the sound is unmuted.
        if (isAutoPlay) {
            if (NetworkUtil.isNetworkAvailable(this)) {
                viewModel!!.loadUdpConfig()
            } else {
                if (!TextUtils.isEmpty(videoList[curPos].vod_url)) {
                    videoView!!.setUrl(videoList[curPos].vod_url)
                }
                videoView!!.setMuted(false)
            }
        } else {
            if (!TextUtils.isEmpty(videoList[curPos].vod_url)) {
                videoView!!.setUrl(videoList[curPos].vod_url)
            }
            videoView!!.setMuted(false)
        }

    }

    //点击删除视频
    private fun onDeleteClick(v: View?) {
        // Deleting goes through deleteVideo, which reloads the activity afterwards.
        deleteVideo()
    }

    /**
     * Retries with the failed result's code as the request type.
     */
    private fun onErrorRetryClick(result: PlayUrlResult, v: View?) {
        currentHolder!!.tikTokView.errorView.visibility = View.GONE
        currentHolder!!.tikTokView.loadingView.visibility = View.VISIBLE
        binding!!.loadingView.visibility = View.VISIBLE
        requestPlayUrl(videoId, episodeId, result.code)
    }

    //点击删除视频操作
    private fun onErrorDeleteClick(v: View?) {
        deleteVideo()
    }
}
