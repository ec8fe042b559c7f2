package com.mibevel.symatechlabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.mibevel.symatechlabs.utilities.ConstantValues;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    /** Starts the manifest's launcher activity the way the launcher does. */
    public static Activity startLauncher() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, launch).setup().get();
    }

    @Test
    public void launcherShowsSignInAndRefusesEmptyFields() throws Exception {
        Activity activity = startLauncher();

        assertEquals("Email", ((EditText) activity.findViewById(R.id.email)).getHint().toString());
        assertEquals("Password", ((EditText) activity.findViewById(R.id.password)).getHint().toString());

        activity.findViewById(R.id.btnLogin).performClick();

        assertEquals(ConstantValues.FILL_IN_ALL_FIELDS_ERROR, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
