// Stand-in for Firebase Instance ID (Firebase is a host service that can't be had here): the app's
// instance id and push token are made once on this install and kept in its preferences, as the
// service keeps them per install; no Firebase backend is asked.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.internal.StubContext;
import java.util.UUID;

public final class FirebaseInstanceId {
    private static FirebaseInstanceId instance;

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) instance = new FirebaseInstanceId();
        return instance;
    }

    public Task<InstanceIdResult> getInstanceId() {
        SharedPreferences prefs = StubContext.application()
                .getSharedPreferences("firebase_instance_id", Context.MODE_PRIVATE);
        String id = prefs.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("id", id).putString("token", id + ":" + UUID.randomUUID()).apply();
        }
        return Tasks.forResult(new InstanceIdResult(id, prefs.getString("token", null)));
    }
}
