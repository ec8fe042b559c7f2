package com.mibevel.symatechlabs.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Checks that a token refresh reaches MyFirebaseInstanceIdService and that the service stores the
 * new token in the "field_insights" preferences and subscribes to the "global" topic. refresh
 * triggers the refresh, takes the service intent Robolectric recorded, runs that service by hand
 * and reads the stored token back.
 */
@RunWith(RobolectricTestRunner.class)
public class TokenRefreshTest {

    /** The messaging service refreshes the token; Android starts the service it addressed. */
    private static String refresh(Application app) {
        FirebaseInstanceId.getInstance().refresh(app);
        Intent event = shadowOf(app).getNextStartedService();
        assertEquals(MyFirebaseInstanceIdService.class.getName(), event.getComponent().getClassName());
        // Robolectric only records started services, so the service is built from the recorded
        // intent and given one start command with start id 1.
        Robolectric.buildService(MyFirebaseInstanceIdService.class, event).create().startCommand(0, 1);
        return app.getSharedPreferences("field_insights", Context.MODE_PRIVATE).getString("device_token", null);
    }

    @Test
    public void refreshedTokenIsKeptAndGlobalSubscribed() {
        Application app = RuntimeEnvironment.getApplication();
        String first = refresh(app);
        String second = refresh(app);

        // Two refreshes must store different tokens, and the stored one must match the current
        // token, so a value left over from the first run would fail.
        assertNotEquals(first, second);
        assertEquals(FirebaseInstanceId.getInstance().getToken(), second);
        assertTrue(FirebaseMessaging.getInstance().isSubscribed("global"));
    }
}
