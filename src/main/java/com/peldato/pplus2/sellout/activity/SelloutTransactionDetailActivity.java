package com.peldato.pplus2.sellout.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.peldato.pplus2.R;
import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.inventory.model.Product;
import app.inventory.model.SelloutDetail;
import app.sellout.activity.injection.DeleteConfirmListener;
import app.sellout.activity.injection.TotalPriceTextWatcher;
import app.sellout.ui.SelloutFieldAdapter;
import app.sellout.ui.SelloutItem;
import app.ui.binding.FragmentAddSelloutItemBinding;
import app.ui.swipe.SwipeButtonCallback;
import app.util.helpers.AppUtils;
import unnamed.SelloutDetailClickListener;

/**
 * Adds the lines of one item to a sell-out transaction: the item (picked from the store's items,
 * SelectItemActivity, request 1111), the quantity and, per unit sold, its serial number (typed in
 * or scanned, ScannerActivity, request 3333). The lines go back to SelloutTransactionActivity as
 * JSON under RESULT_DETAILS.
 */
public class SelloutTransactionDetailActivity extends AppCompatActivity {
    public static final String EXTRA_STORE_ID = "SELECTED_STORE_ID";
    public static final String EXTRA_LOCALE = "LOCALE";
    public static final String RESULT_DETAILS = "DETAILS";
    public static final int REQUEST_SELECT_ITEM = 1111;
    public static final int REQUEST_SCAN = 3333;
    public static int staticFlag = 0;

    public FragmentAddSelloutItemBinding binding;
    public SelloutFieldAdapter adapter;
    /** Serial numbers of the units sold, one field each. */
    public List<SelloutItem> items = new ArrayList<>();
    public Product selectedProduct;
    public long storeId;
    public Locale locale;
    public NumberFormat formatter;
    public boolean editable = true;
    public boolean selectItemEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = new FragmentAddSelloutItemBinding(null, getLayoutInflater().inflate(R.layout.fragment_add_sellout_item, null, false));
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        storeId = getIntent().getLongExtra(EXTRA_STORE_ID, -1L);
        locale = (Locale) getIntent().getSerializableExtra(EXTRA_LOCALE);
        if (locale == null) {
            locale = Locale.getDefault();
        }
        formatter = NumberFormat.getCurrencyInstance(locale);
        formatter.setMaximumFractionDigits(2);

        adapter = new SelloutFieldAdapter();
        binding.listView.setLayoutManager(new LinearLayoutManager(this));
        binding.listView.setAdapter(adapter);
        SwipeButtonCallback.attachButtons(binding.listView, new SwipeButtonCallback.SwipeButton(this,
                R.drawable.ic_remove_trash, ContextCompat.getColor(this, android.R.color.holo_red_light), new DeleteConfirmListener(this)));

        binding.inputField.addTextChangedListener(new TotalPriceTextWatcher(this));
        binding.container.setOnClickListener(new SelloutDetailClickListener(0, this));
        binding.secondFab.setOnClickListener(new SelloutDetailClickListener(1, this));
        binding.submitButton.setOnClickListener(new SelloutDetailClickListener(2, this));
        binding.firstFab.setOnClickListener(v -> addLines());
    }

    /** Adds a serial number field; an empty text gives an empty field to type one in. */
    public void performSearch(String serial) {
        items.add(new SelloutItem(serial, serial.isEmpty(), null, serial.isEmpty(), false));
        refreshItems();
    }

    public void refreshItems() {
        adapter.submitList(items);
    }

    public boolean isValidQuantity(String quantity) {
        try {
            return Long.parseLong(quantity.trim()) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public void selectProduct(long itemId) {
        selectedProduct = InventoryModuleDatabase.getInstance(this).getInventoryTypeDao().findById(itemId);
        if (selectedProduct == null) {
            return;
        }
        binding.submitButton.setText(selectedProduct.getLongName());
        binding.titleView.setText(formatter.format(selectedProduct.getPrice()));
        binding.inputField.setText(binding.inputField.getText());
    }

    /**
     * One line for the item and quantity, carrying the serial numbers entered (comma-separated, as the sell-out
     * sync posts them as entries; empty without any); it goes back to the transaction screen.
     */
    public void addLines() {
        String quantity = binding.inputField.getText().toString();
        if (selectedProduct == null) {
            AppUtils.showLongToast(this, getString(R.string.select_item));
            return;
        }
        if (!isValidQuantity(quantity)) {
            AppUtils.showLongToast(this, getString(R.string.sellout_invalid_quantity));
            return;
        }
        double price = selectedProduct.getPrice();
        List<String> serials = new ArrayList<>();
        for (SelloutItem item : items) {
            if (item.field != null && !item.field.trim().isEmpty()) {
                serials.add(item.field.trim());
            }
        }
        long count = Long.parseLong(quantity.trim());
        List<SelloutDetail> lines = new ArrayList<>();
        lines.add(new SelloutDetail(0L, 0L, selectedProduct.getId(), price, count, price * count, String.join(",", serials)));
        setResult(RESULT_OK, new Intent().putExtra(RESULT_DETAILS, new Gson().toJson(lines)));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_SELECT_ITEM) {
            selectProduct(data.getLongExtra(SelectItemActivity.RESULT_ITEM_ID, -1L));
        } else if (requestCode == REQUEST_SCAN) {
            String code = data.getStringExtra("BAR_CODE");
            if (code != null) {
                performSearch(code);
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
