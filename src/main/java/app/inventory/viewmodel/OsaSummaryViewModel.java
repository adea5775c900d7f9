/*
 * Exposes three numbers read from the LiveData fields of its own ItemSearchViewModel. Each getter
 * returns 0 while its field holds no value.
 */
package app.inventory.viewmodel;

import android.app.Application;

import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase;

import app.inventory.list.ItemSearchViewModel;

import java.util.ArrayList;

public class OsaSummaryViewModel extends androidx.lifecycle.AndroidViewModel {
    public Application application;
    public ItemSearchViewModel repository;

    public OsaSummaryViewModel(Application application) {
        super(application);
        new ArrayList<>();
        this.application = application;
        InventoryModuleDatabase.getInstance(application);
        this.repository = new ItemSearchViewModel(this.application);
    }

    /**
     * Reads the filterType value, not a stored alert total.
     */
    public int getAlertCount() {
        Integer num = this.repository.filterType.getValue();
        return num == null ? 0 : num.intValue();
    }

    /**
     * Reads the categoryId value.
     */
    public long getClosedCount() {
        Long l = this.repository.categoryId.getValue();
        return l == null ? 0L : l.longValue();
    }

    /**
     * Reads the brandId value.
     */
    public long getOpenCount() {
        Long l = this.repository.brandId.getValue();
        return l == null ? 0L : l.longValue();
    }
}
