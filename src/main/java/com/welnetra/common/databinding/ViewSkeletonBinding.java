/*
 * Holds a LinearLayout in a public field and returns it from getRoot, so callers get whatever
 * layout was last stored there.
 */
package com.welnetra.common.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewSkeletonBinding implements ViewBinding {
    @NonNull
    public LinearLayout rootLayout;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }
}
