/*
 * Home screen listing entries built from the titles and subtitles resource arrays. Tapping a row
 * opens the tutorial pager or the settings screen. It can also check whether this package's input
 * method is enabled, then show a dialog to enable it or pick it. onStart shows the tutorial once,
 * tracked by a shared-preference flag, and asks to enable the keyboard unless already asked.
 * dontAskState records that asking, and instance state carries it through recreation.
 */
package com.fentera.paleotype;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MainActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

	private ListView settingsList;
	/**
	 * 0 means not yet asked, 1 means the enable dialog was shown, and 2 means the select dialog
	 * was shown. Only 0 lets onStart prompt.
	 */
	protected int dontAskState;
	SharedPreferences prefs;
	protected String versionName;

	protected boolean isInputMethodEnabled() {
		List<InputMethodInfo> ims = ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).getEnabledInputMethodList();
		// A match needs the installed input method's package to equal this class's Java package
		// name.
		String packageName = getClass().getPackage().getName();
		Iterator<InputMethodInfo> it = ims.iterator();
		while(it.hasNext()) {
			if(it.next().getPackageName().equals(packageName))
				return true;
		}
		return false;
	}

	protected String getVersionName() {
		// The name is cached after the first call. A failed lookup stores "", which is not null,
		// so the lookup is not retried.
		if(versionName == null) {
			try {
				versionName=this.getPackageManager().getPackageInfo(getClass().getPackage().getName(), 0).versionName;
			} catch(Exception e) {
				versionName = "";
			}
		}
		return versionName;
	}

	protected void openInputMethodSettings() {
		Intent intent=new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		settingsList = findViewById(R.id.list);
		settingsList.setOnItemClickListener(this);
		try {
			// On a fresh start the bundle is null, the call throws, and the catch leaves
			// dontAskState at 0.
			dontAskState = savedInstanceState.getInt("dontAsk");
		} catch(Exception e) {
		}
		if(StartupHelper.isFirstRun(this)) {
			StartupHelper.runStartup(this);
		}
		// onStart reads prefs, so it must be assigned here before the activity starts.
		prefs = getSharedPreferences("com.paleotype.net", MODE_PRIVATE);
		List<Map<String, String>> data = new ArrayList<Map<String, String>>();
		String[] titles = this.getResources().getStringArray(R.array.titles);
		String[] subtitles = this.getResources().getStringArray(R.array.subtitles);
		// Both arrays are indexed together, so subtitles needs at least as many entries as titles.
		for(int i = 0; i < titles.length; i++) {
			Map<String, String> datum = new HashMap<String, String>();
			datum.put("text1", titles[i]);
			// The row at index 3 has the version name appended to its subtitle.
			if(i == 3) {
				datum.put("text2", subtitles[i]+" "+getVersionName());
			} else {
				datum.put("text2", subtitles[i]);
			}
			data.add(datum);
		}
		String[] from = new String[] { "text1", "text2" };
		int[] to = new int[] { R.id.text1, R.id.text2 };
		SimpleAdapter adapter = new SimpleAdapter(getApplicationContext(), data, R.layout.list_item, from, to);
		settingsList.setAdapter(adapter);
	}

	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		dontAskState = savedInstanceState.getInt("dontAsk");
	}

	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("dontAsk", dontAskState);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Only rows 0 to 2 act; taps on other rows are ignored.
		switch(position) {
			case 0:
			{
				Intent intent = new Intent();
				intent.setClass(MainActivity.this, ScreenSlidePagerActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				break;
			}
			case 1:
			{
				Intent intent = new Intent();
				intent.setClass(MainActivity.this, SettingsActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				break;
			}
			case 2:
			{
				// Tapping this row always shows a dialog and overwrites dontAskState, whatever its
				// earlier value.
				if(!isInputMethodEnabled()) {
					dontAskState = 1;
					showDialog(0);
				} else {
					dontAskState = 2;
					showDialog(1);
				}
				break;
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// A missing flag reads as 0, so the tutorial opens on first start and then 1 is saved to
		// stop it repeating.
		if(prefs.getInt("com.paleotype.net.tutorial", 0) == 0) {
			Intent intent = new Intent();
			intent.setClass(MainActivity.this, ScreenSlidePagerActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			prefs.edit().putInt("com.paleotype.net.tutorial", 1).apply();
		}
		// The state is set to 1 before the dialog is shown, so later onStart calls do not prompt
		// again.
		if(dontAskState == 0) {
			if(!isInputMethodEnabled()) {
				dontAskState = 1;
				showDialog(0);
			}
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder builder;
		// Id 0 can be cancelled, and its OK opens input method settings. Id 1 cannot be cancelled,
		// and its OK opens the picker after a delay. Any other id gives null.
		switch(id) {
			case 0:
				builder = new AlertDialog.Builder(this);
				builder.setMessage(getResources().getString(R.string.enable_message))
					.setCancelable(true)
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int id) {
							openInputMethodSettings();
						}
					})
					.setNegativeButton("Cancel", null);
				return builder.create();
			case 1:
			{
				builder = new AlertDialog.Builder(this);
				builder.setMessage(getResources().getString(R.string.select_message))
					.setCancelable(false)
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int id) {
							showInputMethodPickerDelayed();
						}
					});
				return builder.create();
			}
		}
		return null;
	}

	void showInputMethodPickerDelayed() {
		Runnable showImp = new Runnable() {
			public void run() {
				((InputMethodManager)getSystemService(MainActivity.INPUT_METHOD_SERVICE)).showInputMethodPicker();
			}
		};
		// The Handler is created on the thread that handles the dialog click, and the picker opens
		// 250 ms after OK.
		new Handler().postDelayed(showImp, 250);
	}
}
