// Stand-in for Firebase's com.google.firebase.messaging.FirebaseMessaging (a plain stand-in, not
// the real SDK): topic subscriptions are kept in memory.
package com.google.firebase.messaging;

import java.util.HashSet;
import java.util.Set;

public class FirebaseMessaging {
    private static final FirebaseMessaging instance = new FirebaseMessaging();

    private final Set<String> topics = new HashSet<>();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    /**
     * subscribeToTopic.
     */
    public synchronized void a(String topic) {
        topics.add(topic);
    }
}
