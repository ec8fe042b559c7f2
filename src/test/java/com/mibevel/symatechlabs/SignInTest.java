/*
 * Drives sign-in, password reset and check-in against the back end. A good sign-in must store the
 * user's id, name and unit, then open MainActivity listing the user's appointments. A wrong
 * password must show the login error and store no user. Reset must refuse an empty email without
 * calling the back end, and tapping an appointment must store the check-in and open
 * QuestionsActivity.
 */
package com.mibevel.symatechlabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.mibevel.symatechlabs.login.ForgotPassword;
import com.mibevel.symatechlabs.utilities.ConstantValues;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.StartApp;

@RunWith(RobolectricTestRunner.class)
public class SignInTest extends ScreenTestCase {

    @Test
    public void signInKeepsTheUserAndListsTheirAppointments() throws Exception {
        Activity login = StartApp.launch();
        type(login, R.id.email, "agent@company.example");
        type(login, R.id.password, "field2026");
        login.findViewById(R.id.btnLogin).performClick();
        // peek leaves the intent queued, so next below can still consume it and start
        // MainActivity.
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);

        SharedPrefManager prefs = SharedPrefManager.getInstance(RuntimeEnvironment.getApplication());
        assertEquals(Integer.valueOf(7), SharedPrefManager.getUserId());
        assertEquals("Grace Wanjiru", prefs.getUsername());
        assertEquals("3", prefs.getUserUnit());

        MainActivity main = next(login, MainActivity.class);
        ListView appointments = main.findViewById(R.id.appointments);
        waitUntil(() -> appointments.getAdapter() != null);
        assertEquals(2, appointments.getAdapter().getCount());
        assertEquals("Tuskys Thika Road", appointments.getAdapter().getItem(0));
        assertEquals("Naivas Kasarani", appointments.getAdapter().getItem(1));
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        Activity login = StartApp.launch();
        type(login, R.id.email, "agent@company.example");
        type(login, R.id.password, "wrong");
        login.findViewById(R.id.btnLogin).performClick();

        // The reply arrives asynchronously, so the test waits for the toast; only after it appears
        // is it certain no screen was started.
        waitForToast(ConstantValues.LOGIN_ERROR);
        assertNull(shadowOf(login).getNextStartedActivity());
        // Expects -1 from getUserId after a refused sign-in.
        assertEquals(Integer.valueOf(-1), SharedPrefManager.getInstance(login).getUserId());
    }

    @Test
    public void forgotPasswordShowsTheBackEndsMessage() throws Exception {
        Activity login = StartApp.launch();
        login.findViewById(R.id.btnForgotPassword).performClick();
        ForgotPassword forgot = next(login, ForgotPassword.class);

        forgot.findViewById(R.id.btnSubmit).performClick();
        assertEquals(ConstantValues.FILL_IN_ALL_FIELDS_ERROR, ShadowToast.getTextOfLatestToast());
        // Zero requests shows that the empty-field check runs before any network call. The toast
        // can be read at once because no task is involved.
        assertEquals(0, backEnd.requestCount());

        type(forgot, R.id.email, "agent@company.example");
        forgot.findViewById(R.id.btnSubmit).performClick();
        waitForToast("A password reset link has been sent to agent@company.example");
    }

    @Test
    public void checkInKeepsTheAppointmentAndOpensTheHub() throws Exception {
        // Only the sign-in is stored first; MainActivity loads the appointments itself, and tapRow
        // waits for them.
        SharedPrefManager.getInstance(RuntimeEnvironment.getApplication()).userLogin(7, "Grace Wanjiru", "3");
        MainActivity main = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup().get();

        tapRow(main.findViewById(R.id.appointments), "Naivas Kasarani");

        SharedPrefManager prefs = SharedPrefManager.getInstance(main);
        // The second row's appointment and outlet ids must be stored, not the first row's, so a
        // mix-up of positions shows up here.
        assertEquals("32", prefs.getAppointId());
        assertEquals(Integer.valueOf(13), prefs.getOutletId());
        assertEquals("Naivas Kasarani", prefs.getOutletName());
        next(main, QuestionsActivity.class);
    }
}
