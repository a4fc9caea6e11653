/*
 * Hosts the feedback-record screen. It builds a ReflectRecordViewModel on the application instance
 * and binds the layout and view model through ActivityBinder after the base onCreate. It asks the
 * view model to load records in initData and shows each string posted to messageEvent as a toast
 * tied to this activity's lifecycle.
 */
package com.welnetra.common.ui.oneself.reflect

import android.os.Bundle
import androidx.lifecycle.Observer
import app.core.lib.stack.ActivityStack
import app.core.lib.binder.ActivityBinder
import a.c.nn.util.ActionHelper
import cn.www.jiguang.BR
import cn.www.jiguang.R
import com.welnetra.common.basis.init.BaseFootCompatActivity
import com.welnetra.common.basis.init.MyApplication
import com.welnetra.common.databinding.ActivityReflectRecordBinding
import com.welnetra.common.ui.oneself.reflect.viewmodel.ReflectRecordViewModel

class ReflectRecordActivity : BaseFootCompatActivity<ActivityReflectRecordBinding?, ReflectRecordViewModel?>(
    R.layout.activity_reflect_record,
    BR.viewModel
) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityBinder.bindLayout(this)
        ActivityBinder.bindViewModel(this)
    }



    override fun onPageResume() {
        super.onPageResume()
    }


    override fun initData() {
        super.initData()
        // Starts the request; results reach the screen only through the view model's observable
        // flags and items.
        viewModel!!.loadFanKuiRecordData()
    }

    override fun initFootViewObservable() {
        super.initFootViewObservable()
        viewModel!!.messageEvent.observe(
            this,
            Observer<String?> { ActionHelper.showToast(this@ReflectRecordActivity, it) })
    }


    override fun onPageBack() {
        super.onPageBack()
        // finish runs only when this page is the top of ActivityStack; otherwise back does only
        // the base handling.
        if (ActivityStack.getInstance()?.topActivity == this) {
            finish()
        }
    }

    /**
     * Built with the application, not the activity, as its context.
     */
    override fun createViewModel(): ReflectRecordViewModel? {
        return ReflectRecordViewModel(MyApplication.getInstance())
    }
}
