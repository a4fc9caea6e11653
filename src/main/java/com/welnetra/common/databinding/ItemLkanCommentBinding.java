/*
 * Base binding of a comment row. It keeps the writer and text views that the subclass finds, and
 * the comment item as a public field whose observables the subclass watches.
 */
package com.welnetra.common.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.core.lib.model.CommentItem;

/** Base binding of a comment row (item_lkan_comment). */
public abstract class ItemLkanCommentBinding extends ViewDataBinding {
    @Bindable
    public CommentItem viewModel;
    @NonNull public final TextView tvCommentName;
    @NonNull public final TextView tvCommentText;

    public ItemLkanCommentBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvCommentName,
            TextView tvCommentText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvCommentName = tvCommentName;
        this.tvCommentText = tvCommentText;
    }
}
