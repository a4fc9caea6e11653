/*
 * Pairs a mutable position with an optional observable selected flag, which is null by default.
 */
package app.view

import androidx.databinding.ObservableBoolean

class SelectionState(
    var position: Int = 0,
    var selected: ObservableBoolean? = null
)
