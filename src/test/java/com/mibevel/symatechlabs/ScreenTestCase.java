/*
 * Gives screen tests a fresh back end per test and helpers that drive Robolectric the way a user
 * would. The back end is built from the data file and started before each test, then stopped after
 * it. waitUntil idles the main looper so task results and toasts get delivered, and the row, date
 * and next helpers build on that. Tests call signInAndCheckIn when a screen needs stored user
 * data.
 */
package com.mibevel.symatechlabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import backend.BackEnd;

/**
 * Runs the app's screens against the back end's stand-in, started afresh for each test.
 */
public abstract class ScreenTestCase {

    /**
     * Reassigned before every test, so each test talks to its own started instance.
     */
    protected BackEnd backEnd;

    @Before
    public void startBackEnd() throws Exception {
        backEnd = new BackEnd(Paths.get("stubs/backend/data.json"));
        backEnd.start();
    }

    @After
    public void stopBackEnd() throws Exception {
        backEnd.stop();
    }

    /** Idles the main looper until the condition holds, failing after ten seconds. */
    protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        waitUntil(condition, () -> "the screen");
    }

    private static void waitUntil(BooleanSupplier condition, Supplier<String> what) throws InterruptedException {
        // The deadline is checked only after the condition fails, so a condition that holds on the
        // last idle still passes. Each round idles, tests, then sleeps 10 ms so background work
        // can progress.
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            // Idling runs everything posted to the main looper, including onPostExecute of tasks
            // whose background work has finished.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for " + what.get());
            }
            Thread.sleep(10);
        }
    }

    protected static void waitForToast(String text) throws InterruptedException {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()),
                () -> "the toast \"" + text + "\", latest \"" + ShadowToast.getTextOfLatestToast() + "\"");
    }

    /** The user and check-in that the sign-in and MainActivity keep, as the data file has them. */
    protected static void signInAndCheckIn() {
        SharedPrefManager prefs = SharedPrefManager.getInstance(RuntimeEnvironment.getApplication());
        prefs.userLogin(7, "Grace Wanjiru", "3");
        prefs.saveAppointment("31", 12, "Tuskys Thika Road");
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Waits for the list to fill, then taps the row that shows the text. */
    protected static void tapRow(ListView list, String text) throws InterruptedException {
        waitUntil(() -> list.getAdapter() != null);
        // Each row is built fresh through the adapter's getView, so rows that are off screen are
        // found too. The click passes the row's position and id, as a real tap would.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (texts(row).contains(text)) {
                list.performItemClick(row, i, list.getItemIdAtPosition(i));
                return;
            }
        }
        fail("no row shows " + text);
    }

    /** The texts the view and its children show, one a line. */
    protected static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder texts = new StringBuilder();
        // The loop condition also stops at once for a view that is neither a TextView nor a
        // ViewGroup, which gives an empty string.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    /** Picks the date through the picker the view opens; its OK button answers on the next idle. */
    protected static void pickDate(View opener, int year, int month, int day) {
        // Remembering the previous latest dialog lets the assert prove the click opened a new
        // picker rather than finding an old one.
        Dialog before = ShadowDialog.getLatestDialog();
        opener.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(picker != before && picker.isShowing());
        // month is zero-based, as DatePicker expects, so 0 means January.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the screen the activity asked for, as Android would. */
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        // getNextStartedActivity removes the intent, so each started screen can be taken only
        // once. The same intent then builds the new screen, so it sees the extras it was sent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }
}
