package com.welnetra.common.widget.viewpager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/** The pages of a tab row: one fragment and one title each. */
class PagerAdapter(fm: FragmentManager, private val host: Fragment?) : FragmentPagerAdapter(fm) {
    private var fragments: List<Fragment> = emptyList()
    private var titles: List<String> = emptyList()

    fun setFragments(fragments: List<Fragment>) {
        this.fragments = fragments
    }

    fun setTitles(titles: List<String>) {
        this.titles = titles
    }

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    override fun getPageTitle(position: Int): CharSequence? = titles.getOrNull(position)
}
