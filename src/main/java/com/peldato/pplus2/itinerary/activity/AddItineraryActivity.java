/*
 * Runs the screen for adding an itinerary. On create it binds the views and fills agenda
 * suggestions with the itinerary names already in the local database. It picks the store itself
 * when exactly one store is active, and otherwise leaves the store picker enabled. It prefills the
 * start date from the "SELECTED_DATE" preference. A store chosen in the picker comes back through
 * onActivityResult into storeId and the store label, and both back and toolbar-up ask for
 * confirmation before leaving.
 */
package com.peldato.pplus2.itinerary.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import com.peldato.data.cache.PplusDb;
import com.peldato.pplus2.R;
import com.peldato.pplus2.view.DetailView;
import com.peldato.pplus2.view.TextInputView;

import app.itinerary.listeners.FinishOnClickListener;
import app.itinerary.listeners.HideKeyboardOnFocusListener;
import app.itinerary.listeners.KeyboardDismissFocusListener;
import app.itinerary.listeners.NoOpClickListener;
import app.itinerary.listeners.SelectStoreClickListener;
import app.itinerary.listeners.ShowDatePickerClickListener;
import app.itinerary.listeners.ValidateItineraryClickListener;
import app.port.TimeProvider;
import app.preferences.PreferenceStore;
import app.attendance.entry.Store;
import app.util.helpers.AppUtils;

import androidx.appcompat.app.AlertDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

public class AddItineraryActivity extends Hilt_AddItineraryActivity {
    
    /**
     * Store ids at or below this value count as no store, both in the picker result and as the
     * starting value of storeId.
     */
    public static final int DEFAULT_ID =0;

    /**
     * Set by the single-store case in onCreate or by the picker result. It stays 0 if neither
     * happens, and becomes -1 if the picker result has no "store" extra.
     */
    public long storeId;

    public DetailView startDateView;
    public DetailView storeView;
    public TextInputView remarksView;
    public TextInputView agendaView;
    public Button saveButton;


    @Inject
    public PreferenceStore prefs;

    @Inject
    public PplusDb database;

    @Inject
    public TimeProvider timeProvider;

    public ArrayAdapter<String> agendaAdapter;

    /**
     * A yyyy-MM-dd string taken from the "SELECTED_DATE" preference only when the check in
     * onCreate accepts it, otherwise null.
     */
    public String selectedDate;
    /**
     * Returning true marks the toolbar up action as handled, so the screen stays open until the
     * confirmation is answered.
     */
    @Override
    public boolean onSupportNavigateUp() {
        showDismissConfirmation();
        return true;
    }

    public final void showDismissConfirmation() {
        final AlertDialog alertDialog;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.alert_dismiss_confirmation_title);
        builder.setMessage(R.string.alert_dismiss_confirmation_body);
        builder.setPositiveButton(getString(R.string.yes), new FinishOnClickListener(this));
        builder.setNegativeButton(getString(R.string.cancel), NoOpClickListener.INSTANCE);
        alertDialog = builder.create();
        AppUtils.showDialogSafely(this, alertDialog);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //Update store
        if (resultCode == -1) {
            if (requestCode == 100) {
                // A missing extra yields -1, which fails the check below and shows the no-store
                // text while storeId keeps -1.
                storeId = data.getLongExtra("store", -1);
                if(storeId > DEFAULT_ID) {
                    //Fetch store from local db
                    Store store = database.storeDao().getStoreById(storeId);
                    // An id the picker returned but the local table lacks still stays in storeId;
                    // only the label falls back.
                    if(store != null) {
                        storeView.setText(store.getName());
                    } else {
                        storeView.setText(R.string.no_store_selected);
                    }
                } else {
                    storeView.setText(getString(R.string.no_store_selected));
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The system back button goes through the same confirmation as toolbar up.
        showDismissConfirmation();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_itinerary);
        startDateView = findViewById(R.id.viewAddItineraryStartDate);
        storeView = findViewById(R.id.viewAddItineraryStore);
        remarksView = findViewById(R.id.viewAddItineraryRemarks);
        agendaView = findViewById(R.id.viewAddItineraryAgenda);
        saveButton = findViewById(R.id.bAddItinerarySave);
        setTitle(R.string.add_itinerary);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbarAddItinerary));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        startDateView.setOnClickListener(new ShowDatePickerClickListener(this));
        remarksView.setOnFocusChangeListener(KeyboardDismissFocusListener.INSTANCE);
        agendaView.setOnFocusChangeListener(HideKeyboardOnFocusListener.INSTANCE);
        // Suggestions are read directly during onCreate from the names of existing itineraries.
        List<String> agendaList = database.itineraryDao().listNames();
        agendaAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, agendaList);
        agendaView.setAdapter(agendaAdapter);
        //Set store
        storeView.setEnabled(false);
        ArrayList<Store> stores = (ArrayList<Store>) database.storeDao().getActiveStores();
        // Exactly one active store is selected at once, and its chevron is removed. With zero or
        // several stores the picker stays enabled, and with zero stores storeId stays 0 until a
        // pick.
        if(stores.size() == 1) {//Only one store, so select it automatically
            Store store = stores.get(0);
            storeId = store.getId();
            storeView.setText(store.getName());
            storeView.setEndIcon(null);
        } else {
            storeView.setEnabled(true);
            storeView.setEndIcon(R.drawable.ic_chevron_right);
        }
        storeView.setOnClickListener(new SelectStoreClickListener(this));
        saveButton.setOnClickListener(new ValidateItineraryClickListener(this));
        //Set date if one was selected
        if(prefs.getString("SELECTED_DATE") != null) {
            final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            final Calendar calendar = Calendar.getInstance();
            String currentDate = dateFormat.format(calendar.getTime());
            // Today's date is formatted with the same yyyy-MM-dd pattern so both strings go to
            // AppUtils.isAfterDate in one format. If the check fails, selectedDate stays null and
            // the date view keeps its layout text.
            if(AppUtils.isAfterDate("yyyy-MM-dd", prefs.getString("SELECTED_DATE"), currentDate)) {
                //Set selected date
                selectedDate = prefs.getString("SELECTED_DATE");
                Date selectedDateObject = AppUtils.parseDate(selectedDate, "yyyy-MM-dd");
                // Shown as "MMM dd, yyyy", for example a month abbreviation, day and year, or as
                // the raw preference string if it does not parse.
                startDateView.setText(selectedDateObject != null
                        ? AppUtils.formatDate(selectedDateObject, "MMM dd, yyyy") : selectedDate);
            }
        }
    }
}
