/*
 * Backs the personal-account screen: bound views read observable fields for login state, name, ID,
 * invite count and ad-free text, and binding commands open the related screens. At construction,
 * the stored login status in AppConfig decides whether the name and ID fields are filled and
 * whether loginEvent fires. getMyInitUserDevice posts the invite and install data, saves the
 * returned credentials and server settings into AppConfig, then starts loadWDUserInfo, which fills
 * the invite and ad-free texts from a second request. Both requests pass their Disposable to
 * addDisposable.
 */
package com.welnetra.common.ui.oneself

import app.core.lib.retry.RetryHandler
import app.core.lib.rx.RxSingleTransformers
import app.core.lib.config.AppConfig
import app.core.lib.util.NetUtils
import com.welnetra.common.ui.fxfission.activity.MyFissionPageActivity
import com.welnetra.common.ui.mulu.free.MuLuFreeAdActivity
import com.welnetra.common.ui.xz.DownLoadActivity
import app.core.lib.cache.EntityCache
import a.c.nn.log.AdLogger
import android.text.TextUtils
import app.core.lib.util.TimeUtils
import app.core.lib.binding.BindingCommand
import app.video.db.HistoryDao

import android.app.Application
import android.os.Bundle

import androidx.databinding.ObservableField

import com.welnetra.common.basis.init.MyApplication
import com.welnetra.common.data.entry.UserInitEntry
import com.welnetra.common.data.entry.oneself.OneSelfUserInfoEntry
import com.welnetra.common.data.netData.RetrofitUtil
import com.welnetra.common.ui.login.GetIntoActivity
import com.welnetra.common.ui.oneself.syvarix.SyvaRixActivity
import com.welnetra.common.ui.oneself.peizhi.MyPeiZhiActivity
import com.welnetra.common.ui.oneself.pubsc.MyPublishActivity
import com.welnetra.common.ui.oneself.reflect.ReflectActivity
import com.welnetra.common.ui.oneself.scenshrined.VelteVanActivity
import com.welnetra.common.utils.init.ApiBasisUtil
import com.basis.floor.basis.BaseFootViewModel
import com.basis.floor.basisbus.event.SingleLiveEvent
import com.basis.floor.httpbasis.BaseInitResponse

import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

import java.util.HashMap

import me.jessyan.retrofiturlmanager.RetrofitUrlManager

/**
 * 我的 ViewModel
 */
class OneSelfViewModel(application: Application) : BaseFootViewModel(application) {

    /**
     * Starts false and is set to true only in init when the stored login status is positive; no
     * other code in this class changes it, so a login made later does not show in this instance.
     */
    val isLogin = ObservableField<Boolean>(false)
    val userNameText = ObservableField<String>()
    val userIdText = ObservableField<String>()
    val isVip = ObservableField(false)
    /**
     * Fired only from init, at most once per instance, when the stored login status is positive.
     */
    val loginEvent = SingleLiveEvent<Void>()

    val isAdFree = ObservableField<Boolean>(false)


    /**
     * Kotlin runs initializers in declaration order, so this block runs before the properties
     * declared below it and can only use the fields above.
     */
    init {
        if (AppConfig.getLoginStatus() > 0) {
            isLogin.set(true)
            userNameText.set(AppConfig.getNickname())
            // The display ID carries a prefix, for example user ID 1234 becomes "ID:1234".
            userIdText.set("ID:" + AppConfig.getUserId())
            loginEvent.call()
        } else {
            isLogin.set(false)
        }
    }

    /**
     * Default texts that stay in place until loadWDUserInfo succeeds; the invite text is rebuilt
     * there with the same prefix and suffix around the returned count.
     */
    val invitedCountText = ObservableField<String>("已推广0人")
    val adFreeText = ObservableField<String>("暂未享受免广告特权")
    val shareHintText = ObservableField<String>("分享可得终身免广告特权>")

    public val downloadCommand: BindingCommand<*> = BindingCommand<Any>{
        startActivity(DownLoadActivity::class.java)
    }
    public val publishCommand: BindingCommand<*> = BindingCommand<Any>{
        // Reads the login status from AppConfig when tapped rather than from isLogin, so it
        // follows the current stored value; without a login the login screen opens instead.
        if (AppConfig.getLoginStatus() > 0) {
            startActivity(MyPublishActivity::class.java)
        } else {

            startActivity(GetIntoActivity::class.java)
        }
    }
    public val fissionCommand: BindingCommand<*> = BindingCommand<Any>{
        startActivity(MyFissionPageActivity::class.java)
    }
    public val reflectCommand: BindingCommand<*> = BindingCommand<Any>{
        val bundle = Bundle()
        // Passes the integer extra "flag" with value 2 to ReflectActivity.
        bundle.putInt("flag",2)
        startActivity(ReflectActivity::class.java,bundle)
    }
    public val syvaRixCommand: BindingCommand<*> = BindingCommand<Any>{
        startActivity(SyvaRixActivity::class.java)
    }
    public val collectCommand: BindingCommand<*> = BindingCommand<Any>{
        if (AppConfig.getLoginStatus() > 0) {
            startActivity(VelteVanActivity::class.java)
        } else {
            startActivity(GetIntoActivity::class.java)
        }
    }
    public val adFreeCommand: BindingCommand<*> = BindingCommand<Any>{
        startActivity(MuLuFreeAdActivity::class.java)
    }
    public val settingsCommand: BindingCommand<*> = BindingCommand<Any>{
        startActivity(MyPeiZhiActivity::class.java)
    }
    public val loginCommand: BindingCommand<*> = BindingCommand<Any>{
        startActivity(GetIntoActivity::class.java)
    }
    public val copyIdCommand: BindingCommand<*> = BindingCommand<Any>{
        // Copies the bare user ID, without the "ID:" prefix shown in userIdText.
        NetUtils.copyToClipboard(AppConfig.getUserId().toString())
    }


    /**
     * Sends invited_by and is_install ("1" when NetUtils.isInstalled() is true, else "0");
     * failures go through RetryHandler in retryWhen before anything reaches onError.
     */
    fun getMyInitUserDevice(invited_by :String) {
        val map = HashMap<String, Any>()
        map["invited_by"] = invited_by
        map["is_install"] = if (NetUtils.isInstalled()) "1" else "0"
        RetrofitUtil.getInstance().getUserInit(map)
            .retryWhen(RetryHandler())
            .compose(RxSingleTransformers::toSimpleSingle)
            .compose(RxSingleTransformers::exceptionTransformers)
            .subscribe(object : SingleObserver<BaseInitResponse<UserInitEntry>> {
                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }

                // Work is done only when resp.isOk() and result is non-null; any other response is
                // ignored without logging.
                override fun onSuccess(resp: BaseInitResponse<UserInitEntry>) {
                    //成功
                    if (resp.isOk()) {
                        if (resp.result != null) {

                            // History is cleared only when no device ID is stored; this callback
                            // never writes a device ID itself.
                            if (TextUtils.isEmpty(AppConfig.getDeviceId())) {
                                //清除数据库历史记录
                                HistoryDao.getInstance().clearAll()
                            }
                            if (resp.result?.user_info != null) {
                                //登录状态
                                resp.result?.let {
                                    it.user_info?.let {
                                        AppConfig.setUserId(it.user_id)
                                        AppConfig.setToken(it.token)
                                        AppConfig.setLoginType(it.login_type)

                                        // The creation time is saved only once, when none is
                                        // stored and the response has one. The new-user flag
                                        // compares its age with 86,400,000 ms: an account created
                                        // 30 hours ago gives 108,000,000 ms, so the flag becomes
                                        // 1.
                                        if (TextUtils.isEmpty(
                                                AppConfig.getUserCreateTime()
                                            ) && !TextUtils.isEmpty(it.create_time)
                                        ) {
                                            AppConfig.setUserCreateTime(it.create_time)
                                            val curTime = System.currentTimeMillis()
                                            if (curTime - TimeUtils.toTimestamp(it.create_time) > 24L * 3600L * 1000L) {
                                                //超过一天账号注册时间
                                                AppConfig.setNewUserFlag(1)
                                            } else {
                                                AppConfig.setNewUserFlag(0)
                                            }
                                        }
                                        // Runs on every successful response, not only the first;
                                        // it sets the register flag to 1 once the account is older
                                        // than a day and never sets it back to 0.
                                        if (System.currentTimeMillis() - TimeUtils.toTimestamp(it.create_time) > 24L * 3600L * 1000L) {
                                            //超过一天
                                            AppConfig.setRegisterFlag(1)
                                        }
                                    }
                                }
                            }

                            // Started after the credentials above are stored and before sys_conf
                            // is applied; it runs whether or not user_info was present.
                            loadWDUserInfo()

                            resp.result?.let {
                                it.sys_conf?.let {

                                    // The domain list is kept in memory on MyApplication and also
                                    // persisted under the "CACHE_DOMAIN_LIST" key.
                                    MyApplication.apiConfList = it.api_conf

                                    EntityCache.saveList(
                                        MyApplication.getInstance(),
                                        "CACHE_DOMAIN_LIST",
                                        it.api_conf
                                    )
                                    // The base URL changes only when api_url2 is non-empty and
                                    // differs from the stored one; both AppConfig and
                                    // RetrofitUrlManager's global domain are updated so they
                                    // agree.
                                    if (!TextUtils.isEmpty(it.api_url2)
                                        && !AppConfig.getApiUrl().equals(it.api_url2)
                                    ) {
                                        AppConfig.setApiUrl(it.api_url2)
                                        RetrofitUrlManager.getInstance()
                                            .setGlobalDomain(it.api_url2)
                                    }
                                    AppConfig.setIsProjection(it.is_projection)
                                    AppConfig.setWebsite(it.website)
                                    AppConfig.setMaxViewNum(it.max_view_num)
                                    // Both ad timings are scaled by 1000 before storing, so 30
                                    // becomes 30000.
                                    AppConfig.setAdViewTime(it.ad_view_time * 1000)
                                    AppConfig.setShowAdTime(it.show_ad_time * 1000)
                                    AppConfig.setTodayViewAd(it.today_view_ad)
                                    AppConfig.setAdDownloadNum(it.ad_download_num)
                                    if (!TextUtils.isEmpty(it.hide_ad)) {
                                        // hide_ad is parsed as an integer; a non-numeric value
                                        // throws here, and none of the settings after this line
                                        // are applied.
                                        AppConfig.setHideAd(Integer.parseInt(it.hide_ad))
                                    }
                                    if (!TextUtils.isEmpty(it.is_open_1)) {
                                        // Only the exact string "0" maps to false; any other
                                        // non-empty value, such as "2", maps to true, and an empty
                                        // value keeps the stored setting.
                                        if (it.is_open_1.equals("0")) {
                                            AppConfig.setIsOpen1(false)
                                        } else {
                                            AppConfig.setIsOpen1(true)
                                        }
                                    }
                                    if (!TextUtils.isEmpty(it.is_break)) {
                                        AppConfig.setIsBreak(it.is_break)
                                    }

                                    AppConfig.setFeedbackTags(it.feedback_tags)
                                    AppConfig.setVodFeedbackTags(it.vod_feedback_tags)
                                    AppConfig.setReloadCount(it.reload_count)

                                    // A zero or negative value keeps the previously stored
                                    // open-screen ad time.
                                    if (it.show_open_screen_ad_time > 0) {
                                        AppConfig.setShowOpenScreenAdTime(it.show_open_screen_ad_time)
                                    }
                                    // Called last, after all server settings have been written to
                                    // AppConfig.
                                    ApiBasisUtil.getMySCVideo(1)

                                }
                            }
                        }
                    }

                }

                // Errors are only logged; no field or stored setting is changed.
                override fun onError(e: Throwable) {
                    AdLogger.logError("zhangsan", "错误为：" + e)
                }
            })
    }


    /**
     * Fetches the profile summary and fills the invite and ad-free texts, the stored VIP state
     * and, when allowed, sex and birthday.
     */
    fun loadWDUserInfo() {
        RetrofitUtil.getInstance().getOneSelfUserInfo()
            .retryWhen(RetryHandler())
            .compose(RxSingleTransformers::toSimpleSingle)
            .compose(RxSingleTransformers::exceptionTransformers)
            .subscribe(object : SingleObserver<BaseInitResponse<OneSelfUserInfoEntry>> {
                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }

                override fun onSuccess(resp: BaseInitResponse<OneSelfUserInfoEntry>) {
                    if (resp.isOk()) {
                        if (resp.result != null) {
                            //成功
                            resp.result?.let {
                                invitedCountText.set("已推广" + it.invited_count + "人")
                                // The text treats any non-zero is_vip as VIP, while the stored VIP
                                // state is true only for exactly 1; is_vip 2 shows an expiry text
                                // but stores false.
                                if (it.is_vip == 0) {
                                    adFreeText.set("暂未享受免广告特权")
                                } else {
                                    // vip_validity is scaled by 1000 before formatting, so 100 is
                                    // passed as 100000.
                                    adFreeText.set(
                                        "免广告至：" + TimeUtils.formatDate(
                                            it.vip_validity * 1000
                                        )
                                    )
                                }
                                if (it.is_vip == 1) {
                                    AppConfig.setVip(true)
                                } else {
                                    AppConfig.setVip(false)
                                }
                                AppConfig.setIsUpdate(it.is_update)
                                // Sex and birthday are written only when is_update is 1; the
                                // server value 0 is stored as "2", 1 as "1", and anything else as
                                // an empty string.
                                if (it.is_update == 1) {
                                    if (it.sex == 0) AppConfig.setSex("2") else if (it.sex == 1) AppConfig.setSex(
                                        "1"
                                    ) else AppConfig.setSex("")
                                    AppConfig.setBirthday(it.birthday)
                                }
                            }

                        }
                    }

                }

                override fun onError(e: Throwable) {
                    // On failure the loading indicator is dismissed and the texts keep their
                    // previous values.
                    dismissLoading()
                }
            })
    }

}
