package app.base;

import androidx.annotation.NonNull;

/** A row of a list with several row layouts; multiType picks the layout. */
public class MultiItemViewModel<VM> extends ItemViewModel<VM> {
    public MultiItemViewModel(@NonNull VM viewModel) {
        super(viewModel);
    }
}
