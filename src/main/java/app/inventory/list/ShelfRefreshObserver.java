package app.inventory.list;

// Reloads the search view model whenever the observed text changes
public final class ShelfRefreshObserver implements androidx.lifecycle.Observer {
    public final ItemSearchViewModel viewModel;

    public ShelfRefreshObserver(ItemSearchViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void onChanged(Object p0) {
        // The changed value p0 is ignored. reload is always called without it.
        viewModel.reload();
    }
}
