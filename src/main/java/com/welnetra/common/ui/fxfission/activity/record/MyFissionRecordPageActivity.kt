/*
 * Shows the fission record page: it binds ActivityMyFissionRecordPageBinding to
 * MyFissionRecordPageViewModel under BR.viewModel and creates that view model with the application
 * instance. After the base class setup, onCreate binds the status bar and lifecycle, and initData
 * starts the record request. Going back finishes the activity only when ActivityStack reports this
 * page as its top activity.
 */
package com.welnetra.common.ui.fxfission.activity.record

import app.core.lib.stack.ActivityStack
import app.core.lib.binder.ActivityBinder

import android.os.Bundle

import cn.www.jiguang.BR
import cn.www.jiguang.R

import com.welnetra.common.basis.init.BaseFootCompatActivity
import com.welnetra.common.basis.init.MyApplication
import com.welnetra.common.databinding.ActivityMyFissionRecordPageBinding

class MyFissionRecordPageActivity :
    BaseFootCompatActivity<ActivityMyFissionRecordPageBinding, MyFissionRecordPageViewModel>(R.layout.activity_my_fission_record_page, BR.viewModel) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityBinder.bindStatusBar(this)
        ActivityBinder.bindLifecycle(this)
    }

    override fun initView() {
        super.initView()
        ActivityStack.getInstance()?.let {  stack-> stack.topActivity }
    }

    override fun initData() {
        super.initData()
        // The non-null assertion throws a NullPointerException if the base class has not set
        // viewModel by the time initData runs.
        viewModel!!.loadFenxiangRecordData()
    }

    override fun initListener() {
        super.initListener()

    }


    override fun onPageBack() {
        super.onPageBack()
        val stack = ActivityStack.getInstance()
        // 仅当本页是栈中记录的页面时才关闭
        if (stack?.topActivity == this) {
            finish()
        }
    }

    override fun createViewModel(): MyFissionRecordPageViewModel {
        return MyFissionRecordPageViewModel(MyApplication.getInstance())
    }
}
