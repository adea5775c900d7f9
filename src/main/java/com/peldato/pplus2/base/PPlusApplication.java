package com.peldato.pplus2.base;

import app.base.HiltApplication;
import app.preferences.PreferenceStore;

import javax.inject.Inject;

/**
 * The application class named in the manifest. HiltApplication.onCreate has the component inject it
 * before anything else runs.
 */
public class PPlusApplication extends HiltApplication {

    @Inject
    public PreferenceStore preferences;
}
