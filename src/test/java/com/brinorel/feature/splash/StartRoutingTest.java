package com.brinorel.feature.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;
import com.brinorel.feature.maintenance.MaintenanceActivity;
import com.brinorel.login.LoginActivity;
import com.brinorel.modelcenter.R;
import com.brinorel.stub.StubServerTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Where the launcher screen leads, after its checks against the stand-in's configuration. */
@RunWith(RobolectricTestRunner.class)
public class StartRoutingTest extends StubServerTest {

    /** Launches the splash screen and lets it work until it opens another screen (or 5 s pass). */
    private Intent launch() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        return nextStartedScreen(50);
    }

    @Test
    public void withoutSessionTheStartEndsOnLogin() throws Exception {
        Intent next = launch();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aServerInMaintenanceOpensTheMaintenanceScreen() throws Exception {
        server.setMaintenanceUntil("2026-12-14T12:00:00Z");
        Intent next = launch();
        assertEquals(MaintenanceActivity.class.getName(), next.getComponent().getClassName());

        // the screen names the retry time; once the maintenance is over, its retry starts again
        MaintenanceActivity screen = Robolectric.buildActivity(MaintenanceActivity.class, next).setup().get();
        assertTrue(((TextView) screen.findViewById(R.id.tvDescription)).getText().toString().contains("December 14."));
        server.setMaintenanceUntil(null);
        screen.findViewById(R.id.btnTryAgain).performClick();
        assertEquals(SplashActivity.class.getName(), nextStartedScreen(10).getComponent().getClassName());
    }

    @Test
    public void aMandatoryUpdateAboveTheAppStopsTheStartWithItsDialog() throws Exception {
        // The app is version 1.9.3.0.
        server.appConfig().getAsJsonObject("androidUpdateRequirements").addProperty("minRequiredVersion", "1.10.0");
        assertNull(launch());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
    }
}
