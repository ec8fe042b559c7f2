/*
 * Stand-in for Firebase's instance id, which no registry here serves: it makes a token and keeps
 * it until refresh() replaces it and sends the token-refresh event to the app's services
 * registered for it, as the messaging service would.
 */
package com.google.firebase.iid;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId instance = new FirebaseInstanceId();
    private String token;

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    /**
     * Always returns a token at once in this stub, unlike Firebase, whose getToken() can return
     * null before one is fetched.
     */
    public synchronized String getToken() {
        if (token == null) {
            token = UUID.randomUUID().toString();
        }
        return token;
    }

    /**
     * Replaces the token and starts each service of the app that the manifest registers for
     * the token-refresh event.
     */
    public void refresh(Context context) {
        synchronized (this) {
            token = UUID.randomUUID().toString();
        }
        Intent event = new Intent(FirebaseInstanceIdService.ACTION_TOKEN_REFRESH).setPackage(context.getPackageName());
        for (ResolveInfo service : context.getPackageManager().queryIntentServices(event, 0)) {
            context.startService(new Intent(event).setClassName(service.serviceInfo.packageName, service.serviceInfo.name));
        }
    }
}
