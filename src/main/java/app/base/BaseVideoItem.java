package app.base;

import androidx.annotation.NonNull;

/**
 * A row of a list page: it holds the page's view model, and its item type tells a list with
 * several row layouts which layout the row takes.
 */
public class BaseVideoItem<VM> {
    @NonNull
    protected VM viewModel;
    protected Object multiType;

    public BaseVideoItem(@NonNull VM viewModel) {
        this.viewModel = viewModel;
    }

    public Object getItemType() {
        return multiType;
    }
}
