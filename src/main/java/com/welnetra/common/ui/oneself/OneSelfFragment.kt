/*
 * Drives the user's own profile screen, keeping OneSelfViewModel and the head image in step with
 * login state. initFootData loads the user info and, after 500 ms, shows the ad popup for ad
 * position 16 when the login status is zero or below and that position is non-empty.
 * initFootViewObservable subscribes to login, logout and sticky flag events and hands each
 * subscription to addDisposable. The shared handler holds the delayed popup task, and
 * onDestroyView clears it.
 */
package com.welnetra.common.ui.oneself

import app.core.lib.config.AppConfig
import app.core.lib.util.NetUtils
import app.core.lib.ad.AdPopupManager
import app.core.common.image.ImageLoader
import app.core.lib.binder.ActivityBinder
import app.core.lib.inject.ActivityInjector
import android.text.TextUtils
import app.core.lib.bus.EventBus
import app.flag.FlagHolder
import app.core.lib.event.LoginSuccessEvent
import app.core.lib.event.LogoutEvent

import android.os.Bundle
import android.os.Handler

import cn.www.jiguang.BR
import cn.www.jiguang.R
import com.welnetra.common.basis.init.MyApplication
import com.welnetra.common.databinding.FragmentOneSelfBinding
import com.welnetra.common.utils.init.ApiBasisUtil
import com.basis.floor.basis.FootCompatFragment

/**
 * 我的
 */
class OneSelfFragment : FootCompatFragment<FragmentOneSelfBinding, OneSelfViewModel>(R.layout.fragment_one_self, BR.viewModel) {
    /**
     * Holds only the delayed ad task posted in initFootData.
     */
    private val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityInjector.inject(activity, true)
        ActivityBinder.bind(activity)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the pending popup task so it cannot reach activity!! after the view is gone.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // A fragment that is shown again after being hidden does not rerun its lifecycle, so the
        // user info reload and the activity injection and binding are repeated here.
        if (!hidden) {
            viewModel!!.loadWDUserInfo()
            ActivityInjector.inject(activity, true)
            ActivityBinder.bind(activity)
        }
    }

    override fun initFootData() {
        super.initFootData()
        viewModel!!.loadWDUserInfo()

        handler.postDelayed({
            NetUtils.isConnected()

            // For example, a status of 0 leads to the popup check, while a status of 1 skips it.
            if (AppConfig.getLoginStatus() <= 0) {
                if (!MyApplication.adInfoEntry?.ad_position_16.isNullOrEmpty()) {
                    AdPopupManager.showAdPopup(activity!!, MyApplication.adInfoEntry.ad_position_16!!, false)
                }
            }
        }, 500)
    }

    override fun initFootViewObservable() {
        super.initFootViewObservable()
        //登录刷新
        viewModel!!.loginEvent.observe(
            this
        ) {
            // The default head drawable serves as both placeholder and error image, and it is also
            // used directly when there is no URL.
            if (!TextUtils.isEmpty(AppConfig.getHeadImg())) {
                ImageLoader.load(activity, AppConfig.getHeadImg(), R.drawable.ic_oneself_head_default, R.drawable.ic_oneself_head_default, binding!!.headImage, false)
            } else {
                binding!!.headImage.setImageResource(R.drawable.ic_oneself_head_default)
            }
        }
        //登录成功通知
        val loginEvent = EventBus.getDefault().toObservable(LoginSuccessEvent::class.java).subscribe {
            // Sets the login fields at once from AppConfig, then reloads the full user info.
            viewModel!!.isLogin.set(true)
            viewModel!!.userNameText.set(AppConfig.getNickname())
            viewModel!!.userIdText.set("ID:${AppConfig.getUserId()}")
            if (!TextUtils.isEmpty(AppConfig.getHeadImg())) {
                ImageLoader.load(activity, AppConfig.getHeadImg(), R.drawable.ic_oneself_head_default, R.drawable.ic_oneself_head_default, binding!!.headImage, false)
            } else {
                binding!!.headImage.setImageResource(R.drawable.ic_oneself_head_default)
            }
            viewModel!!.loadWDUserInfo()
        }
        addDisposable(loginEvent)
        //VIP通知
        val vipEvent = EventBus.getDefault().toObservableSticky(FlagHolder::class.java).subscribe {
            var vip = it.isFlag()
            viewModel!!.isVip.set(vip)
        }
        addDisposable(vipEvent)
        //登出通知
        val logoutEvent = EventBus.getDefault().toObservable(LogoutEvent::class.java).subscribe {
            // Clears the login state, then refreshes the user device data and the ad
            // configuration.
            viewModel!!.isLogin.set(false)
            viewModel!!.getMyInitUserDevice("")
            ApiBasisUtil.getADAppIdSysConfAd(false, false)
            ApiBasisUtil.getAdPositionInfo()
        }
        addDisposable(logoutEvent)
    }

    override fun createViewModel(): OneSelfViewModel {
        return OneSelfViewModel(MyApplication.getInstance())
    }
}
