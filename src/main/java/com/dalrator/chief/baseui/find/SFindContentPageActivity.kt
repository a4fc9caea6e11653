/*
 * Drives the search page's input: typing swaps the hot words for suggestions of the text, and the
 * keyboard's search key submits. The view model's keyword event then shows one result page per
 * type in the tabs. onTyped keeps the keyword, the button label and the visibility flags in step
 * with the text, and showResults puts the searched word back into the input.
 */
package com.dalrator.chief.baseui.find

import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.Fragment
import cn.www.jiguang.BR
import com.dalrator.chief.R
import com.dalrator.chief.databinding.ActivitySfindContentPageBinding
import com.google.android.material.tabs.TabLayout
import com.welnetra.common.basis.init.BaseFootCompatActivity
import com.welnetra.common.ui.discover.neirong.MyDiscoverResultFragment
import com.welnetra.common.widget.viewpager.PagerAdapter

/**
 * The other version's search page over SFindContentPageViewModel: hot words from the cache,
 * suggestions while typing, and on submit the results as pages per type (the result pages are
 * this version's MyDiscoverResultFragment). "取消" closes the page; with text typed it searches.
 */
class SFindContentPageActivity : BaseFootCompatActivity<ActivitySfindContentPageBinding, SFindContentPageViewModel>(
    R.layout.activity_sfind_content_page, BR.viewModel
) {
    /** The result pages: type_pid sent (0 = all) and tab title. */
    private val types = listOf(0 to "全部", 1 to "电影", 2 to "电视剧", 3 to "综艺", 4 to "动漫")

    override fun initData() {
        viewModel.loadHotSearch()
    }

    override fun initView() {
        binding.tabLayout.tabMode = TabLayout.MODE_SCROLLABLE
        binding.tabLayout.setupWithViewPager(binding.viewPager)
        binding.inputView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) = onTyped(s?.toString() ?: "")
        })
        binding.inputView.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) viewModel.searchCommand.execute()
            // Returns true for every action, so the editor's default handling never runs, not only
            // for search.
            true
        }
        binding.clearView.setOnClickListener {
            // Empties the input before the clear command runs; setText reaches the watcher and so
            // onTyped.
            binding.inputView.setText("")
            viewModel.clearCommand.execute()
        }
    }

    private fun onTyped(text: String) {
        // Skips a text that is already the keyword while the results show, so those pages stay
        // visible and no suggestions are fetched.
        if (text == viewModel.keyword.get() && viewModel.searchResultVisible.get()) return
        viewModel.keyword.set(text)
        viewModel.textChangeCommand.execute(text)
        viewModel.cancelText.set(if (text.isEmpty()) "取消" else "搜索")
        viewModel.extendSearchItems.clear()
        // An empty text only clears the suggestions and leaves both visibility flags as they were.
        if (text.isNotEmpty()) {
            viewModel.searchResultVisible.set(false)
            viewModel.hotSearchVisible.set(false)
            viewModel.loadSearchExtend(text)
        }
    }

    override fun initViewObservable() {
        viewModel.keywordEvent.observe(this) { keyword -> showResults(keyword ?: "") }
    }

    private fun showResults(keyword: String) {
        if (binding.inputView.text.toString() != keyword) binding.inputView.setText(keyword)
        viewModel.hotSearchVisible.set(false)
        viewModel.searchResultVisible.set(true)
        val pages = ArrayList<Fragment>()
        // Pages follow the order of types, so page i sends type id i under the title at i, from 0
        // 全部 to 4 动漫.
        types.forEach { pages.add(MyDiscoverResultFragment.newInstance(it.first, keyword)) }
        // Each search builds a fresh adapter over the activity's fragment manager.
        val adapter = PagerAdapter(supportFragmentManager, null)
        adapter.setFragments(pages)
        adapter.setTitles(types.map { it.second })
        adapter.showIn(binding.viewPager)
    }
}
