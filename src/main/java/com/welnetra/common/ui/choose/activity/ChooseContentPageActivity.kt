/*
 * Wires the filter screen's views: a horizontal channel strip, four horizontal chip rows and a
 * three-column result grid, and it turns the pull-to-refresh and load-more gestures into
 * view-model calls. The view model answers through events. A finished load ends both gestures and
 * rebuilds the title, and running out of pages marks the footer. Clearing the list resets the
 * no-more state, and a filter change only rebuilds the title. prepareStartup starts the chain by
 * loading the channels and their filters.
 */
package com.welnetra.common.ui.choose.activity

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.www.jiguang.BR
import cn.www.jiguang.R
import com.welnetra.common.basis.init.BaseFootCompatActivity
import com.welnetra.common.databinding.ActivityChooseContentPageBinding
import com.welnetra.common.ui.choose.ChooseChannelAdapter

/**
 * The filter page: the channels (POST /api/type/get_list) as tabs with their type / area / year /
 * sort chips; the results of the chosen filters page by page, the title naming the choice.
 */
class ChooseContentPageActivity : BaseFootCompatActivity<ActivityChooseContentPageBinding, ChooseContentPageViewModel>(
    R.layout.activity_choose_content_page, BR.viewModel
) {
    override fun initView() {
        binding.channelList.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        binding.channelList.adapter = ChooseChannelAdapter()
        for (row in listOf(binding.typeList, binding.areaList, binding.yearList, binding.sortList)) {
            row.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        }
        // Three results per row.
        binding.resultList.layoutManager = GridLayoutManager(this, 3)
        binding.resultList.adapter = ChooseContentPageAdapter()
        // Pull-to-refresh goes through the view model's refresh command; load-more calls
        // loadContentResult with false.
        binding.refreshLayout.setOnRefreshListener { viewModel.refreshCommand.execute() }
        binding.refreshLayout.setOnLoadMoreListener { viewModel.loadContentResult(false) }
    }

    override fun initViewObservable() {
        viewModel.loadedEvent.observe(this) {
            binding.refreshLayout.finishRefresh()
            binding.refreshLayout.finishLoadMore()
            // Rebuilt after every finished load, so the title follows the filters whose results
            // just arrived.
            viewModel.titleText.set(viewModel.buildTitleText())
        }
        viewModel.noMoreEvent.observe(this) { binding.refreshLayout.finishLoadMoreWithNoMoreData() }
        viewModel.clearListEvent.observe(this) {
            binding.refreshLayout.finishRefresh()
            binding.refreshLayout.setNoMoreData(false) // a new choice may have more pages again
        }
        viewModel.filterChangedEvent.observe(this) { viewModel.titleText.set(viewModel.buildTitleText()) }
    }

    override fun prepareStartup() {
        viewModel.loadContentChannelFilter()
    }
}
