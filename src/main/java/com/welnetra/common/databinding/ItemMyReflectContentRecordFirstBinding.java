/*
 * Abstract data-binding base for a layout whose only variable is a ReflectRecordItem view model:
 * the bindable field holds it, getViewModel returns it unchanged, and the subclass's setViewModel
 * stores it and schedules the rebind.
 */
package com.welnetra.common.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/** Base binding of the feedback records' header row. */
public abstract class ItemMyReflectContentRecordFirstBinding extends ViewDataBinding {
    @Bindable
    protected app.reflect.ReflectRecordItem mViewModel;

    public ItemMyReflectContentRecordFirstBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public app.reflect.ReflectRecordItem getViewModel() {
        return mViewModel;
    }

    public abstract void setViewModel(app.reflect.ReflectRecordItem viewModel);
}
