package com.welnetra.common.ui.oneself.peizhi

import android.app.Application
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import app.core.lib.binding.BindingCommand
import app.core.lib.config.AppConfig
import com.basis.floor.basisbus.event.SingleLiveEvent
import com.welnetra.common.ui.toolbar.ToolbarCommonViewModel

/**
 * Settings: the rows and dialog buttons raise events that MyPeiZhiActivity acts on (cache
 * clearing, logout, teen mode, the hidden statistics toast). Opening the page checks the network.
 */
class MyPeiZhiViewModel(application: Application) : ToolbarCommonViewModel(application) {
    val cacheSizeText = ObservableField("")
    val isLoggedIn = ObservableBoolean(AppConfig.getLoginStatus() > 0)

    val cacheClearEvent = SingleLiveEvent<Void>()
    /** true: delete the cache; false: the confirm dialog was cancelled. */
    val cacheDeleteEvent = SingleLiveEvent<Boolean>()
    val loginEvent = SingleLiveEvent<Void>()
    val showLogoutEvent = SingleLiveEvent<Void>()
    /** true: log out; false: the logout dialog was cancelled. */
    val logoutEvent = SingleLiveEvent<Boolean>()
    val networkEvent = SingleLiveEvent<Void>()
    /** true: restart now for the teen mode change; false: later. */
    val qsnEvent = SingleLiveEvent<Boolean>()
    val debugEvent = SingleLiveEvent<Void>()

    val cacheClearCommand = BindingCommand<Any> { cacheClearEvent.call() }
    val confirmClearCommand = BindingCommand<Any> { cacheDeleteEvent.value = true }
    val cancelClearCommand = BindingCommand<Any> { cacheDeleteEvent.value = false }
    val logoutCommand = BindingCommand<Any> { showLogoutEvent.call() }
    val confirmLogoutCommand = BindingCommand<Any> { logoutEvent.value = true }
    val cancelLogoutCommand = BindingCommand<Any> { logoutEvent.value = false }
    val qsnConfirmCommand = BindingCommand<Any> { qsnEvent.value = true }
    val qsnCancelCommand = BindingCommand<Any> { qsnEvent.value = false }
    val debugCommand = BindingCommand<Any> { debugEvent.call() }

    init {
        rightText.set("设置")
        networkEvent.call()
    }
}
