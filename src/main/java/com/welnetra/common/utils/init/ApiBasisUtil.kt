/*
 * Wraps the app's start-up and logging server calls as static helpers that fire one-shot RxJava
 * Single requests through RetrofitUtil, each piped through toSimpleSingle and
 * exceptionTransformers before subscribing. Results are written into AppConfig, static fields on
 * MyApplication, EntityCache and the local history and collection DAOs rather than returned, so
 * callers learn outcomes only by reading that shared state afterwards. The device init call drives
 * most of it: it stores the user identity and server switches, may move the global API domain, and
 * starts the collection sync. Every onSubscribe is empty and no Disposable is kept, so a request
 * cannot be cancelled once started.
 */
package com.welnetra.common.utils.init

import app.core.lib.cache.EntityCache
import app.video.db.HistoryDao
import a.c.nn.db.VideoCollectionDao
import app.core.lib.http.HttpClient
import app.core.lib.retry.RetryHandler
import app.core.lib.rx.RxSingleTransformers.exceptionTransformers
import app.core.lib.rx.RxSingleTransformers.toSimpleSingle
import a.c.nn.log.AdLogger
import android.text.TextUtils
import lib.core.common.tools.parseTime
import app.core.lib.config.AppConfig
import app.core.lib.util.NetUtils
import com.welnetra.common.basis.init.MyApplication
import com.welnetra.common.data.entry.ApiconfEntry
import com.welnetra.common.data.entry.UserInitEntry
import com.welnetra.common.data.entry.adenter.AdInfoEntry
import com.welnetra.common.data.entry.adenter.AdSysConfEntry
import com.welnetra.common.data.database.local.table.VideoCollectionEntry
import com.welnetra.common.data.netData.RetrofitUtil
import com.basis.floor.httpbasis.BaseInitResponse
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import java.io.IOException
import me.jessyan.retrofiturlmanager.RetrofitUrlManager
import okhttp3.Response

/**
 * Holds no instance state; every entry point lives in the companion and is called statically.
 */
class ApiBasisUtil {


    companion object {
        /** Stores the device id the next device init compares (an empty one clears the watch history there). */
        @JvmStatic
        fun setDeviceId(id: String) {
            AppConfig.setDeviceId(id)
        }


        //初始广告实例
        fun  getADAppIdSysConfAd( showAd:Boolean,flag:Boolean) {
            // Fetches the "ad_appid" system config and records the outcome in AppConfig's ad
            // state: 0 when sdk_4 comes back empty, 1 once the ad SDK has been started, 2 on a
            // non-ok response or a failed request. The flag parameter is not read.
            val paramsMap: HashMap<String, Any> = HashMap()
            paramsMap["conf_key"] = "ad_appid"
            RetrofitUtil.getInstance().getAdSysConf(paramsMap)
                    .compose { it -> toSimpleSingle(it) }
                    .compose { it -> exceptionTransformers(it) }
                    .subscribe(object : SingleObserver<BaseInitResponse<AdSysConfEntry>> {
                        override fun onSubscribe(d: Disposable) {
                        }

                        override fun onSuccess(resp: BaseInitResponse<AdSysConfEntry>) {
                            if (resp.isOk && resp.result != null) {
                                // An empty sdk_4 sets state 0 and skips SDK start-up whatever
                                // showAd is, so sdk_1 and sdk_2 alone are not enough.
                                if (TextUtils.isEmpty(resp.result?.sdk_4)) {
                                    AppConfig.setAdState(0)
                                }else{
                                    val sysConf=resp.result
                                    sysConf?.let {
                                        // With showAd true the SDK is started on every call, even
                                        // if state is already 1.
                                        if(showAd){
                                            AppConfig.setAdState(1)
                                            MyApplication.initAdSdk(showAd,sysConf.sdk_1,sysConf.sdk_2,sysConf.sdk_4)
                                        }else{
                                            // With showAd false the SDK is started only if no
                                            // earlier call reached state 1, and then true is
                                            // passed instead of showAd. Example: state 0 or 2
                                            // leads to start-up, state 1 leads to nothing.
                                            if (AppConfig.getAdState() !=1) {
                                                AppConfig.setAdState(1)
                                                MyApplication.initAdSdk(true,sysConf.sdk_1,sysConf.sdk_2,sysConf.sdk_4)
                                            }
                                        }
                                    }
                                }
                            } else {
                                // A false ok flag and a null result both land here and give the
                                // same state 2 as a transport error, so readers of the ad state
                                // cannot tell these cases apart.
                                AppConfig.setAdState(2)
                            }
                        }

                        override fun onError(e: Throwable) {
                            AppConfig.setAdState(2)
                        }

                    })
        }





        //初始化系统调用接口
        fun getInitDevice( invited_by:String) {
            // Registers this device with the server and applies the returned user and system
            // config; nothing is stored unless the response is ok and has a result.
            val paramsMap: HashMap<String, Any> = HashMap()
            paramsMap["invited_by"] = invited_by
            // is_install is sent as the string "1" or "0", not as a boolean.
            paramsMap["is_install"]=if(NetUtils.isInstalled()){"1"}else "0"
            paramsMap["ua"]=AppConfig.getUserAgent()
            // retryWhen sits on the raw request, before the transformers, so retries repeat the
            // network call itself and the transformers only see the final outcome.
            RetrofitUtil.getInstance().getUserInit(paramsMap).retryWhen(RetryHandler())
                    .compose { it -> toSimpleSingle(it) }
                    .compose { it -> exceptionTransformers(it) }
                    .subscribe(object : SingleObserver<BaseInitResponse<UserInitEntry>> {
                        override fun onSubscribe(d: Disposable) {
                        }

                        override fun onSuccess(resp: BaseInitResponse<UserInitEntry>) {
                            if (resp.isOk && resp.result != null) {

                                //接口成功后判断DeviceId是否为空，如果为空则清空历史记录
                                if(TextUtils.isEmpty(AppConfig.getDeviceId())){
                                    HistoryDao.getInstance().clearAll()

                                }

                                // The stored user id, token and login type are overwritten on
                                // every successful init, so this call also refreshes the session
                                // token.
                                if (resp.result?.user_info != null) {
                                    resp.result.let {
                                        if (it != null) {
                                            it.user_info?.let {
                                                AppConfig.setUserId(it.user_id)
                                                AppConfig.setToken(it.token)
                                                AppConfig.setLoginType(it.login_type)
                                                // The create time is saved only when none is stored
                                                // yet, so the new-user flag is worked out once per
                                                // install and later inits leave it alone.
                                                if (TextUtils.isEmpty(AppConfig.getUserCreateTime())) {
                                                    if (!TextUtils.isEmpty(it.create_time)) {
                                                        AppConfig.setUserCreateTime(it.create_time)
                                                        // 1000 * 60 * 60 * 24 is 86,400,000 ms, one day.
                                                        // Example: a create_time two days old gives flag 1;
                                                        // one from an hour ago gives 0.
                                                        if (System.currentTimeMillis() - parseTime(it.create_time) > 1000 * 60 * 60 * 24) {
                                                            AppConfig.setNewUserFlag(1)
                                                        } else {
                                                            AppConfig.setNewUserFlag(0)
                                                        }
                                                    }
                                                }
                                                // Unlike the block above, this check runs on every
                                                // init, using the same one-day threshold; the
                                                // register flag is only ever set to 1 here, never
                                                // back to 0.
                                                if (System.currentTimeMillis() - parseTime(it.create_time) > 1000 * 60 * 60 * 24) {
                                                    AppConfig.setRegisterFlag(1)
                                                }
                                            }
                                        }
                                    }
                                }

                                // Collection sync starts on any ok response with a result, even
                                // when user_info is null, and before the system config below has
                                // been applied.
                                getMySCVideo(1)
                                resp.result.let {
                                    if (it != null) {
                                        it.sys_conf?.let { sysConf ->
                                            if (sysConf.api_conf!= null) {
                                                if (!sysConf.api_conf.isNullOrEmpty()) {
                                                    // The domain list is both kept in memory and cached
                                                    // under "CACHE_DOMAIN_LIST"; an empty or null list
                                                    // leaves the previous values untouched.
                                                    MyApplication.apiConfList = sysConf.api_conf
                                                    EntityCache.saveList<ApiconfEntry>(
                                                        MyApplication.getInstance(),
                                                        "CACHE_DOMAIN_LIST",
                                                        sysConf.api_conf
                                                    )
                                                }
                                            }
                                            if (!TextUtils.isEmpty(sysConf.api_url2)) {
                                                // The global domain is switched only when api_url2
                                                // is non-empty and differs from the stored URL, so
                                                // an unchanged value costs no RetrofitUrlManager
                                                // update.
                                                if (!AppConfig.getApiUrl().equals(sysConf.api_url2)) {
                                                    AppConfig.setApiUrl(sysConf.api_url2)
                                                    RetrofitUrlManager.getInstance().setGlobalDomain(sysConf.api_url2)
                                                }
                                            }
                                            AppConfig.setIsProjection(sysConf.is_projection)
                                            AppConfig.setWebsite(sysConf.website)
                                            AppConfig.setMaxViewNum(sysConf.max_view_num)
                                            // The server sends these two times in seconds and they
                                            // are stored in milliseconds. Example: ad_view_time 5
                                            // is stored as 5000.
                                            AppConfig.setAdViewTime(sysConf.ad_view_time * 1000)
                                            AppConfig.setShowAdTime(sysConf.show_ad_time * 1000)
                                            AppConfig.setTodayViewAd(sysConf.today_view_ad)
                                            AppConfig.setAdDownloadNum(sysConf.ad_download_num)
                                            sysConf.hide_ad.let {
                                                // hide_ad is converted to an Int only when
                                                // non-empty; an empty value keeps whatever was
                                                // stored before.
                                                if (!TextUtils.isEmpty(sysConf.hide_ad)){
                                                    AppConfig.setHideAd(sysConf.hide_ad.toInt())
                                                }
                                            }
                                            if (!TextUtils.isEmpty(sysConf.is_open_1)){
                                                // Only the exact string "0" turns the switch off;
                                                // any other non-empty value turns it on, and an
                                                // empty value leaves the stored setting as it was.
                                                if(sysConf.is_open_1.equals("0")){
                                                    AppConfig.setIsOpen1(false)
                                                }else{
                                                    AppConfig.setIsOpen1(true)
                                                }
                                            }
                                            if (!TextUtils.isEmpty(sysConf.is_break)) {
                                                AppConfig.setIsBreak(sysConf.is_break)
                                            }
                                            AppConfig.setFeedbackTags(sysConf.feedback_tags)
                                            AppConfig.setVodFeedbackTags(sysConf.vod_feedback_tags)
                                            AppConfig.setReloadCount(sysConf.reload_count)
                                            // A zero or negative value keeps the previously stored
                                            // open-screen ad time, unlike the fields above, which
                                            // are overwritten unconditionally.
                                            if(sysConf.show_open_screen_ad_time>0){
                                                AppConfig.setShowOpenScreenAdTime(sysConf.show_open_screen_ad_time)
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        override fun onError(e: Throwable) {
                            // A failed init, after RetryHandler gives up, is only logged; no
                            // AppConfig value is reset, so the previous session's config stays in
                            // force.
                            AdLogger.log("AppLog","错误为：$e")
                        }

                    })
        }



        /**
         * Downloads the user's video collection list; only type 1 writes anything locally, while
         * other types fetch and discard the list.
         */
        fun getMySCVideo(type:Int) {
            val params: HashMap<String, Any> = HashMap()
            params["type"] = type
            // The extra "uvgl" signature parameter is added only for net type 18; other net types
            // send type alone.
            if (AppConfig.getNetType()==18){
                params["uvgl"]=AppConfig.getSignature()
            }
            RetrofitUtil.getInstance().getVideoCollectionList(params)
                    .compose { it -> toSimpleSingle(it) }
                    .compose { it -> exceptionTransformers(it) }
                    .subscribe(object : SingleObserver<BaseInitResponse<List<VideoCollectionEntry>>> {
                        override fun onSubscribe(d: Disposable) {}
                        override fun onSuccess(resp: BaseInitResponse<List<VideoCollectionEntry>>) {
                            if (resp.isOk() && resp.getResult() != null) {
                                // The local table is cleared and refilled only when the list is
                                // non-empty, so an empty reply keeps the existing collection
                                // rather than wiping it.
                                if (resp.getResult()?.size!! > 0) {
                                    if(type==1){
                                        // Clearing first makes the table mirror the server list
                                        // exactly; inserts run one by one, so a failure partway
                                        // through leaves a partial table.
                                        VideoCollectionDao.getInstance().clear()
                                        for (data in resp.getResult()!!) {
                                            VideoCollectionDao.getInstance().insert(data)
                                        }
                                    }
                                }
                            }
                        }

                        override fun onError(e: Throwable) {}
                    })
        }


        /**
         * Posts an analysis log with the given fields; the reply and any error are both ignored,
         * so this is fire-and-forget.
         */
        fun getMyVisualRequestThreeUrlInfo(type:Int,url:String,analysis_url:String,content:String,vod_id:Int,collection_id:Int) {
            val params: HashMap<String, Any> = HashMap()
            params["type"] = type
            params["url"] = url
            params["analysis_url"] = analysis_url
            params["content"] = content
            params["vod_id"] = vod_id
            params["collection_id"] = collection_id
            RetrofitUtil.getInstance().postAnalysisLog(params)
                    .compose { it -> toSimpleSingle(it) }
                    .compose { it -> exceptionTransformers(it) }
                    .subscribe(object : SingleObserver<BaseInitResponse<String>> {
                        override fun onSubscribe(d: Disposable) {}
                        override fun onSuccess(t: BaseInitResponse<String>) {}
                        override fun onError(e: Throwable) {}
                    })
        }

        fun getAdPositionInfo() {
            // Loads the ad positions. Here retryWhen comes after the transformers, the reverse of
            // the init call, so the retry policy sees errors as they leave exceptionTransformers.
            RetrofitUtil.getInstance().getAdInfo()
                    .compose { it -> toSimpleSingle(it) }
                    .compose { it -> exceptionTransformers(it) }
                    .retryWhen(RetryHandler())
                    .subscribe(object : SingleObserver<BaseInitResponse<AdInfoEntry>> {
                        override fun onSubscribe(d: Disposable) {
                        }

                        override fun onSuccess(resp: BaseInitResponse<AdInfoEntry>) {
                            if (resp.isOk && resp.result != null) {
                                // Entries from ad source 4 are filtered out only when getIsQsn is
                                // true and ads are not closed; otherwise the result is stored
                                // unchanged.
                                if (AppConfig.getIsQsn()&&!AppConfig.isAdClosed()) {
                                    //过滤掉广告来源为4的数据
                                    resp.result?.let {
                                        if (it.ad_position_1 != null && !it.ad_position_1.isNullOrEmpty())
                                        {
                                            // Each list loses at most its first entry with
                                            // ad_source_id 4. The break also stops the index loop
                                            // from running past the list after it shrinks.
                                            // Example: sources [1,4,4] become [1,4].
                                            for (i in 0 until it.ad_position_1.size) {
                                                if(it.ad_position_1[i].ad_source_id == 4) {
                                                    it.ad_position_1.removeAt(i)
                                                    break
                                                }
                                            }
                                        }
                                        if (it.ad_position_2 != null && !it.ad_position_2.isNullOrEmpty()) {
                                            for (i in 0 until it.ad_position_2.size) {
                                                if(it.ad_position_2[i].ad_source_id == 4) {
                                                    it.ad_position_2.removeAt(i)
                                                    break
                                                }
                                            }
                                        }
                                        if (it.ad_position_3 != null && !it.ad_position_3.isNullOrEmpty()) {
                                            for (i in 0 until it.ad_position_3.size) {
                                                if(it.ad_position_3[i].ad_source_id == 4) {
                                                    it.ad_position_3.removeAt(i)
                                                    break
                                                }
                                            }
                                        }
                                        if (it.ad_position_4 != null && !it.ad_position_4.isNullOrEmpty()) {
                                            for (i in 0 until it.ad_position_4.size) {
                                                if(it.ad_position_4[i].ad_source_id == 4) {
                                                    it.ad_position_4.removeAt(i)
                                                    break
                                                }
                                            }
                                        }
                                        if (it.ad_position_5 != null && !it.ad_position_5.isNullOrEmpty()) {
                                            for (i in 0 until it.ad_position_5.size) {
                                                if(it.ad_position_5[i].ad_source_id == 4) {
                                                    it.ad_position_5.removeAt(i)
                                                    break
                                                }
                                            }
                                        }
                                        // The filter covers positions 1 to 5 and 8; other
                                        // positions in the entry are passed through as received.
                                        if (it.ad_position_8 != null && !it.ad_position_8.isNullOrEmpty()) {
                                            for (i in 0 until it.ad_position_8.size) {
                                                if(it.ad_position_8[i].ad_source_id == 4) {
                                                    it.ad_position_8.removeAt(i)
                                                    break
                                                }
                                            }
                                        }
                                        // The filtered entry is both cached and put into
                                        // MyApplication, so the removals persist across restarts
                                        // until the next successful fetch.
                                        EntityCache.saveEntity(MyApplication.getInstance(), it)
                                        MyApplication.adInfoEntry = it
                                    }
                                } else {
                                    // This branch stores the unfiltered result in the same two
                                    // places as the filtered path.
                                    EntityCache.saveEntity(MyApplication.getInstance(), resp.result)
                                    MyApplication.adInfoEntry = resp.result!!
                                }
                            }
                        }
                        // Errors after retries leave the earlier cached and in-memory ad info in
                        // place.
                        override fun onError(e: Throwable) {
                        }
                    })
        }

        //广告日志统计(页面)
        @JvmStatic
        fun getAdLKanStatistInfo(log_type:Int,ad_type:Int,ad_source_id:Int,ad_position:Int,ad_id:Int,is_success:Int,vod_id:Int,collection: Int) {
            // The ad log is sent only when a network is connected and no VPN is active; otherwise
            // the event is dropped without queueing.
            if (NetUtils.isNetworkConnected(MyApplication.getInstance()) && !NetUtils.isVpn()) {
                val params: MutableMap<String, Any> = HashMap()
                params["log_type"] = log_type
                params["ad_type"] = ad_type
                params["ad_source_id"] = ad_source_id
                params["ad_position"] = ad_position
                params["ad_id"] = ad_id
                params["is_success"] = is_success
                params["vod_id"] = vod_id
                params["collection"] = collection
                RetrofitUtil.getInstance().postAdLog(params)
                        .compose { it -> toSimpleSingle(it) }
                        .compose { it -> exceptionTransformers(it) }
                        .subscribe(object : SingleObserver<BaseInitResponse<String>> {
                            override fun onSubscribe(d: Disposable) {
                            }

                            // The server reply is ignored, as is any error below; logging never
                            // affects app state.
                            override fun onSuccess(listBaseResponse: BaseInitResponse<String>) {
                            }

                            override fun onError(e: Throwable) {
                            }
                        })
            }
        }

        //网络状态上报
        fun reportNetInfo(nettype: Int) {
            // The callback only logs the outcome; nothing is retried or stored either way.
            val myCallback: HttpClient.HttpCallback = object : HttpClient.HttpCallback {
                override fun onFailure(e: IOException) {
                    AdLogger.log("AppLog","get失败："+e)
                }

                override fun onSuccess(response: Response) {
                    AdLogger.log("AppLog","get成功：")
                }
            }
            // Sends the net type as a query parameter to a control endpoint on the loopback
            // address at MyApplication.port, so it reaches a service on this device, not the
            // remote API.
            HttpClient.get("http://127.0.0.1:${MyApplication.port}/control?msg=net_info&nettype=$nettype", myCallback)
        }


        //获取P2P配置
        fun getPublicStringSysConf(reload:Boolean) {
            // Fetches the "p2p_config" text config and stores it in AppConfig.
            val paramsMap: HashMap<String, Any> = HashMap()
            paramsMap["conf_key"] = "p2p_config"
            RetrofitUtil.getInstance().getSysConfText(paramsMap)
                    .compose { it -> toSimpleSingle(it) }
                    .compose { it -> exceptionTransformers(it) }
                    .subscribe(object : SingleObserver<BaseInitResponse<String>> {
                        override fun onSubscribe(d: Disposable) {
                        }

                        override fun onSuccess(resp: BaseInitResponse<String>) {
                            if (resp!!.isOk && resp.result != null) {
                                AppConfig.setP2pConfig(resp.result)
                                // The reload runs only after the new text has been stored, so
                                // MyApplication.reloadConfig reads the updated value; with reload
                                // false the new config waits until something else reads it.
                                if(reload){
                                    MyApplication.reloadConfig()
                                }
                            }
                        }

                        // A failed fetch keeps the previously stored config and does not trigger a
                        // reload.
                        override fun onError(e: Throwable) {
                        }

                    })
        }
    }

}
