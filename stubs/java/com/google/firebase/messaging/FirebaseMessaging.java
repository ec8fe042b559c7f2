/*
 * Stand-in for Firebase messaging, which no registry here serves: it remembers the topics the
 * app subscribes to; no messages are delivered.
 */
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class FirebaseMessaging {

    private static final FirebaseMessaging instance = new FirebaseMessaging();
    private final Set<String> topics = Collections.synchronizedSet(new HashSet<String>());

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    /**
     * Only records the topic; Firebase registers it with its servers.
     */
    public void subscribeToTopic(String topic) {
        topics.add(topic);
    }

    public boolean isSubscribed(String topic) {
        return topics.contains(topic);
    }
}
