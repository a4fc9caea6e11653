/*
 * View model that reuses the shared toolbar state and back-closes-screen behaviour unchanged,
 * adding no members.
 */
package com.welnetra.common.ui.oneself.xy.viewmodel;

import androidx.annotation.Keep;

import android.app.Application;

import com.welnetra.common.ui.toolbar.ToolbarCommonViewModel;

@Keep
public final class XYAgreementViewModel extends ToolbarCommonViewModel {
    public XYAgreementViewModel(Application application) {
        super(application);
    }
}
