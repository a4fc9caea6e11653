/*
 * Shows the home tab: a tab strip tied to a view pager with one page per channel from the view
 * model, and a search bar that rolls through hot search words. loadData shows cached hot words at
 * once, then asks the view model for cached channel titles, hot search words and one more load.
 * The observers rebuild the pages when the channel ids change and restart the rolling when new
 * words arrive. A JumpChannelEvent on the event bus moves the pager to the page of the channel
 * with that id.
 */
package com.welnetra.common.ui.mulu.mulu

import a.c.nn.event.JumpChannelEvent
import androidx.fragment.app.Fragment
import app.core.lib.bus.EventBus
import app.core.lib.cache.CacheUtil
import app.core.lib.util.NetUtils
import cn.www.jiguang.BR
import cn.www.jiguang.R
import com.basis.floor.basis.FootCompatFragment
import com.google.android.material.tabs.TabLayout
import com.welnetra.common.data.entry.mulu.HotSearchEntry
import com.welnetra.common.data.entry.mulu.SouYeTitleEntry
import com.welnetra.common.databinding.FragmentMuLuContentBinding
import com.welnetra.common.ui.mulu.mulu.nr.MuLuContentListFragment
import com.welnetra.common.ui.mulu.mulu.tj.MuLuRecommListFragment
import com.welnetra.common.ui.mulu.mulu.viewmodel.MuLuContentViewModel
import com.welnetra.common.widget.viewpager.PagerAdapter

/**
 * The home tab: the search bar with the hot words rolling in it, the download and history icons,
 * and one page per channel (the first channel is the recommend list, every other a channel page).
 */
class MuLuContentFragment : FootCompatFragment<FragmentMuLuContentBinding, MuLuContentViewModel>(
    R.layout.fragment_mu_lu_content, BR.viewModel
) {
    private var channels: List<SouYeTitleEntry> = emptyList()
    private var hotWords: List<HotSearchEntry> = emptyList()
    private var hotIndex = 0
    /**
     * Walks hotWords by index modulo size, so with 3 words hotIndex 0,1,2,3 shows words 0,1,2,0;
     * it reposts itself every 3 s, also while the list is empty, and stops only when the binding
     * is gone or the callback is removed.
     */
    private val rollHotWord = object : Runnable {
        override fun run() {
            val view = binding?.hotWord ?: return
            if (hotWords.isNotEmpty()) {
                view.text = hotWords[hotIndex % hotWords.size].name
                hotIndex++
            }
            view.postDelayed(this, 3000)
        }
    }

    override fun initView() {
        binding.tabLayout.tabMode = TabLayout.MODE_SCROLLABLE
        binding.tabLayout.setupWithViewPager(binding.viewPager)
    }

    override fun observeViewModel() {
        viewModel.titleData.observe(viewLifecycleOwner) { showChannels(it) }
        viewModel.hotSearchData.observe(viewLifecycleOwner) { showHotWords(it) }
        viewModel.refreshEvent.observe(viewLifecycleOwner) { viewModel.refreshCommand.execute() }
        // An empty answer ends the loading state and sets both the empty and the failure flags;
        // the no-network flag follows the current connection.
        viewModel.emptyEvent.observe(viewLifecycleOwner) {
            viewModel.loading.set(false)
            viewModel.showEmpty.set(true)
            viewModel.showFailure.set(true)
            viewModel.showNoNetwork.set(!NetUtils.isNetworkConnected(requireContext()))
        }
        addDisposable(EventBus.getInstance().toObservable(JumpChannelEvent::class.java).subscribe { event ->
            val index = channels.indexOfFirst { it.id == event.channelId }
            if (index >= 0) binding.viewPager.currentItem = index
        })
    }

    override fun loadData() {
        showHotWords(CacheUtil.readData("CACHE_HOT_SEARCH_SY", HotSearchEntry::class.java))
        viewModel.loadCachedTitles()
        viewModel.loadHotSearch()
        viewModel.loadSouYeWdInfo()
    }

    private fun showChannels(list: List<SouYeTitleEntry>) {
        // Same ids in the same order with an adapter already set means no rebuild, so a repeated
        // list keeps its pages; a change of names alone is then not shown.
        if (list.map { it.id } == channels.map { it.id } && binding.viewPager.adapter != null) return
        channels = list
        val pages = ArrayList<Fragment>()
        list.forEachIndexed { i, channel ->
            pages.add(if (i == 0) MuLuRecommListFragment.newInstance(channel.id) else MuLuContentListFragment.newInstance(channel.id))
        }
        val adapter = PagerAdapter(childFragmentManager, this)
        adapter.setFragments(pages)
        adapter.setTitles(list.map { it.name ?: "" })
        binding.viewPager.adapter = adapter
        binding.viewPager.offscreenPageLimit = 1
    }

    private fun showHotWords(list: List<HotSearchEntry>) {
        if (list.isEmpty()) return
        hotWords = list
        hotIndex = 0
        // Dropping the pending post first keeps two rolling loops from running side by side.
        binding.hotWord.removeCallbacks(rollHotWord)
        rollHotWord.run()
    }

    override fun onDestroyView() {
        binding?.hotWord?.removeCallbacks(rollHotWord)
        super.onDestroyView()
    }
}
