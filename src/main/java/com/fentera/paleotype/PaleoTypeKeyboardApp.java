/*
 * Stores the constructed Application in a static field so getInstance returns it as a Context.
 */
package com.fentera.paleotype;

import android.app.Application;
import android.content.Context;

public class PaleoTypeKeyboardApp extends Application {
	private static PaleoTypeKeyboardApp instance;

	public PaleoTypeKeyboardApp() {
		instance = this;
	}

	public static Context getInstance() {
		return instance;
	}
}
