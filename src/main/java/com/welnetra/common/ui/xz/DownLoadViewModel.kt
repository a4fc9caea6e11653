package com.welnetra.common.ui.xz

import app.core.lib.binding.BindingCommand

import android.app.Application

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField

import com.welnetra.common.ui.toolbar.ToolbarCommonViewModel
import com.basis.floor.basisbus.event.SingleLiveEvent

class DownLoadViewModel(application: Application) : ToolbarCommonViewModel(application) {
    val downloadingEditText = ObservableField<String>("编辑")
    val completeEditText = ObservableField<String>("编辑")
    val downloadingEditing = ObservableBoolean(false)
    val completeEditing = ObservableBoolean(false)
    val downloadingEditEvent = SingleLiveEvent<Void>()
    val completeEditEvent = SingleLiveEvent<Void>()
    val downloadingTabShown = ObservableField<Boolean>(true)
    val completeTabShown = ObservableField<Boolean>(false)

    init {
        rightText.set("我的下载")
    }

    /**
     * Switches downloadingEditing and its label: 编辑 while off, 取消 while on.
     * downloadingEditEvent fires only after both are set.
     */
    val downloadingEditClick = BindingCommand<Any>({
        if (downloadingEditing.get()) {
            downloadingEditText.set("编辑")
            downloadingEditing.set(false)
        } else {
            downloadingEditText.set("取消")
            downloadingEditing.set(true)
        }
        downloadingEditEvent.call()
    })

    /**
     * Works the same way for completeEditing and completeEditText and then fires
     * completeEditEvent. The two editing flags never affect each other.
     */
    val completeEditClick = BindingCommand<Any>({

        if (completeEditing.get()) {
            completeEditText.set("编辑")
            completeEditing.set(false)
        } else {
            completeEditText.set("取消")
            completeEditing.set(true)
        }
        completeEditEvent.call()
    })
}
