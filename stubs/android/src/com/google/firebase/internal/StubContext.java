// Stand-in support for the Firebase stand-ins in stubs/: Firebase itself is a host service that
// can't be had here. Finds the running application, as Firebase's own auto-initialisation would.
package com.google.firebase.internal;

import android.app.Application;

public final class StubContext {
    private StubContext() {}

    public static Application application() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No running application", e);
        }
    }
}
