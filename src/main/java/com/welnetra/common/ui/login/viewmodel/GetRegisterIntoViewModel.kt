/*
 * Validates a registration form held in three observable text fields, then sends the trimmed
 * account and password to the register endpoint. submit runs its checks in a fixed order and stops
 * at the first failure with a toast. If every check passes, it shows a loading dialog and
 * subscribes to the request, which is retried through RetryHandler and passed through the shared
 * transformers. An ok response with a result stores the returned user data in AppConfig and posts
 * a LoginSuccessEvent. Layout clicks reach the view through the SingleLiveEvents that the
 * BindingCommands call.
 */
package com.welnetra.common.ui.login.viewmodel

import app.core.lib.binding.BindingCommand
import app.core.lib.bus.EventBus
import app.core.lib.event.LoginSuccessEvent
import android.text.TextUtils
import app.core.lib.retry.RetryHandler
import app.core.lib.rx.RxSingleTransformers
import app.core.lib.stats.StatsLogger
import app.core.lib.config.AppConfig
import app.core.lib.util.NetUtils
import android.app.Application
import androidx.databinding.ObservableField
import com.welnetra.common.data.entry.login.GetRegisterEntity
import com.welnetra.common.data.netData.RetrofitUtil
import com.welnetra.common.ui.toolbar.ToolbarCommonViewModel
import com.welnetra.common.utils.init.ApiBasisUtil
import com.basis.floor.basisbus.event.SingleLiveEvent
import com.basis.floor.httpbasis.BaseInitResponse
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

/*
注册
 */
class GetRegisterIntoViewModel(application: Application): ToolbarCommonViewModel(application) {
    /**
     * Fired by resetCommand and jumpCommand; the observing view decides what each one does.
     */
    val resetEvent: SingleLiveEvent<Void> = SingleLiveEvent()
    val jumpEvent: SingleLiveEvent<Void> = SingleLiveEvent()
    //需要输入的账号
    val account = ObservableField("")
    //需要输入的密码
    val password = ObservableField("")
    //需要输入的确认密码
    val confirmPassword = ObservableField("")
    val backEvent: SingleLiveEvent<Void> = SingleLiveEvent()
    /********************** 事件监听 ********************************/
    val resetCommand = BindingCommand<Any>(resetEvent::call)
    //跳转
    val jumpCommand = BindingCommand<Any>(jumpEvent::call)
    val backCommand = BindingCommand<Any>(backEvent::call)
    /**
     * Lets the layout hide the loading dialog directly, outside the submit flow.
     */
    val hideLoadingCommand= BindingCommand<Any>(this::dismissLoading)
    //提交
    fun submit() {
        // The emptiness checks run first, so the !! in the length checks below never sees null;
        // for example, account "" stops here and "abc" stops at the length check.
        if (TextUtils.isEmpty(account.get())) {
            StatsLogger.toast("用户名不能为空")
            return
        }
        if (TextUtils.isEmpty(password.get())) {
            StatsLogger.toast("密码不能为空")
            return
        }
        if (TextUtils.isEmpty(confirmPassword.get())) {
            StatsLogger.toast("密码不能为空")
            return
        }
        if (account.get()!!.length<6){
            StatsLogger.toast("用户名至少6位")
            return
        }
        if (password.get()!!.length<6){
            StatsLogger.toast("密码至少为6位")
            return
        }
        // The format checks run only after both values are at least 6 characters long.
        if (!NetUtils.isValid(account.get())) {
            StatsLogger.toast("用户名格式不正确")
            return
        }
        if (!NetUtils.isValid(password.get())) {
            StatsLogger.toast("密码格式不正确")
            return
        }
        if (password.get() != confirmPassword.get()) {
            StatsLogger.toast("前后密码输入不一致")
            return
        }
        //显示Loading框
        showLoading()
        //保存变量
        val map = HashMap<String,Any>()
        // Only account and password are sent, both trimmed; confirmPassword never leaves the form.
        map["account"] = account.get()!!.trim()
        map["password"] = password.get()!!.trim()
        // retryWhen sits before the transformers, so each retry resubscribes to the raw request.
        RetrofitUtil.getInstance().getRegister(map).retryWhen(RetryHandler())
            .compose(RxSingleTransformers::toSimpleSingle)
            .compose(RxSingleTransformers::exceptionTransformers)
            .subscribe(object : SingleObserver<BaseInitResponse<GetRegisterEntity>?> {
                // Transport or transformer errors end here with a generic toast; the exception is
                // not shown.
                override fun onError(e: Throwable) {
                    dismissLoading()
                    StatsLogger.toast("注册失败")
                }

                override fun onSubscribe(d: Disposable) {}
                override fun onSuccess(resp: BaseInitResponse<GetRegisterEntity>) {
                    //隐藏Loading框
                    dismissLoading()
                    //失败
                    if (!resp.isOk()) {
                        // The response arrived but isOk is false, so the server's message is shown
                        // as it is.
                        StatsLogger.toast(resp.message)
                        return
                    }
                    //成功
                    if (resp.result == null) {
                        // An ok response with no result ends silently and changes no stored state.
                        return
                    }
                    resp.result?.run {
                        // Each value is stored only when present, so a user_id of 0 or an empty
                        // token leaves the earlier AppConfig value in place.
                        if (user_id > 0) AppConfig.setUserId(user_id)
                        if (!TextUtils.isEmpty(account)) AppConfig.setAccount(account)
                        if (!TextUtils.isEmpty(nickname)) AppConfig.setNickname(nickname)
                        if (!TextUtils.isEmpty(head_img)) AppConfig.setHeadImg(head_img)
                        if (!TextUtils.isEmpty(token)) AppConfig.setToken(token)
                        // Once a result exists, the login status, the cleared session key and the
                        // cleared device id are set every time.
                        AppConfig.setLoginStatus(1)
                        AppConfig.setSessionKey("")
                        ApiBasisUtil.setDeviceId("")
                        //发送广播消息
                        EventBus.getDefault().post(LoginSuccessEvent())
                        dismissLoading()
                    }
                }
            })
    }

    /**
     * Sets the toolbar's right-hand text, inherited from ToolbarCommonViewModel, once at
     * construction.
     */
    init {
            //头部标题
            rightText.set("新用户注册")
    }
}
