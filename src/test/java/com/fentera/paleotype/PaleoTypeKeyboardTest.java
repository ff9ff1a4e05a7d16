/*
 * Exercises the keyboard service end to end. Each test places the service's input view below an
 * EditText in a bare activity, binds the field's input connection to the service, feeds synthetic
 * touches to the view and reads the field's text. Keys are found by their first code, and touch
 * points are fractions of a key's size. Every event advances a fake clock by 100 ms and idles the
 * main looper, so timers such as the long press run in order.
 */
package com.fentera.paleotype;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PaleoTypeKeyboardTest {

    private EditText field;
    private LatinKeyboardView view;
    /**
     * Time grows by 100 ms per event; downTime is fixed at each ACTION_DOWN, so the later moves
     * and the release belong to that gesture.
     */
    private long time;
    private long downTime;

    /** Creates the service, attaches its input view below an EditText and binds input to it. */
    private void start(int inputType, int imeOptions) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().windowFocusChanged(true).get();
        field = new EditText(activity);
        field.setInputType(inputType);
        field.setImeOptions(imeOptions);
        PaleoTypeKeyboard service = Robolectric.setupService(PaleoTypeKeyboard.class);
        view = (LatinKeyboardView) service.onCreateInputView();
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(field);
        layout.addView(view);
        activity.setContentView(layout);
        field.requestFocus();
        shadowOf(Looper.getMainLooper()).idle();
        EditorInfo info = new EditorInfo();
        // onCreateInputConnection fills info with the field's input type and imeOptions, which
        // onStartInputView then reads for the enter key.
        InputConnection connection = field.onCreateInputConnection(info);
        // doStartInput is hidden API, so it is called by reflection; it makes
        // getCurrentInputConnection return the field's connection.
        ReflectionHelpers.callInstanceMethod(service, "doStartInput", from(InputConnection.class, connection),
                from(EditorInfo.class, info), from(boolean.class, false));
        service.onStartInputView(info, false);
    }

    private void startText() {
        start(InputType.TYPE_CLASS_TEXT, 0);
    }

    private Keyboard.Key key(int code) {
        for (Keyboard.Key key : view.getKeyboard().getKeys()) {
            if (key.codes[0] == code) {
                return key;
            }
        }
        throw new AssertionError("no key " + code);
    }

    private void send(int action, float x, float y) {
        time += 100;
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = time;
        }
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, time, action, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void swipe(Keyboard.Key key, float fromX, float fromY, float dx, float dy) {
        // fromX and fromY are fractions of the key, so 0.25, 0.25 is the centre of the top-left
        // quadrant.
        float x = key.x + key.width * fromX;
        float y = key.y + key.height * fromY;
        send(MotionEvent.ACTION_DOWN, x, y);
        send(MotionEvent.ACTION_MOVE, x + dx, y + dy);
        send(MotionEvent.ACTION_UP, x + dx, y + dy);
    }

    /** A tap at the given fraction of the key's width and height. */
    private void tap(Keyboard.Key key, float fromX, float fromY) {
        swipe(key, fromX, fromY, 0, 0);
    }

    private void tap(int code) {
        tap(key(code), 0.5f, 0.5f);
    }

    private String text() {
        return field.getText().toString();
    }

    private static String drawn(Drawable drawable) {
        StringBuilder out = new StringBuilder();
        // A Canvas that records only text, so drawing a key face through it shows which characters
        // the face displays; both drawText overloads are caught because the drawable may call
        // either one.
        drawable.draw(new Canvas() {
            @Override
            public void drawText(char[] text, int index, int count, float x, float y, Paint paint) {
                out.append(text, index, count);
            }

            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                out.append(text);
            }
        });
        return out.toString();
    }

    @Test
    public void aTapTypesTheCharacterOfItsQuadrantAndSpaceTypesASpace() {
        startText();
        Keyboard.Key five = key('5');
        // Taps at 0.25 and 0.75 hit the quadrants in the order top-left, top-right, bottom-left,
        // bottom-right, which types p, q, r, s from the '5' key.
        tap(five, 0.25f, 0.25f);
        tap(five, 0.75f, 0.25f);
        tap(five, 0.25f, 0.75f);
        tap(five, 0.75f, 0.75f);
        tap(' ');
        assertEquals("pqrs ", text());
    }

    @Test
    public void aSwipeTypesTheCharacterOfTheQuadrantItHeadsFor() {
        startText();
        Keyboard.Key five = key('5');
        // Moving the threshold plus 5 pixels on each axis clears the threshold whichever way the
        // distance is measured.
        float far = LatinKeyboardView.swipeThreshold + 5;
        swipe(five, 0.5f, 0.5f, -far, -far);
        swipe(five, 0.5f, 0.5f, far, -far);
        swipe(five, 0.5f, 0.5f, -far, far);
        swipe(five, 0.5f, 0.5f, far, far);
        assertEquals("pqrs", text());
    }

    @Test
    public void aSwipeShorterThanTheThresholdIsATap() {
        startText();
        float near = LatinKeyboardView.swipeThreshold - 5;
        // With a threshold of 40, each axis moves 35 / 4 = 8.75 pixels, which is too short to
        // swipe, so the top-left tap gives p.
        swipe(key('5'), 0.25f, 0.25f, near / 4, near / 4);
        assertEquals("p", text());
    }

    @Test
    public void shiftMakesOneCharacterUpperCase() {
        startText();
        // -1 is Keyboard.KEYCODE_SHIFT; the second tap shows that the shift was used up by the
        // first.
        tap(-1);
        tap(key('1'), 0.25f, 0.25f);
        tap(key('1'), 0.25f, 0.25f);
        assertEquals("Aa", text());
        assertFalse(LatinKeyboardView.shifted);
    }

    @Test
    public void deleteRemovesTheLastCharacter() {
        startText();
        tap(key('1'), 0.25f, 0.25f);
        tap(key('1'), 0.75f, 0.25f);
        tap(-5);
        assertEquals("a", text());
    }

    @Test
    public void enterStartsANewLineInAMultiLineField() {
        start(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE, 0);
        tap(key('1'), 0.25f, 0.25f);
        // 10 is the enter key code; in a multi-line field it types a newline.
        tap(10);
        assertEquals("a\n", text());
        assertEquals(R.drawable.sym_enter, shadowOf(key(10).icon).getCreatedFromResId());
    }

    @Test
    public void enterPerformsTheActionOfASearchField() {
        start(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_SEARCH);
        int[] action = { 0 };
        field.setOnEditorActionListener((v, actionId, event) -> {
            action[0] = actionId;
            return true;
        });
        assertEquals(R.drawable.sym_modifier, shadowOf(key(10).icon).getCreatedFromResId());
        tap(10);
        assertEquals(EditorInfo.IME_ACTION_SEARCH, action[0]);
        assertEquals("", text());
    }

    @Test
    public void aStrokeStartedRightAfterTheLastOneIsNotErased() {
        // The redraw task of the first stroke runs only once the next stroke has begun.
        List<Runnable> background = new ArrayList<>();
        // AsyncTask work is queued in the list instead of running, so the test decides when it
        // runs.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        startText();
        Keyboard.Key five = key('5');
        swipe(five, 0.25f, 0.25f, 20, 20);
        send(MotionEvent.ACTION_DOWN, five.x + 10, five.y + 10);
        send(MotionEvent.ACTION_MOVE, five.x + 30, five.y + 30);
        background.forEach(Runnable::run);
        // strokePath is private, so it is read by reflection; a non-empty path means the second
        // stroke survived.
        assertFalse(ReflectionHelpers.<Path>getField(view, "strokePath").isEmpty());
    }

    @Test
    public void aLongPressOfEnterOpensTheSettings() {
        startText();
        Keyboard.Key enter = key(10);
        send(MotionEvent.ACTION_DOWN, enter.x + enter.width / 2, enter.y + enter.height / 2);
        // Holding the press for a full second lets the long-press timer fire; the start is
        // recorded on the application because the service started it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(SettingsActivity2.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
        send(MotionEvent.ACTION_UP, enter.x + enter.width / 2, enter.y + enter.height / 2);
        assertEquals("", text());
    }

    @Test
    public void theSwipeThresholdFollowsTheSensitivitySetting() {
        startText();
        float atFifty = LatinKeyboardView.swipeThreshold;
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("swipe_sensitivity", "25").commit();
        startText();
        // Half the sensitivity gives half the threshold, within one pixel for rounding.
        assertEquals(atFifty / 2, LatinKeyboardView.swipeThreshold, 1);
    }

    @Test
    public void keyFacesAndThePreviewDrawWhatTheKeyTypes() {
        startText();
        Keyboard.Key five = key('5');
        assertEquals("pqrs", drawn(five.icon));
        // setShifted redraws the face in capitals; it is set back so the taps below stay lower
        // case.
        view.setShifted(true);
        assertEquals("PQRS", drawn(five.icon));
        view.setShifted(false);

        tap(five, 0.75f, 0.75f);
        // After a bottom-right tap, the preview shows the character that was typed, s.
        assertEquals("s", drawn(five.iconPreview));
        float far = LatinKeyboardView.swipeThreshold + 5;
        send(MotionEvent.ACTION_DOWN, five.x + five.width / 2, five.y + five.height / 2);
        // The move is sent without a release, so the preview already follows the swipe up-right,
        // to q, while the finger is down.
        send(MotionEvent.ACTION_MOVE, five.x + five.width / 2 + far, five.y + five.height / 2 - far);
        assertEquals("q", drawn(five.iconPreview));
    }
}
