/*
 * Reacts to each Firebase instance-ID token refresh. It reads the new token, subscribes the device
 * to the "global" messaging topic and saves the token through SharedPrefManager so other code can
 * read it later.
 */
package com.mibevel.symatechlabs.services;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.firebase.messaging.FirebaseMessaging;
import com.mibevel.symatechlabs.SharedPrefManager;

public class MyFirebaseInstanceIdService extends FirebaseInstanceIdService {

    private static final String TAG =  "MyFirebaseIdService";
    private static final String TOPIC_GLOBAL = "global";

    @Override
    public void onTokenRefresh() {

        // Get updated InstanceID token
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "Refreshed token: " + refreshedToken);
        // Runs on every refresh, so the subscription is repeated each time a new token arrives.
        FirebaseMessaging.getInstance().subscribeToTopic(TOPIC_GLOBAL);

        storeToken(refreshedToken);

    }

    private void storeToken(String token) {
        SharedPrefManager.getInstance(getApplicationContext()).saveDeviceToken(token);
    }
}
