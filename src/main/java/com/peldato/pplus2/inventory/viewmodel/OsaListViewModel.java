package com.peldato.pplus2.inventory.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import java.util.ArrayList;
import java.util.List;

import app.data.ui.OsaHeaderListItem;
import app.inventory.dao.OsaRules;
import app.inventory.dao.OsaTransactionDao;
import app.inventory.model.ShelfRule;

/**
 * The OSA transaction list of the selected store. MainActivity posts the store into storeId; the
 * list reads the same value as ownerId. headerId and selectedCycle hold a transaction being
 * started until it is opened or reset.
 */
public class OsaListViewModel extends AndroidViewModel {
    public final OsaTransactionDao repository;
    public final OsaRules rules;
    public final VoidChecker voidChecker;

    public final MutableLiveData<Long> storeId = new MutableLiveData<>();
    /** The store is the transactions' owner: one value under both names. */
    public final MutableLiveData<Long> ownerId = storeId;
    public final MutableLiveData<ShelfRule> selectedCycle = new MutableLiveData<>();
    public final MutableLiveData<Long> headerId = new MutableLiveData<>();
    public final LiveData<List<OsaHeaderListItem>> transactions;

    /** Cycles offered by the cycle dialog, in the order it lists them. */
    public List<ShelfRule> cycles = new ArrayList<>();

    public OsaListViewModel(Application application, OsaTransactionDao repository, OsaRules rules) {
        super(application);
        this.repository = repository;
        this.rules = rules;
        this.voidChecker = new VoidChecker(rules);
        this.transactions = Transformations.switchMap(ownerId, repository::getLiveHeaders);
    }

    public Long getOwnerId() {
        return ownerId.getValue();
    }

    /** Reads the cycles from the database; call off the main thread. */
    public void loadCycles() {
        cycles = repository.getAllCycles();
    }

    /** Whether the owner has voided or returned transactions the user has not read yet. */
    public static final class VoidChecker {
        public final OsaRules rules;

        public VoidChecker(OsaRules rules) {
            this.rules = rules;
        }

        public boolean isVoided(long ownerId, long userId) {
            return rules.hasUnreadMessages(ownerId, userId);
        }
    }
}
