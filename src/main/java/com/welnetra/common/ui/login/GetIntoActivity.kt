/*
 * Login screen bound to a GetIntoViewModel. On creation it registers with the event bus and binds
 * itself, then calls clearOthers on the activity stack while setting up its data. One shared text
 * watcher on the username and password fields turns the submit button on only while both
 * view-model values are non-empty. A LoginSuccessEvent on the event bus finishes the screen.
 */
package com.welnetra.common.ui.login

import app.core.lib.stack.ActivityStack
import app.core.lib.binder.ActivityBinder
import app.core.lib.bus.EventBus
import app.core.lib.event.LoginSuccessEvent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import cn.www.jiguang.BR
import cn.www.jiguang.R
import com.welnetra.common.basis.init.BaseFootCompatActivity
import com.welnetra.common.basis.init.MyApplication
import com.welnetra.common.databinding.ActivityGetIntoBinding
import com.welnetra.common.ui.login.viewmodel.GetIntoViewModel

/**
 * 类描述：登录界面
 */

class GetIntoActivity : BaseFootCompatActivity<ActivityGetIntoBinding, GetIntoViewModel>(R.layout.activity_get_into, BR.viewModel) {

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityBinder.registerEventBus(this)
        ActivityBinder.bindActivity(this)
    }

    public override fun initData() {
        super.initData()
        // Runs after the base initData; the !! throws if ActivityStack returns no instance.
        ActivityStack.getInstance()!!.clearOthers()
    }

    public override fun initView() {
        super.initView()
        val textWatcher = InputTextWatcher()//实时通知提交按钮是不是可以点击
        binding!!.username.addTextChangedListener(textWatcher)
        binding!!.password.addTextChangedListener(textWatcher)
    }

    override fun initFootViewObservable() {
        super.initFootViewObservable()
        // Closes this screen whenever a LoginSuccessEvent is posted. The subscription is given to
        // addDisposable rather than left unreferenced.
        addDisposable(EventBus.getInstance().toObservable(LoginSuccessEvent::class.java).subscribe { finish() })
    }

    override fun onResumeCheck() {
        super.onResumeCheck()
        // Calls submitLogin only when this activity is the top of the stack, so resuming while
        // another activity sits above it does nothing here.
        if (ActivityStack.getInstance()!!.topActivity == this) {
            submitLogin()
        }
    }

    override fun createViewModel(): GetIntoViewModel {
        return GetIntoViewModel(MyApplication.getInstance())
    }

    fun updateSubmitButton() {
        // Reads the view model's fields, not the EditTexts, and the !! on get() throws if either
        // holds null. Example: username "ab" and password "" give lengths 2 and 0, so the button
        // is disabled with the no-click shape.
        if (viewModel!!.username.get()!!.length > 0 && viewModel!!.password.get()!!.length > 0) {
            binding!!.submitButton.isEnabled = true
            binding!!.submitButton.background = resources.getDrawable(R.drawable.shape_geten_login_submit_click)
        } else {
            binding!!.submitButton.isEnabled = false
            binding!!.submitButton.background = resources.getDrawable(R.drawable.shape_geten_login_submit_no_click)
        }
    }

    inner class InputTextWatcher : TextWatcher {

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }

        /**
         * Only this callback acts. Because both fields share the watcher, an edit to either one
         * re-checks the button against both values.
         */
        override fun afterTextChanged(s: Editable) {
            updateSubmitButton()
        }
    }
}
