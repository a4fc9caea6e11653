/*
 * Hosts a scrollable tab bar over a ViewPager, with one ranking list per rank type loaded by
 * RankViewModel. initLoading starts the loading animation, asks the view model for the rank types
 * and schedules the ad. When rankListEvent fires, observeData rebuilds the titles and child
 * fragments in the same order, so title i always labels fragment i. loadAd shows a popup for
 * non-VIP users, but only when ad position 18 is configured.
 */
package com.welnetra.common.ui.rank

import app.core.lib.ad.AdPopupManager
import app.core.lib.config.AppConfig
import com.welnetra.common.utils.init.ApiBasisUtil
import app.core.lib.inject.ActivityInjector

import android.os.Handler

import cn.www.jiguang.BR
import cn.www.jiguang.R
import com.welnetra.common.basis.init.MyApplication
import com.welnetra.common.data.entry.rank.RankListEntry
import com.welnetra.common.databinding.FragmentRankBinding
import com.welnetra.common.ui.rank.list.RankListFragment
import com.welnetra.common.widget.viewpager.PagerAdapter
import com.basis.floor.basis.FootCompatFragment
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout

class RankFragment : FootCompatFragment<FragmentRankBinding, RankViewModel>(R.layout.fragment_rank, BR.viewModel) {
    private var pagerAdapter: PagerAdapter? = null
    /**
     * Rebuilt on every rankListEvent, one RankListFragment per rank entry, each created from that
     * entry's id.
     */
    private var fragments: MutableList<FootCompatFragment<*, *>> = ArrayList<FootCompatFragment<*, *>>()
    private var titles: ArrayList<String> = ArrayList()

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // Refreshes the host activity each time this fragment becomes visible again after
            // being hidden.
            ActivityInjector.refresh(activity)
        }
    }

    /**
     * The ad is posted 500 ms later on the main looper rather than called directly, so it runs
     * after this setup has finished.
     */
    override fun initLoading() {
        super.initLoading()
        //加载动画
        Glide.with(this)
                .load(R.drawable.ic_basis_is_loading)
                .into(binding!!.loadingImage)
        //加载排行类型
        viewModel!!.loadRankList()

        //加载广告
        Handler().postDelayed({ loadAd() }, 500L)
    }

    override fun observeData() {
        super.observeData()
        //初始化排行类型
        viewModel!!.rankListEvent.observe(this) { list -> val l = list.orEmpty().filterNotNull()
            // Clearing both lists stops a repeated event from adding the same pages twice.
            fragments.clear()
            titles.clear()
            for (i in l.indices) {
                binding!!.tabLayout.addTab(binding!!.tabLayout.newTab().setText(l[i].name))
                titles.add(l[i].name)
                fragments.add(RankListFragment.FACTORY.create(l[i].id))
            }
            binding!!.tabLayout.tabMode = TabLayout.MODE_SCROLLABLE
            //创建适配器
            pagerAdapter = PagerAdapter(childFragmentManager, this@RankFragment)

            // setupWithViewPager runs before the adapter is set, and the TabLayout fills its tabs
            // from the adapter titles once the adapter is assigned.
            binding!!.tabLayout.setupWithViewPager(binding!!.viewPager)
            pagerAdapter?.setFragments(fragments)
            pagerAdapter?.setTitles(titles)
            binding!!.viewPager.adapter = pagerAdapter
        }
    }

    override fun createViewModel(): RankViewModel {
        return RankViewModel(MyApplication.getInstance())
    }

    private fun loadAd() {
        // A missing or empty list for position 18 skips both the info request and the popup.
        val adPositions = MyApplication.adInfoEntry.ad_position_18
        if (null == adPositions || adPositions.isEmpty()) {
            return
        }

        ApiBasisUtil.getAdPositionInfo()

        // VIP users still trigger getAdPositionInfo above and only skip the popup; the `!!` relies
        // on the emptiness check made earlier.
        if (!AppConfig.getIsVip()) {
            activity?.let { AdPopupManager.show(it, MyApplication.adInfoEntry.ad_position_18!!, false) }
        }
    }

}
