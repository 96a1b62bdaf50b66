package com.brinorel.feature.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import androidx.appcompat.app.AlertDialog;
import com.brinorel.login.LoginActivity;
import com.brinorel.modelcenter.R;
import com.brinorel.session.SessionPersistenceHelper;
import com.brinorel.stub.StubServerTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Logging out from the main screen's menu, after sign-in and the push subscription: the pushes are unsubscribed, the
 * session ends, and login opens.
 */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest extends StubServerTest {

    @Test
    public void theMenusLogoutEndsTheSessionAndReturnsToLogin() throws Exception {
        SessionPersistenceHelper session = graph.getSessionPersistenceHelper();
        signInWithPerformer();
        subscribeToPushes();
        assertEquals(1, server.pushSubscriptions().size());
        String token = session.getAccessToken();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog confirmation = logoutConfirmation(main);
        // no upload runs: the plain confirmation, without the warning
        assertTrue(textView(confirmation.getWindow().getDecorView(), main.getString(R.string.logout_confirmation_body)) != null);
        confirmation.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent next = nextStartedScreen(100);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // the tokens stay valid for the account that welcome back offers
        assertTrue(server.acceptsToken(token));
        assertFalse(session.hasSession());
        assertTrue(server.pushSubscriptions().isEmpty());
    }
}
