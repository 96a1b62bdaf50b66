// Stand-in for Firebase Remote Config (a host service that can't be had here). It serves the
// in-app defaults set with setDefaultsAsync (an XML resource of <entry><key/><value/></entry>, or
// a map of keys to values); a fetch has no server to ask, so the active values stay the defaults.
package com.google.firebase.remoteconfig;

import android.content.res.XmlResourceParser;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.internal.StubContext;
import java.util.HashMap;
import java.util.Map;
import org.xmlpull.v1.XmlPullParser;

public final class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;
    private final Map<String, String> values = new HashMap<>();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) instance = new FirebaseRemoteConfig();
        return instance;
    }

    public Task<Void> setDefaultsAsync(int resourceId) {
        try (XmlResourceParser parser = StubContext.application().getResources().getXml(resourceId)) {
            String tag = null;
            String key = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) tag = parser.getName();
                else if (event == XmlPullParser.END_TAG) tag = null;
                else if (event == XmlPullParser.TEXT && "key".equals(tag)) key = parser.getText().trim();
                else if (event == XmlPullParser.TEXT && "value".equals(tag) && key != null) values.put(key, parser.getText().trim());
            }
            return Tasks.forResult(null);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    public Task<Void> setDefaultsAsync(Map<String, Object> defaults) {
        defaults.forEach((key, value) -> values.put(key, String.valueOf(value)));
        return Tasks.forResult(null);
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        // The settings are ignored here, unlike Firebase, which applies them, such as the minimum
        // fetch interval.
        return Tasks.forResult(null);
    }

    public Task<Boolean> fetchAndActivate() {
        return Tasks.forResult(false);
    }

    public String getString(String key) {
        String value = values.get(key);
        return value == null ? "" : value;
    }

    public boolean getBoolean(String key) {
        // Only "true", in any case, reads as true here; Firebase Remote Config also takes values
        // such as "1", "yes" or "on" as true.
        return "true".equalsIgnoreCase(values.get(key));
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(values.get(key));
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
