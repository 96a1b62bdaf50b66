package com.brinorel.feature.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import androidx.appcompat.app.AlertDialog;
import com.brinorel.login.LoginActivity;
import com.brinorel.modelcenter.R;
import com.brinorel.session.SessionPersistenceHelper;
import com.brinorel.stub.StubServerTest;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Logging out from the main screen's menu, after sign-in and the push subscription: the pushes are unsubscribed, the
 * session ends, the tokens it held are revoked, and login opens.
 */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest extends StubServerTest {

    @Test
    public void theMenusLogoutRevokesTheTokenAndReturnsToLogin() throws Exception {
        SessionPersistenceHelper session = graph.getSessionPersistenceHelper();
        signInWithPerformer();
        subscribeToPushes();
        assertEquals(1, server.pushSubscriptions().size());
        String token = session.getAccessToken();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ivMenu).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.btnLogout).performClick();
        Dialog confirmation = menu;
        for (int i = 0; i < 100 && confirmation == menu; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            confirmation = ShadowDialog.getLatestDialog();
        }
        assertTrue(confirmation instanceof AlertDialog);
        ((AlertDialog) confirmation).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent next = nextStartedScreen(100);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(server.acceptsToken(token));
        assertFalse(session.hasSession());
        assertTrue(server.pushSubscriptions().isEmpty());
    }
}
