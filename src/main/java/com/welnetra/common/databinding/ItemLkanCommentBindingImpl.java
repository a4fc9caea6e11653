/*
 * Binds one comment row from a CommentItem. The item's name and text observables are registered in
 * slots 0 and 1 and shown in the two text views. A tap on the text runs the item's reply command.
 * Setting the item, or a change in either observable, sets the dirty flag to 1 and requests a
 * rebind.
 */
package com.welnetra.common.databinding;

import cn.www.jiguang.BR;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.core.lib.model.CommentItem;
import app.core.ui.viewadapter.ClickBindingAdapter;

/** Binds a comment row: the writer, the text (tapping it answers the comment). */
public class ItemLkanCommentBindingImpl extends ItemLkanCommentBinding {
    public ItemLkanCommentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // There are no include or id maps, so the two text views come from layout tags.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }

    public ItemLkanCommentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The two local fields are the name observable in slot 0 and the text observable in slot
        // 1.
        super(bindingComponent, root, 2, (TextView) bindings[1], (TextView) bindings[2]);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.viewModel == variableId) {
            this.viewModel = (CommentItem) variable;
            invalidateAll();
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            // Any change sets the flag to 1, because each pass rebinds both texts and the click.
            mDirtyFlags = 1;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        CommentItem item = viewModel;
        // A null item returns before any registration, so the views and listeners keep their state
        // from the previous item.
        if (item == null) {
            return;
        }
        updateRegistration(0, item.name);
        updateRegistration(1, item.text);
        TextViewBindingAdapter.setText(tvCommentName, item.name.get());
        TextViewBindingAdapter.setText(tvCommentText, item.text.get());
        // Only the comment text is clickable, not the whole row.
        ClickBindingAdapter.onClickCommand(tvCommentText, item.replyCommand, false);
    }

    private long mDirtyFlags = 1;
}
