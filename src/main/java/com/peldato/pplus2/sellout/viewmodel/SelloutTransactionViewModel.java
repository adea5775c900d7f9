package com.peldato.pplus2.sellout.viewmodel;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.peldato.data.cache.PplusDb;
import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase;
import com.zalvolia.inventorymoduleapi.entity.SelloutTransactionHeader;

import java.util.ArrayList;
import java.util.List;

import app.attendance.entry.Store;
import app.data.dao.SelloutTransactionDaoImpl;
import app.inventory.model.CycleEntity;
import app.inventory.model.Product;
import app.inventory.model.SelloutDetail;

/**
 * State of SelloutTransactionActivity: the header being edited (transactionId -1 while unsaved),
 * its store and transaction type, and the detail lines added so far. The LiveData fields are the
 * events the activity observes.
 */
public class SelloutTransactionViewModel extends AndroidViewModel {
    public final Context context;
    public final PplusDb db;
    public final InventoryModuleDatabase inventoryDb;
    public final Database database;

    public SelloutTransactionHeader header;
    public long transactionId = -1L;
    public Store store;
    public CycleEntity transactionType;
    public List<CycleEntity> transactionTypes;
    public List<SelloutDetail> details = new ArrayList<>();
    /** The detail a swipe asked to delete; DeleteItemClickListener removes it. */
    public SelloutDetail selectedDetail;
    private long nextTempId = -1L;

    public final MutableLiveData<Store> selectedStore = new MutableLiveData<>();
    public final MutableLiveData<CycleEntity> selectedTransactionType = new MutableLiveData<>();
    /** A loaded transaction id; the activity fills its screen from it. */
    public final MutableLiveData<Long> loadTransaction = new MutableLiveData<>();
    public final MutableLiveData<Boolean> detailsChanged = new MutableLiveData<>();
    public final MutableLiveData<Boolean> deleteAllowed = new MutableLiveData<>();
    public final MutableLiveData<String> errorMessage = new MutableLiveData<>();

    public SelloutTransactionViewModel(Application application, PplusDb db, InventoryModuleDatabase inventoryDb) {
        super(application);
        this.context = application;
        this.db = db;
        this.inventoryDb = inventoryDb;
        this.database = new Database(inventoryDb);
        this.transactionTypes = inventoryDb.getTransactionCycleDao().getAll();
    }

    /** Opens a saved transaction: its header, store, type and detail lines. */
    public void load(long headerId) {
        SelloutTransactionDaoImpl headerDao = (SelloutTransactionDaoImpl) inventoryDb.getSelloutHeaderDao();
        for (SelloutTransactionHeader row : headerDao.getAll()) {
            if (row.getId() == headerId) {
                header = row;
            }
        }
        if (header == null) {
            return;
        }
        transactionId = headerId;
        details = new ArrayList<>(headerDao.getDetails(headerId));
        selectStore(header.getOwnerId());
        selectTransactionType((int) header.getTxnTypeId());
        loadTransaction.setValue(headerId);
        onDetailsChanged();
    }

    public void selectStore(long storeId) {
        store = storeId < 0 ? null : db.getStoreDao().getStoreById(storeId);
        selectedStore.setValue(store);
    }

    /** Picks the type with this id from transactionTypes; null clears the selection. */
    public void selectTransactionType(Integer id) {
        CycleEntity selected = null;
        if (id != null && transactionTypes != null) {
            for (CycleEntity type : transactionTypes) {
                if (type.getId() == id) {
                    selected = type;
                }
            }
        }
        transactionType = selected;
        selectedTransactionType.setValue(selected);
    }

    /**
     * Adds a line from the item screen. Until it is saved it carries a temporary negative id, so
     * a swipe deletes just this line; DetailDao.insertAll lets the table number it.
     */
    public void addDetail(SelloutDetail detail) {
        detail.setId(nextTempId--);
        details.add(detail);
        onDetailsChanged();
    }

    public void onDetailsChanged() {
        detailsChanged.setValue(true);
    }

    /**
     * The DAOs of the sell-out tables under the names the screen uses: items (inventory_items),
     * headers and details.
     */
    public static final class Database {
        public final InventoryModuleDatabase db;

        public Database(InventoryModuleDatabase db) {
            this.db = db;
        }

        public ItemDao itemDao() {
            return new ItemDao(db);
        }

        public HeaderDao headerDao() {
            return new HeaderDao((SelloutTransactionDaoImpl) db.getSelloutHeaderDao());
        }

        public DetailDao detailDao() {
            return new DetailDao(db);
        }
    }

    public static final class ItemDao {
        public final InventoryModuleDatabase db;

        public ItemDao(InventoryModuleDatabase db) {
            this.db = db;
        }

        public Product getItem(long id) {
            return db.getInventoryTypeDao().findById(id);
        }
    }

    public static final class HeaderDao {
        public final SelloutTransactionDaoImpl dao;

        public HeaderDao(SelloutTransactionDaoImpl dao) {
            this.dao = dao;
        }

        public long insert(SelloutTransactionHeader header) {
            return dao.insertHeader(header);
        }

        public void update(SelloutTransactionHeader header) {
            dao.replaceHeader(header);
        }

        /** The saved header with this transaction number in this store, or null. */
        public SelloutTransactionHeader find(String txnCode, long ownerId) {
            for (SelloutTransactionHeader row : dao.getAll()) {
                if (row.getTxnCode().equals(txnCode) && row.getOwnerId() == ownerId) {
                    return row;
                }
            }
            return null;
        }
    }

    public static final class DetailDao {
        public final InventoryModuleDatabase db;

        public DetailDao(InventoryModuleDatabase db) {
            this.db = db;
        }

        public void insertAll(List<SelloutDetail> details) {
            for (SelloutDetail detail : details) {
                if (detail.getId() < 0) {
                    detail.setId(0);
                }
            }
            db.getSelloutDetailDao().upsertAll(details);
        }

        public void deleteByHeaderId(long headerId) {
            db.getSelloutDetailDao().deleteByHeaderId(headerId);
        }
    }
}
