/*
 * Shows recommended items of one resource type in a two-column staggered grid inside a
 * pull-to-refresh layout. newInstance stores the type in the arguments, and loadData copies it
 * into the view model and sets up the refresh header, footer and listeners. The grid and adapter
 * are built once, only after the view exists and the page is visible to the user. Pull and
 * load-more gestures call the view model's fetch methods, and its events end those refresh states.
 * Each AppFlagEvent on the event bus also triggers a refetch.
 */
package com.welnetra.common.ui.mulu.mulu.tj

import app.core.lib.bus.EventBus
import a.c.nn.detail.DetailHelper
import a.c.nn.event.AppFlagEvent
import app.core.common.image.ImageLoader
import a.c.nn.util.ActionHelper
import app.core.lib.util.NetUtils
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import cn.www.jiguang.BR
import cn.www.jiguang.R
import com.welnetra.common.basis.init.MyApplication
import com.welnetra.common.databinding.FragmentMuLuRecommListBinding
import com.welnetra.common.widget.recycleview.StaggeredDividerItemDecoration
import com.basis.floor.basis.FootCompatFragment
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader

class MuLuRecommListFragment: FootCompatFragment<FragmentMuLuRecommListBinding, MuLuRecommListViewModel>(
    R.layout.fragment_mu_lu_recomm_list, BR.viewModel
) {

    companion object {
        fun newInstance(type: Int): MuLuRecommListFragment {
            val fragment = MuLuRecommListFragment()
            val bundle = Bundle().apply {
                // The key must match the one read in loadData, where a missing value falls back to
                // 0.
                putInt("resourceType", type)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Set in onViewCreated; lazyLoad needs both this flag and isUserVisible to be true.
     */
    private var isViewCreated = false
    private var isUserVisible = false
    private var adapter: MuLuRecommListAdapter<*>? = null
    private var layoutManager: StaggeredGridLayoutManager? = null
    /**
     * Cleared after the first initRecyclerView, so later visibility changes do not add the grid's
     * item decoration again or replace the adapter.
     */
    private var needLoad = true  //控制只加载一次数据

    override fun onDestroy() {
        super.onDestroy()
        if (adapter !== null) {
            adapter = null
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isViewCreated = true
        // The visible hint can arrive before the view exists, so lazyLoad is tried here as well as
        // in setUserVisibleHint.
        lazyLoad()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            isUserVisible = true
            lazyLoad()
        } else {
            isUserVisible = false
        }
    }

    override fun loadData() {
        super.loadData()
        // Without arguments an empty Bundle is used, giving type 0.
        val resourceType = (arguments ?: Bundle()).getInt("resourceType", 0)
        viewModel!!.resourceType = resourceType

        initRefreshLayout()

        ImageLoader.loadImage(activity, R.drawable.ic_basis_is_loading, binding!!.ivLoading, true)
    }

    override fun observeViewModel() {
        super.observeViewModel()

        viewModel!!.noMoreDataEvent.observe(this) {
            binding!!.refreshLayout.finishLoadMoreWithNoMoreData()
        }

        viewModel!!.finishRefreshEvent.observe(this) {
            binding!!.refreshLayout.finishRefresh()
        }

        viewModel!!.finishLoadMoreEvent.observe(this) {
            binding!!.refreshLayout.finishLoadMore()
        }

        //收藏点击
        viewModel!!.collectEvent.observe(this) {
            // The detail page is opened only when NetUtils.isFastClick() returns false.
            if (!NetUtils.isFastClick()) {
                ActionHelper.openVideoDetail(viewModel, it.id, -1, it.is_selected)
            }
        }

        // fetchData(true, true) runs for each AppFlagEvent posted on the bus, and the subscription
        // is passed to addDisposable.
        EventBus.getInstance().toObservable(
            AppFlagEvent::class.java
        ).subscribe {
            viewModel!!.fetchData(true,true)
        }.apply { addDisposable(this) }

        //点击去播放
        viewModel!!.detailEvent.observe(this) {
            // A new DetailHelper is created and bound on every detail event.
            val detailHelper = DetailHelper()
            detailHelper.bind(activity!!, activity!!, binding!!.layout, binding!!.titleView, binding!!.button,
                viewModel!!.isLoading, viewModel!!.isEmpty, viewModel!!.currentPage, null)
        }

    }

    override fun createViewModel(): MuLuRecommListViewModel {
        return MuLuRecommListViewModel(MyApplication.getInstance())
    }

    //初始化刷新组件
    private fun initRefreshLayout() {
        // MyApplication.flag is set to 0 here and again before each pull-down refresh.
        MyApplication.flag = 0
        binding!!.refreshLayout.setEnableRefresh(true) //刷新
        val mClassicsHeader = ClassicsHeader(activity)
        binding!!.refreshLayout.setEnableHeaderTranslationContent(true) //内容滚动
        mClassicsHeader.setTextSizeTitle(12F)
        mClassicsHeader.setAccentColor(resources.getColor(R.color.color_f7f7f7))
        val mClassicsFooter = ClassicsFooter(activity)
        binding!!.refreshLayout.setEnableFooterTranslationContent(true) //内容滚动
        mClassicsFooter.setTextSizeTitle(12F)
        binding!!.refreshLayout.setRefreshFooter(mClassicsFooter)
        binding!!.refreshLayout.setRefreshHeader(mClassicsHeader)

        //下拉刷新
        binding!!.refreshLayout.setOnRefreshListener {
            MyApplication.flag = 0
            viewModel!!.fetchData(true,false)
        }

        //上拉加载更多
        binding!!.refreshLayout.setOnLoadMoreListener {
            // Load more calls fetchMore, and the view model later fires finishLoadMoreEvent or
            // noMoreDataEvent.
            viewModel!!.fetchMore(false)
        }

    }

    private fun lazyLoad() {
        // For example, if the hint turns visible before the view is created, this returns, and the
        // later onViewCreated call passes. After needLoad is false, every later call returns here.
        if (!isViewCreated || !isUserVisible || !needLoad) {
            return
        }
        initRecyclerView()

        needLoad = false
    }

    /**
     * 初始化RecyclerView
     */
    private fun initRecyclerView() {
        binding!!.recyclerView.setPadding(0, 0, 0, 0)
        layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        binding!!.recyclerView.layoutManager = layoutManager
        // getDimension returns pixels as a float, and toInt truncates it for the gap between
        // items.
        binding!!.recyclerView.addItemDecoration(StaggeredDividerItemDecoration(
            activity,
            resources.getDimension(R.dimen.dp_6).toInt()
        ))

        adapter = MuLuRecommListAdapter<Any>(activity, activity)
        binding!!.recyclerView.adapter = adapter
        adapter!!.notifyDataSetChanged()

        // Runs after the adapter is attached, so the recommendations have a list to fill.
        viewModel?.notifyRecommend()
    }
}
