package com.peldato.pplus2.sellout.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.peldato.data.cache.PplusDb;
import com.peldato.pplus2.R;
import com.peldato.pplus2.sellout.viewmodel.SelloutTransactionViewModel;
import com.zalvolia.inventorymoduleapi.entity.SelloutTransactionHeader;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import app.inventory.DateUtils2;
import app.inventory.model.CycleEntity;
import app.inventory.model.SelloutDetail;
import app.main.ui.databinding.ActivitySelloutTransactionBinding;
import app.port.TimeProvider;
import app.preferences.PreferenceStore;
import app.sellout.activity.injection.BooleanResultObserver;
import app.sellout.activity.injection.DeleteItemClickListener;
import app.sellout.activity.injection.ItemDeleteRequestListener;
import app.sellout.activity.injection.LoadTransactionObserver;
import app.sellout.activity.injection.StoreSelectObserver;
import app.sellout.activity.injection.TransactionTypeObserver;
import app.sellout.activity.injection.TransactionTypeSelectListener;
import app.sellout.ui.TransactionAdapter;
import app.ui.swipe.SwipeButtonCallback;
import app.util.helpers.AppUtils;
import unnamed.SelloutObserver;
import unnamed.SelloutTransactionStringObserver;

/**
 * Creates or edits one sell-out transaction: store, transaction type, optional receipt photo,
 * buyer details and the item lines (added on SelloutTransactionDetailActivity). Saving asks for
 * confirmation (SaveTransactionClickListener writes header and lines and starts sync). A saved
 * transaction (EXTRA_TRANSACTION_ID) opens for editing until it is posted.
 */
public class SelloutTransactionActivity extends Hilt_SelloutTransactionActivity implements TransactionAdapter.TransactionListener {
    public static final String EXTRA_TRANSACTION_ID = "TRANSACTION_ID";
    public static final int REQUEST_SELECT_STORE = 100;
    public static final int REQUEST_RECEIPT = 200;
    public static final int REQUEST_ADD_ITEMS = 300;
    public static int STATIC_INIT = 0;
    public static int staticFlag = 0;

    @Inject
    public PplusDb db;
    @Inject
    public PreferenceStore prefs;
    @Inject
    public TimeProvider timeProvider;

    public ActivitySelloutTransactionBinding binding;
    public SelloutTransactionViewModel viewModel;
    public TransactionAdapter adapter;
    public Locale locale;
    /** Receipt photo file name; null until one is taken. */
    public String receipt;
    /** 1 when the SELLOUT_RECEIPT_MODE setting makes a receipt photo required. */
    public int receiptMode;
    /** False for a saved transaction. */
    public boolean editable = true;
    /** Stored as the header's transaction date (device_created_datetime, UTC). */
    public String transactionDate;

    public SelloutTransactionViewModel getViewModel() {
        return viewModel;
    }

    public PreferenceStore getPreferences() {
        return prefs;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySelloutTransactionBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.tbSelloutDetail);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        locale = Locale.getDefault();
        receiptMode = db.settingsDao().getIntSetting("SELLOUT_RECEIPT_MODE", 0);
        // Stored in UTC like the header's other timestamps; the lists read it with 'localtime'.
        transactionDate = DateUtils2.formatUtcNow("yyyy-MM-dd HH:mm:ss");

        viewModel = new ViewModelProvider(this).get(SelloutTransactionViewModel.class);
        adapter = new TransactionAdapter(this, false);
        binding.rvDetailList.setLayoutManager(new LinearLayoutManager(this));
        binding.rvDetailList.setAdapter(adapter);
        SwipeButtonCallback.attachButtons(binding.rvDetailList, new SwipeButtonCallback.SwipeButton(this,
                R.drawable.ic_remove_trash, ContextCompat.getColor(this, android.R.color.holo_red_light), new ItemDeleteRequestListener(this)));

        viewModel.selectedStore.observe(this, new StoreSelectObserver<>(this));
        viewModel.selectedTransactionType.observe(this, new TransactionTypeObserver<>(this));
        viewModel.loadTransaction.observe(this, new LoadTransactionObserver<>(this));
        viewModel.deleteAllowed.observe(this, new BooleanResultObserver<>(this));
        viewModel.detailsChanged.observe(this, new SelloutObserver<>(2, this));
        viewModel.errorMessage.observe(this, new SelloutTransactionStringObserver<>(0, this));

        binding.bAddStore.setOnClickListener(v -> {
            if (editable) {
                new SelloutObserver<>(4, this).onChanged(true);
            }
        });
        binding.bSelectTxnType.setOnClickListener(v -> showTransactionTypes());
        binding.bReceipt.setOnClickListener(v -> {
            if (editable) {
                new SelloutObserver<>(3, this).onChanged(true);
            }
        });
        binding.llBuyerDetails.setOnClickListener(v -> binding.llBuyerDetailInputs.setVisibility(
                binding.llBuyerDetailInputs.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
        binding.bAdd.setOnClickListener(v -> openItems());

        long transactionId = getIntent().getLongExtra(EXTRA_TRANSACTION_ID, -1L);
        if (transactionId != -1L && viewModel.transactionId == -1L) {
            viewModel.load(transactionId);
        }
        refresh(this);
    }

    /** Shows the screen's state: read-only for a saved transaction, and the receipt taken. */
    public static void refresh(SelloutTransactionActivity activity) {
        ActivitySelloutTransactionBinding binding = activity.binding;
        binding.bAddStore.setEnabled(activity.editable);
        binding.bSelectTxnType.setEnabled(activity.editable);
        binding.bReceipt.setEnabled(activity.editable);
        binding.etName.setEnabled(activity.editable);
        binding.etPhoneNumber.setEnabled(activity.editable);
        binding.etRemarks.setEnabled(activity.editable);
        binding.bAdd.setVisibility(activity.editable ? View.VISIBLE : View.GONE);
        binding.tvReceipt.setText(activity.receipt == null ? activity.getString(R.string.no_receipt_added) : activity.receipt);
        activity.invalidateOptionsMenu();
    }

    /**
     * Fills the screen from the loaded header. A saved transaction can be edited (saving replaces its lines, which
     * cannot be deleted one by one) until the sync has posted it (status 3); then it is read-only.
     */
    public void loadTransaction(Long transactionId, SelloutTransactionHeader loaded) {
        SelloutTransactionHeader header = loaded != null ? loaded : viewModel.header;
        if (header == null) {
            return;
        }
        editable = header.getStatus() != 3;
        transactionDate = header.getTransactionDate();
        receipt = header.getRemoteId();
        binding.etName.setText(header.getCustomerName());
        binding.etPhoneNumber.setText(header.getPhoneNumber());
        binding.etRemarks.setText(header.getRemarks());
        refresh(this);
    }

    public void showTransactionTypes() {
        List<CycleEntity> types = viewModel.transactionTypes;
        if (!editable || types == null) {
            return;
        }
        String[] names = new String[types.size()];
        for (int i = 0; i < types.size(); i++) {
            names[i] = types.get(i).getDescription();
        }
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.select_transaction)
                .setItems(names, new TransactionTypeSelectListener(this))
                .create();
        AppUtils.showDialog(this, dialog);
    }

    /** Opens the item screen for the selected store; lines come back in onActivityResult. */
    public void openItems() {
        if (viewModel.store == null) {
            showError(getString(R.string.select_store_first));
            return;
        }
        startActivityForResult(new Intent(this, SelloutTransactionDetailActivity.class)
                .putExtra(SelloutTransactionDetailActivity.EXTRA_STORE_ID, viewModel.store.getId())
                .putExtra(SelloutTransactionDetailActivity.EXTRA_LOCALE, locale), REQUEST_ADD_ITEMS);
    }

    /** A swiped line may be deleted: asks before DeleteItemClickListener removes it. */
    public void onBooleanResult() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.delete_confirmation_title)
                .setMessage(R.string.delete_confirmation_body)
                .setPositiveButton(R.string.ok, new DeleteItemClickListener(this))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        AppUtils.showDialog(this, dialog);
    }

    public void handleObservedText(String text) {
        showError(text);
    }

    public void showError(String message) {
        AppUtils.showLongToast(this, message);
    }

    @Override
    public void onDetailClick(app.sellout.ui.SelloutDetail detail, int position) {
        // Lines are added and swiped away; a tap has nothing more to show.
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (editable) {
            getMenuInflater().inflate(R.menu.save, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            if (viewModel.store == null) {
                showError(getString(R.string.select_store_first));
            } else if (viewModel.transactionType == null) {
                showError(getString(R.string.select_transaction));
            } else {
                new SelloutObserver<>(1, this).onChanged(true);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_SELECT_STORE) {
            viewModel.selectStore(data.getLongExtra("store", -1L));
        } else if (requestCode == REQUEST_RECEIPT) {
            // The photo's file name is the header's storage key; saving marks it for upload.
            receipt = data.getStringExtra("resultFilename");
            if (viewModel.header == null) {
                viewModel.header = new SelloutTransactionHeader();
            }
            viewModel.header.setRemoteId(receipt);
            refresh(this);
        } else if (requestCode == REQUEST_ADD_ITEMS) {
            String json = data.getStringExtra(SelloutTransactionDetailActivity.RESULT_DETAILS);
            List<SelloutDetail> added = json == null ? new ArrayList<>()
                    : new Gson().fromJson(json, new TypeToken<List<SelloutDetail>>() {}.getType());
            for (SelloutDetail detail : added) {
                viewModel.addDetail(detail);
            }
        }
    }
}
