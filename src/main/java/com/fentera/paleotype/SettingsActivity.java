/*
 * Shows the preference screen from R.xml.preferences inside the settings layout. When
 * StartupHelper reports a first run, its startup steps run before the screen is built.
 */
package com.fentera.paleotype;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceFragment;

import androidx.appcompat.app.AppCompatActivity;

public class SettingsActivity extends AppCompatActivity implements
        SharedPreferences.OnSharedPreferenceChangeListener {

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.settings);
		
		// Comprobamos si es la primera ejecución
		boolean firstTime;
		firstTime = StartupHelper.isFirstRun(this);
		// Si es así, realizamos las operaciones de arranque
	    if(firstTime) {
	    	StartupHelper.runStartup(this);
	    }

		// Uses the framework fragment manager that android.preference's PreferenceFragment needs.
		getFragmentManager().beginTransaction()
		.replace(R.id.settingsContainer, new SettingsFragment())
		.commit();
	}
	
    /**
     * The body is empty, so preference changes trigger nothing here.
     */
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

      // No se hace nada
    }
	
    public static class SettingsFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            addPreferencesFromResource(R.xml.preferences);
        }

    }
  
}
