// Stand-in for Firebase Cloud Messaging's received message (a host service that can't be had here):
// the message's data are the string extras it came with, less the host's own "google." keys.
package com.google.firebase.messaging;

import android.os.Bundle;
import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (!key.startsWith("google.") && value instanceof String) data.put(key, (String) value);
        }
        return data;
    }

    public String getMessageId() {
        return bundle.getString("google.message_id");
    }
}
