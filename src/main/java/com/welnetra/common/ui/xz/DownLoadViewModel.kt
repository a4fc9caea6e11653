package com.welnetra.common.ui.xz

import app.core.lib.binding.BindingCommand

import android.app.Application

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField

import com.welnetra.common.ui.toolbar.ToolbarCommonViewModel
import com.basis.floor.basisbus.event.SingleLiveEvent

class DownLoadViewModel(application: Application) : ToolbarCommonViewModel(application) {
    val detailBeans = ObservableField<String>("编辑")
    val detailHelper = ObservableField<String>("编辑")
    val detailEditing = ObservableBoolean(false)
    val helperEditing = ObservableBoolean(false)
    val helper = SingleLiveEvent<Void>()
    val loader = SingleLiveEvent<Void>()
    val playController = ObservableField<Boolean>(true)
    val setNumPop = ObservableField<Boolean>(false)

    init {
        rightText.set("我的下载")
    }

    /**
     * Switches detailEditing and its label: 编辑 while off, 取消 while on. helper fires only after
     * both are set.
     */
    val detailClick = BindingCommand<Any>({
        if (detailEditing.get()) {
            detailBeans.set("编辑")
            detailEditing.set(false)
        } else {
            detailBeans.set("取消")
            detailEditing.set(true)
        }
        helper.call()
    })

    /**
     * Works the same way for helperEditing and detailHelper and then fires loader. The two editing
     * flags never affect each other.
     */
    val helperClick = BindingCommand<Any>({

        if (helperEditing.get()) {
            detailHelper.set("编辑")
            helperEditing.set(false)
        } else {
            detailHelper.set("取消")
            helperEditing.set(true)
        }
        loader.call()
    })
}
