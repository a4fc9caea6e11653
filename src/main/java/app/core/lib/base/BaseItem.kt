package app.core.lib.base

/** A row of a list screen: its screen's view model and the type tag that picks the row's layout. */
open class BaseItem<VM>(@JvmField val viewModel: VM) {
    var multiType: String = ""

    fun getType(): String = multiType
}
