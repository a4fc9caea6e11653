/*
 * Abstract data-binding base for the feedback form. It holds the three id-bound views passed in by
 * the subclass constructor and the current ReflectViewModel. getViewModel returns the stored
 * model, while the subclass implements setViewModel by storing it and scheduling a rebind.
 */
package com.welnetra.common.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/** Base binding of the feedback form: the content field, the image add/preview views. */
public abstract class ActivityReflectBinding extends ViewDataBinding {
    /**
     * Read by the subclass on each bind and by its text watcher; it stays null until setViewModel
     * is called.
     */
    @Bindable
    protected com.welnetra.common.ui.oneself.reflect.viewmodel.ReflectViewModel mViewModel;
    @NonNull
    public final android.widget.EditText content;
    @NonNull
    public final android.view.View addImage;
    @NonNull
    public final android.widget.ImageView imagePreview;

    public ActivityReflectBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.EditText content, android.view.View addImage, android.widget.ImageView imagePreview) {
        super(_bindingComponent, _root, _localFieldCount);
        this.content = content;
        this.addImage = addImage;
        this.imagePreview = imagePreview;
    }

    public com.welnetra.common.ui.oneself.reflect.viewmodel.ReflectViewModel getViewModel() {
        return mViewModel;
    }

    public abstract void setViewModel(com.welnetra.common.ui.oneself.reflect.viewmodel.ReflectViewModel viewModel);
}
