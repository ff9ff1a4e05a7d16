package com.fentera.paleotype;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Only runs the first-run check; it adds no preferences of its own.
 */
public class SettingsFormatActivity extends PreferenceActivity {
	@Override
	protected void onCreate(Bundle savedInstancesState) {
		super.onCreate(savedInstancesState);
		
		// Comprobamos si es la primera ejecución
		boolean firstTime;
		firstTime = StartupHelper.isFirstRun(this);
		// Si es así, realizamos las operaciones de arranque
	    if(firstTime) {
	    	StartupHelper.runStartup(this);
	    }
	}
}
