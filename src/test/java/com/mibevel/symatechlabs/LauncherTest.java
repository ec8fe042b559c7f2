/*
 * Checks that the launch screen shows the email and password fields. It also checks that pressing
 * sign in with both fields empty shows the fill-in-all-fields toast and starts no other screen.
 */
package com.mibevel.symatechlabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.mibevel.symatechlabs.utilities.ConstantValues;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.StartApp;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void launcherShowsSignInAndRefusesEmptyFields() throws Exception {
        Activity activity = StartApp.launch();

        assertEquals("Email", ((EditText) activity.findViewById(R.id.email)).getHint().toString());
        assertEquals("Password", ((EditText) activity.findViewById(R.id.password)).getHint().toString());

        activity.findViewById(R.id.btnLogin).performClick();

        assertEquals(ConstantValues.FILL_IN_ALL_FIELDS_ERROR, ShadowToast.getTextOfLatestToast());
        // A null next intent proves the refusal happened before any navigation. This class does
        // not extend ScreenTestCase, so no back end runs for it.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
