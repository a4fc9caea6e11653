/*
 * Shows a pull-to-refresh, load-more list for one user whose id, nickname and head URL come in as
 * intent extras. initData copies the extras into the fields and hands them to the view model, sets
 * up the refresh layout, then starts the first load with true. Pulling down reloads with true and
 * pulling up loads more with false. The view model reports back through four events, observed in
 * initFootViewObservable, and each one ends or resets a refresh-layout state.
 */
package com.welnetra.common.ui.kan.ly

import app.core.lib.inject.ActivityInjector
import app.core.lib.stack.ActivityStack

import android.os.Bundle

import cn.www.jiguang.BR
import cn.www.jiguang.R
import com.welnetra.common.basis.init.BaseFootCompatActivity
import com.welnetra.common.basis.init.MyApplication
import com.welnetra.common.databinding.ActivityMySourceBinding
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader

class MyLkanSourceActivity : BaseFootCompatActivity<ActivityMySourceBinding, MyLkanSourceViewModel>(R.layout.activity_my_source, BR.viewModel) {
    @JvmField
    var itemId: Int = 0
    @JvmField
    var nickName: String? = null
    @JvmField
    var headUrl: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityInjector.inject(this)
    }

    override fun parseIntent() {
        super.parseIntent()

        ActivityStack.getInstance()?.cleanUp()
    }

    override fun initData() {
        super.initData()

        // 获取传递的参数
        itemId = intent.getIntExtra("id", 0)
        // getStringExtra gives null when an extra is absent, so the title and subtitle can be set
        // to null.
        headUrl = intent.getStringExtra("uploadHeadUrl")
        nickName = intent.getStringExtra("uploadNickName")

        // The id is set before the first loadVisualSourceContentData call so that load uses it; a
        // missing "id" extra gives 0.
        viewModel!!.setUploadUserId(itemId)

        viewModel!!.titleText.set(nickName)
        viewModel!!.subtitleText.set(headUrl)

        // 初始化刷新布局
        initRefreshLayout()

        // 开始加载数据
        viewModel!!.loadVisualSourceContentData(true)
    }

    override fun initFootViewObservable() {
        super.initFootViewObservable()

        // LiveData 监听
        viewModel!!.noMoreDataEvent.observe(this) {
            // 加载完毕，且没有更多数据
            binding!!.refreshLayout.finishLoadMoreWithNoMoreData()
        }
        viewModel!!.finishRefreshEvent.observe(this) {
            // 结束下拉刷新
            binding!!.refreshLayout.finishRefresh()
        }
        viewModel!!.finishLoadMoreEvent.observe(this) {
            // 获取数据完毕，关闭加载中标志
            binding!!.refreshLayout.finishLoadMore()
        }
        // Clearing the no-more-data flag lets load-more fire again once
        // finishLoadMoreWithNoMoreData has turned it off.
        viewModel!!.resetNoMoreDataEvent.observe(this) {
            // 重置没有更多数据的状态
            binding!!.refreshLayout.setNoMoreData(false)
        }
    }

    override fun onPageBack() {
        super.onPageBack()

        // 仅当当前活动的Activity对象是自己时才处理
        if (ActivityStack.getInstance()?.topActivity == this) {
            finish()
        }
    }

    /**
     * The view model gets the application instance, not this activity.
     */
    override fun createViewModel(): MyLkanSourceViewModel = MyLkanSourceViewModel(MyApplication.getInstance())

    fun initRefreshLayout() {
        // 下拉刷新开关
        binding!!.refreshLayout.setEnableRefresh(true)
        val refreshHeader = ClassicsHeader(this)
        //上拉加载开关
        binding!!.refreshLayout.setEnableLoadMore(true)
        refreshHeader.setTextSizeTitle(12f)
        val footer = ClassicsFooter(this)
        footer.setTextSizeTitle(12f)
        // The header and footer get their 12f title size before they are attached.
        binding!!.refreshLayout.setRefreshFooter(footer)
        binding!!.refreshLayout.setRefreshHeader(refreshHeader)
        // 下拉刷新监听
        binding!!.refreshLayout.setOnRefreshListener { viewModel!!.loadVisualSourceContentData(true) }
        // 上拉加载监听
        binding!!.refreshLayout.setOnLoadMoreListener { viewModel!!.loadVisualSourceContentData(false) }
    }

}
