/*
 * Hosts the downloading list and links it to app events. Any DownloadChangeEvent reloads the list,
 * and a SelectionState for position 0 switches its edit mode. The rows' pollers are cancelled when
 * the view goes.
 */
package com.welnetra.common.ui.xz.ising

import app.core.lib.bus.EventBus
import app.core.lib.event.DownloadChangeEvent
import app.view.SelectionState
import cn.www.jiguang.BR
import cn.www.jiguang.R
import com.basis.floor.basis.FootCompatFragment
import com.welnetra.common.basis.init.MyApplication
import com.welnetra.common.databinding.FragmentMyIsKanDownloadingBinding

/** The downloading tab; reloads when a download changes, edits when the page's 编辑 of position 0 says so. */
class MyIsKanDownloadingFragment :
    FootCompatFragment<FragmentMyIsKanDownloadingBinding, MyIsKanDownloadingViewModel>(
        R.layout.fragment_my_is_kan_downloading, BR.viewModel
    ) {

    override fun createViewModel(): MyIsKanDownloadingViewModel =
        MyIsKanDownloadingViewModel(MyApplication.getInstance())

    override fun initFootViewObservable() {
        super.initFootViewObservable()
        addDisposable(EventBus.getInstance().toObservable(DownloadChangeEvent::class.java).subscribe {
            viewModel!!.loadData()
        })
        addDisposable(EventBus.getInstance().toObservable(SelectionState::class.java).subscribe {
            // Position 1 belongs to the completed tab, so it is skipped here.
            if (it.position == 0) viewModel!!.setEditing(it.selected!!.get())
        })
    }

    override fun loadData() {
        super.loadData()
        viewModel!!.loadData()
    }

    override fun onDestroyView() {
        // Pollers are stopped before the view is torn down, so none keeps running for rows that
        // are no longer shown.
        viewModel?.items?.forEach { it.poller?.cancel() }
        super.onDestroyView()
    }
}
