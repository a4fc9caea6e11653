/*
 * Shows a pull-to-refresh list of content for the channel type passed in the fragment's arguments.
 * newInstance stores that type, and initData copies it into the view model, creates the Handler
 * and configures the refresh layout. The adapter is attached and the cache load starts only once,
 * after both the view exists and the page has been made visible. View-model events are relayed to
 * the refresh layout's finish calls and to opening a video detail page. Refresh resets the
 * app-wide MyApplication.currentPage.
 */
package com.welnetra.common.ui.mulu.mulu.nr

import android.os.Bundle
import app.core.lib.base.BaseItem
import android.os.Handler
import android.view.View
import app.core.common.image.ImageLoader
import a.c.nn.util.ActionHelper
import app.core.lib.util.NetUtils
import cn.www.jiguang.BR
import cn.www.jiguang.R
import com.welnetra.common.basis.init.MyApplication
import com.welnetra.common.databinding.FragmentMuLuContentListBinding
import com.basis.floor.basis.FootCompatFragment
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader

class MuLuContentListFragment : FootCompatFragment<FragmentMuLuContentListBinding, MuLuContentListViewModel>(R.layout.fragment_mu_lu_content_list,BR.viewModel) {
    /**
     * These three flags gate tryLoadData. needsLoad starts true and is cleared after the first
     * setup, so later visibility changes never rebuild the adapter.
     */
    var isViewCreated = false
    var isUserVisible = false
    var needsLoad = true
    companion object FragmentFactory{
        /**
         * The type is stored under "resourceType", the key initData reads back.
         */
        fun newInstance(mType:Int):MuLuContentListFragment{
            val fragment= MuLuContentListFragment()
            val data = Bundle()
            data.putInt("resourceType", mType)
            fragment.arguments=data
            return fragment
        }
    }
    var adapter: MuLuContentListAdapter<*>? = null
    override fun onDestroy() {
        super.onDestroy()
        if (adapter != null) {
            adapter = null
        }
        // removeCallbacksAndMessages(null) drops everything still queued on this handler before
        // the reference is cleared.
        if (handler != null) {
            handler?.removeCallbacksAndMessages(null)
            handler = null
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    override fun onViewCreated(view : View, savedInstanceState :Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isViewCreated = true
        tryLoadData()
    }
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // A page shown before its view exists only sets the flag here; loading then waits for
        // onViewCreated. Hiding a page just clears isUserVisible.
        if (isVisibleToUser) {
            isUserVisible = true
            tryLoadData()
        } else {
            isUserVisible = false
        }
    }
    // Sets up the list only once, when the view exists and the page is visible
    fun tryLoadData() {
        if (isViewCreated && isUserVisible && needsLoad) {
            initAdapter()
            needsLoad = false
        }
    }

    override fun initData() {
        super.initData()
        // Without arguments an empty bundle is used, so channelId falls back to 0.
        val bundle: Bundle = arguments ?: Bundle()
        val status = bundle.getInt("resourceType", 0)
        viewModel!!.channelId = status
        handler = Handler()
        setupRefreshLayout()
        ImageLoader.loadImage(activity, R.drawable.ic_basis_is_loading, binding!!.ivLoading,
            true)
    }

    override fun observeFootViewModel() {
        super.observeFootViewModel()

        // Each event only ends the matching refresh-layout state; the data itself arrives through
        // the view model.
        viewModel!!.refreshEvent.observe(this){
            binding!!.refreshLayout.finishRefresh()
        }
        viewModel!!.finishLoadEvent.observe(this){
            binding!!.refreshLayout.finishLoadMore()
        }
        viewModel!!.noMoreEvent.observe(this){
            binding!!.refreshLayout.finishLoadMoreWithNoMoreData()
        }

        viewModel!!. videoDetailEvent.observe(this){
            // No detail page opens while NetUtils.isFastClick() is true.
            if(!NetUtils.isFastClick()){
                ActionHelper.openVideoDetail(viewModel, it.id,-1,it.is_selected)
            }
        }

    }

    override fun createViewModel(): MuLuContentListViewModel {
        return MuLuContentListViewModel(MyApplication.getInstance())
    }
    fun setupRefreshLayout() {
        // currentPage lives on the application object, so it is shared by every instance of this
        // fragment.
        MyApplication.currentPage=0
        binding!!.refreshLayout.setEnableRefresh(true)
        val refreshHeader = ClassicsHeader(activity)
        binding!!.refreshLayout.setEnableHeaderTranslationContent(true)
        refreshHeader.setTextSizeTitle(12f)
        refreshHeader.setAccentColor(resources.getColor(R.color.color_f7f7f7))
        val refreshFooter = ClassicsFooter(activity)
        binding!!.refreshLayout.setEnableFooterTranslationContent(true)
        refreshFooter.setTextSizeTitle(12f)
        binding!!.refreshLayout.setRefreshFooter(refreshFooter)
        binding!!.refreshLayout.setRefreshHeader(refreshHeader)
        // Pull-to-refresh resets the page to 0 before loading, while load-more keeps the current
        // page.
        binding!!.refreshLayout.setOnRefreshListener {
            MyApplication.currentPage=0
            viewModel!!.loadContentData(true,false)
        }
        binding!!.refreshLayout.setOnLoadMoreListener {
            viewModel!!.loadContentData(false,false)
        }
    }

    fun initAdapter() {
        adapter = MuLuContentListAdapter<BaseItem<*>>(activity, activity)
        binding!!.recyclerView.adapter = adapter
        // The adapter is attached before the cache load starts, and the handler created in
        // initData is passed along.
        viewModel!!.loadFromCache(handler)
    }

    /**
     * Set in initData and released in onDestroy.
     */
    var handler: Handler? = null
}
