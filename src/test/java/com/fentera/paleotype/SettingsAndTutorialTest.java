/*
 * Starts the settings screens and the tutorial pager under Robolectric. Checks the startup
 * defaults, that each screen hosts the swipe_sensitivity preference, and how Back moves through
 * the tutorial. Preferences start empty in each test, so isFirstRun is true until an activity runs
 * startup.
 */
package com.fentera.paleotype;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsAndTutorialTest {

    /**
     * String ids of the seven tutorial pages, in pager order.
     */
    private static final int[] PAGES = { R.string.page_one, R.string.page_two, R.string.page_three,
            R.string.page_four, R.string.page_five, R.string.page_six, R.string.page_seven };

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void settingsRunsStartupOnceAndShowsThePreferenceInItsContainer() {
        assertTrue(StartupHelper.isFirstRun(RuntimeEnvironment.getApplication()));
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        assertFalse(StartupHelper.isFirstRun(activity));
        // The default written from the preferences XML by startup.
        assertEquals("50", prefs().getString("swipe_sensitivity", null));
        PreferenceFragment fragment = (PreferenceFragment) activity.getFragmentManager().findFragmentById(R.id.settingsContainer);
        assertNotNull(fragment.findPreference("swipe_sensitivity"));
        // The framework PreferenceFragment is placed inside settingsContainer, since its view's
        // parent is that container.
        assertSame(activity.findViewById(R.id.settingsContainer), fragment.getView().getParent());
    }

    @Test
    public void settings2ShowsThePreferenceWithoutStartup() {
        // Shows the same preference without running startup, so the flag is still unset
        // afterwards.
        SettingsActivity2 activity = Robolectric.setupActivity(SettingsActivity2.class);
        assertNotNull(activity.findPreference("swipe_sensitivity"));
        assertTrue(StartupHelper.isFirstRun(activity));
    }

    @Test
    public void settingsFormatRunsStartup() {
        Robolectric.setupActivity(SettingsFormatActivity.class);
        assertEquals("50", prefs().getString("swipe_sensitivity", null));
    }

    @Test
    public void tutorialPagesThroughSevenPagesAndBackStepsBackThenLeaves() {
        ScreenSlidePagerActivity activity = Robolectric.setupActivity(ScreenSlidePagerActivity.class);
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(7, pager.getAdapter().getCount());
        for (int page = 0; page < 7; page++) {
            pager.setCurrentItem(page);
            // Idles so the pager creates the page's fragment and its view before they are read.
            shadowOf(Looper.getMainLooper()).idle();
            // instantiateItem hands back the fragment for that page; its whole view is a TextView
            // holding the page's text.
            Fragment shown = (Fragment) pager.getAdapter().instantiateItem(pager, page);
            assertEquals(activity.getString(PAGES[page]), ((TextView) shown.getView()).getText().toString());
        }

        pager.setCurrentItem(2);
        // Back from a later page steps one page back and starts nothing.
        activity.onBackPressed();
        assertEquals(1, pager.getCurrentItem());
        assertNull(shadowOf(activity).getNextStartedActivity());
        pager.setCurrentItem(0);
        // Back on the first page leaves the tutorial by starting MainActivity.
        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
