package base.core.lib.item

import app.core.lib.base.BaseItem
import app.core.lib.binding.BindingCommand
import a.c.nn.binding.BindingAction
import com.welnetra.common.data.entry.mulu.HotSearchEntry
import com.welnetra.common.ui.discover.MyDiscoverViewModel

/** Searches for a word: it becomes the input text and is submitted. */
private fun MyDiscoverViewModel.searchFor(word: String?) {
    inputText.set(word ?: "")
    submitCommand.execute()
}

/** A hot search word of the search page; a tap searches for it. */
class HotSearchItem(viewModel: MyDiscoverViewModel, val entry: HotSearchEntry) : BaseItem<MyDiscoverViewModel>(viewModel) {
    val itemClick = BindingCommand<Any>(BindingAction { viewModel.searchFor(entry.name) })
}

/** A suggested title for the typed keyword; a tap searches for the title. */
class ExtendItem(viewModel: MyDiscoverViewModel, val vodName: String?, val keyword: String) : BaseItem<MyDiscoverViewModel>(viewModel) {
    val itemClick = BindingCommand<Any>(BindingAction { viewModel.searchFor(vodName) })
}
