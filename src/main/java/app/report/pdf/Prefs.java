package app.report.pdf;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

@SuppressWarnings("SameParameterValue")
public class Prefs {

	// @formatter:off
	public static Prefs instance;
	public SharedPreferences prefs;
	// .................................................
	public Prefs(Context con) { this.prefs = PreferenceManager.getDefaultSharedPreferences(con); }

	/**
	 * The single shared instance is created lazily. Later calls ignore con.
	 */
	public static Prefs getInstance(Context con){
		if(instance == null)
			instance = new Prefs(con);
		
		return instance;
	}

	// @formatter:on

	/**
	 * Retrieve a string from shared preferences.
	 * 	 
	 * @param key The property key that represents the preference
	 * @return The string if it exists, null otherwise
	 */
	public String getString(String key){
		// Returns null when the key has no stored value.
		return prefs.getString(key, null);
	}

	// Store a string in shared preferences and commit it synchronously
	public boolean putString(String key, String value){
		// commit blocks until the write finishes and returns false if it failed.
		return prefs.edit().putString(key, value).commit();
	}

	/** The name FormsActivity stores a setting by; written as putString writes. */
	public boolean put(String key, String value){
		return putString(key, value);
	}
}
