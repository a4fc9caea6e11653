/*
 * Screen view model inheriting everything from its base view model, adding no state or methods.
 */
package com.welnetra.common.ui.xz.kancomplete;

import androidx.annotation.Keep;

import android.app.Application;

import com.basis.floor.basis.BaseFootViewModel;

@Keep
public final class DownLoadKanCompleteViewModel extends BaseFootViewModel {
    public DownLoadKanCompleteViewModel(Application application) {
        super(application);
    }
}
