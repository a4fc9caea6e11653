package app.base;

import androidx.annotation.NonNull;

/** A row of a list page bound to one row layout. */
public class ItemViewModel<VM> extends BaseVideoItem<VM> {
    public ItemViewModel(@NonNull VM viewModel) {
        super(viewModel);
    }
}
