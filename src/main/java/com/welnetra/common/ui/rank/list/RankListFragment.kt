/*
 * Shows a pull-to-refresh, load-more rank list for one resource type. newInstance stores the type
 * in the fragment arguments, and initView hands it to the view model as the topic id.
 * onViewCreated and setUserVisibleHint both call loadIfReady, which starts the first load from the
 * cache. Refresh and load-more gestures call loadPaiHangData, and events from the view model close
 * the matching refresh-layout state.
 */
package com.welnetra.common.ui.rank.list

import a.c.nn.util.ActionHelper
import app.core.lib.util.NetUtils
import android.os.Bundle
import android.view.View
import cn.www.jiguang.BR
import cn.www.jiguang.R
import com.welnetra.common.basis.init.MyApplication
import com.welnetra.common.databinding.FragmentRankListBinding
import com.basis.floor.basis.FootCompatFragment
import com.bumptech.glide.Glide
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader

class RankListFragment :
    FootCompatFragment<FragmentRankListBinding, RankListViewModel>(
        R.layout.fragment_rank_list, BR.viewModel) {

    /**
     * Throws a NullPointerException whenever the base class holds no binding.
     */
    private val binding: FragmentRankListBinding
        get() = super.binding!!

    private val viewModel: RankListViewModel
        get() = super.viewModel!!

    private var viewCreated = false

    private var userVisible = false

    /**
     * Nothing sets this back to true, so each fragment instance loads its first page at most once,
     * even if its view is rebuilt.
     */
    private var firstLoad = true

    private val views: MutableMap<Int, View> = mutableMapOf()

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewCreated = true
        loadIfReady()
    }

    /**
     * The visibility hint may arrive before the view exists, so it only records visibility here
     * and loadIfReady still waits for viewCreated.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            userVisible = true
            loadIfReady()
        } else {
            userVisible = false
        }
    }

    override fun initView() {
        super.initView()
        // With no arguments, an empty Bundle makes resourceType fall back to 0.
        val bundle = arguments ?: Bundle()
        val resourceType = bundle.getInt("resourceType", 0)

        viewModel.setTopicId(resourceType)
        initRefreshLayout()
        // Clearing first cancels any earlier Glide request on the same ImageView before the
        // loading drawable is loaded.
        Glide.with(requireActivity()).clear(binding.ivLoading)
        Glide.with(requireActivity()).load(R.drawable.ic_basis_is_loading).into(binding.ivLoading)
    }

    override fun initFootViewObservable() {
        super.initFootViewObservable()
        // clearList ends a refresh as successful, while finishRefresh ends it as failed by passing
        // false.
        viewModel.clearList.observe(this) { binding.refreshLayout.finishRefresh() }
        viewModel.loadFinished.observe(this) { binding.refreshLayout.finishLoadMore() }
        viewModel.loadMoreEnd.observe(this) { binding.refreshLayout.finishLoadMoreWithNoMoreData() }
        viewModel.finishRefresh.observe(this) { binding.refreshLayout.finishRefresh(false) }
        // The video opens unless the tap comes within 500 ms of the last one.
        viewModel.videoEvent.observe(this) { videoDetailEntity ->
            if (!NetUtils.isFastClick()) {
                ActionHelper.openVideoDetail(viewModel, videoDetailEntity.id, -1, videoDetailEntity.is_selected)
            }
        }
    }

    fun clearViews() {
        views.clear()
    }

    override fun createViewModel(): RankListViewModel {
        return RankListViewModel(MyApplication.getInstance())
    }

    fun initRefreshLayout() {
        binding.refreshLayout.setEnableRefresh(true)
        val refreshHeader = ClassicsHeader(activity)
        binding.refreshLayout.setEnableHeaderTranslationContent(true)
        refreshHeader.setTextSizeTitle(12f)
        val refreshFooter = ClassicsFooter(activity)
        refreshFooter.setTextSizeTitle(12f)

        binding.refreshLayout.setRefreshFooter(refreshFooter)
        binding.refreshLayout.setRefreshHeader(refreshHeader)
        // The first argument is true for a pull-to-refresh and false for load-more; the second is
        // false in both cases.
        binding.refreshLayout.setOnRefreshListener {
            viewModel.loadPaiHangData(true, false)
        }
        binding.refreshLayout.setOnLoadMoreListener {
            viewModel.loadPaiHangData(false, false)
        }
    }

    // Loads the data once, after the view exists and the page has become visible.
    fun loadIfReady() {
        if (viewCreated && userVisible && firstLoad) {
            loadFirstPage()
            firstLoad = false
        }
    }

    fun loadFirstPage() {
        // The first page comes from restoreFromCache, not from loadPaiHangData.
        viewModel.restoreFromCache()
    }

    /** Makes the rank list of a topic: the topic id is its resource type. */
    object FACTORY {
        fun create(topicId: Int): RankListFragment = newInstance(topicId)
    }

    companion object {

        /**
         * The type is saved under the key "resourceType", which initView reads back, and a Bundle
         * set as the arguments is kept when Android recreates the fragment.
         */
        fun newInstance(resourceType: Int): RankListFragment {
            val fragment = RankListFragment()
            val bundle = Bundle()
            bundle.putInt("resourceType", resourceType)
            fragment.arguments = bundle
            return fragment
        }
    }
}
