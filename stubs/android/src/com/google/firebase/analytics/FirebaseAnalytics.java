// Stand-in for Firebase Analytics (a host service that can't be had here): events are written to
// the Android log.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public void logEvent(String name, Bundle params) {
        Log.i("Analytics", name + " " + params);
    }

    public void setUserId(String id) {
        Log.i("Analytics", "user=" + id);
    }

    public void setUserProperty(String name, String value) {
        Log.i("Analytics", name + "=" + value);
    }
}
