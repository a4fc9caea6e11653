/*
 * Logs the user in from a screen bound to this view model and opens the register, help and
 * agreement screens. The username and password fields are filled by data binding; the login
 * command runs LoginSubmit, which checks them, shows the loading dialog and sends both values
 * through RetrofitUtil. On a successful reply, the returned user data goes into AppConfig and a
 * LoginSuccessEvent is posted. Every reply or error ends by dismissing the loading dialog and
 * showing a message.
 */
package com.welnetra.common.ui.login.viewmodel

import app.core.lib.retry.RetryHandler
import app.core.lib.rx.RxSingleTransformers
import app.core.lib.config.AppConfig
import android.text.TextUtils
import app.core.lib.bus.EventBus
import app.core.lib.binding.BindingCommand
import app.core.lib.stats.StatsLogger
import app.core.lib.event.LoginSuccessEvent

import android.app.Application
import android.os.Bundle

import androidx.databinding.ObservableField

import com.welnetra.common.data.entry.login.GetIntoEntity
import com.welnetra.common.data.netData.RetrofitUtil
import com.welnetra.common.ui.login.GetRegisterIntoActivity
import com.welnetra.common.ui.oneself.reflect.ReflectActivity
import com.welnetra.common.ui.oneself.xy.XYAgreementActivity
import com.welnetra.common.utils.init.ApiBasisUtil
import com.basis.floor.basis.BaseFootViewModel
import com.basis.floor.basisbus.event.SingleLiveEvent
import com.basis.floor.httpbasis.BaseInitResponse

import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

/**
 * description 登录
 */
class GetIntoViewModel(application: Application) : BaseFootViewModel(application) {

    /**
     * Both start as empty strings, so the emptiness checks in LoginSubmit reject a form the user
     * never touched.
     */
    val username = ObservableField("")
    val password = ObservableField("")

    /** 关闭登录事件 */
    var closeEvent: SingleLiveEvent<Void> = SingleLiveEvent()

    /** 事件 闭合按钮 */
    var closeCommand: BindingCommand<*> = BindingCommand<Any> { closeEvent.call() }

    /** 事件 隐藏弹出框 */
    var dismissLoadingCommand: BindingCommand<*> = BindingCommand<Any> { dismissLoading() }

    /** 事件 注册 */
    var registerCommand: BindingCommand<*> = BindingCommand<Any> { startActivity(GetRegisterIntoActivity::class.java) }

    /** 事件 注册遇到问题 */
    var reflectCommand: BindingCommand<*> = BindingCommand<Any> {
        val bundle = Bundle()
        // ReflectActivity receives the int extra "flag" set to 3.
        bundle.putInt("flag", 3)
        startActivity(ReflectActivity::class.java, bundle)
    }

    /** 事件 登录 */
    var loginCommand: BindingCommand<*> = BindingCommand<Any> { LoginSubmit() }

    /** 事件 协议声明 */
    var xyAgreementCommand: BindingCommand<*> = BindingCommand<Any> {
        val bundle = Bundle()
        // This command and userAgreementCommand open the same activity and differ only in the
        // "flag" extra, 2 here and 1 there.
        bundle.putInt("flag", 2)
        startActivity(XYAgreementActivity::class.java, bundle)
    }

    /** 事件 用户协议 */
    var userAgreementCommand: BindingCommand<*> = BindingCommand<Any> {
        val bundle = Bundle()
        bundle.putInt("flag", 1)
        startActivity(XYAgreementActivity::class.java, bundle)
    }

    /**
     * Checks run in order and stop at the first failure, so an empty username hides any password
     * error and no request is sent.
     */
    fun LoginSubmit() {
        if (TextUtils.isEmpty(username.get())) {
            StatsLogger.showMessage("用户名不能为空")
            return
        }
        if (TextUtils.isEmpty(password.get())) {
            StatsLogger.showMessage("密码不能为空")
            return
        }

        showLoading()

        val map = HashMap<String, Any>()
        // The `!!` cannot fail here because isEmpty treats null as empty. The trim drops spaces
        // and control characters at both ends, so " bob\n" is sent as "bob", and a password made
        // only of spaces passes the check but is sent as "".
        map["account"] = username.get()!!.trim{ it <= ' ' }
        map["password"] = password.get()!!.trim{ it <= ' ' }
        // RetryHandler decides whether a failed request is resubscribed, so onError only sees
        // errors it lets through.
        RetrofitUtil.getInstance().getIntoInfo(map).retryWhen(RetryHandler())
            .compose { RxSingleTransformers.toSimpleSingle(it) }
            .compose { RxSingleTransformers.exceptionTransformers(it) }
            .subscribe(object : SingleObserver<BaseInitResponse<GetIntoEntity>> {
                override fun onSubscribe(d: Disposable) { }

                override fun onSuccess(httpResultResponse: BaseInitResponse<GetIntoEntity>) {
                    // Hiding the dialog first means it closes on every reply, including a failed
                    // one or an OK reply with a null result, which shows no message.
                    dismissLoading()
                    if (httpResultResponse.isOk()) {
                        if (httpResultResponse.result != null) {

                            val responseLoginBean = httpResultResponse.result

                            if (responseLoginBean != null) {
                                // Each value is stored only when present, so a zero id or empty
                                // field keeps whatever AppConfig already held.
                                if (responseLoginBean.user_id > 0) {
                                    AppConfig.setUserId(responseLoginBean.user_id)
                                }

                                if (!TextUtils.isEmpty(responseLoginBean.account)) {
                                    AppConfig.setAccount(responseLoginBean.account)
                                }

                                if (!TextUtils.isEmpty(responseLoginBean.nickname)) {
                                    AppConfig.setNickname(responseLoginBean.nickname)
                                }

                                if (!TextUtils.isEmpty(responseLoginBean.head_img)) {
                                    AppConfig.setHeadImg(responseLoginBean.head_img)
                                }

                                if (!TextUtils.isEmpty(responseLoginBean.token)) {
                                    AppConfig.setToken(responseLoginBean.token)
                                }

                                // The login state is written before the event is posted, so
                                // subscribers that react to LoginSuccessEvent read the updated
                                // values.
                                AppConfig.setLoginStatus(1)
                                AppConfig.setSessionKey("")
                                ApiBasisUtil.setDeviceId("")

                                EventBus.getInstance().post(LoginSuccessEvent())
                                StatsLogger.showMessage(httpResultResponse.message)
                                dismissLoading()
                            }
                        }
                    } else {
                        // When isOk() is false, the server's own message is shown and nothing is
                        // stored.
                        StatsLogger.showMessage(httpResultResponse.message)
                    }
                }

                // All errors that reach this point show the same fixed message.
                override fun onError(throwable: Throwable) {
                    dismissLoading()
                    StatsLogger.showMessage("登陆失败")
                }
            })
    }

}
