/*
 * Shows search results for a keyword and a resource type, and loads the first page lazily, only
 * after the view exists and the fragment is visible. newInstance packs both values into the
 * arguments, and initView reads them back and sets up the refresh header, footer and scroll
 * listener. View-model events then end the refresh or load-more animations, open details and start
 * other screens. onViewCreated and setUserVisibleHint both call tryLoad, so the first request
 * fires once, whichever of the two happens last.
 */
package com.welnetra.common.ui.discover.neirong

import a.c.nn.util.ActionHelper
import app.core.lib.util.NetUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.www.jiguang.BR
import cn.www.jiguang.R
import com.welnetra.common.basis.init.MyApplication
import com.welnetra.common.databinding.FragmentMyDiscoverResultBinding
import com.welnetra.common.ui.oneself.reflect.ReflectActivity
import com.basis.floor.basis.FootCompatFragment
import com.bumptech.glide.Glide
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader

/**
 *  説明:内容搜索结果Fragment
 */
class MyDiscoverResultFragment : FootCompatFragment<FragmentMyDiscoverResultBinding, MyDiscoverResultViewModel>(R.layout.fragment_my_discover_result, BR.viewModel) {

    /**
     * Set once the view exists; one of the three conditions tryLoad checks before the first load.
     */
    private var viewCreated = false
    /**
     * Tracks the latest visibility hint, so it can turn off again while viewCreated stays true.
     */
    private var visibleToUser = false
    /**
     * Public and refreshed on every scroll event from the layout manager's last visible index.
     */
    var lastVisiblePosition = 0
    private var resourceType = 0
    /**
     * Cleared after the first load, so later visibility changes never repeat the initial request.
     */
    private var firstLoad = true
    private var keyword = ""

    override fun onDestroy() {
        super.onDestroy()
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewCreated = true
        tryLoad()
    }

    /**
     * Becoming visible retries the gated load, while hiding only clears the flag and cancels
     * nothing in progress.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            visibleToUser = true
            tryLoad()
        } else {
            visibleToUser = false
        }
    }

    override fun initView() {
        super.initView()
        val arguments = arguments ?: Bundle()
        resourceType = arguments.getInt("resourceType", 0)
        // The string template turns the argument into a non-null String, so keyword needs no null
        // checks in later calls.
        keyword = "${arguments.getString("keyword")}"
        initRefresh()
        Glide.with(this).load(R.drawable.ic_basis_is_loading).into(binding!!.loadingImage)
        //滑动监听
        binding!!.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // The cast needs the RecyclerView to use a LinearLayoutManager, or it throws on
                // the first scroll.
                lastVisiblePosition = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                val visibleItemCount: Int = lastVisiblePosition
                val totalItemCount: Int = 6
                // The comparison is against the fixed value 6, not the adapter's item count: when
                // index 6, the seventh row, is the last visible one, noMoreData is set to true,
                // and scrolling back up does not reset it.
                if (visibleItemCount == totalItemCount) {
                    //显示没有更多数据
                    viewModel!!.noMoreData.set(true)
                }
            }
        })
    }

    override fun initFootViewObservable() {
        super.initFootViewObservable()
        // Each view-model event only ends the matching animation of the refresh layout; the data
        // itself is bound through the view model.
        viewModel!!.emptyEvent.observe(this@MyDiscoverResultFragment, {
            binding!!.refreshLayout.finishRefresh()
        })
        viewModel!!.retryEvent.observe(this@MyDiscoverResultFragment, {
            binding!!.refreshLayout.finishLoadMore()
        })
        viewModel!!.loadedEvent.observe(this@MyDiscoverResultFragment, {
            binding!!.refreshLayout.finishLoadMoreWithNoMoreData()
        })
        viewModel!!.detailClickEvent.observe(this@MyDiscoverResultFragment, {
            // isFastClick drops quick repeat taps so that one detail screen opens per tap, with
            // type fixed at -1.
            if (!NetUtils.isFastClick()) ActionHelper.openVideoDetail(viewModel, it.id, type = -1, it.is_selected)
        })
        viewModel!!.networkErrorEvent.observe(this@MyDiscoverResultFragment, {
            // A network error reloads with true as the first argument, the same call that
            // pull-down refresh makes.
            viewModel!!.loadSearchResult(true, resourceType, keyword)
        })
        // Opens ReflectActivity with the current keyword under "content" and flag 1.
        viewModel!!.refreshEvent.observe(this, {
            val bundle = Bundle()
            bundle.putString("content", keyword)
            bundle.putInt("flag",1)
            startActivity(ReflectActivity::class.java, bundle)
        })
    }

    override fun createViewModel(): MyDiscoverResultViewModel {
        return MyDiscoverResultViewModel(MyApplication.getInstance())
    }

    companion object {
        /**
         * Keys written here must match the ones initView reads, "resourceType" and "keyword".
         */
        fun newInstance(resourceType: Int, keyword: String): MyDiscoverResultFragment {
            val args = Bundle()
            args.putInt("resourceType", resourceType)
            args.putString("keyword", keyword)
            val fragment = MyDiscoverResultFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private fun initRefresh() {
        // Pull-down calls loadSearchResult with true, and pull-up load-more calls it with false,
        // each with the stored type and keyword.
        binding!!.refreshLayout.setEnableRefresh(true)
        val header = ClassicsHeader(this.activity)
        binding!!.refreshLayout.setEnableHeaderTranslationContent(true)
        header.setTextSizeTitle(12f)
        val footer = ClassicsFooter(this.activity)
        footer.setTextSizeTitle(12f)
        binding!!.refreshLayout.setRefreshFooter(footer)
        binding!!.refreshLayout.setRefreshHeader(header)
        //下拉刷新
        binding!!.refreshLayout.setOnRefreshListener { refreshLayout: RefreshLayout ->
            viewModel!!.loadSearchResult(true, resourceType, keyword)
        }
        //上拉加载数据
        binding!!.refreshLayout.setOnLoadMoreListener { refreshLayout: RefreshLayout ->
            viewModel!!.loadSearchResult(false, resourceType, keyword)
        }
    }

    private fun tryLoad() {
        // For example, if the view is created while the fragment is hidden, nothing loads; the
        // later visible hint then finds all three flags set and loads once.
        if (viewCreated && visibleToUser && firstLoad) {
            loadFirstPage()
            firstLoad = false
        }
    }

    private fun loadFirstPage() {
        // Uses the same arguments as a pull-up load-more, with false as the first argument.
        viewModel!!.loadSearchResult(false, resourceType, keyword)
    }
}
