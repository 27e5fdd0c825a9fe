// Stand-in for Firebase's com.google.firebase.messaging.FirebaseMessaging (a plain stand-in, not
// the real SDK): topic subscriptions are accepted and not sent.
package com.google.firebase.messaging;

public class FirebaseMessaging {
    private static final FirebaseMessaging instance = new FirebaseMessaging();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    public void subscribeToTopic(String topic) {
    }
}
