// Stand-in for Firebase Cloud Messaging (a host service that can't be had here): topic
// subscriptions are kept in the app's preferences; no message ever arrives.
package com.google.firebase.messaging;

import android.content.Context;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.internal.StubContext;

public final class FirebaseMessaging {
    private static FirebaseMessaging instance;

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) instance = new FirebaseMessaging();
        return instance;
    }

    public Task<Void> subscribeToTopic(String topic) {
        StubContext.application().getSharedPreferences("firebase_messaging", Context.MODE_PRIVATE)
                .edit().putBoolean("topic." + topic, true).apply();
        return Tasks.forResult(null);
    }
}
