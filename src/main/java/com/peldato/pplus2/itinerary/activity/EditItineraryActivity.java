/*
 * Edits a stored itinerary chosen by the "paramId" intent extra. onCreate loads the itinerary and
 * splits its start date into a date part and a time part. It fills the date, store, remarks and
 * agenda views and attaches listeners that receive this activity. saveItinerary rebuilds the start
 * date from date and startTimeText, which keeps the original time, and writes the entry through
 * insertEntry with the current time. It then shows a saved dialog and starts a sync. Leaving by
 * back or up asks for confirmation first.
 */
package com.peldato.pplus2.itinerary.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import com.peldato.data.cache.PplusDb;
import com.peldato.pplus2.R;
import com.peldato.pplus2.sync.SyncServiceV2;
import com.peldato.pplus2.view.DetailView;
import com.peldato.pplus2.view.TextInputView;

import app.itinerary.listeners.DatePickerClickListener;
import app.itinerary.listeners.EditFocusHideListener;
import app.itinerary.listeners.SaveClickListener;
import app.itinerary.listeners.StoreSelectClickListener;
import app.itinerary.listeners.SubmitClickListener;
import app.itinerary.listeners.ViewFocusHideListener;
import app.port.TimeProvider;
import app.attendance.entry.Itinerary;
import app.attendance.entry.Store;
import app.util.helpers.AppUtils;

import androidx.appcompat.app.AlertDialog;

import java.util.Date;
import java.util.List;

import javax.inject.Inject;

public class EditItineraryActivity extends Hilt_EditItineraryActivity {
    
    public final static int DEFAULT_ID = 0;

    /**
     * The yyyy-MM-dd part of the start date, or the raw stored string when it does not parse. It
     * is null when no itinerary was loaded.
     */
    public String date;
    public long storeId;

    public DetailView startDateView;
    public DetailView storeView;
    public TextInputView agendaView;
    public TextInputView remarksView;
    public Button saveButton;
    public Button cancelButton;

    /**
     * It is 0 when the intent has no "paramId", and then nothing is loaded.
     */
    public long itineraryId;

    /**
     * The HH:mm:ss.SSS part of the stored start date. It stays null when that date does not parse,
     * and saveItinerary then saves the date alone.
     */
    private String startTimeText;

    public Itinerary itinerary;

    public ArrayAdapter<String> agendaAdapter;


    @Inject
    public TimeProvider timeProvider;

    @Inject
    public PplusDb database;
    /**
     * Returns true so the up action is treated as handled while the confirmation decides whether
     * to leave.
     */
    @Override
    public boolean onSupportNavigateUp() {
        showDismissConfirmation();
        return true;
    }

    public final void saveItinerary() {
        //Set date
        String startDate;
        // With a time, a start of 09:30:00.000 is joined to the date as "date 09:30:00.000",
        // parsed, and written back with the T and Z pattern, so the original time survives.
        // Without one, only the date is parsed, which gives midnight.
        Date startDateObject = startTimeText != null
                ? AppUtils.parseDate(date + " " + startTimeText, "yyyy-MM-dd HH:mm:ss.SSS")
                : AppUtils.parseDate(date, "yyyy-MM-dd");
        if (startDateObject != null) {
            startDate = AppUtils.formatDate(startDateObject, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        } else {
            // When parsing fails, the unparsed date string is stored as the start date.
            startDate = date;
        }
        // The last argument is the current time from timeProvider, in the same pattern as the
        // start date.
        database.itineraryDao().insertEntry(itineraryId,storeId, agendaView.getText().trim(),
                startDate, remarksView.getText().trim(), timeProvider
                        .getCurrentTime().formatLocal("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"));
        //Show alert
        String msg = getString(R.string.successfully_edited_the_itinerary);
        //Set message
        final AlertDialog alertDialog;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.saved);
        builder.setMessage(msg);
        builder.setCancelable(false);
        // Calling super.onBackPressed skips this class's override, so saving leaves the screen
        // without the dismiss confirmation. Because the dialog is not cancelable, OK is the only
        // way out.
        builder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
            super.onBackPressed();
        });
        alertDialog = builder.create();
        AppUtils.showDialogSafely(this, alertDialog);
        // The sync starts as soon as the dialog is shown, not when OK is tapped.
        SyncServiceV2.Companion.startSync(this, false);
    }

    public final void showDismissConfirmation() {
        final AlertDialog alertDialog;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.alert_dismiss_confirmation_title);
        builder.setMessage(R.string.alert_dismiss_confirmation_body);
        // Yes goes straight to super.onBackPressed for the same reason, and a null cancel listener
        // simply closes the dialog.
        builder.setPositiveButton(getString(R.string.yes), (dialog, which) -> super.onBackPressed());
        builder.setNegativeButton(getString(R.string.cancel), null);
        alertDialog = builder.create();
        AppUtils.showDialogSafely(this, alertDialog);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //Update store
        if (resultCode == -1) {
            if (requestCode == 100) {
                storeId = data.getLongExtra("store", -1);
                if(storeId > DEFAULT_ID) {
                    //Fetch store from local db
                    Store store = database.storeDao().getStoreById(storeId);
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
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onBackPressed() {
        showDismissConfirmation();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_itinerary);
        startDateView = findViewById(R.id.viewEditItineraryStartDate);
        storeView = findViewById(R.id.viewEditItineraryStore);
        agendaView = findViewById(R.id.viewEditItineraryAgenda);
        remarksView = findViewById(R.id.viewEditItineraryRemarks);
        saveButton = findViewById(R.id.bSaveItinerary);
        cancelButton = findViewById(R.id.bCancelItinerary);
        //Set itinerary id
        itineraryId = getIntent().getLongExtra("paramId", DEFAULT_ID);
        // Without a valid id, or when no row matches, the views stay empty and date stays null.
        if(itineraryId > DEFAULT_ID) {
            itinerary = database.itineraryDao().findEntryById(itineraryId);
            if(itinerary != null) {
                storeId = itinerary.getStoreId();
                //Date
                Date dateObject = AppUtils.parseDate(itinerary.getStartDate(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                if (dateObject != null) {
                    date = AppUtils.formatDate(dateObject, "yyyy-MM-dd");
                } else {
                    date = itinerary.getStartDate();
                }
                //Start time
                Date startTime = AppUtils.parseDate(itinerary.getStartDate(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                if (startTime != null) {
                    startTimeText = AppUtils.formatDate(startTime, "HH:mm:ss.SSS");
                }
                //Set start date
                Date startDateObject = AppUtils.parseDate(itinerary.getStartDate(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                startDateView.setText(startDateObject != null
                        ? AppUtils.formatDate(startDateObject, "MMM dd, yyyy") : itinerary.getStartDate());
                //set store
                Store store = database.storeDao().getStoreById(itinerary.getStoreId());
                if (store != null) {
                    storeView.setText(store.getName());
                } else {
                    storeView.setText(R.string.no_store_selected);
                }
                //Set remarks
                remarksView.setText(itinerary.getRemarks());
                //Set agenda
                agendaView.setText(itinerary.getAgenda());
            }
        }
        setTitle(R.string.edit_itinerary);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbarEditItinerary));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The up arrow is drawn as a cancel icon but still goes through the confirmation in
            // onSupportNavigateUp.
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_cancel);
        }
        //Set click listeners
        startDateView.setOnClickListener(new DatePickerClickListener(this));
        agendaView.setOnFocusChangeListener(EditFocusHideListener.INSTANCE);
        // Agenda suggestions are the names of existing itineraries, read directly during onCreate.
        List<String> agendaList = database.itineraryDao().listNames();
        agendaAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, agendaList);
        agendaView.setAdapter(agendaAdapter);
        remarksView.setOnFocusChangeListener(ViewFocusHideListener.INSTANCE);
        storeView.setOnClickListener(new StoreSelectClickListener(this));
        saveButton.setOnClickListener(new SubmitClickListener(this));
        cancelButton.setOnClickListener(new SaveClickListener(this));
    }
}
