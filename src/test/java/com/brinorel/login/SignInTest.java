/*
 * Exercises the login screen built from its Launcher intent. A correct username and password open
 * the main screen and store the performer's session. A wrong password shows a dialog and leaves no
 * session. A malformed email keeps the login button disabled. The forgotten-password form sends
 * the username to the server. Each test builds its own LoginActivity with the server's seeded
 * credentials. The wrong password is made by appending one character to the right one.
 */
package com.brinorel.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import java.time.Duration;
import java.util.Collections;
import android.app.Dialog;
import com.brinorel.feature.main.MainActivity;
import com.brinorel.modelcenter.R;
import com.brinorel.stub.StubServer;
import com.brinorel.stub.StubServerTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Signing in from the login screen, against the stand-in's seeded account. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest extends StubServerTest {

    @Test
    public void theSeededAccountSignsInAndReachesTheMainScreen() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, LoginActivity.Launcher.createIntent(
                RuntimeEnvironment.getApplication(), false)).setup().get();
        ((EditText) login.findViewById(R.id.etEmail)).setText(StubServer.USERNAME);
        ((EditText) login.findViewById(R.id.etPassword)).setText(StubServer.PASSWORD);
        // The click's result arrives asynchronously, so the next started screen is waited for
        // before anything is checked.
        login.findViewById(R.id.btnLogin).performClick();
        Intent next = nextStartedScreen(100);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The active performer id must match the seeded account. This shows the session was
        // stored, not only that the screen changed.
        assertEquals(StubServer.PERFORMER_ID, graph.getSessionPersistenceHelper().getActivePerformerId());
    }

    @Test
    public void aWrongPasswordShowsAnErrorAndStaysOnLogin() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, LoginActivity.Launcher.createIntent(
                RuntimeEnvironment.getApplication(), false)).setup().get();
        ((EditText) login.findViewById(R.id.etEmail)).setText(StubServer.USERNAME);
        ((EditText) login.findViewById(R.id.etPassword)).setText(StubServer.PASSWORD + "x");
        login.findViewById(R.id.btnLogin).performClick();
        // A null result after the shorter wait means no screen was started. The error appears as
        // the latest dialog instead.
        assertNull(nextStartedScreen(40));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // No session may be stored after a rejected password.
        assertFalse(graph.getSessionPersistenceHelper().hasSession());
    }

    @Test
    public void aMalformedEmailKeepsTheLoginButtonOff() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, LoginActivity.Launcher.createIntent(
                RuntimeEnvironment.getApplication(), false)).setup().get();
        ((EditText) login.findViewById(R.id.etPassword)).setText(StubServer.PASSWORD);
        ((EditText) login.findViewById(R.id.etEmail)).setText("anna@");
        // The password is already filled, so the disabled state here comes from the email alone.
        // An address with nothing after the @ keeps the button off, and the seeded username then
        // turns it on.
        assertFalse(login.findViewById(R.id.btnLogin).isEnabled());
        ((EditText) login.findViewById(R.id.etEmail)).setText(StubServer.USERNAME);
        assertTrue(login.findViewById(R.id.btnLogin).isEnabled());
    }

    @Test
    public void theForgottenPasswordRequestReachesTheServer() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, LoginActivity.Launcher.createIntent(
                RuntimeEnvironment.getApplication(), false)).setup().get();
        // This link shows the forgotten-password form, whose own email field and send button are
        // used next.
        login.findViewById(R.id.tvForgotPassword).performClick();
        ((EditText) login.findViewById(R.id.etForgotEmail)).setText(StubServer.USERNAME);
        login.findViewById(R.id.btnSendForgottenPassword).performClick();
        // Polls for at most 100 rounds of 50 ms sleep plus 100 ms of looper time, about 5 s of
        // sleep. It stops as soon as the server has recorded a reset.
        for (int i = 0; i < 100 && server.passwordResets().isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Exactly one reset request, carrying the typed username, must have reached the server.
        assertEquals(Collections.singletonList(StubServer.USERNAME), server.passwordResets());
    }
}
