/*
 * Holds a RelativeLayout in a public field, and getRoot returns whatever layout was last stored
 * there.
 */
package com.welnetra.common.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class WidgetScrollTextLayoutBinding implements ViewBinding {
    @NonNull
    public RelativeLayout rootLayout;

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootLayout;
    }
}
