/*
 * Receives download-complete and selection events from the event bus and applies them to a view
 * model created from the application instance. Both subscriptions are set up in
 * initFootViewObservable after the base setup, with download events passing their list to
 * setCompletedList and selection events for position 1 setting edit mode.
 */
package com.welnetra.common.ui.xz.downcomplete

import a.c.nn.event.DownloadCompleteEvent
import app.view.SelectionState
import com.welnetra.common.basis.init.MyApplication
import com.welnetra.common.data.database.local.table.VideoDownloadEntity
import com.welnetra.common.databinding.FragmentMyIsKanCompleteBinding
import com.basis.floor.basis.FootCompatFragment
import a.c.nn.log.AdLogger
import app.core.lib.bus.EventBus
import android.os.Bundle
import android.view.View
import cn.www.jiguang.BR
import cn.www.jiguang.R

class MyIsKanCompleteFragment :
    FootCompatFragment<FragmentMyIsKanCompleteBinding, MyIsKanCompleteViewModel>(
        R.layout.fragment_my_is_kan_complete, BR.viewModel
    ) {

    /**
     * Insertion-ordered map from an int key to a view, emptied whenever the fragment's view is
     * destroyed.
     */
    val footViews: MutableMap<Int, View> = LinkedHashMap()

    fun clearFootViews() {
        footViews.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearFootViews()
    }

    companion object {
        /**
         * The resource type travels in the arguments bundle under the "resourceType" key.
         */
        fun newInstance(resourceType: Int): MyIsKanCompleteFragment {
            val fragment = MyIsKanCompleteFragment()
            val args = Bundle().apply {
                putInt("resourceType", resourceType)
            }
            fragment.arguments = args
            return fragment
        }
    }

    override fun createViewModel(): MyIsKanCompleteViewModel {
        return MyIsKanCompleteViewModel(
            MyApplication.getInstance()
        )
    }

    override fun initFootViewObservable() {
        super.initFootViewObservable()
        addDisposable(
            EventBus.getInstance().toObservable(DownloadCompleteEvent::class.java).subscribe {
                AdLogger.log("jdoe", "下载完数据为：${it.list}")
                // The event list must be an ArrayList at runtime, or this cast throws
                // ClassCastException.
                viewModel!!.setCompletedList(it.list as ArrayList<VideoDownloadEntity>)
            }
        )

        addDisposable(
            EventBus.getInstance().toObservable(SelectionState::class.java).subscribe {
                // Only the selection state of position 1 is applied to this page
                if (it.position == 1) {
                    // Copies the current selected value into editMode; a null selected field
                    // throws here.
                    viewModel!!.editMode.set(it.selected!!.get())
                }
            }
        )
    }
}
