package com.welnetra.common.ui.mulu.mulu.genduo

import cn.www.jiguang.BR
import cn.www.jiguang.R
import com.welnetra.common.basis.init.BaseFootCompatActivity
import com.welnetra.common.databinding.ActivityMuLuMoreListBinding

/**
 * A topic's "more" list (extras videoTitle, videoModuleId = the topic id): its videos page by
 * page; pull to refresh starts over, the footer loads the next page.
 */
class MuLuMoreListActivity : BaseFootCompatActivity<ActivityMuLuMoreListBinding, MuLuMoreListViewModel>(
    R.layout.activity_mu_lu_more_list, BR.viewModel
) {
    private var topicId = 0

    override fun initData() {
        topicId = intent.getIntExtra("videoModuleId", 0)
        viewModel.titleText.set(intent.getStringExtra("videoTitle") ?: "")
    }

    override fun initView() {
        binding.refreshLayout.setOnRefreshListener { viewModel.loadSouYEMoreList(true, topicId) }
        binding.refreshLayout.setOnLoadMoreListener { viewModel.loadSouYEMoreList(false, topicId) }
    }

    override fun initViewObservable() {
        viewModel.refreshEvent.observe(this) { binding.refreshLayout.finishRefresh() }
        viewModel.loadCompleteEvent.observe(this) { binding.refreshLayout.finishLoadMore() }
        viewModel.showEmptyEvent.observe(this) { binding.refreshLayout.finishLoadMoreWithNoMoreData() }
        // The retry view's command: the list starts again from its first page.
        viewModel.finishEvent.observe(this) { viewModel.loadSouYEMoreList(true, topicId) }
    }

    override fun prepareStartup() {
        viewModel.loadSouYEMoreList(true, topicId)
    }
}
