/*
 * Holds the splash view's visibility for data binding; starts true, AdListener sets false.
 */
package com.welnetra.common.ui.start.ad.another

import android.app.Application
import androidx.databinding.ObservableField
import com.basis.floor.basis.BaseFootViewModel

class StartUpAnotherViewModel(application: Application) :
    BaseFootViewModel(application) {

    val splashVisible = ObservableField<Boolean>(true)
}
