/*
 * Shows the preferences from R.xml.preferences as a PreferenceActivity screen.
 */
package com.fentera.paleotype;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class SettingsActivity2 extends PreferenceActivity {
	@Override
	protected void onCreate(Bundle savedInstancesState) {
		super.onCreate(savedInstancesState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
