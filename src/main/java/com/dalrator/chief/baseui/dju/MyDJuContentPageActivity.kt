/*
 * Runs a vertically paged short-drama player: the intent id picks a drama, the view model loads
 * its episodes, and landing on an episode page requests a fresh play URL before anything plays.
 * One ExoVideoView with a TikTokController moves into the current page holder, and curPos,
 * collection and vodId track that page. A countdown refreshes the URL. Before playback, VIP state,
 * daily ad limits and stored watch time decide between direct play and a rotating chain of reward
 * or feed ads. Verification demands are met by a WebView slide check or a phone-code form, and
 * progress saved on pause restores the episode next time.
 */
package com.dalrator.chief.baseui.dju

import android.app.Activity
import android.app.Dialog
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

import cn.www.jiguang.BR
import com.dalrator.chief.R
import com.welnetra.common.ui.tiny.adapter.TinyShortListAdapter
import com.welnetra.common.ui.tiny.viewModel.TinyDramaViewModel
import com.welnetra.common.data.database.local.table.VideoLookHistoryEntry
import com.welnetra.common.data.entry.adenter.AdInfoDetailEntry
import com.welnetra.common.data.entry.adenter.AdInfoEntry
import com.welnetra.common.data.entry.vd.VideoDetailBean
import com.welnetra.common.data.entry.vd.VideoDetailEntity
import com.welnetra.common.data.entry.kan.LKanDetailVerifyEntry
import com.welnetra.common.databinding.ActivityTinyDramaBinding
import com.welnetra.common.basis.init.BaseFootCompatActivity
import com.welnetra.common.basis.init.MyApplication
import com.welnetra.common.basis.player.controller.TikTokController
import com.welnetra.common.basis.player.viewpagerlayoutmanager.ViewPagerLayoutManager
import com.welnetra.common.utils.init.ApiBasisUtil
import com.welnetra.common.widget.dialogs.tiny.TinyDetailSetSpeedPop
import com.welnetra.common.widget.dialogs.tiny.DropDownPopup
import com.welnetra.common.widget.exo.ExoVideoView
import com.welnetra.common.widget.exo.dkPlayer.player.VideoView
import com.elrovel.sdk.manager.MQRewardProperty
import com.elrovel.sdk.manager.MQRewardVideoLoader

import java.io.IOException

import okhttp3.Response

import a.c.nn.comment.AdBannerHelper
import a.c.nn.interstitial.FeedAdLoader
import a.c.nn.log.AdLogger
import android.text.TextUtils
import app.core.common.adload.AdLoadHelper
import app.core.common.image.ImageLoader
import app.core.lib.ad.AdPopupManager
import app.core.lib.bus.EventBus
import app.core.lib.cache.EntityCache
import app.core.lib.config.AppConfig
import app.core.lib.dialog.DialogUtil
import app.core.lib.http.HttpClient
import app.core.lib.network.NetworkUtil
import app.core.lib.player.PlayerHelper
import app.core.lib.stack.ActivityStack
import app.core.lib.stats.StatsLogger
import app.core.lib.util.DelayTimer
import app.core.lib.util.JsonUtil
import app.core.lib.util.NetUtils
import app.state.AdShowEvent
import app.state.LoadingEvent
import app.state.RefreshEvent
import app.state.ScrollEvent
import app.video.base.utils.ImmersiveHelper
import app.video.base.utils.StatusBarUtil
import app.video.db.HistoryDao
import app.video.db.PrefsManager
import app.video.db.UserSession
import app.video.player.listener.PlayerEventListener as OnPagerListener
import app.video.render.impl.TextureRenderViewFactory

/**
 * The activity is its own click listener, so the speed row registered in initData is handled in
 * onClick.
 */
class MyDJuContentPageActivity : BaseFootCompatActivity<ActivityTinyDramaBinding,
        TinyDramaViewModel>(R.layout.activity_tiny_drama, BR.viewModel),
    View.OnClickListener {

    /**
     * Bound and configured on the first showWebVerify call and kept after that, so later
     * verification requests only reload the page already loaded.
     */
    private var webView: WebView? = null

    /**
     * Kept in a field so onDestroy can dismiss it if the clock-mismatch prompt is still open.
     */
    private var confirmDialog: Dialog? = null

    /**
     * Each feed or reward attempt destroys the previous loader before creating a new one, and
     * onDestroy destroys whichever is left.
     */
    private var interstitialAd: FeedAdLoader? = null
    private var rewardLoader: MQRewardVideoLoader? = null

    private var adHelper: AdBannerHelper? = null

    private var speedLayout: RelativeLayout? = null
    private var speedPop: TinyDetailSetSpeedPop? = null

    /**
     * Set only by restorePlayAt and playAt. The result, ad and error observers dereference it with
     * !!, so a page must have been attached before those events arrive.
     */
    private var currentHolder: TinyShortListAdapter.VideoHolder? = null
    /**
     * Holds the start timestamp of the current countdown stretch. startCountdown first turns it
     * into elapsed milliseconds and subtracts that from countdownMs.
     */
    private var watchTime: Long = 0

    private var countdownTimer: DelayTimer? = null
    /**
     * Position code resent after episode-level verification. collectionCheckEvent sets it from the
     * event code, and pageCheckEvent resets it to 0.
     */
    var pendingPosition = 0
    /**
     * Set by errorCodeEvent 1 and sent with every requestPlay. It is cleared once a code 4 or 5
     * result reloads the video, and while it is set the retry button reloads the configuration
     * instead of replaying.
     */
    var autoPlay = false
    private var resumeTimer: DelayTimer? = null
    private var videoView: ExoVideoView? = null
    private var controller: TikTokController? = null
    private var immersiveHelper: ImmersiveHelper? = null

    private var adapter: TinyShortListAdapter? = null
    private var layoutManager: ViewPagerLayoutManager? = null

    /**
     * curPos indexes videoList for the page on screen. page is set to the same index by the play
     * methods, taken from history and ScrollEvent, and saved back as the history's current value.
     */
    private var curPos = 0
    private var page = 0
    /**
     * collection and vodId are copied from videoList at the page position on each attach. They
     * feed the ad record key, the stay-time report and the play requests.
     */
    private var collection = 0
    private var vodId = 0
    private var detail: VideoDetailEntity? = null
    private var detailId = 0
    /**
     * The adapter is built over this same list instance, so the adapter reads whatever
     * applyVideoDetail writes into it.
     */
    private var videoList: MutableList<VideoDetailBean> = arrayListOf()

    /**
     * Points at the detail's vod_collection list. Its items are also added to videoList, so both
     * lists hold the same item objects.
     */
    private var sourceList: MutableList<VideoDetailBean> = mutableListOf()

    private var lookHistory: VideoLookHistoryEntry? = null
    private var popupWindow: DropDownPopup? = null

    /**
     * Reset in onStart and after each RefreshEvent. onStop and the ad interval checks both measure
     * elapsed time from it.
     */
    private var lastActiveTime = System.currentTimeMillis()
    // 标记是否是首次加载
    private var firstLoad :Boolean = true


    /**
     * Handed to the ad loaders as dListener. onDestroy drops its pending callbacks before clearing
     * it.
     */
    private var handler: Handler? = Handler()


    /**
     * Milliseconds left before the play URL is refreshed. It is always reset from the configured
     * seconds, so 60 seconds becomes 60000.
     */
    private var countdownMs = AppConfig.getCountdownSeconds().toLong() * 1000
    /**
     * True means a passed verification resumes the drama detail load, and false means it resumes
     * the episode load. pageCheckEvent sets it true and collectionCheckEvent sets it false.
     */
    var needVerify = true

    /**
     * The view model is built on the application instance, not on this activity.
     */
    override fun createViewModel(): TinyDramaViewModel {
        return TinyDramaViewModel(MyApplication.getInstance())
    }

    override fun initData() {
        super.initData()
        if (TextUtils.isEmpty(AppConfig.getToken())) {
            // With no stored token, device initialisation is requested before anything else loads.
            ApiBasisUtil.getInitDevice("")
        }
        // The drama id comes from the "id" extra and is 0 when the extra is absent.
        detailId = intent.getIntExtra("id", 0)
        ImageLoader.loadImage(this, R.drawable.ic_basis_is_loading, binding!!.ivLoading, true)
        speedLayout = findViewById<RelativeLayout>(R.id.rl_speed)
        speedLayout?.setOnClickListener(this)
        // A single player serves every page and is moved between holders, rendering through a
        // texture view.
        videoView = ExoVideoView(this)
        videoView!!.setRenderViewFactory(TextureRenderViewFactory.newInstance())

        controller = TikTokController(this)

        videoView?.setVideoController(controller)

        immersiveHelper = ImmersiveHelper.with(this)
        // Only the first history entry for this drama is kept. It supplies the episode, page and
        // position used when the list is restored.
        val list = HistoryDao.getInstance().queryItemHistory(detailId)
        if (list.size > 0) {
            lookHistory = list[0]
        }
        // The pager and adapter must exist before any detail arrives, because applyVideoDetail
        // calls setVideos on the adapter.
        initPager()
        // Under ad state 2, ad positions are fetched only when none are cached, while the SDK ad
        // configuration is requested on every open.
        if (AppConfig.getAdState() == 2) {
            val entry = EntityCache.getEntity(this, AdInfoEntry::class.java)
            if (entry == null) {
                ApiBasisUtil.getAdPositionInfo()
            }
            ApiBasisUtil.getADAppIdSysConfAd(false, false)
        }

        // Without a user token the detail cannot load yet; sysConfLoaded continues once the token
        // arrives.
        if (TextUtils.isEmpty(AppConfig.getP2pConfig())){
            viewModel!!.loadP2pConfig()
        }else{
            // With the configuration already present, the detail loads at once. refreshAds runs
            // only while getElapsedMillis is below 7000.
            if (MyApplication.getElapsedMillis() < 7000) {
                MyApplication.refreshAds()
            }
            submitVerify("","","","","")
        }

        // preparePopupAd runs whenever position 20 has entries, but the popup itself is shown only
        // when ads are not closed.
        val ad_position_20 = MyApplication.adInfoEntry.ad_position_20
        if (ad_position_20 != null && !ad_position_20.isEmpty()) {
            NetUtils.preparePopupAd()
            if (!AppConfig.isAdClosed()) {
                AdPopupManager.show(this, MyApplication.adInfoEntry.ad_position_20!!, false)
            }
        }

    }

    override fun initViewObservable() {
        super.initViewObservable()
        // Continues the startup path once the configuration has loaded, doing the same steps as
        // the else branch in initData.
        viewModel!!.sysConfLoaded.observe(this) {
            if (MyApplication.getElapsedMillis() < 7000) {
                MyApplication.refreshAds()
            }
            submitVerify("","","","","")
        }

        // Repeats the whole startup sequence: the SDK ad configuration under ad state 2, then
        // either the configuration load or the detail load.
        viewModel!!.refreshEvent.observe(this) {
            if (AppConfig.getAdState() == 2) {
                ApiBasisUtil.getADAppIdSysConfAd(false, false)
            }
            if (TextUtils.isEmpty(AppConfig.getP2pConfig())){
                viewModel!!.loadP2pConfig()
            }else{
                if (MyApplication.getElapsedMillis() < 7000) {
                    MyApplication.refreshAds()
                }
                submitVerify("","","","","")
            }
        }


        // Each new detail replaces the episode list through applyVideoDetail.
        viewModel!!.videoDetailEvent.observe(this@MyDJuContentPageActivity,  {
            detail = it
            applyVideoDetail(detail!!)
        })

        // Builds the episode picker from items that are not isView. Each kept item gets its index
        // in videoList as adPosition, so with an isView item at index 1, the picker entries keep
        // 0, 2 and 3 rather than being renumbered.
        viewModel!!.reloadEvent.observe(this) {
            val list = arrayListOf<VideoDetailBean>()
            for (i in 0 until videoList.size) {
                if (!videoList[i].isView) {
                    videoList[i].adPosition = i
                    list.add(videoList[i])
                }
            }
            popupWindow =
                DropDownPopup(this@MyDJuContentPageActivity, list, page, detail)

            popupWindow!!.showAsDropDown(binding!!.anchorView)

        }

        // Ignored until a detail exists. The scroll then changes the page, and onPageSelected
        // attaches and requests that episode.
        addDisposable(EventBus.getInstance().toObservable(ScrollEvent::class.java)
            .subscribe {
                if (detail != null) {
                    curPos = it.position
                    page = it.offset
                    binding!!.recyclerView.scrollToPosition(it.position)
                }

            })

        // Drama-level verification: type 1 opens the web slide check, type 2 the phone-code form,
        // and any other type shows neither.
        viewModel!!.pageCheckEvent.observe(this@MyDJuContentPageActivity, {
            needVerify = true
            pendingPosition = 0
            when(it.type){
                1 ->{
                    showWebVerify(it.url)
                }
                2 ->{
                    bindVerifyViews()
                }
            }

        })

        // Episode-level verification: the event code is kept in pendingPosition so the episode
        // request can be resent with it once verification passes.
        viewModel!!.collectionCheckEvent.observe(this@MyDJuContentPageActivity, {
            needVerify = false
            pendingPosition = it.code
            when(it.type){
                1 ->{
                    showWebVerify(it.url)
                }
                2 ->{
                    bindVerifyViews()
                }
            }
        })

        // A null bean shows the error view and hides both loading indicators. The first button
        // found by its numeric id resends the request with the same result.code, and the second
        // deletes the current episode.
        viewModel!!.videoDetailResult.observe(this){ result ->
            if (result.bean==null){
                currentHolder?.tikTokView?.errorView?.visibility = View.VISIBLE
                currentHolder?.tikTokView?.loadingView?.visibility = View.GONE
                binding!!.loadingView.visibility = View.GONE
                findViewById<AppCompatTextView>(2131296577).setOnClickListener {
                    (currentHolder!!).tikTokView.errorView.visibility = View.GONE
                    (currentHolder!!).tikTokView.loadingView.visibility = View.VISIBLE
                    binding!!.loadingView.visibility = View.VISIBLE
                    requestPlay(detailId, vodId, result.code)
                }

                findViewById<AppCompatTextView>(2131296583).setOnClickListener {
                    deleteVideo()
                }
                return@observe
            }
            // Types 4 and 5 are refreshes: they store the new URL for the current item and restart
            // the countdown without going through the ad and VIP checks again. The video is
            // reloaded only when autoPlay was set by errorCodeEvent 1, and autoPlay is cleared so
            // that happens once.
            if (result.code==4 || result.code==5){
                // isView items never receive a play URL. The stored URL is the encoded URL with ck
                // appended, and orginal_url keeps the raw one for history.
                if (!videoList[curPos].isView){
                    videoList[curPos].vod_url = NetUtils.encodeUrl(result.bean.vod_url)+result.bean.ck
                    videoList[curPos].ck=result.bean.ck
                    videoList[curPos].orginal_url = result.bean.vod_url
                }
                if (videoView != null && autoPlay){
                    //再拉一次视频
                    autoPlay = false
                    videoView!!.setUrl(NetUtils.encodeUrl(result.bean.vod_url)+result.bean.ck)
                    videoView!!.replay(false)
                }
                // Any running countdown is replaced, so a refresh result always restarts a full
                // countdown from the configured seconds.
                if (countdownTimer != null) {
                    countdownTimer?.cancel()
                    countdownTimer = null
                }

                //启动倒计时
                countdownMs = AppConfig.getCountdownSeconds().toLong() * 1000
                watchTime = System.currentTimeMillis()
                startCountdown()

            }else{
                // For other codes the fresh URL is stored the same way. The ad checks then choose
                // between an ad chain and direct play of that URL.
                videoList[curPos].vod_url = NetUtils.encodeUrl(result.bean.vod_url)+result.bean.ck
                videoList[curPos].ck=result.bean.ck
                videoList[curPos].orginal_url = result.bean.vod_url

                // currentHolder must already be set by restorePlayAt or playAt at this point.
                playWithChecks(currentHolder!!, curPos)

                // watchTime is set to now just before startCountdown, so the elapsed time it
                // subtracts is about zero and a full countdown is scheduled.
                if (countdownTimer != null) {
                    countdownTimer?.cancel()
                    countdownTimer = null
                }

                //启动倒计时
                countdownMs = AppConfig.getCountdownSeconds().toLong() * 1000
                watchTime = System.currentTimeMillis()
                startCountdown()
            }

        }

        // Code 1 flags autoPlay and shows loading on the current page. Code 2 asks for a refresh
        // with type 5, whose result only swaps the URL.
        viewModel!!.errorCodeEvent.observe(this@MyDJuContentPageActivity,{
            when(it){
                1->{
                    autoPlay = true
                    if (currentHolder != null){
                        (currentHolder!!).tikTokView.loadingView.visibility = View.VISIBLE
                        (currentHolder!!).tikTokView.errorView.visibility = View.GONE
                        binding!!.loadingView.visibility = View.VISIBLE
                    }
                }
                2->{
                    // The type 5 result reloads the video only when autoPlay was set by an earlier
                    // code 1.
                    requestPlay(detailId, vodId,5)
                }
            }
        })

        // Acts only while the current page shows its error layout. It then restarts the current
        // episode directly and skips the ad checks.
        addDisposable(EventBus.getInstance().toObservable(AdShowEvent::class.java)
            .subscribe {
                if ((currentHolder!!).tikTokView.errorLayout.visibility==View.VISIBLE){
                    binding!!.loadingView.visibility = View.VISIBLE
                    (currentHolder!!).tikTokView.errorLayout.visibility = View.GONE
                    (currentHolder!!).tikTokView.loadingView.visibility = View.VISIBLE
                    (currentHolder!!).tikTokView.retryLayout.visibility = View.VISIBLE
                    if (videoView!=null && currentHolder!=null){
                        playDirect(currentHolder!!, curPos)
                    }

                }
            })

        // Writes the same detailId-and-collection key that playWithChecks reads, so this episode
        // counts as ad-watched. It also restarts the session time that the interval checks
        // measure.
        addDisposable(EventBus.getInstance().toObservable(RefreshEvent::class.java)
            .subscribe {
                lastActiveTime = System.currentTimeMillis()
                UserSession.getInstance().markPlayed(""+detailId+collection)
            })
        // State 1 hides the screen loading view. State 2 shows it and reapplies the chosen speed
        // to the player.
        addDisposable(EventBus.getInstance().toObservable(LoadingEvent::class.java)
            .subscribe {
                when(it.state){
                    1->{
                        binding!!.loadingView.visibility = View.GONE
                    }
                    2->{
                        binding!!.loadingView.visibility = View.VISIBLE
                        if (videoView != null){
                            videoView!!.setSpeed(viewModel!!.playbackSpeed.get()!!.toFloat())
                        }
                    }
                }
            })
    }

    /**
     * Only when this activity is on top of the stack: it finishes and releases the player.
     */
    override fun onAppBackground() {
        super.onAppBackground()
        if (ActivityStack.getInstance()!!.topActivity == this) {
            finish()
            if (currentHolder != null) {
                if (videoView != null) {
                    videoView!!.release()
                }
            }
        }
    }

    /**
     * After the base handling, whichever activity is now on top of the stack is finished.
     */
    override fun onPageBack() {
        super.onPageBack()
        ActivityStack.getInstance()!!.topActivity?.finish()
    }


    /**
     * Runs when the scheduled countdown ends. The budget is reset so that the type 4 refresh
     * result starts a full countdown again.
     */
    private fun onCountdownTick(millis: Long) {
        if (countdownTimer != null) {
            countdownTimer?.cancel()
            countdownTimer = null
        }
        countdownMs = AppConfig.getCountdownSeconds().toLong() * 1000
        requestPlay(detailId, vodId,4)
    }

    /**
     * Cannot be cancelled or closed by touching outside. Both buttons dismiss it and send the same
     * type 2 request, so the dialog only delays the first play.
     */
    fun showConfirmDialog() {
        val customView = LayoutInflater.from(this).inflate(R.layout.dialog_lkan_time_change, null)
        val tvSecondary = customView.findViewById<TextView>(R.id.tv_time_sure)
        val tvPositive = customView.findViewById<TextView>(R.id.tv_time_cancel)
        confirmDialog = DialogUtil.create(this, customView, false)
        confirmDialog!!.setCanceledOnTouchOutside(false)
        confirmDialog!!.setCancelable(false)
        confirmDialog!!.show()
        tvSecondary.setOnClickListener {
            confirmDialog!!.dismiss()
            requestPlay(detailId, vodId, 2)
        }

        tvPositive.setOnClickListener {
            // 处理确认按钮点击事件
            confirmDialog!!.dismiss()
            requestPlay(detailId, vodId, 2)
        }
    }

    /**
     * link is used only on the first call, which needs it non-null. Later calls reload the page
     * already loaded instead of loading a new link.
     */
    fun showWebVerify(link:String?){

        if (webView != null){
            webView!!.reload()
        }else{
            webView = findViewById<WebView>(R.id.wb_verify)
            webView!!.settings.useWideViewPort = true // 让webview读取网页设置的viewport，pc版网页
            webView!!.settings.loadWithOverviewMode = true
            // LOAD_NO_CACHE makes every load and reload fetch a fresh check page.
            webView!!.settings.cacheMode = WebSettings.LOAD_NO_CACHE
            webView!!.webViewClient = VerifyWebViewClient()
            webView!!.settings.javaScriptEnabled = true
            // The page's script reaches getSlideVerifyData through the name
            // SlideVerifyJsInterface.
            webView!!.addJavascriptInterface(SlideVerifyBridge(), "SlideVerifyJsInterface")
            webView!!.loadUrl(link!!)
            // Progress below 100 updates the bar, and 100 hides it. The bar is never shown again
            // afterwards.
            webView!!.webChromeClient = object : WebChromeClient(){
                override fun onProgressChanged(view: WebView, newProgress: Int) {
                    if (newProgress==100){
                        binding!!.progressBar.visibility = View.GONE
                    }else{
                        binding!!.progressBar.progress = newProgress
                    }
                    super.onProgressChanged(view, newProgress)
                }
            }
        }

    }


    /**
     * Plain loads pass five empty strings. The slide and phone flows fill in their own values and
     * call the view model directly. needVerify is always sent along.
     */
    fun submitVerify(
        session_id: String,
        sig: String,
        nc_token: String,
        phone: String,
        code: String
    ) {
        viewModel!!.loadTinyVideoDetailInfo(detailId, session_id, sig, nc_token, phone, code,needVerify)
    }

    /**
     * An inner class, so the bridge can read videoList, curPos, needVerify and pendingPosition
     * from the activity.
     */
    inner class SlideVerifyBridge {

        /**
         * Android calls this from a WebView background thread, not the main thread. JSON that does
         * not parse as LKanDetailVerifyEntry reloads the page so the check can be retried.
         */
        @JavascriptInterface
        fun getSlideVerifyData(jsonParams: String) {
            if (JsonUtil.isJson(jsonParams, LKanDetailVerifyEntry::class.java)) {
                val dataBean =
                    JsonUtil.fromJson(jsonParams, LKanDetailVerifyEntry::class.java)
                // Both verification overlays are hidden before the request is resent.
                viewModel!!.checkPageShown.set(false)
                viewModel!!.blockedShown.set(false)
                if (!needVerify) {// 拉取视频
                    // The episode path resends the current episode's token and time with the slide
                    // credentials and the saved pendingPosition. autoPlay is forced to false.
                    viewModel!!.loadCollectionInfo(
                        videoList[curPos].vod_token,
                        videoList[curPos].cur_time,
                        dataBean.session_id,
                        dataBean.sig,
                        dataBean.nc_token,
                        "",
                        "",
                        detailId, videoList[curPos].id, pendingPosition, false
                    )
                } else {
                    viewModel!!.contentVisible.set(true)
                    // 验证码验证
                    if (MyApplication.getElapsedMillis() < 7000) {
                        MyApplication.refreshAds()
                    }
                    viewModel!!.loadTinyVideoDetailInfo(detailId, dataBean.session_id, dataBean.sig, dataBean.nc_token, "", "", needVerify)

                }
            } else {
                // WebView methods must run on the main thread, and this callback does not run
                // there, so the reload is posted to it.
                runOnUiThread { webView?.reload() }
            }

        }

    }



    /**
     * Exposes the pager manager so other components can reach the page layout.
     */
    fun getLayoutManager(): ViewPagerLayoutManager? {

        return layoutManager
    }

    /**
     * The page listener below is the only place, besides ScrollEvent, where curPos changes during
     * paging.
     */
    fun initPager() {

        adapter = TinyShortListAdapter(this@MyDJuContentPageActivity, videoList)

        layoutManager = ViewPagerLayoutManager(this, OrientationHelper.VERTICAL, false)
        binding!!.recyclerView.layoutManager = layoutManager
        binding!!.recyclerView.adapter = adapter
        layoutManager!!.setOnPageChangeListener(object : OnPagerListener {
            // Fires after the first layout, so it uses the restore path that also applies the
            // saved play position.
            override fun onInitComplete() {

                AdLogger.log("devlog", "onInitComplete")
                if (videoList[curPos].isView) {
                    return
                }

                restorePlayAt(curPos)
            }

            override fun onPageSelected(position: Int, isBottom: Boolean) {
                // Reselecting the same page returns early, so the player is not restarted for a
                // page it already shows.
                if (curPos == position) return
                curPos = position
                if (videoList[position].isView) {
                    return
                }

                playAt(position)
            }

            // Only releasing the page that currently holds the player stops and resets it. Other
            // pages leave it alone.
            override fun onPageRelease(isNext: Boolean, position: Int) {
                if (curPos == position && videoView != null) {
                    videoView!!.release()
                    PlayerHelper.resetPlayer(videoView)
                }
            }
        })
    }


    /**
     * Returning true from shouldOverrideUrlLoading stops the WebView from following links, so it
     * stays on the loaded check page.
     */
    inner class VerifyWebViewClient : WebViewClient() {

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            return true
        }


    }

    /**
     * Attaches the player to the restored page, applies the saved position and requests a play
     * URL. Playback itself starts later, from the videoDetailResult observer.
     */
    private fun restorePlayAt(pos: Int) {

        // Child 0 of the recycler is taken as the current page, which relies on the pager showing
        // one page at a time.
        var viewHolder = binding!!.recyclerView.getChildAt(0).tag as TinyShortListAdapter.VideoHolder
        currentHolder = viewHolder
        // The player is released and reset before it moves, so no earlier stream keeps playing in
        // the new holder.
        videoView!!.release()
        videoView!!.setCacheEnabled(false)
        PlayerHelper.resetPlayer(videoView)
        collection=videoList[pos].collection
        vodId=videoList[pos].id

        // The controller follows the player into the new page's view, so its controls act on this
        // episode.
        controller!!.attach(viewHolder.tikTokView, true)

        // Index 0 puts the player below the page's other children, so the page controls draw above
        // the video.
        viewHolder.contentContainer.addView(videoView, 0)

        //视频播放记录

        if (lookHistory != null) {
            // A saved position is applied only when it is above 0, and only on this restore path.
            if (lookHistory!!.contentPosition>0) {
                videoView!!.setCurPosition(lookHistory!!.contentPosition)
            }
        }

        if (countdownTimer != null) {
            countdownTimer?.cancel()
            countdownTimer = null
        }
        page = pos
        //判断是否第一次加载
        if (firstLoad) {
            firstLoad = false
            // On the first load only, device seconds are compared with the detail's server_time.
            // For example, 1000 against 1040 differs by 40, which is over 30, so the confirmation
            // dialog is shown before any request is sent.
            val currentTimeSeconds = System.currentTimeMillis() / 1000

            if (Math.abs(currentTimeSeconds - detail!!.server_time) > 30) {
                showConfirmDialog()
            } else {
                requestPlay(detailId, vodId, 2)
            }
        } else {
            requestPlay(detailId, vodId, 2)
        }


    }

    /**
     * Same attach-and-request steps as restorePlayAt, without seeking to a saved position.
     */
    private fun playAt(pos: Int) {

        var viewHolder = binding!!.recyclerView.getChildAt(0).tag as TinyShortListAdapter.VideoHolder
        currentHolder = viewHolder
        videoView!!.release()
        videoView!!.setCacheEnabled(false)
        PlayerHelper.resetPlayer(videoView)
        collection=videoList[pos].collection
        vodId=videoList[pos].id

        controller!!.attach(viewHolder.tikTokView, true)

        viewHolder.contentContainer.addView(videoView, 0)



        if (countdownTimer != null) {
            countdownTimer?.cancel()
            countdownTimer = null
        }
        page = pos

        if (firstLoad) {
            firstLoad = false
            val currentTimeSeconds = System.currentTimeMillis() / 1000

            if (Math.abs(currentTimeSeconds - detail!!.server_time) > 30) {
                showConfirmDialog()
            } else {
                requestPlay(detailId, vodId, 2)
            }
        } else {
            requestPlay(detailId, vodId, 2)
        }


    }

    /**
     * The id and vodId arguments are forwarded, but the token and time always come from videoList
     * at curPos. The third argument is the request type: 2 here for a fresh play, 4 from the
     * countdown and 5 from errorCodeEvent 2.
     */
    fun requestPlay(id: Int, vodId: Int,pos:Int){
        viewModel!!.loadCollectionInfo(
            videoList[curPos].vod_token,
            videoList[curPos].cur_time,
            "",
            "",
            "",
            "",
            "",
            id, vodId, pos, autoPlay
        )
    }

    /**
     * Rebuilds videoList from the detail's episodes. An empty or null collection leaves the list
     * cleared and the adapter not updated.
     */
    private fun applyVideoDetail(entity: VideoDetailEntity) {
        videoList.clear()
        if (!entity.vod_collection.isNullOrEmpty()) {
            sourceList = entity.vod_collection
            for (i in 0 until sourceList.size) {
                sourceList[i].setView(false)
                sourceList[i].setLoadDraw(false)
                // orginal_url keeps the raw address for history. vod_url is only encoded here, and
                // gets ck appended once a play result arrives.
                sourceList[i].orginal_url=sourceList[i].vod_url
                sourceList[i].vod_url = NetUtils.encodeUrl(sourceList[i].vod_url)

                videoList.add(sourceList[i])
            }
            // Restoring from history and updating the adapter run on the main thread, because they
            // touch the adapter and the recycler.
            runOnUiThread {
                if (lookHistory != null) {
                    // page comes straight from history, and curPos becomes the first episode whose
                    // collection matches. With no match, curPos keeps its previous value.
                    page = lookHistory!!.current
                    for (i in 0 until videoList.size) {
                        if (lookHistory!!.collection==videoList[i].collection) {
                            curPos = i
                            break
                        }
                    }
                }
                adapter!!.setVideos(videoList)
                binding!!.recyclerView.scrollToPosition(curPos)
            }
        }
    }

    /**
     * Only the speed row is handled. Other views reaching this listener fall through.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.rl_speed -> {
                // Built once with the player, the speed label and the speed field, then reused on
                // later clicks.
                if (speedPop == null) speedPop = TinyDetailSetSpeedPop(
                    this@MyDJuContentPageActivity, videoView,
                    binding!!.tvSpeed, viewModel!!.playbackSpeed
                )
                speedPop!!.show()
                speedPop!!.setOnDismissListener {
                    if (speedPop!!.speedList != null) {
                        speedPop!!.speedList.visibility = View.GONE
                    }
                    if (speedPop!!.speedHint != null) {
                        speedPop!!.speedHint.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setStatusBar(this, false, android.R.color.transparent)

    }


    /**
     * Releases the player, clears both lists and tears down the dialog, WebView, timers, handler,
     * ad loaders and popup.
     */
    override fun onDestroy() {
        super.onDestroy()

        if (videoView != null) {
            videoView!!.release()
            videoView = null
        }
        if (adapter != null) {
            adapter = null
        }
        videoList.clear()
        sourceList.clear()

        if (confirmDialog != null) {
            confirmDialog!!.dismiss()
            confirmDialog = null
        }

        if (webView != null) {
            webView!!.webChromeClient = null
            // 关闭js
            webView!!.settings.javaScriptEnabled = false
            // 摧毁视图
            webView!!.destroy()
            webView = null
        }
        if (resumeTimer != null) {
            resumeTimer?.cancel()
            resumeTimer = null
        }

        if (countdownTimer != null) {
            countdownTimer?.cancel()
            countdownTimer = null
        }
        if (handler != null) {
            handler?.removeCallbacksAndMessages(null)
            handler = null
        }
        if (adHelper != null) {
            adHelper = null
        }
        if (interstitialAd != null) {
            interstitialAd?.destroy()
            interstitialAd = null
        }
        if (rewardLoader != null) {
            rewardLoader?.onDestroy()
            rewardLoader = null
        }
        if (popupWindow != null) {
            popupWindow?.dismiss()
            popupWindow = null
        }
    }

    /**
     * Progress is saved before pausing, while the player still reports the current position.
     */
    override fun onPause() {
        super.onPause()
        saveHistory()

        if (videoView != null) {
            videoView!!.pause()
            if (currentHolder != null) {
                if (currentHolder!!.tikTokView != null && currentHolder!!.tikTokView.playIcon != null) {
                    currentHolder!!.tikTokView.playIcon.setImageResource(R.drawable.ic_kan_play_arrow_64dp)
                }
            }
        }
        // The countdown is cancelled, but watchTime keeps its start time, so the next
        // startCountdown also counts the paused time.
        if (countdownTimer != null) {
            countdownTimer?.cancel()
            countdownTimer = null
        }
        if (resumeTimer != null) {
            resumeTimer?.cancel()
            resumeTimer = null
        }
    }


    /**
     * The countdown resumes only after a detail has loaded and while no countdown runs. The player
     * always resumes and shows the pause icon.
     */
    override fun onResume() {
        super.onResume()

        if (detail != null && countdownTimer == null) {
            if (resumeTimer != null) {
                resumeTimer?.cancel()
                resumeTimer = null
            }
            if (resumeTimer == null) {
                resumeTimer = DelayTimer()
                // startCountdown runs 1500 ms after resume, through onResumeTimerTick.
                resumeTimer!!.schedule(1500L) { onResumeTimerTick(it) }
            }
        }
        if (videoView != null) {
            videoView!!.resume()
            if (currentHolder != null) {
                if (currentHolder!!.tikTokView != null && currentHolder!!.tikTokView.playIcon != null) {
                    currentHolder!!.tikTokView.playIcon.setImageResource(R.drawable.ic_kan_pause_64dp)
                }
            }
        }

    }

    /**
     * Clears its one-shot timer, then resumes the countdown with whatever time is left.
     */
    private fun onResumeTimerTick(millis: Long) {
        resumeTimer?.cancel()
        resumeTimer = null
        startCountdown()
    }

    /**
     * 保存播放进度
     */
    fun saveHistory() {
        // Nothing is saved until the player reports a position above 0, a detail exists and the
        // list is not empty.
        if (videoView == null) return
        if (videoView!!.getCurrentPosition() > 0) {
            if (detail == null || videoList.size <= 0) return
            val videoLookHistory = VideoLookHistoryEntry()
            videoLookHistory.id = detail!!.id
            videoLookHistory.name =
                detail!!.vod_name + " " + videoList[curPos].title
            videoLookHistory.coverUrl = detail!!.vod_pic
            videoLookHistory.videoDesc = videoList[curPos].orginal_url
            videoLookHistory.videoType = detail!!.type_pid
            videoLookHistory.collection = videoList[curPos].collection
            videoLookHistory.updateTime = System.currentTimeMillis()
            // page is stored as current, which applyVideoDetail reads back as page on the next
            // open.
            videoLookHistory.current = page
            // An unknown duration stores zeros, so the next open does not seek to a position.
            if (videoView!!.getDuration() <= 0) {
                videoLookHistory.contentPosition = 0
                videoLookHistory.duration = 0
            } else {
                videoLookHistory.contentPosition = videoView!!.getCurrentPosition()
                videoLookHistory.duration = videoView!!.getDuration()
            }
            videoLookHistory.video_is_selected = detail!!.is_selected
            HistoryDao.getInstance().saveHistory(videoLookHistory)
        }

    }

    /**
     * Starts the session clock that onStop and the ad interval checks measure from.
     */
    override fun onStart() {
        super.onStart()
        lastActiveTime = System.currentTimeMillis()
    }

    /**
     * Stops of less than 10 seconds since lastActiveTime are ignored. For example, 25000 ms adds
     * 25000 to the stored watch time and reports a stay of 25 seconds.
     */
    override fun onStop() {
        super.onStop()
        if (System.currentTimeMillis() - lastActiveTime < 1000*10) return
        AppConfig.setWatchTime(System.currentTimeMillis() - lastActiveTime + AppConfig.getWatchTime())

            if (videoView != null) {
                if (videoView!!.getCurrentPosition() > 0) {
                    // Position, stay time and duration are reported in whole seconds, truncated.
                    var curTime = (videoView!!.getCurrentPosition() / 1000).toInt()
                    var stayTime = ((System.currentTimeMillis() - lastActiveTime) / 1000).toInt()
                    var duration = (videoView!!.getDuration() / 1000).toInt()
                    viewModel!!.reportStayTime(detailId, collection, curTime, stayTime, duration)
                }
            }



    }

    //播放
    fun playWithChecks(viewHolder: TinyShortListAdapter.VideoHolder, pos: Int) {

        // VIP users, and users who reached the daily ad maximum, skip straight to direct play.
        NetUtils.refreshNetwork()
        if (!AppConfig.getIsVip() && AppConfig.getTodayViewAd() < AppConfig.getMaxViewNum()) {
            // The ad record key is detailId and collection joined with no separator, so detailId
            // 12 with collection 3 gives "123". RefreshEvent writes the same key after an ad
            // completes.
            var adHistoryEntity = UserSession.getInstance().isPlayed("" + detailId + collection)
            if (adHistoryEntity) {//看过广告
                // An episode already marked ad-watched plays directly under play mode 0. Otherwise
                // it goes through the interval-gated ad paths.
                if (AppConfig.getPlayMode() == 0) {
                    //直接播放
                    playDirect(viewHolder, pos)
                } else {
                    if (AppConfig.getAdPlayMode() == 1) {
                        tryPlayAd()
                    } else {
                        tryPlayAdRequired()
                    }
                }
            } else {
                // Episodes flagged is_ad 1 take the ad chain without the interval check. The ad
                // play mode then only picks the new-user flag.
                if (videoList[pos].is_ad == 1) { // 展示广告
                    tryPlayAdByConfig()
                } else {
                    if (AppConfig.getAdPlayMode() == 1) {
                        tryPlayAd()
                    } else {
                        tryPlayAdRequired()
                    }
                }

            }
        } else {
            //直接播放
            playDirect(viewHolder, pos)
        }
    }

    /**
     * Ad play mode 1 path: an interval of 0 always runs the chain, and checkNewUser is false, so
     * new-user flags are ignored.
     */
    fun tryPlayAd() {
        if (AppConfig.getIntervalSec() == 0) {
            playAdChain(
                false,
                this, detailId, collection, handler,
                currentHolder!!
            )
        } else{
            // With the ad-free switch on, an ad is due only once this session's time plus the
            // stored watch time (ms) reaches twice the ad-free time (s), compared in ms. For
            // example, 20000 in this session plus 50000 stored is 70000, which is at least 2 ×
            // 30 s, so an ad is shown.
            if((System.currentTimeMillis() - lastActiveTime +AppConfig.getWatchTime()) >=AppConfig.getMinIntervalSec()*2*1000){
                playAdChain(
                    false,
                    this,
                    detailId,
                    collection,
                    handler,
                    currentHolder!!
                )
            } else {
                playDirect(currentHolder!!, curPos)
            }
        }
    }

    /**
     * Same timing as tryPlayAd, but it passes true, so new-user ad flags can skip the ad.
     */
    fun tryPlayAdRequired() {
        if (AppConfig.getIntervalSec() == 0) {
            playAdChain(
                true,
                this, detailId, collection, handler,
                currentHolder!!
            )
        } else{
            if((System.currentTimeMillis() - lastActiveTime +AppConfig.getWatchTime()) >=AppConfig.getMinIntervalSec()*2*1000){
                playAdChain(
                    true,
                    this,
                    detailId,
                    collection,
                    handler,
                    currentHolder!!
                )
            } else {
                playDirect(currentHolder!!, curPos)
            }
        }
    }

    /**
     * No interval check: ad play mode 1 passes false as checkNewUser and any other mode passes
     * true.
     */
    fun tryPlayAdByConfig(){
        if (AppConfig.getAdPlayMode() == 1) {
            playAdChain(false, this, detailId, collection, handler, currentHolder!!)
        } else {
            playAdChain(true, this, detailId, collection, handler, currentHolder!!)
        }
    }

    //直接播放
    fun playDirect(viewHolder:TinyShortListAdapter.VideoHolder,pos:Int){
        // Plays the stored URL at once at the chosen speed, then rebinds every control on this
        // holder, replacing any listeners from an earlier call.
        videoView!!.setUrl(videoList[pos].vod_url)
        videoView!!.start()
        videoView!!.setSpeed(viewModel!!.playbackSpeed.get()!!.toFloat())
        // The play button is the error retry: with autoPlay set and a network, it reloads the
        // configuration, and otherwise it replays the current episode's URL.
        viewHolder.tikTokView.btnPlay.setOnClickListener {
            viewHolder.tikTokView.loadingView.visibility = View.VISIBLE
            viewHolder.tikTokView.errorView.visibility = View.GONE
            binding!!.loadingView.visibility = View.VISIBLE
            if (autoPlay && NetworkUtil.isNetworkAvailable(this@MyDJuContentPageActivity)) {
                viewModel!!.loadUdpConfig()
            } else {
                if (!TextUtils.isEmpty(videoList[curPos].vod_url)) {
                    videoView!!.setUrl(videoList[curPos].vod_url)
                }
                videoView!!.replay(false)
            }
        }
        viewHolder.tikTokView.btnDelete.setOnClickListener {
            deleteVideo()
        }
        viewHolder.tikTokView.btnForward.setOnClickListener {
            // Works only on videos longer than 2000 ms. For example, at 55000 of 60000, jumping to
            // 65000 would pass the end, so it seeks to 59000.
            if (videoView != null && videoView!!.getVideoDuration() > 2000L) {
                if (videoView!!.getVideoDuration() > videoView!!.getCurPosition() + 10000) {
                    videoView!!.seekTo(videoView!!.getCurPosition() + 10000)
                } else {
                    videoView!!.seekTo(videoView!!.getVideoDuration() - 1000)
                }
            }
        }
        viewHolder.tikTokView.btnRewind.setOnClickListener {
            // Goes back 10000 ms, or to 0 when less than that has played. Videos of 2000 ms or
            // less are ignored.
            if (videoView != null && videoView!!.getVideoDuration() > 2000L) {
                if (videoView!!.getCurPosition() > 10000L) {
                    videoView!!.seekTo(videoView!!.getCurPosition() - 10000)
                } else {
                    videoView!!.seekTo(0L)
                }
            }
        }
        // Toggles pause and resume, and sets the icon to match.
        viewHolder.tikTokView.playIcon.setOnClickListener {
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
        //播放器事件监听
        videoView!!.setOnStateChangeListener(PlayerEventListener(viewHolder,this))
    }

    /**
     * Only play-state changes update the holder's icon. Player-state changes are ignored.
     */
    inner class PlayerEventListener(private val viewHolder:TinyShortListAdapter.VideoHolder,private val owner:MyDJuContentPageActivity): VideoView.OnStateChangeListener{

        override fun onPlayerStateChanged(playerState: Int) {
        }

        override fun onPlayStateChanged(playState: Int) {
            // Icon updates stop once the activity is finishing.
            if (owner.isFinishing) return
            when (playState) {
                VideoView.STATE_PLAYING -> {
                    viewHolder.tikTokView.playIcon.setImageResource(R.drawable.ic_kan_pause_64dp)
                }

                VideoView.STATE_PAUSED -> {
                    viewHolder.tikTokView.playIcon.setImageResource(R.drawable.ic_kan_play_arrow_64dp)
                }
            }
        }
    }


    //播放广告链
    fun playAdChain(
        checkNewUser: Boolean, activity: Activity?, id: Int, vodId: Int,
        dListener: Handler?,
        viewHolder: TinyShortListAdapter.VideoHolder
    ) {
        // With no position 10 entries, the episode plays directly. The vodId parameter receives
        // collection from every caller.
        val ad_position_10 = MyApplication.adInfoEntry.ad_position_10
        if (ad_position_10 == null || ad_position_10.isEmpty()) {
            //直接播放视频
            playDirect(viewHolder, curPos)
            return
        }
        val adCount = ad_position_10.size
        // The stored index picks the entry after the last one used, wrapping to 0. With 3 entries,
        // a stored 1 starts at 2 and a stored 2 starts at 0. Both checkNewUser branches make the
        // same call.
        val adIndex = PrefsManager.getInstance().getInt(PrefsManager.DRAMA_AD_INDEX)
        if (adIndex >= adCount - 1) {
            if (checkNewUser) {
                showAdFromList(
                    checkNewUser, ad_position_10, activity, id,
                    vodId, dListener, viewHolder, 0

                )
            } else {
                showAdFromList(
                    checkNewUser, ad_position_10, activity, id,
                    vodId, dListener, viewHolder, 0

                ) //完成一轮了，从头开始播广告
            }
        } else {
            if (checkNewUser) {
                showAdFromList(
                    checkNewUser, ad_position_10, activity, id,
                    vodId, dListener, viewHolder, adIndex + 1
                )
            } else {
                showAdFromList(
                    checkNewUser, ad_position_10, activity, id,
                    vodId, dListener, viewHolder, adIndex + 1
                )
            }
        }
    }

    //播放广告
    fun showAdFromList(
        checkNewUser: Boolean,
        adPosition: List<AdInfoDetailEntry>, activity: Activity?, id: Int,
        vodId: Int, dListener: Handler?,
        viewHolder: TinyShortListAdapter.VideoHolder, index: Int, firstIndex: Int = index
    ) {


        // The entry is read from the application's position 10 list at index. Source ids other
        // than 4 and 5 start neither an ad nor playback.
        val detailEntry = MyApplication.adInfoEntry.ad_position_10!![index]
        if (detailEntry.ad_source_id == 4) { //穆启sdk广告
            // num above 0 caps how often this entry may show, checked against counter 29. Once the
            // cap is reached the next entry is tried, wrapping from the last index to 0; back at
            // firstIndex every entry is capped and the episode plays directly. num of 0 or less
            // means no cap.
            if (detailEntry.num > 0) {
                var canShow: Boolean = detailEntry.num > PrefsManager.getInstance()
                    .getInt(PrefsManager.DRAMA_REWARD_SHOW_COUNT)
                if (canShow) {
                    showSdkAdSource4(
                        checkNewUser, detailEntry,
                        activity, id, vodId, dListener, viewHolder, index
                    )
                } else {
                    // For example, with 3 entries and firstIndex 1: a capped index 2 wraps to 0,
                    // and if 0 is capped too, the next index is 1, which equals firstIndex, so the
                    // episode plays directly.
                    val nextIndex = if (index + 1 == adPosition.size) 0 else index + 1
                    if (nextIndex == firstIndex) playDirect(viewHolder, curPos)
                    else showAdFromList(
                        checkNewUser, adPosition, activity, id,
                        vodId, dListener, viewHolder, nextIndex, firstIndex
                    )
                }
            } else {
                showSdkAdSource4(
                    checkNewUser, detailEntry,
                    activity, id, vodId, dListener, viewHolder, index
                )
            }
        } else if (detailEntry.ad_source_id == 5) { //sdk广告
            // Feed entries are capped the same way as source 4, but checked against the feed show
            // counter.
            if (detailEntry.num > 0) {
                val canShow: Boolean = detailEntry.num > PrefsManager.getInstance().getInt(PrefsManager.DRAMA_FEED_SHOW_COUNT)
                if (canShow) {
                    showSdkAdSource5(
                        checkNewUser, detailEntry,
                        activity, id, vodId, dListener, viewHolder, index
                    )
                } else {
                    val nextIndex = if (index + 1 == adPosition.size) 0 else index + 1
                    if (nextIndex == firstIndex) playDirect(viewHolder, curPos)
                    else showAdFromList(
                        checkNewUser, adPosition, activity, id,
                        vodId, dListener, viewHolder, nextIndex, firstIndex
                    )
                }
            } else {
                showSdkAdSource5(
                    checkNewUser, detailEntry,
                    activity, id, vodId, dListener, viewHolder, index
                )
            }
        }
    }


    fun showSdkAdSource4(
        checkNewUser: Boolean, detailEntry: AdInfoDetailEntry,
        activity: Activity?, id: Int,
        vodId: Int, dListener: Handler?,
        viewHolder: TinyShortListAdapter.VideoHolder, index: Int

    ) {
        // Under the new-user check, an entry whose new_user_has_ad is not 1 plays the episode
        // directly.
        if (checkNewUser && detailEntry.new_user_has_ad != 1) {
            playDirect(viewHolder, curPos)
        } else {
            val property = MQRewardProperty()
            property.setUserID(AppConfig.getDeviceId())
            // The previous reward loader is destroyed first, so only one stays live. The user id
            // sent to the SDK is the device id.
            rewardLoader?.onDestroy()
            rewardLoader = MQRewardVideoLoader(this, detailEntry.sdk_ad_id, property)
            AdLoadHelper.loadReward(
                rewardLoader, detailEntry, activity,
                binding!!.loadingView, id, vodId, dListener, viewHolder, adHelper, index

            )

        }
    }

    fun showSdkAdSource5(
        checkNewUser: Boolean, detailEntry: AdInfoDetailEntry,
        activity: Activity?, id: Int,
        vodId: Int, dListener: Handler?,
        viewHolder: TinyShortListAdapter.VideoHolder, index: Int
    ) {
        // Plays directly when the new-user check blocks the entry or the last ad falls within the
        // entry's interval_time.
        if ((checkNewUser && detailEntry.new_user_has_ad != 1) || NetUtils.isWithinInterval(
                AppConfig.getLastAdTime(), detailEntry.interval_time
            )
        ) {
            playDirect(viewHolder, curPos)
            return
        }
        // Feed ads also need ad state 1, otherwise the episode plays directly.
        if (AppConfig.getAdState() != 1) {
            playDirect(viewHolder, curPos)
            return
        }
        // A new banner helper is created for each feed attempt and shared with AdLoadHelper.
        adHelper = AdBannerHelper(activity!!)

        interstitialAd?.destroy()
        interstitialAd = FeedAdLoader(this, detailEntry.sdk_ad_id)

        AdLoadHelper.loadFeed(
            interstitialAd, detailEntry, activity,
            binding!!.loadingView, id, vodId, dListener, viewHolder, adHelper, index
        )
    }

    // 删除
    fun deleteVideo() {
        // Does nothing while the list is empty.
        if (videoList.size > 0) {
            // The type parameter is appended with "&", so vod_url is expected to carry a query
            // string already.
            var url = videoList[curPos].vod_url+"&type=10"
            AdLogger.log("devlog", "删除链接为：" + url)
            HttpClient.get(url, object : HttpClient.HttpCallback {
                override fun onFailure(e: IOException) {
                    // The activity reloads whether the request fails or succeeds.
                    NetUtils.reloadActivity(this@MyDJuContentPageActivity)
                }

                override fun onSuccess(response: Response) {
                    AdLogger.log("devlog", "删除成功")
                    NetUtils.reloadActivity(this@MyDJuContentPageActivity)
                }
            })
        }
    }


    /**
     * Subtracts the time since watchTime from the budget. For example, 60000 with 20000 elapsed
     * leaves 40000, which is over 5000, so a timer is scheduled for 40000.
     */
    fun startCountdown() {
        if (countdownTimer != null) {
            countdownTimer?.cancel()
            countdownTimer = null
        }
        countdownTimer = DelayTimer()
        watchTime = System.currentTimeMillis() - watchTime
        val diff = watchTime
        countdownMs -= diff
        AdLogger.log("devlog","剩余时间：$countdownMs--$watchTime")
        // At 5000 ms or less left, no timer is scheduled: the budget resets and a type 4 refresh
        // is requested right away.
        if (countdownMs > 5000L) {
            watchTime = System.currentTimeMillis()
            //启动倒计时
            countdownTimer?.schedule(countdownMs) { onCountdownTick(it) }
        } else {
            if (countdownTimer != null) {
                countdownTimer?.cancel()
                countdownTimer = null
            }
            countdownMs = AppConfig.getCountdownSeconds().toLong() * 1000
            requestPlay(detailId, vodId, 4)
        }

    }

    /**
     * Resets the phone-code form. Each call adds another text watcher to the code field.
     */
    fun bindVerifyViews(){
        val detailsViewBinding = binding!!
        detailsViewBinding.tvVerifyGetcode.isEnabled = true
        detailsViewBinding.tvVerifyGetcode.setTextColor(
            resources.getColor(R.color.black)
        )
        // Clearing dramaTag leaves submit disabled until the watcher sees a non-empty value.
        viewModel!!.dramaTag.set("")
        viewModel!!.dramaInfo.set("")
        detailsViewBinding.etVerifyCode.addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(editable: Editable) {
                // Submit is enabled by the length of the view model's dramaTag, not by reading the
                // edit text directly.
                if (viewModel!!.dramaTag.get()!!.length > 0){
                    binding!!.btnSubmit.isEnabled = true
                    binding!!.btnSubmit.background =resources.getDrawable(R.drawable.shape_geten_login_submit_click)
                }else{
                    binding!!.btnSubmit.isEnabled = false
                    binding!!.btnSubmit.background =resources.getDrawable(R.drawable.shape_geten_login_submit_no_click)
                }
            }
        })
        detailsViewBinding.tvVerifyGetcode.setOnClickListener {
            if (TextUtils.isEmpty(binding!!.etPhone.text.toString().trim())) {
                StatsLogger.show("手机号不能为空")
                return@setOnClickListener
            }
            if (!NetUtils.isValidPhone(binding!!.etPhone.text.toString().trim())) {
                StatsLogger.show("手机号格式不对")
                return@setOnClickListener
            }
            // The get-code button is disabled and greyed before sending. The button itself is
            // passed to the view model along with the phone number.
            binding!!.tvVerifyGetcode.isEnabled = false
            binding!!.tvVerifyGetcode.setTextColor(resources.getColor(2131099770))
            viewModel!!.sendTinyVerifyMessage(
                this@MyDJuContentPageActivity,
                binding!!.etPhone.text.toString().trim(),
                binding!!.tvVerifyGetcode
            )
        }
        detailsViewBinding.btnSubmit.setOnClickListener {
            if (TextUtils.isEmpty(binding!!.etPhone.text.toString().trim())) {
                StatsLogger.show("手机号不能为空")
                return@setOnClickListener
            }
            if (!NetUtils.isValidPhone(binding!!.etPhone.text.toString().trim())) {
                StatsLogger.show("手机号格式不对")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(binding!!.etVerifyCode.text.toString().trim())) {
                StatsLogger.show("验证码不能为空")
                return@setOnClickListener
            }
            // Submission goes ahead only while the get-code button is disabled, which happens once
            // a code has been requested.
            if (!binding!!.tvVerifyGetcode.isEnabled) {
                // needVerify decides which request the phone and code go to: the drama detail, or
                // the current episode with pendingPosition and autoPlay false.
                if (needVerify) {
                    if (MyApplication.getElapsedMillis() < 7000) {
                        MyApplication.refreshAds()
                    }
                    viewModel!!.loadTinyVideoDetailInfo(
                        detailId, "", "", "",
                        binding!!.etPhone.text.toString().trim(),
                        binding!!.etVerifyCode.text.toString().trim(), needVerify
                    )
                } else {
                    viewModel!!.loadCollectionInfo(
                        videoList[curPos].vod_token,
                        videoList[curPos].cur_time,
                        "", "", "",
                        binding!!.etPhone.text.toString().trim(),
                        binding!!.etVerifyCode.text.toString().trim(),
                        detailId, videoList[curPos].id, pendingPosition, false
                    )
                }
            }
        }
    }


}
