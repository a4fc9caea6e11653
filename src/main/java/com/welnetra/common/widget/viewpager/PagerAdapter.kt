package com.welnetra.common.widget.viewpager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/** The pages of a tab host: one fragment and one title per tab. */
@Suppress("DEPRECATION")
class PagerAdapter(fm: FragmentManager, val host: Fragment?) : FragmentPagerAdapter(fm) {
    private var fragments: List<Fragment> = ArrayList()
    private var titles: List<String> = ArrayList()

    fun setFragments(fragments: List<Fragment>) {
        this.fragments = fragments
        notifyDataSetChanged()
    }

    fun setTitles(titles: List<String>) {
        this.titles = titles
        notifyDataSetChanged()
    }

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    override fun getPageTitle(position: Int): CharSequence? = titles.getOrNull(position)
}
