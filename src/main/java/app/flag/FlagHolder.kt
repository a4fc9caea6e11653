/*
 * Wraps one mutable Boolean, which is read through flag or isFlag().
 */
package app.flag

class FlagHolder(
    var flag: Boolean
) {
    fun isFlag(): Boolean = flag
}
