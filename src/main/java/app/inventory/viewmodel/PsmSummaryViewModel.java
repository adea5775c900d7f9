package app.inventory.viewmodel;

import android.app.Application;

import androidx.lifecycle.LiveData;

import app.inventory.item.ItemDiffCallback;
import app.inventory.list.ItemListViewModel;

import androidx.lifecycle.MutableLiveData;

import java.util.List;

/**
 * Builds its own ItemListViewModel from the application rather than receiving one.
 */
public class PsmSummaryViewModel extends androidx.lifecycle.AndroidViewModel {
    public ItemListViewModel repository;
    /** The same item list model, under the name the brand dialog reads it by. */
    public ItemListViewModel state;
    public LiveData<List<ItemDiffCallback>> transactions = new MutableLiveData<>();

    public PsmSummaryViewModel(Application application) {
        super(application);
        this.repository = new ItemListViewModel(application);
        this.state = this.repository;
    }

    public long getPendingCount() {
        // Returns the repository's getEndDate value unchanged.
        return this.repository.getEndDate();
    }

    public long getTotalCount() {
        // Returns the repository's getStartDate value unchanged.
        return this.repository.getStartDate();
    }

    /** The brand filter id of the item list; 0 when none is set. */
    public long getBrandId() {
        return this.repository.getStartDate();
    }

    /** The category filter id of the item list; 0 when none is set. */
    public long getCategoryId() {
        return this.repository.getEndDate();
    }
}
