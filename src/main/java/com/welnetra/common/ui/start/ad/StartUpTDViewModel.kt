/*
 * Holds loadingState, which starts true and is set false by the activity once the splash ad shows.
 */
package com.welnetra.common.ui.start.ad

import android.app.Application
import androidx.databinding.ObservableField
import com.basis.floor.basis.BaseFootViewModel

class StartUpTDViewModel(application: Application) : BaseFootViewModel(application) {
    val loadingState=ObservableField(true)
}
