/*
 * Backs a feedback form where the user types text, may pick one of the configured tags and may
 * attach one image. initTypes builds the selectable tags from a comma-separated config value.
 * loadImageFile uploads an image first and keeps the returned file name in imageUrl. FKsubmit then
 * posts content, tags and imageUrl together. The uploadingImage flag links the two requests, so a
 * submit is refused while an upload is still running.
 */
package com.welnetra.common.ui.oneself.reflect.viewmodel

import app.core.lib.rx.RxSingleTransformers
import app.core.lib.config.AppConfig
import android.text.TextUtils
import app.core.lib.binding.BindingCommand
import a.c.nn.binding.BindingAction
import app.core.lib.stats.StatsLogger
import me.tatarka.bindingcollectionadapter2.ItemBinding
import app.reflect.ReflectTypeItem

import android.app.Application
import android.text.SpannableStringBuilder

import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableField

import cn.www.jiguang.BR
import cn.www.jiguang.R

import com.welnetra.common.data.entry.oneself.reflect.ReflectTypeEntry
import com.welnetra.common.data.entry.oneself.reflect.ReflectUploadFileEntry
import com.welnetra.common.data.netData.RetrofitUtil
import com.welnetra.common.ui.oneself.reflect.ReflectRecordActivity
import com.welnetra.common.ui.toolbar.ToolbarCommonViewModel
import com.basis.floor.basisbus.event.SingleLiveEvent
import com.basis.floor.httpbasis.BaseInitResponse

import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

import java.io.File

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

class ReflectViewModel(application: Application) : ToolbarCommonViewModel(application) {
    /**
     * Starts at "0/200", and nothing in this class updates it.
     */
    val countText = ObservableField("0/200")
    val content = ObservableField("")
    val submitLoading = ObservableField(false)
    val closeEvent = SingleLiveEvent<Void>()
    val imageShown = ObservableField(false)
    val tipText = ObservableField<SpannableStringBuilder>()
    val toastEvent = SingleLiveEvent<String>()
    /**
     * Holds the server-side file name from the last successful upload. It stays empty when no
     * image was uploaded or after clearImageCommand, and it is sent as imgs either way.
     */
    var imageUrl = ""
    /**
     * True from the start of loadImageFile until its success or error callback runs; FKsubmit
     * checks it.
     */
    var uploadingImage = false
    val itemList = ObservableArrayList<ReflectTypeItem>()
    /**
     * Every tag row uses the same layout and receives its ReflectTypeItem through the BR.viewModel
     * variable.
     */
    val itemBinding: ItemBinding<ReflectTypeItem> =
        ItemBinding.of { itemBinding, _, _ -> itemBinding.set(BR.viewModel, R.layout.item_my_reflect_content) }

    init {
        rightText.set("意见反馈")
        rightVisible.set(true)
        editLabel.set("反馈记录")
    }

    /**
     * Runs the base handling first, then opens the record screen.
     */
    override fun onRightClick() {
        super.onRightClick()
        startActivity(ReflectRecordActivity::class.java)
    }

    val submitCommand = BindingCommand<Any?>(BindingAction { FKsubmit() })
    val closeCommand = BindingCommand<Any?>(BindingAction { closeEvent.call() })
    /**
     * Hides the preview and forgets the uploaded name, so the next submit sends an empty imgs
     * value. uploadingImage is left unchanged.
     */
    val clearImageCommand = BindingCommand<Any?>(BindingAction {
        imageShown.set(false)
        imageUrl = ""
    })
    val emptyCommand = BindingCommand<Any?>(BindingAction { })

    /**
     * Checks run in a fixed order and stop at the first failure with a short message: blank text,
     * then text under six characters, then an upload still in progress.
     */
    fun FKsubmit() {
        // The trim drops every character at or below a space, so text made only of control
        // characters also counts as blank.
        if (TextUtils.isEmpty(content.get()!!.trim { it <= ' ' })) {
            StatsLogger.show("请输入内容")
            return
        }
        // Length is measured after trimming, so "  hello  " counts as 5 characters and is
        // rejected.
        if (content.get()!!.trim { it <= ' ' }.length < 6) {
            StatsLogger.show("至少输入6个字")
            return
        }
        if (uploadingImage) {
            StatsLogger.show("图片正在上传中...")
            return
        }
        // Only one tag is sent, because the loop overwrites tags for each checked item. If items 0
        // and 2 are both checked, item 2's name wins; with none checked, tags stays empty.
        var tags = ""
        for (i in itemList.indices) {
            if (itemList[i].checked.get() == true) {
                tags = itemList[i].typeEntry.name
            }
        }
        showLoading()
        // The checks above used the trimmed text, but content is sent untrimmed; type is always 1.
        val reqParam: MutableMap<String, Any> = HashMap<String, Any>()
        reqParam["type"] = 1
        reqParam["content"] = content.get()
        reqParam["tags"] = tags
        reqParam["imgs"] = imageUrl
        // dismissLoading is called in both callbacks, which undoes the showLoading above.
        RetrofitUtil.getInstance().getReflectText(reqParam)
            .compose { upstream -> RxSingleTransformers.toSimpleSingle(upstream) }
            .compose { upstream -> RxSingleTransformers.exceptionTransformers(upstream) }
            .subscribe(object : SingleObserver<BaseInitResponse<String>> {
                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }

                override fun onSuccess(resp: BaseInitResponse<String>) {
                    dismissLoading()
                    StatsLogger.show(resp.message)
                    // The server's message is shown as is. The page closes only when the feedback
                    // is accepted; a refusal or a stream error keeps the user and the text here.
                    if (resp.isOk) finish()
                }

                override fun onError(e: Throwable) {
                    dismissLoading()
                    StatsLogger.show("提交失败")
                }
            })
    }

    /**
     * from chooses which tag starts selected, and only 0 to 3 are handled. Any other value leaves
     * tempList empty, so itemList is cleared and no tags are shown.
     */
    fun initTypes(from: Int) {
        var list: MutableList<String> = ArrayList<String>()
        // The split does not trim, so "a, b" yields "a" and " b"; an empty config value leaves
        // list empty.
        if (!TextUtils.isEmpty(AppConfig.getFeedbackTags())) list =
            AppConfig.getFeedbackTags().split(",").toMutableList()
        // With no configured tags, itemList is not touched, so earlier items stay.
        if (!list.isEmpty()) {
            val tempList: MutableList<ReflectTypeEntry> = ArrayList<ReflectTypeEntry>()
            // the tag at position from starts out selected
            when (from) {
                0 ->
                    for (i in list.indices) {
                        if (i == 0) tempList.add(
                            ReflectTypeEntry(
                                list[i],
                                true
                            )
                        ) else tempList.add(ReflectTypeEntry(list[i], false))
                    }

                // With tags "x,y,z" and from 1, y starts checked. With from 3 and the same tags,
                // none is checked, since index 3 never occurs.
                1 ->
                    for (i in list.indices) {
                        if (i == 1) tempList.add(
                            ReflectTypeEntry(
                                list[i],
                                true
                            )
                        ) else tempList.add(ReflectTypeEntry(list[i], false))
                    }

                2 ->
                    for (i in list.indices) {
                        if (i == 2) tempList.add(
                            ReflectTypeEntry(
                                list[i],
                                true
                            )
                        ) else tempList.add(ReflectTypeEntry(list[i], false))
                    }

                3 ->
                    for (i in list.indices) {
                        if (i == 3) tempList.add(
                            ReflectTypeEntry(
                                list[i],
                                true
                            )
                        ) else tempList.add(ReflectTypeEntry(list[i], false))
                    }
            }
            itemList.clear()
            for (i in tempList.indices){
                // Each item gets this view model, its entry, the shared itemList and its own
                // index.
                val item = ReflectTypeItem(this, tempList[i], itemList, i)

                itemList.add(item)
            }

        }
    }

    fun loadImageFile(file: File) {
        // Set before the request is built, so a submit attempted during the upload is refused.
        uploadingImage = true
        val requestFile: RequestBody = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), file)
        // Sends the file as one multipart part named "file", using the file's own name.
        val body: MultipartBody.Part = MultipartBody.Part.createFormData("file", file.name, requestFile)
        RetrofitUtil.getInstance().uploadReflectFile(body)
            .compose { upstream -> RxSingleTransformers.toSimpleSingle(upstream) }
            .compose { upstream -> RxSingleTransformers.exceptionTransformers(upstream) }
            .subscribe(object : SingleObserver<BaseInitResponse<ReflectUploadFileEntry>> {
                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }

                // The flag is cleared on every success response, but imageUrl changes only when
                // the response is ok and has a result. A refused upload keeps the previous name.
                override fun onSuccess(resp: BaseInitResponse<ReflectUploadFileEntry>) {
                    uploadingImage = false
                    if (resp.isOk && resp.result != null) {
                        imageUrl = resp.result.file_name
                        StatsLogger.show("图片上传成功")
                    }
                }

                // A failed upload only clears the flag; imageUrl keeps its earlier value and no
                // message is shown.
                override fun onError(e: Throwable) {
                    uploadingImage = false
                }
            })
    }
}
