package com.welnetra.common.widget.viewpager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

/** The pages of a tab host: one fragment and one title per tab. */
@Suppress("DEPRECATION")
class PagerAdapter(private val fm: FragmentManager, val host: Fragment?) : FragmentPagerAdapter(fm) {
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

    /**
     * Puts these pages on the pager in place of its previous adapter's, whose pages leave the
     * FragmentManager first, or the pager would put them back under their tags.
     */
    fun showIn(pager: ViewPager) {
        (pager.adapter as PagerAdapter?)?.let { old ->
            pager.adapter = null
            val remove = fm.beginTransaction()
            (0 until old.count).map(old::getItem).filter { it.fragmentManager != null }.forEach { remove.remove(it) }
            remove.commitNow()
        }
        pager.adapter = this
    }

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    override fun getPageTitle(position: Int): CharSequence? = titles.getOrNull(position)
}
