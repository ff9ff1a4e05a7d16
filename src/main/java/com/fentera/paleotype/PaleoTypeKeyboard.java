/*
 * Serves the soft keyboard: it inflates the key view, refreshes the key icons and the swipe
 * threshold whenever input starts, and turns key events into edits on the current input
 * connection. onPress stores the pressed key in static fields. onKey, which is called after it for
 * the same key, reads that key together with the swipe direction and touch point that
 * LatinKeyboardView keeps in its own statics.
 */
package com.fentera.paleotype;

import android.content.Intent;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

/**
 * The keyboard service. Each character key types one of the four characters of its label: the
 * one of the quadrant tapped, or the one of the quadrant that a swipe heads for.
 */
public class PaleoTypeKeyboard extends InputMethodService implements KeyboardView.OnKeyboardActionListener {

	// The key being pressed and its code, read by the view during the touch.
	static IconKeyboard.StatefulKey currentKey;
	static int currentKeyCode;

	// Swipe sensitivity from the settings; the view's swipe threshold follows it.
	static int swipeSensitivity = 50;

	private LatinKeyboardView inputView;
	private IconKeyboard keyboard;

	/**
	 * Direction 1 to 4 gives the label's character at that index; 0, a tap, the character of the
	 * quadrant that the point x, y falls in.
	 */
	static int getSwipeChar(IconKeyboard.StatefulKey key, int direction, float x, float y) {
		int index = direction;
		// A tap starts at 1 for top-left, adds 1 in the right half and 2 in the bottom half: a 100
		// by 80 key at 0, 0 tapped at 70, 60 gives 4, the bottom-right character.
		if (direction == 0) {
			index = 1;
			if (x >= key.x + key.width / 2) {
				index += 1;
			}
			if (y >= key.y + key.height / 2) {
				index += 2;
			}
		}
		// Only indices 1 to 4 are read, so paddedLabel needs at least five characters.
		return key.paddedLabel.charAt(index);
	}

	@Override
	public View onCreateInputView() {
		inputView = (LatinKeyboardView) getLayoutInflater().inflate(R.layout.input, null);
		inputView.setOnKeyboardActionListener(this);
		keyboard = new IconKeyboard(this, R.xml.keypad);
		inputView.setKeyboard(keyboard);
		return inputView;
	}

	@Override
	public void onStartInputView(EditorInfo info, boolean restarting) {
		super.onStartInputView(info, restarting);
		keyboard.updateKeyIcon(getResources(), info.imeOptions);
		inputView.invalidateAllKeys();
		try {
			// A missing value reads as "50", and a non-numeric one falls back to 50 in the catch.
			swipeSensitivity = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(this)
					.getString("swipe_sensitivity", "50"));
		} catch (NumberFormatException e) {
			swipeSensitivity = 50;
		}
		// This must come after the assignment, because the view derives its threshold from
		// swipeSensitivity.
		inputView.updateSwipeThreshold();
	}

	@Override
	public void onPress(int primaryCode) {
		currentKeyCode = primaryCode;
		// Matches on each key's first code; with no match, currentKey keeps the key from the
		// previous press.
		for (Keyboard.Key key : keyboard.getKeys()) {
			if (key.codes[0] == primaryCode) {
				currentKey = (IconKeyboard.StatefulKey) key;
				break;
			}
		}
	}

	@Override
	public void onKey(int primaryCode, int[] keyCodes) {
		InputConnection ic = getCurrentInputConnection();
		if (primaryCode >= '0' && primaryCode <= '9' || primaryCode == '*') {
			char c = (char) getSwipeChar(currentKey, LatinKeyboardView.swipeDirection,
					LatinKeyboardView.lastX, LatinKeyboardView.lastY);
			if (LatinKeyboardView.shifted) {
				c = Character.toUpperCase(c);
			}
			ic.commitText(String.valueOf(c), 1);
			inputView.applyShiftState();
		} else if (primaryCode == Keyboard.KEYCODE_SHIFT) {
			inputView.setShifted(!LatinKeyboardView.shifted);
		} else if (primaryCode == Keyboard.KEYCODE_DELETE) {
			ic.deleteSurroundingText(1, 0);
		} else if (primaryCode == 10) {
			// sendKeyChar turns '\n' into the editor's action, such as search, when the editor has
			// one, and otherwise into an Enter key event.
			sendKeyChar('\n');
		} else if (primaryCode == -100) {
			Intent intent = new Intent(this, SettingsActivity2.class);
			// A service context can start an activity only in a new task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} else if (primaryCode == ' ') {
			ic.commitText(" ", 1);
		}
	}

	@Override
	public void onRelease(int primaryCode) {
	}

	@Override
	public void onText(CharSequence text) {
	}

	@Override
	public void swipeLeft() {
	}

	@Override
	public void swipeRight() {
	}

	@Override
	public void swipeDown() {
	}

	@Override
	public void swipeUp() {
	}
}
