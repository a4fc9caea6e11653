package com.welnetra.common.ui.login

import app.core.lib.bus.EventBus
import app.core.lib.event.LoginSuccessEvent
import cn.www.jiguang.BR
import cn.www.jiguang.R
import com.welnetra.common.basis.init.BaseFootCompatActivity
import com.welnetra.common.databinding.ActivityGetRegisterIntoBinding
import com.welnetra.common.ui.login.viewmodel.GetRegisterIntoViewModel

/**
 * Register: account, password and its confirmation; the view model checks and sends them. A
 * registration logs the user in, which closes this screen like the login screen under it.
 */
class GetRegisterIntoActivity :
    BaseFootCompatActivity<ActivityGetRegisterIntoBinding, GetRegisterIntoViewModel>(R.layout.activity_get_register_into, BR.viewModel) {

    override fun initView() {
        super.initView()
        binding!!.registerSubmit.setOnClickListener { viewModel!!.submit() }
    }

    override fun initFootViewObservable() {
        super.initFootViewObservable()
        viewModel!!.backEvent.observe(this) { finish() }
        addDisposable(EventBus.getInstance().toObservable(LoginSuccessEvent::class.java).subscribe { finish() })
    }
}
