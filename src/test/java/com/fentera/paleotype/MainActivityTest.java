/*
 * Starts MainActivity under Robolectric and checks its four-row list, the tutorial opened on first
 * launch, the prompts to enable and select the keyboard, and the list position across recreation.
 * Started activities are read off the activity's shadow one at a time, and each dialog is taken as
 * the latest one shown. State persists within one test, so a second MainActivity started in the
 * same test counts as a later launch.
 */
package com.fentera.paleotype;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;

import java.time.Duration;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInputMethodManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static String nextStarted(MainActivity activity) {
        // getNextStartedActivity consumes the intent, so each call sees the next start.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static AlertDialog latestDialog(MainActivity activity, int message) {
        // Takes the most recently shown dialog and checks that it is open with the expected
        // message text.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(message), shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    private static void clickOk(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so that work posted by the button handler runs before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsFourRowsWithTheVersionOnRowThree() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertNotNull(activity.getSupportActionBar());
        ListView list = activity.findViewById(R.id.list);
        assertEquals(4, list.getAdapter().getCount());
        // Adapter items are maps; the text2 value of row 3 ends with the version, expected here as
        // 1.0.
        assertTrue(((Map) list.getAdapter().getItem(3)).get("text2").toString().endsWith(" 1.0"));
    }

    @Test
    public void opensTheTutorialOnTheFirstStartOnly() {
        assertEquals(ScreenSlidePagerActivity.class.getName(), nextStarted(Robolectric.setupActivity(MainActivity.class)));
        assertNull(shadowOf(Robolectric.setupActivity(MainActivity.class)).getNextStartedActivity());
    }

    @Test
    public void asksToEnableTheKeyboardAndOkOpensTheInputMethodSettings() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Discards the tutorial intent from the first start, so the next read sees the intent for
        // the inputmethod settings.
        nextStarted(activity);
        clickOk(latestDialog(activity, R.string.enable_message));
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    /**
     * Runs on a 470 by 200 dp screen, short enough that setSelection(2) can leave row 2 first
     * visible; the enable prompt opened at start stays up through the rotation.
     */
    @Test
    @Config(qualifiers = "w470dp-h200dp")
    public void rotationWithThePromptOpenKeepsTheListWhereItWasScrolled() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ListView list = controller.get().findViewById(R.id.list);
        list.setSelection(2);
        // Lets the selection settle before recreate, which saves and restores the list's state.
        shadowOf(Looper.getMainLooper()).idle();
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ((ListView) controller.get().findViewById(R.id.list)).getFirstVisiblePosition());
    }

    @Test
    public void rowsZeroAndOneOpenTheTutorialAndTheSettings() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        nextStarted(activity);
        ListView list = activity.findViewById(R.id.list);
        list.performItemClick(null, 0, 0);
        assertEquals(ScreenSlidePagerActivity.class.getName(), nextStarted(activity));
        list.performItemClick(null, 1, 1);
        assertEquals(SettingsActivity.class.getName(), nextStarted(activity));
    }

    /**
     * PickerShadow replaces showInputMethodPicker so the test can count picker calls.
     */
    @Test
    @Config(shadows = PickerShadow.class)
    public void rowTwoAsksToEnableOrOnceEnabledToChooseTheKeyboard() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ListView list = activity.findViewById(R.id.list);
        // Dismisses the enable prompt shown at start; row 2 then shows it again because no input
        // method is enabled yet.
        latestDialog(activity, R.string.enable_message).dismiss();
        list.performItemClick(null, 2, 2);
        latestDialog(activity, R.string.enable_message).dismiss();

        // Registers this app's keyboard service as enabled, after which row 2 offers to choose it
        // instead.
        InputMethodInfo keyboard = new InputMethodInfo(activity.getPackageName(),
                PaleoTypeKeyboard.class.getName(), "PaleoType", SettingsActivity2.class.getName());
        shadowOf(activity.getSystemService(InputMethodManager.class))
                .setEnabledInputMethodInfoList(Collections.singletonList(keyboard));
        list.performItemClick(null, 2, 2);
        clickOk(latestDialog(activity, R.string.select_message));
        // The picker is shown 250 ms after OK.
        assertEquals(0, PickerShadow.shown);
        // Advances the paused main looper's clock by 250 ms and runs the posts that fall due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertEquals(1, PickerShadow.shown);
    }

    @Implements(InputMethodManager.class)
    public static class PickerShadow extends ShadowInputMethodManager {
        static int shown;

        @Implementation
        protected void showInputMethodPicker() {
            // Counts calls instead of showing the system picker; the counter is static, so the
            // test reads it without an instance.
            shown++;
        }
    }
}
