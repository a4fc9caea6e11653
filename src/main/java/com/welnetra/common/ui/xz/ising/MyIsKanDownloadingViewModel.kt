/*
 * Keeps the downloading list in step with the local download engine. loadData asks the engine for
 * its tasks and hands the answer to show on the main thread. show writes the file paths of
 * status-4 tasks into the download table, rebuilds the rows and posts the records that have a
 * file. Edit mode, the selection list and the select-all text are reset together by setEditing,
 * selectAllCommand, deleteCommand and show.
 */
package com.welnetra.common.ui.xz.ising

import a.c.nn.event.DownloadCompleteEvent
import android.app.Application
import android.os.Handler
import android.os.Looper
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import app.core.lib.binding.BindingCommand
import app.core.lib.bus.EventBus
import app.core.lib.http.HttpUtil
import app.core.lib.util.JsonUtil
import app.video.db.DownloadDao
import cn.www.jiguang.BR
import cn.www.jiguang.R
import com.basis.floor.basis.BaseFootViewModel
import com.google.gson.reflect.TypeToken
import com.welnetra.common.basis.init.MyApplication
import com.welnetra.common.data.database.local.table.VideoDownloadEntity
import com.welnetra.common.data.entry.xiazai.DownloadInfoEntry
import com.welnetra.common.ui.xz.ising.item.ItemMyIsKanDownloadingViewModel
import me.tatarka.bindingcollectionadapter2.ItemBinding
import okhttp3.Response
import java.io.File
import java.io.IOException

/**
 * The downloading tab: the local engine's unfinished tasks that the download table knows, one row
 * each; finished ones are stored with their file (down_url) and handed to the completed tab.
 * Edit mode selects rows (one by one or all) and deletes them with their files.
 */
class MyIsKanDownloadingViewModel(application: Application) : BaseFootViewModel(application) {
    private val editing = ObservableBoolean(false)
    private val selectedItems = ArrayList<ItemMyIsKanDownloadingViewModel>()
    private val selectAllText = ObservableField("全选")
    val items = ObservableArrayList<ItemMyIsKanDownloadingViewModel>()
    val itemBinding: ItemBinding<ItemMyIsKanDownloadingViewModel> =
        ItemBinding.of(BR.viewModel, R.layout.item_my_is_kan_downloading)
    val emptyVisible = ObservableBoolean(false)
    private val handler = Handler(Looper.getMainLooper())

    /**
     * These accessors expose the private state; selectedItems returns the live list itself.
     */
    fun editing(): ObservableBoolean = editing
    fun selectedItems(): MutableList<ItemMyIsKanDownloadingViewModel> = selectedItems
    fun items(): List<ItemMyIsKanDownloadingViewModel> = items
    fun selectAllText(): ObservableField<String> = selectAllText

    /** Reads the engine's tasks and rebuilds both lists. */
    fun loadData() {
        // Without an engine port no request is made and the list is shown empty.
        if (MyApplication.port <= 0) {
            show(emptyList())
            return
        }
        HttpUtil.get("http://127.0.0.1:" + MyApplication.port + "/control?msg=download_info", object : HttpUtil.HttpCallback {
            override fun onFailure(e: IOException) {
                // Both callbacks move to the main looper, since show changes bound lists.
                handler.post { show(emptyList()) }
            }

            override fun onResponse(response: Response) {
                val json = response.body?.string()
                handler.post {
                    // A body that fails the validity check counts as no tasks.
                    show(if (JsonUtil.isValidJson(json, DownloadInfoEntry::class.java))
                        JsonUtil.fromJson(json, object : TypeToken<List<DownloadInfoEntry>>() {}.type) else emptyList())
                }
            }
        })
    }

    private fun show(tasks: List<DownloadInfoEntry>) {
        val entities = DownloadDao.getInstance().queryAll()
        for (task in tasks) {
            // Tasks at status 4 get no row. Only their file path is copied into records with the
            // same stream id, and only when it differs from the stored one.
            if (task.getDownload_status() != 4) continue
            entities.filter { it.streamid == task.getResource() && it.down_url != task.getFile_path() }.forEach {
                it.down_url = task.getFile_path()
                DownloadDao.getInstance().save(it)
            }
        }
        items.forEach { it.poller?.cancel() }
        items.clear()
        selectedItems.clear()
        selectAllText.set("全选")
        for (task in tasks) {
            // A row needs a task not at status 4 plus a record with the same stream id; engine
            // tasks the table does not know are left out.
            if (task.getDownload_status() != 4 && entities.any { it.streamid == task.getResource() }) {
                items.add(ItemMyIsKanDownloadingViewModel(this, task, entities, editing.get()))
            }
        }
        emptyVisible.set(items.isEmpty())
        // entities already holds the paths written above, so a task that has just reached status 4
        // is in done on this same call, provided its file exists.
        val done = ArrayList(entities.filter { !it.down_url.isNullOrEmpty() && File(it.down_url).exists() })
        EventBus.getInstance().post(DownloadCompleteEvent(done))
    }

    /** Leaving edit mode drops the selection. */
    fun setEditing(on: Boolean) {
        editing.set(on)
        if (!on) {
            selectedItems.forEach { it.selected.set(false) }
            selectedItems.clear()
            selectAllText.set("全选")
        }
    }

    /** Selects every row, or none when all are selected. */
    val selectAllCommand = BindingCommand<Any> {
        // all is true when every row is selected, and also when the list is empty. For example,
        // with 2 of 3 selected, all three become selected; with 3 of 3 selected, all are cleared.
        val all = selectedItems.size == items.size
        selectedItems.clear()
        items.forEach { it.selected.set(!all) }
        if (!all) selectedItems.addAll(items)
        selectAllText.set(if (all) "全选" else "取消全选")
    }

    /** Deletes the selected tasks in the engine (with their files) and in the download table. */
    val deleteCommand = BindingCommand<Any> {
        // Works on a snapshot of the selection. Each row's poller is stopped before the engine is
        // asked to delete the task, and the table row is removed whatever the engine answers.
        for (item in ArrayList(selectedItems)) {
            item.poller?.cancel()
            HttpUtil.get("http://127.0.0.1:" + MyApplication.port + "/download_control?resource=" + item.downloadInfo.getResource() + "&type=2",
                object : HttpUtil.HttpCallback {
                    override fun onFailure(e: IOException) {}
                    override fun onResponse(response: Response) {}
                })
            DownloadDao.getInstance().delete(item.downloadInfo.getResource())
            items.remove(item)
        }
        // Edit mode stays as it is; only the selection and its text are reset.
        selectedItems.clear()
        selectAllText.set("全选")
        emptyVisible.set(items.isEmpty())
    }
}
