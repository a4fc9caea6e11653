/*
 * Hosts the two download tabs in one container. Both fragments are added once and are then only
 * shown and hidden. showTab keeps the tab highlights and the view model's per-tab flags in step.
 * Edit toggles in the view model come back as events and are posted on the EventBus as a
 * SelectionState, which each tab filters by its position.
 */
package com.welnetra.common.ui.xz

import android.view.View
import androidx.fragment.app.Fragment
import app.core.lib.bus.EventBus
import app.view.SelectionState
import cn.www.jiguang.BR
import cn.www.jiguang.R
import com.welnetra.common.basis.init.BaseFootCompatActivity
import com.welnetra.common.basis.init.MyApplication
import com.welnetra.common.databinding.ActivityDownLoadBinding
import com.welnetra.common.ui.xz.downcomplete.MyIsKanCompleteFragment
import com.welnetra.common.ui.xz.ising.MyIsKanDownloadingFragment

/**
 * My downloads: the downloading and completed tabs, each with its own 编辑/取消 (shown for the
 * tab on view); a toggle tells its tab (SelectionState position 0 or 1) to enter or leave edit mode.
 */
class DownLoadActivity : BaseFootCompatActivity<ActivityDownLoadBinding, DownLoadViewModel>(R.layout.activity_down_load, BR.viewModel) {
    private val tabs = ArrayList<Fragment>()

    override fun createViewModel(): DownLoadViewModel = DownLoadViewModel(MyApplication.getInstance())

    override fun initView() {
        super.initView()
        tabs.add(MyIsKanDownloadingFragment())
        tabs.add(MyIsKanCompleteFragment.newInstance(1))
        val transaction = supportFragmentManager.beginTransaction()
        // Both tabs are added in one transaction, and commitNow makes them exist before showTab
        // hides one.
        tabs.forEach { transaction.add(R.id.download_container, it) }
        transaction.commitNow()
        binding!!.tabDownloading.setOnClickListener { showTab(0) }
        binding!!.tabComplete.setOnClickListener { showTab(1) }
        showTab(0)
    }

    fun showTab(position: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        // Positions follow the order in tabs: 0 is downloading, 1 is completed.
        tabs.forEachIndexed { i, f -> if (i == position) transaction.show(f) else transaction.hide(f) }
        transaction.commitNow()
        binding!!.tabDownloading.isSelected = position == 0
        binding!!.tabComplete.isSelected = position == 1
        viewModel!!.downloadingTabShown.set(position == 0)
        viewModel!!.completeTabShown.set(position == 1)
    }

    override fun initViewObservable() {
        super.initViewObservable()
        // Each post carries the tab position and the view model's current editing value for that
        // tab.
        viewModel!!.downloadingEditEvent.observe(this) { EventBus.getInstance().post(SelectionState(0, viewModel!!.downloadingEditing)) }
        viewModel!!.completeEditEvent.observe(this) { EventBus.getInstance().post(SelectionState(1, viewModel!!.completeEditing)) }
    }
}
