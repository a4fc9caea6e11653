package base.core.lib.command

/** What a BindingCommand runs with the value its view hands over (e.g. the typed text). */
open class Callback<T>(private val block: (T) -> Unit) {
    fun call(value: T) = block(value)
}
