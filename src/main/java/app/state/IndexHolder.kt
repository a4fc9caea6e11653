/*
 * Holds one mutable integer index, which starts at zero unless given.
 */
package app.state

class IndexHolder(
    var index: Int = 0
)
