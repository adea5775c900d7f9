package com.peldato.pplus2.datalayer.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Ends the app after the manage-database screen has cleared or replaced its data. It is started
 * in a fresh task (the back stack is cleared), closes that task and stops the process, so the next
 * start opens the databases and preferences anew.
 */
public class KillAppActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finishAffinity();
        System.exit(0);
    }
}
