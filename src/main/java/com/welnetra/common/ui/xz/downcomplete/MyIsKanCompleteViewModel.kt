/*
 * Backs the completed tab. setCompletedList turns download records into rows, a row's tap either
 * toggles its selection or opens the player, and deleteCommand removes the selected rows. A single
 * editMode flag is shared by all rows (Item.editing points to it), so switching it changes every
 * row at once.
 */
package com.welnetra.common.ui.xz.downcomplete

import android.app.Application
import android.os.Bundle
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import app.core.lib.binding.BindingCommand
import app.core.lib.http.HttpUtil
import app.core.lib.util.ByteFormatter
import app.video.db.DownloadDao
import cn.www.jiguang.BR
import cn.www.jiguang.R
import com.basis.floor.basis.BaseFootViewModel
import com.welnetra.common.basis.init.MyApplication
import com.welnetra.common.data.database.local.table.VideoDownloadEntity
import com.welnetra.common.ui.xz.kancomplete.DownLoadKanCompleteActivity
import me.tatarka.bindingcollectionadapter2.ItemBinding
import okhttp3.Response
import java.io.File
import java.io.IOException

/**
 * The completed tab: the finished downloads; a tap plays the file, in edit mode (editMode) it
 * selects the row, and delete removes the selected rows and their files.
 */
class MyIsKanCompleteViewModel(application: Application) : BaseFootViewModel(application) {
    /**
     * Turning edit mode off clears every row's selection, so no stale ticks remain for the next
     * edit.
     */
    val editMode = object : ObservableBoolean(false) {
        override fun set(value: Boolean) {
            super.set(value)
            if (!value) items.forEach { it.selected.set(false) }
        }
    }
    val items = ObservableArrayList<Item>()
    val itemBinding: ItemBinding<Item> = ItemBinding.of(BR.viewModel, R.layout.item_my_is_kan_complete)
    val emptyVisible = ObservableBoolean(true)

    /**
     * Replaces all rows; an empty list shows the empty state.
     */
    fun setCompletedList(list: ArrayList<VideoDownloadEntity>) {
        items.clear()
        list.forEach { items.add(Item(it)) }
        emptyVisible.set(items.isEmpty())
    }

    val deleteCommand = BindingCommand<Any> {
        // filter builds a new list, so removing from items inside the loop does not disturb the
        // iteration.
        for (item in items.filter { it.selected.get() }) {
            File(item.entity.down_url).delete()
            // The engine forgets the task too, so that the episode can be downloaded again.
            HttpUtil.get("http://127.0.0.1:" + MyApplication.port + "/download_control?resource=" + item.entity.streamid + "&type=2",
                object : HttpUtil.HttpCallback {
                    override fun onFailure(e: IOException) {}
                    override fun onResponse(response: Response) {}
                })
            // The table row is removed at once, without waiting for the engine's answer, whose
            // callbacks do nothing.
            DownloadDao.getInstance().delete(item.entity.streamid)
            items.remove(item)
        }
        emptyVisible.set(items.isEmpty())
    }

    inner class Item(val entity: VideoDownloadEntity) {
        val selected = ObservableBoolean(false)
        val title = ObservableField(entity.complete_name)
        /**
         * The size is read once, when the row is made; File.length gives 0 for a missing file.
         */
        val size = ObservableField(ByteFormatter.format(File(entity.down_url).length()))
        val editing = editMode

        val clickCommand = BindingCommand<Any> {
            if (editMode.get()) {
                selected.set(!selected.get())
            } else {
                // Outside edit mode the row opens DownLoadKanCompleteActivity, which reads these
                // two extras.
                startActivity(DownLoadKanCompleteActivity::class.java, Bundle().apply {
                    putString("path", entity.down_url)
                    putString("title", entity.complete_name)
                })
            }
        }
    }
}
