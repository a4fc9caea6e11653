package com.dalrator.chief.baseui.find

import a.c.nn.binding.BindingAction
import app.core.lib.base.BaseItem
import app.core.lib.binding.BindingCommand
import com.welnetra.common.data.entry.mulu.HotSearchEntry

/** Searches for a word: it becomes the keyword and is submitted. */
private fun SFindContentPageViewModel.searchFor(word: String?) {
    keyword.set(word ?: "")
    searchCommand.execute()
}

/** A hot search word of the search page (item_sfind_content_hot); a tap searches for it. */
class HotSearchItemViewModel(viewModel: SFindContentPageViewModel, val entry: HotSearchEntry) : BaseItem<SFindContentPageViewModel>(viewModel) {
    val itemClick = BindingCommand<Any>(BindingAction { viewModel.searchFor(entry.name) })
}

/** A suggested title for the typed keyword (item_sfind_content_extend); a tap searches for the title. */
class ExtendSearchItemViewModel(viewModel: SFindContentPageViewModel, val vodName: String?, val keyword: String) : BaseItem<SFindContentPageViewModel>(viewModel) {
    val itemClick = BindingCommand<Any>(BindingAction { viewModel.searchFor(vodName) })
}
