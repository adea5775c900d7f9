/*
 * Base for activities that pick dates: it is the DatePickerDialog listener, writes the chosen day
 * into the shared calendar field, then passes that same Calendar to the subclass through
 * onDateSelected.
 */
package com.zalvolia.inventorymoduleapi.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Calendar;

public abstract class BaseActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener
{
    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth)
    {
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        onDateSelected(calendar);
    }

    /**
     * Starts at the current time; onDateSet replaces only year, month and day, so the time of day
     * stays as it was.
     */
    public Calendar calendar = Calendar.getInstance();


    public abstract void onDateSelected(Calendar newDate);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
