/*
 * Holds the feedback-record view model for the subclass, which stores it in setViewModel and then
 * rebinds. getViewModel returns the last value stored, or null before any value is set.
 */
package com.welnetra.common.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/** Base binding of a feedback record row. */
public abstract class ItemMyReflectContentRecordBinding extends ViewDataBinding {
    /**
     * The subclass reads this once per pass; the fields of the record's entry are not observed.
     */
    @Bindable
    protected app.reflect.ReflectRecordContentItem mViewModel;

    public ItemMyReflectContentRecordBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public app.reflect.ReflectRecordContentItem getViewModel() {
        return mViewModel;
    }

    public abstract void setViewModel(app.reflect.ReflectRecordContentItem viewModel);
}
